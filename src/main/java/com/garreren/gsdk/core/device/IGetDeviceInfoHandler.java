/*
 * Receives the device info result of StartGetDeviceInfo.
 */
package com.garreren.gsdk.core.device;

public interface IGetDeviceInfoHandler {
    void Callback(GetDeviceInfoResultInfo resultInfo);
}
