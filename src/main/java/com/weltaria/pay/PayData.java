package com.weltaria.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 本地订单库中的一个订单
 */
@Keep
public class PayData implements Serializable {
    // 支付服务器的订单号
    public String orderNum;
    public String productId;
    public String productName;
    public float amount;
    public String currency;
    // 支付平台（渠道）名
    public String packName;
    // 平台（商店）的订单号
    public String platOrderId;
    public PaySqliteHelper.PayStatus payStatus;
    public String failMsg;
    // 服务器验证失败后重发的次数
    public int retry;
    public String errorCode;
    public long createTime;

    @Override
    public String toString() {
        return "PayData{orderNum=" + orderNum + ", productId=" + productId + ", packName=" + packName
                + ", platOrderId=" + platOrderId + ", payStatus=" + payStatus + ", failMsg=" + failMsg
                + ", retry=" + retry + ", errorCode=" + errorCode + "}";
    }
}
