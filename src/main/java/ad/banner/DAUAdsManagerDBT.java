package ad.banner;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.ads.utils.DebugPanel;
import com.jh.configmanager.DAULocalConfig;

import java.util.Map;

import ad.config.controller.SplashAdController;
import ad.config.model.AdConfig2;
import ad.config.model.BannerConfig;
import ad.config.model.InterstitialConfig;
import ad.config.model.SplashConfig;
import ad.config.model.VideoConfig;
import ad.controller.BannerAdController;
import ad.controller.HotSplashController;
import ad.controller.InterstitialController;
import ad.controller.VideoAdController;
import ads.config.holder.AdManager;
import ads.listener.AdStatusListener;
import ads.listener.SimpleAdCallback;
import ads.listener.SimpleAdListener;
import ads.listener.VideoAdCallback;
import ads.mediation.adapters.DAUAdsApp;

/**
 * 自有瀑布流（adzUnionType 0）的广告管理器：每个广告位由对应的控制器按配置的平台顺序请求
 */
public class DAUAdsManagerDBT extends BaseAdAdapter {
    private static final String TAG = "DAUAdsManagerDBT";
    static DAUAdsManagerDBT instance;

    private BannerAdController mBannerController;
    private InterstitialController mIntersController, mGamePlayIntersController;
    private VideoAdController mVideoController, mInsertVideoController;
    private SplashAdController mSplashController;
    private HotSplashController mHotSplashController;

