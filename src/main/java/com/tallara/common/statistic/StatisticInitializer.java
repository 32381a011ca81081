package com.tallara.common.statistic;

import android.content.Context;

import com.weltaria.common.utils.LogUtils;

/**
 * 统计初始化（Application 阶段）。
 */
public class StatisticInitializer {
    public static void init(Context context) {
        LogUtils.d("StatisticInitializer", "init " + context.getPackageName());
    }
}
