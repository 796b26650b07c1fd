/*
 * Receives the result of requesting an order from the server.
 */
package com.garreren.gsdk.core.pay.getOrder;

public interface IGetOrderHandler {
    void Callback(GetOrderInfo getOrderInfo);
}
