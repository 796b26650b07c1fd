/*
 * Receives the paid or unpaid status of an order check.
 */
package com.garreren.gsdk.core.pay.checkOrder;

public interface ICheckOrderHandler {
    void Callback(CheckOrderResultInfo resultInfo);
}
