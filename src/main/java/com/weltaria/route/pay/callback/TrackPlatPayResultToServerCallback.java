/*
 * Receives platform payment outcomes carrying both order ids, a status string, a time value and a
 * developer payload.
 */
package com.weltaria.route.pay.callback;

public interface TrackPlatPayResultToServerCallback {
    //order_status = G_SUCCEED,G_FAILED,G_FIXED,P_SUCCEED,P_FAILED,G_DEAL,

    void trackPlatPayResultToServer(String orderId, String productID, String platOrderId, String payStatus, long p_time, String developerPayload);
}
