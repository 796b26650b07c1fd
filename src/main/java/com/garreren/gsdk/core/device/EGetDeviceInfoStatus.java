/*
 * Device info outcomes; the only one defined, ProviderNotAvailable, has code 0.
 */
package com.garreren.gsdk.core.device;

public enum EGetDeviceInfoStatus {
    ProviderNotAvailable(0);

    private final int id;

    private EGetDeviceInfoStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
