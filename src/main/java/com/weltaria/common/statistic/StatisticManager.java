package com.weltaria.common.statistic;

import android.content.Context;

import com.tallara.common.statistic.EventStatistic;
import com.weltaria.common.utils.LaunchCounter;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版统计：打开应用事件、用户属性。
 */
public class StatisticManager {
    private static final StatisticManager instance = new StatisticManager();
    private static final Map<String, Object> userProperties = new HashMap<>();

    public static StatisticManager getInstance() {
        return instance;
    }

    public void onAppOpen(Context context) {
        synchronized (userProperties) {
            userProperties.put("launch_count", LaunchCounter.getInstance().getCount());
        }
        EventStatistic.onEvent("app_open");
    }

    public static Object getUserProperty(String name) {
        synchronized (userProperties) {
            return userProperties.get(name);
        }
    }

    public static void reportEvent(String eventId, String value) {
        EventStatistic.onEvent(eventId, value, 0);
    }
}
