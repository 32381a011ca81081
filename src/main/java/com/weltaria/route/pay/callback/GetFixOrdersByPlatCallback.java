package com.weltaria.route.pay.callback;

import java.util.List;
import java.util.Map;

public interface GetFixOrdersByPlatCallback {

    /**
     *  List<Map<String, String>>
     *      productID
     *     orderID
     *     status
     * @param arrayList
     */
     void getFixOrdersByPlatCallback(List<Map<String, String>> arrayList);

}
