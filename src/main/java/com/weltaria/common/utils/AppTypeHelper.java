package com.weltaria.common.utils;

import com.weltaria.common.AppType;

/**
 * 按应用类型给出统计配置。
 */
public class AppTypeHelper {
    private final AppType type;

    private AppTypeHelper(AppType type) {
        this.type = type;
    }

    public static AppTypeHelper forType(AppType type) {
        return new AppTypeHelper(type);
    }

    public Object getStatisticConfig() {
        return type == AppType.SDK ? "sdk_statistic" : "app_statistic";
    }
}
