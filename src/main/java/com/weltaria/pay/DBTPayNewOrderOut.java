package com.weltaria.pay;

import androidx.annotation.Keep;

import com.weltaria.common.announcement.net.NetResultBean;

/**
 * 申请订单（newOrder）的返回：服务器生成的订单号
 */
@Keep
public class DBTPayNewOrderOut extends NetResultBean {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
