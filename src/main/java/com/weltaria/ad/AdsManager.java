package com.weltaria.ad;

import android.content.Context;

import com.weltaria.common.utils.LogUtils;
import com.weltaria.game.bridge.GameNativeCallback;

import ads.config.holder.AdManager;
import ads.listener.SimpleAdCallback;
import ads.listener.SimpleAdListener;
import ads.listener.VideoAdCallback;

/**
 * 游戏侧的广告调用（广告测试面板使用），转给 AdManager；广告的结果经 GameNativeCallback 告诉游戏。
 */
public class AdsManager {
    private static final String TAG = "AdsManager";
    /** 普通插屏的类型（游戏中插屏为 "1"） */
    private static final String INTERS_TYPE = "0";
    private static final AdsManager instance = new AdsManager();

    private Context mContext;
    /** 正在展示的激励视频在游戏中的位置 */
    private int mVideoPos;
    private boolean mVideoRewarded;
    /** 正在展示的插屏的位置 */
    private String mIntersLocation;

    public static AdsManager getInstance() {
        return instance;
    }

    /** 游戏页创建时调用：初始化 banner、插屏、激励视频，开始加载 */
    public void init(Context context) {
        mContext = context;
        AdManager adManager = AdManager.getInstance();
        adManager.initBanner(context, bannerListener);
        adManager.loadBanner();
        adManager.initInterstitial(context, intersListener);
        adManager.initVideo(context, videoCallback);
        adManager.loadInterstitial();
        adManager.loadVideo();
    }

    public void showBanner(int pos, boolean isHighMemorySDK) {
        AdManager.getInstance().showBanner(pos, isHighMemorySDK);
    }

    public void hiddenBanner() {
        AdManager.getInstance().hiddenBanner();
    }

    /** 立即展示插屏，关闭时告诉游戏 */
    public void showInterstitialAtOnce(String location) {
        AdManager adManager = AdManager.getInstance();
        if (adManager.canShowIntertitial(mContext, location, INTERS_TYPE) && adManager.isInterstitialReady(location, INTERS_TYPE)) {
            mIntersLocation = location;
            adManager.showInterstitial(location);
        }
    }

    /** 展示激励视频，pos 为游戏中的位置；展示、奖励、失败都带着这个位置告诉游戏 */
    public void showVideo(Context context, int pos) {
        AdManager adManager = AdManager.getInstance();
        if (!adManager.canShowVideo(context) || !adManager.isVideoReady()) {
            LogUtils.d(TAG, "video not ready, pos:" + pos);
            GameNativeCallback.getInstance().afterVideoFailed(pos);
            return;
        }
        mVideoPos = pos;
        mVideoRewarded = false;
        adManager.showVideo();
    }

    private final SimpleAdCallback bannerListener = new SimpleAdCallback() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String msg) {
            LogUtils.d(TAG, "banner failed: " + msg);
        }

        @Override
        public void onShowAd() {
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
        }
    };

    private final SimpleAdListener intersListener = new SimpleAdListener() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String msg) {
            LogUtils.d(TAG, "interstitial failed: " + msg);
        }

        @Override
        public void onShowAd() {
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
            AdManager.getInstance().setIntersClose(mIntersLocation, INTERS_TYPE);
            GameNativeCallback.getInstance().nativeInterstitialCloseCallback();
        }
    };

    private final VideoAdCallback videoCallback = new VideoAdCallback() {
        @Override
        public void onVideoAdLoaded() {
        }

        @Override
        public void onVideoAdFailedToLoad(String error) {
            LogUtils.d(TAG, "video failed to load: " + error);
        }

        @Override
        public void onVideoStarted() {
            GameNativeCallback.getInstance().videoShow(mVideoPos);
        }

        @Override
        public void onVideoCompleted() {
        }

        @Override
        public void onVideoRewarded(String type) {
            mVideoRewarded = true;
            GameNativeCallback.getInstance().afterVideo(mVideoPos, System.currentTimeMillis());
        }

        @Override
        public void onVideoAdClick() {
        }

        @Override
        public void onVideoAdClosed() {
            AdManager.getInstance().setVideoClose();
            if (!mVideoRewarded) {
                GameNativeCallback.getInstance().afterVideoFailed(mVideoPos);
            }
        }
    };
}
