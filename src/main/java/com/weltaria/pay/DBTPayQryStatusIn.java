package com.weltaria.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 订单状态查询（qryOrderStatus）的请求参数，orderNos 以逗号分隔
 */
@Keep
public class DBTPayQryStatusIn implements Serializable {
    private String dbtId;
    private String appId;
    private String orderNos;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }
}
