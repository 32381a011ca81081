package com.google.ads;

import com.ads.utils.DebugPanel;

import java.util.HashMap;

/**
 * AdMob 聚合中其它平台（子平台）的展示价格（微单位），按广告类型保存（0 banner，1 插屏，4 视频）。
 */
public class ReportManager {
    private static volatile ReportManager instance;
    private final HashMap<Integer, String> priceValues = new HashMap<>();

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public synchronized void putPriceValues(int adType, String microsPrice) {
        DebugPanel.LogDByDebug("ReportManager putPriceValues adType : " + adType + " price : " + microsPrice);
        priceValues.put(adType, microsPrice);
    }
}
