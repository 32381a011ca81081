package com.weltaria.ad;

import android.content.Context;

import ads.config.holder.AdManager;

/**
 * 游戏侧的广告调用（广告测试面板使用），转给 AdManager。
 */
public class AdsManager {
    private static final AdsManager instance = new AdsManager();

    public static AdsManager getInstance() {
        return instance;
    }

    public void showBanner(int pos, boolean isHighMemorySDK) {
        AdManager.getInstance().showBanner(pos, isHighMemorySDK);
    }

    public void hiddenBanner() {
        AdManager.getInstance().hiddenBanner();
    }

    /** 立即展示插屏 */
    public void showInterstitialAtOnce(String location) {
        AdManager.getInstance().showInterstitial(location);
    }

    /** 展示激励视频，pos 为游戏中的位置 */
    public void showVideo(Context context, int pos) {
        AdManager.getInstance().showVideo();
    }
}
