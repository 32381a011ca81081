/*
 * Reports purchases, activity pause and resume, SDK start-up and online time to the analytics
 * manager fetched from DBTClient on each call. No state is kept here, and the purchase price is
 * rounded up to whole yuan before reporting.
 */
package com.tallara.common.statistic;

import android.app.Activity;
import android.content.Context;

import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.ToutiaoAnalyticsManager;

public class ToutiaoStatistic {

    /**
     * 购买统计（支付成功多少元）
     */
    public static void trackPurchase(Float price, String purchaseId, String name, String purchDetia) {
        int yuan = 0;
        // The price must be non-null because it is unboxed here. A fraction of at least 0.5, or
        // any price up to 1, rounds up: 3.6 gives 4, 3.4 gives 3, 0.3 gives 1, and exactly 1.0
        // gives 2.
        if (price - price.intValue() >= 0.5|| price <= 1) {
            yuan = price.intValue() + 1;
        } else {
            yuan = price.intValue();
        }
        DBTClient.getManager(ToutiaoAnalyticsManager.class).onEventPurchase(purchaseId,purchaseId,name,(int)1,"",purchDetia,true,yuan);
    }

    public static void pauseAnalytics(Activity activity) {
        DBTClient.getManager(ToutiaoAnalyticsManager.class).onPause(activity);
    }


    public static void resumeAnalytics(Activity activity) {
        DBTClient.getManager(ToutiaoAnalyticsManager.class).onResume(activity);
    }

    public static void initSdk(Context activity,boolean freeDBT) {
        DBTClient.getManager(ToutiaoAnalyticsManager.class).initSDK(activity,freeDBT);
    }

    public static void trackOnlineTime(Long onlineTime,int price) {
        DBTClient.getManager(ToutiaoAnalyticsManager.class).onEventOnLineTime(onlineTime,price);
    }

}
