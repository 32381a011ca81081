package com.weltaria.pay;

import androidx.annotation.Keep;

/**
 * @description: CP订单验证回调
 */
@Keep
public interface DBTVerifyNetCallback<T> {

    /**
     * 订单获取成功
     *
     * @param resultBean
     */
    public void onOrderSuccess(T resultBean);

    /**
     * 订单获取失败
     *
     * @param errorCode
     * @param errorMsg
     */
    public void onOrderFailed(String errorCode, String errorMsg);

    /**
     * 服务器验证失败
     */
    public void onVerifyFailed();

}
