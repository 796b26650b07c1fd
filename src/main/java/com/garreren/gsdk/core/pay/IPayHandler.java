/*
 * Receives the result of a payment started through a pay provider.
 */
package com.garreren.gsdk.core.pay;

public interface IPayHandler {
    void Callback(PayResultInfo resultInfo);
}
