package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

/**
 * 由 DBTClient 注册与获取的管理器类型。
 */
public interface ToutiaoAnalyticsManager {
    void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount);
    void onPause(Activity activity);
    void onResume(Activity activity);
    void initSDK(Context context, boolean freeDBT);
    void onEventOnLineTime(Long onlineTime, int price);
}
