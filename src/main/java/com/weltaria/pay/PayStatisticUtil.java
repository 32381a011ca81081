package com.weltaria.pay;

import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;

/**
 * 去广告的统计：游戏购买（或恢复购买）去广告、去视频广告后调用，记录事件并保存去广告状态
 * （申请订单时作为 ext2 上报）。
 */
public class PayStatisticUtil {
    private static final String TAG = "COM-PayStatisticUtil";
    private static final String KEY_REMOVE_ADS = "pay_remove_ads";
    private static final String KEY_REMOVE_VIDEO_ADS = "pay_remove_video_ads";

    // 购买了去除所有广告
    public static void onRemoveAdsStatic() {
        record("remove_ads", KEY_REMOVE_ADS);
    }

    // 购买了去除视频广告
    public static void onRemoveVideoAdsStatic() {
        record("remove_video_ads", KEY_REMOVE_VIDEO_ADS);
    }

    // 恢复购买了去除所有广告
    public static void onRestoreAdsStatic() {
        record("restore_ads", KEY_REMOVE_ADS);
    }

    // 恢复购买了去除视频广告
    public static void onRestoreVideoAdsStatic() {
        record("restore_video_ads", KEY_REMOVE_VIDEO_ADS);
    }

    // 是否已去除所有广告："1" 是，"0" 否
    static String getRemoveAdsStatus() {
        return SharedPreferencesUtil.getInstance().getInt(KEY_REMOVE_ADS, 0) == 1 ? "1" : "0";
    }

    private static void record(String event, String key) {
        LogUtils.log(TAG, event);
        SharedPreferencesUtil.getInstance().setInt(key, 1);
        StatisticUtils.onEvent("pay_ads", event);
    }
}
