package com.weltaria.common.newstatistic;

import com.weltaria.common.utils.LaunchCounter;

import java.util.HashMap;
import java.util.Map;

/**
 * 新版统计：启动事件进入 NewStatisticManager 的待上报队列。
 */
public class NewStatisticHelper {
    private static final NewStatisticHelper instance = new NewStatisticHelper();

    public static NewStatisticHelper getInstance() {
        return instance;
    }

    public void reportLaunch() {
        Map<String, Object> params = new HashMap<>();
        params.put("count", LaunchCounter.getInstance().getCount());
        NewStatisticManager.getInstance().add("launch", params);
    }
}
