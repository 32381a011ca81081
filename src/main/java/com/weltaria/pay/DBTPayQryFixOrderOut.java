package com.weltaria.pay;

import androidx.annotation.Keep;

import com.weltaria.common.announcement.net.NetResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 补单查询（qryFixOrder）的返回：服务器上已支付、游戏还没有发货的订单
 */
@Keep
public class DBTPayQryFixOrderOut extends NetResultBean {
    private List<FixOrder> orderList;

    public List<FixOrder> getOrderList() {
        return orderList;
    }

    @Keep
    public static class FixOrder implements Serializable {
        private String orderNo;
        private String prodId;
        private String platOrderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public String getProdId() {
            return prodId;
        }

        public String getPlatOrderNo() {
            return platOrderNo;
        }
    }
}
