package com.tallara.common.statistic;

import com.weltaria.common.utils.LogUtils;

/**
 * 友盟统计：友盟 SDK 不在本工程中，只记录初始化。
 */
public class UmengStatistic {
    public static void init() {
        LogUtils.d("UmengStatistic", "init");
    }
}
