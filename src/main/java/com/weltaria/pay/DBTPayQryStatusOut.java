package com.weltaria.pay;

import androidx.annotation.Keep;

import com.weltaria.common.announcement.net.NetResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单状态查询（qryOrderStatus）的返回：每个订单在服务器上的状态
 */
@Keep
public class DBTPayQryStatusOut extends NetResultBean {
    private List<OrderStatus> orderList;

    public List<OrderStatus> getOrderList() {
        return orderList;
    }

    @Keep
    public static class OrderStatus implements Serializable {
        private String orderNo;
        // 0 未支付，1 已支付，2 已发货，3 支付失败
        private String status;

        public String getOrderNo() {
            return orderNo;
        }

        public String getStatus() {
            return status;
        }
    }
}
