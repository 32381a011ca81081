/*
 * Receives order and product ids, a success string and a long time value.
 */
package com.weltaria.route.pay.callback;

public interface TrackPayResultToServerCallback {

    void trackPayResultToServer(String orderID, String productID, String in_app_Success, long p_time);

}
