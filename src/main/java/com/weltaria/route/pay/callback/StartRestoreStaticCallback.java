package com.weltaria.route.pay.callback;

import java.util.List;
import java.util.Map;

public interface StartRestoreStaticCallback {
    /**
     *
     * @param arrayList
     *  Map: productId
     *       orderId
     *       productIsConsume
     */
    void startRestoreStaticCallback(List<Map<String, String>> arrayList);
}
