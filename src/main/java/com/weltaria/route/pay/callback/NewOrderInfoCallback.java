/*
 * Receives order events: a new order by id, and success or failure with its product id.
 */
package com.weltaria.route.pay.callback;

public interface NewOrderInfoCallback {
    void startNewOrderCallback(String orderId);
    void platSucceedCallback(String orderId, String productID);
    void payFailedCallback(String orderId, String productID);
}
