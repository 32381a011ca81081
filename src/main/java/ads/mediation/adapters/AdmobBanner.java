/*
 * Loads an AdMob anchored adaptive banner into a parent view and reports its load, failure, click,
 * close and show events through the base adapter's notify methods. startRequestAd checks the
 * configured ids and the SDK state, then builds and loads the AdView on the UI thread, sizing it
 * by screen orientation. The shared listener drops results after a timeout, after the activity
 * finishes, or after the first result of a request, and on success places the view in rootView.
 * requestTimeOut marks the timeout and finishes the adapter, and onFinishClearCache detaches and
 * destroys the view.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ads.utils.ErrorMsgManager;
import com.ads.utils.DebugPanel;
import com.weltaria.common.utils.CommonUtil;

import ads.listener.BannerAdapterListener;
import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;

/**
 * banner管理类
 *
 */
public class AdmobBanner  extends AbstractBannerAdapter {
    private String mPid;
    //广告信息
    private AdView mBanner = null;
    // Banner 是否有被点击
    private boolean mHasBannerClick = false;

    public static final int ADPLAT_ID = 807;
    public static final int ADPLAT_ID2 = 881;

    /**
     * Set to false before each request and to true by the first load or failure callback, so each
     * request reports only one outcome.
     */
    private boolean mRequestBack = false;
    /**
     * Pixel height of the chosen AdSize, written when the request is built; onAdLoaded uses it as
     * the layout height.
     */
    private int mBannerHeight;

    public AdmobBanner(ViewGroup parent, Context context, BannerConfig bannerConfig, PlatDistribConfig platConfig,
                       BannerAdapterListener callback) {
        super(parent, context, bannerConfig, platConfig, callback);
    }

    private void log(String msg) {
        msg = adPlatConfig.platId + "------" + "A4g Banner " + msg;
        DebugPanel.LogDByDebug(msg);
    }

    private AdRequest getRequest(Context context) {
        return AdMobRequestHelper.getInstance().getRequest(context, null);
    }


    @Override
    public void onFinishClearCache() {
        // The listener is detached and the view destroyed inside a UI-thread task; ctx must be an
        // Activity for the cast to work.
        log("onFinishClearCache");

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (bannerListener != null) {
                    bannerListener = null;
                }

                if (null != mBanner) {
                    mBanner.setAdListener(null);
                    mBanner.destroy();
                }
            }
        });
    }

    @Override
    public void onPause() {
        log("onPause");
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (mBanner != null) {
            mBanner.resume();
        }
    }


    /**
     * A single listener is shared by every request; mHasBannerClick is reset on each successful
     * load.
     */
    private AdListener bannerListener = new AdListener() {

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            // Both onAdClicked and onAdOpened go through this flag, so a loaded banner reports at
            // most one click even if both callbacks fire.
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            //广告关闭
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError errorCode) {
            // After requestTimeOut the adapter is already finished, so late results are dropped.
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            //广告失败调用
            if (mRequestBack)
                return;
            mRequestBack = true;
            log("FailedToLoad = " + errorCode.getCode() + " " + errorCode.getMessage());
            // Only the error code goes into the failure notice; the code and message together go
            // to ErrorMsgManager.
            notifyRequestAdFail("FailedToLoad = " + errorCode.getCode());

            ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(errorCode.getCode(), errorCode.getMessage()));
        }

        @Override
        public void onAdLoaded() {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (mRequestBack)
                return;
            mRequestBack = true;
            log("Loaded");
            //广告请求成功
            mHasBannerClick = false;

            ErrorMsgManager.getInstance().reportAdSuccess();
            notifyRequestAdSuccess();

            RelativeLayout.LayoutParams params = null;
            // In portrait the banner spans the full width; otherwise it is 360 dp wide and
            // centered, matching the 360 dp size chosen at request time.
            int orientation = ctx.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params = new android.widget.RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            } else {
                params = new android.widget.RelativeLayout.LayoutParams(
                        CommonUtil.dip2px(ctx, 360.0F), mBannerHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            }

            //调用广告view
            if (rootView != null) {
                // Any earlier banner is removed first, so the container holds only this one.
                rootView.removeAllViews();
                rootView.addView(mBanner, params);
            }

            notifyShowAd();
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }
    };

    private AdSize getAdSize(int OsWidth) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        DebugPanel.LogDByDebug("初始化AdmobBanner widthPixels " + OsWidth);

        // The width is capped at 1536 px and then converted to dp. For example, 1440 px at density
        // 3.5 gives 411 dp after truncation, and 2000 px at density 2 is capped to 1536 px, which
        // gives 768 dp.
        int widthPixels = OsWidth > 1536 ? 1536 : OsWidth;
        int adWidth = (int) (widthPixels / density);

        DebugPanel.LogDByDebug("getAdSize 初始化AdmobBanner density " + density);
        DebugPanel.LogDByDebug("getAdSize 初始化AdmobBanner adWidth " + adWidth);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        hideCloseBtn();
        // adIdVals is comma-separated, and its first two entries are joined back with a comma to
        // form the ad unit id. For example, "a,b,c" gives "a,b", and fewer than two entries
        // rejects the request.
        String[] ids = adPlatConfig.adIdVals.split(",");

        log("ids : " + ids);
        if (ids.length < 2) {
            return false;
        }
        mPid = ids[0] + "," + ids[1];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // If the SDK is not yet initialized, initialization is started and the request is refused;
        // the caller has to request again later.
        if (!AdmobInitManager.getInstance().isInit()) {
            AdmobInitManager.getInstance().initSDK(ctx, null);
            return false;
        }

        log("start request");
        // Cleared before the UI task is posted so that the callbacks for this new request are
        // accepted.
        mRequestBack = false;
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mBanner = new AdView(ctx);
                mBanner.setAdUnitId(mPid);

                int orientation = ctx.getResources().getConfiguration().orientation;

                AdSize adSize = null;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int wContainer = CommonUtil.getScreenWidth(ctx);
                    DebugPanel.LogDByDebug("竖屏初始化AdmobBanner banner容器宽度 " + wContainer);
                    adSize = getAdSize(wContainer);

                    DebugPanel.LogDByDebug("initBanner 原始adSize.getHeight ： " + adSize.getHeight());
                    DebugPanel.LogDByDebug("initBanner 原始adSize.getHeightInPixels ： " + adSize.getHeightInPixels(ctx));


                } else {
                    // In landscape the width is a fixed 360 dp instead of a width derived from the
                    // screen.
                    DebugPanel.LogDByDebug("横屏初始化AdmobBanner banner容器宽度 " + 360 + "dp");
                    //获取Admob标准适配横幅AdSize
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }
                mBanner.setAdSize(adSize);
                mBanner.setAdListener(bannerListener);
                mBanner.loadAd(getRequest(ctx));

                // The height comes from the same AdSize passed to setAdSize, so the layout matches
                // the requested banner.
                mBannerHeight = adSize.getHeightInPixels(ctx);
                DebugPanel.LogDByDebug("initBanner mBannerHeight ： " + mBannerHeight);

            }
        });
        log("return true");
        // true means the load was posted, not that an ad arrived; the outcome comes through the
        // listener.
        return true;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // This flag makes both the load and failure callbacks return early.
        isTimeOut = true;
        finish();
    }

}