    public static BaseAdAdapter getInstance() {
        if (instance == null) {
            synchronized (DAUAdsManagerDBT.class) {
                if (instance == null) {
                    instance = new DAUAdsManagerDBT();
                }
            }
        }
        return instance;
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + " " + msg);
    }

    @Override
    public void initApplication(Application application) {
        log("initApplication");
        DAUAdsApp.getInstance().initApplication(application);
    }

    @Override
    public void StarActResume() {
        if (mSplashController != null) {
            mSplashController.resume();
        }
    }

    @Override
    public void StarActPause() {
        if (mSplashController != null) {
            mSplashController.pause();
        }
    }

    // ------------------------ 开屏 ------------------------

    @Override
    public void initSplash(ViewGroup viewGroup, SplashConfig splashConfig, Context act, AdStatusListener listener) {
        log("initSplash");
        mSplashController = new SplashAdController(viewGroup, splashConfig, act, listener);
    }

    @Override
    public void showSplash() {
        if (mSplashController != null) {
            mSplashController.show();
        }
    }

    @Override
    public void removeSplash(Context context) {
        if (mSplashController != null) {
            mSplashController.remove();
            mSplashController = null;
        }
    }

    // ------------------------ 热启动开屏 ------------------------

    @Override
    public void initAndLoadHotSplash(ViewGroup viewGroup, SplashConfig splashConfig, Context act, AdStatusListener listener) {
        log("initAndLoadHotSplash");
        if (mHotSplashController != null) {
            mHotSplashController.remove();
        }
        mHotSplashController = new HotSplashController(viewGroup, splashConfig, act, listener);
        mHotSplashController.load();
    }

    @Override
    public boolean showHotSplash() {
        return mHotSplashController != null && mHotSplashController.show();
    }

    // ------------------------ Banner ------------------------

    @Override
    public void initBanner(BannerConfig bannerConfig, Context cxt, SimpleAdCallback callback) {
        log("initBanner");
        mBannerController = new BannerAdController(bannerConfig, cxt, callback);
    }

    @Override
    public void loadBanner() {
        if (mBannerController != null) {
            mBannerController.startRequestAd(0);
        }
    }

    @Override
    public void showBanner(int pos) {
        if (mBannerController != null) {
            mBannerController.show(pos);
        }
    }

    @Override
    public void showBanner(int pos, boolean isHighMemorySDK) {
        if (mBannerController != null) {
            mBannerController.setHighMemorySDK(isHighMemorySDK);
        }
        showBanner(pos);
    }

    @Override
    public void showBanner(int pos, boolean isHighMemorySDK, int dstY) {
        showBanner(pos, isHighMemorySDK);
    }

    @Override
    public void hiddenBanner() {
        if (mBannerController != null) {
            mBannerController.hide();
        }
    }

    // ------------------------ 插屏 ------------------------

    @Override
    public void initInterstitial(InterstitialConfig interstitialConfig, Context cxt, SimpleAdListener listener) {
        log("initInterstitial");
        mIntersController = new InterstitialController(interstitialConfig, cxt, listener);
    }

    @Override
    public void loadInterstitial() {
        if (mIntersController != null) {
            mIntersController.load();
        }
    }

    @Override
    public boolean isInterstitialReady(String sceneID) {
        return mIntersController != null && mIntersController.isLoaded();
    }

    @Override
    public void showInterstitial(String sceneID) {
        if (mIntersController != null) {
            mIntersController.show();
        }
    }

    @Override
    public void initGamePlayInterstitial(InterstitialConfig interstitialConfig, Context cxt, SimpleAdListener listener) {
        mGamePlayIntersController = new InterstitialController(interstitialConfig, cxt, listener);
    }

    @Override
    public void loadGamePlayInterstitial() {
        if (mGamePlayIntersController != null) {
            mGamePlayIntersController.load();
        }
    }

    @Override
    public boolean isGamePlayInterstitialReady(String sceneID) {
        return mGamePlayIntersController != null && mGamePlayIntersController.isLoaded();
    }

    @Override
    public void showGamePlayInterstitial(String sceneID) {
        if (mGamePlayIntersController != null) {
            mGamePlayIntersController.show();
        }
    }

    // ------------------------ 视频 ------------------------

    @Override
    public void initVideo(VideoConfig videoConfig, Context cxt, VideoAdCallback listener) {
        log("initVideo");
        mVideoController = new VideoAdController(videoConfig, cxt, listener);
    }

    @Override
    public void loadVideo() {
        if (mVideoController != null) {
            mVideoController.load();
        }
    }

    @Override
    public boolean isVideoReady() {
        return mVideoController != null && mVideoController.isLoaded();
    }

    @Override
    public void showVideo() {
        if (mVideoController != null) {
            mVideoController.show();
        }
    }

    @Override
    public void showVideo(String sceneID) {
        showVideo();
    }

    @Override
    public void initInsertVideo(VideoConfig videoConfig, Context cxt, VideoAdCallback listener) {
        mInsertVideoController = new VideoAdController(videoConfig, cxt, listener);
    }

    @Override
    public void loadInsertVideo() {
        if (mInsertVideoController != null) {
            mInsertVideoController.load();
        }
    }

    @Override
    public boolean isInsertVideoReady() {
        return mInsertVideoController != null && mInsertVideoController.isLoaded();
    }

    @Override
    public void showInsertVideo() {
        if (mInsertVideoController != null) {
            mInsertVideoController.show();
        }
    }

    @Override
    public void showInsertVideo(String sceneID) {
        showInsertVideo();
    }

    @Override
    public void reportVideoRequest() {
        if (mVideoController != null) {
            mVideoController.reportVideoRequest();
        }
    }

    @Override
    public void reportVideoBack() {
        if (mVideoController != null) {
            mVideoController.reportVideoBack();
        }
    }

    @Override
    public void reportVideoClick() {
        if (mVideoController != null) {
            mVideoController.reportVideoClick();
        }
    }

    @Override
    public void reportVideoRequest(String sceneID) {
        reportVideoRequest();
    }

    @Override
    public void reportVideoBack(String sceneID) {
        reportVideoBack();
    }

    @Override
    public void reportVideoClick(String sceneID) {
        reportVideoClick();
    }

    @Override
    public void reportInsertVideoRequest() {
        if (mInsertVideoController != null) {
            mInsertVideoController.reportVideoRequest();
        }
    }

    @Override
    public void reportInsertVideoBack() {
        if (mInsertVideoController != null) {
            mInsertVideoController.reportVideoBack();
        }
    }

    @Override
    public void reportInsertVideoClick() {
        if (mInsertVideoController != null) {
            mInsertVideoController.reportVideoClick();
        }
    }

    @Override
    public void reportInsertVideoRequest(String sceneID) {
        reportInsertVideoRequest();
    }

    @Override
    public void reportInsertVideoBack(String sceneID) {
        reportInsertVideoBack();
    }

    @Override
    public void reportInsertVideoClick(String sceneID) {
        reportInsertVideoClick();
    }

    // ------------------------ 配置与生命周期 ------------------------

    /** 配置刷新：控制器换用新配置中同类型的广告位 */
    @Override
    public void reSetConfig(Map<String, AdConfig2> maps) {
        AdManager manager = AdManager.getInstance();
        if (mBannerController != null) {
            resetIfDBT(mBannerController, manager.getBannerConfig(DAULocalConfig.ADS_TYPE_BANNER, 0));
        }
        if (mIntersController != null) {
            resetIfDBT(mIntersController, manager.getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0));
        }
        if (mGamePlayIntersController != null) {
            resetIfDBT(mGamePlayIntersController, manager.getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 3));
        }
        if (mVideoController != null) {
            resetIfDBT(mVideoController, manager.getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 0));
        }
        if (mInsertVideoController != null) {
            resetIfDBT(mInsertVideoController, manager.getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 1));
        }
    }

    private void resetIfDBT(ad.controller.BaseAdController controller, AdConfig2 config) {
        if (config != null && config.adzUnionType == 0) {
            controller.reSetConfig(config);
        }
    }

    @Override
    public void pause(Context act) {
        if (mBannerController != null) {
            mBannerController.pause();
        }
        if (mIntersController != null) {
            mIntersController.pause();
        }
        if (mVideoController != null) {
            mVideoController.pause();
        }
    }

    @Override
    public void resume(Context act) {
        if (mBannerController != null) {
            mBannerController.resume();
        }
        if (mIntersController != null) {
            mIntersController.resume();
        }
        if (mVideoController != null) {
            mVideoController.resume();
        }
        DAUAdsApp.getInstance().resume(act);
    }

    @Override
    public void stop(Context act) {
    }

    @Override
    public boolean onBackPressed() {
        if (mIntersController != null) {
            mIntersController.onBackPressed();
        }
        if (mVideoController != null) {
            mVideoController.onBackPressed();
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Context act, Configuration newConfig) {
        if (mIntersController != null) {
            mIntersController.onConfigChanged(newConfig.orientation);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIntersController != null) {
            mIntersController.onActivityResult(requestCode, resultCode, data);
        }
        if (mVideoController != null) {
            mVideoController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (mBannerController != null) {
            mBannerController.close();
        }
        removeSplash(null);
        if (mHotSplashController != null) {
            mHotSplashController.remove();
            mHotSplashController = null;
        }
    }
}
