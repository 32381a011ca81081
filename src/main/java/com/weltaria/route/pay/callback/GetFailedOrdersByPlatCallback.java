package com.weltaria.route.pay.callback;

import java.util.List;
import java.util.Map;

public interface GetFailedOrdersByPlatCallback {
    /**
     *  List<Map<String, String>>
     *      productID
     *     orderID
     *     status
     * @param arrayList
     */
     void getFailedOrdersByPlatCallback(List<Map<String, String>> arrayList);
}
