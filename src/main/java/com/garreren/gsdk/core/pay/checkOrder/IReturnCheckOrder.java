/*
 * Receives an order identifier string that can later be passed to an order check.
 */
package com.garreren.gsdk.core.pay.checkOrder;

public interface IReturnCheckOrder {
    void Callback(String checkOrder);
}
