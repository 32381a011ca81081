/*
 * Delivers one subscription result with product id, order id, int status and text.
 */
package com.weltaria.route.pay.callback;

public interface SubscriptionResultCallback {
    void getSubscriptionResultCallBack(String productId, String orderID, int status, String text);

}
