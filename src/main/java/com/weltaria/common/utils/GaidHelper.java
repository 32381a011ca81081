package com.weltaria.common.utils;

/**
 * Google 广告 id：需要 Google Play 服务，本工程没有时为空。
 */
public class GaidHelper {
    private static final GaidHelper instance = new GaidHelper();
    private String gaid = "";

    public static GaidHelper getInstance() {
        return instance;
    }

    public void init() {
        LogUtils.d("GaidHelper", "init, gaid=" + gaid);
    }

    public String getGaid() {
        return gaid;
    }
}
