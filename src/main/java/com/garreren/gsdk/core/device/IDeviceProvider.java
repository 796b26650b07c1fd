/*
 * Device backend: initialize, check whether the API is available, then read device info directly
 * or through a callback.
 */
package com.garreren.gsdk.core.device;

/**
 * 设备实例接口
 */
public interface IDeviceProvider {
    void Initialize();

    boolean APIAvailableGetDeviceInfo();

    GetDeviceInfoResultInfo GetDeviceInfo();

    void StartGetDeviceInfo(IGetDeviceInfoHandler getDeviceInfoHandler);
}
