/*
 * Callback that receives one true or false status from an operation.
 */
package com.garreren.gsdk.core;

public interface BoolCallBack {
    void Callback(boolean status);
}
