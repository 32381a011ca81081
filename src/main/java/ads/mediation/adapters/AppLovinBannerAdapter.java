/*
 * Shows an AppLovin BANNER-size ad inside rootView and reports its lifecycle to the mediation
 * layer. startRequestAd takes the placement id from the config and, once the SDK is initialized,
 * calls loadAd. loadAd builds the view on the UI thread, attaches the click and load listeners,
 * puts the view in rootView and then requests the ad. Load results are dropped after
 * requestTimeOut or while the activity is finishing. bannerView is shared by the load path,
 * pause/resume and onFinishClearCache.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

/**
 * Applovin banner 广告
 */

public class AppLovinBannerAdapter extends AbstractBannerAdapter {
    public final static int ADPLAT_ID = 657;
    public final static int ADPLAT_ID2 = 658;
    public final static int ADPLAT_ID3 = 659;

    /**
     * Replaced on every loadAd run and null until the first one executes on the UI thread, which
     * is why each other use checks it.
     */
    private AppLovinAdView bannerView;
    private String mPid;

    public AppLovinBannerAdapter(ViewGroup container, Context context, BannerConfig bannerConfigmodel,
                                 PlatDistribConfig adPlatConfigmodel, BannerAdapterListener adapterListener) {
        super(container, context, bannerConfigmodel, adPlatConfigmodel, adapterListener);
    }

    /**
     * The whole body runs through runOnUiThread because the view is created and attached here; ctx
     * must be an Activity or the cast throws.
     */
    private void loadAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 根据需求创建Ad并设置监听器
                final AppLovinAdSize adSize = AppLovinAdSize.BANNER;
                bannerView = new AppLovinAdView(adSize, mPid, ctx);
                bannerView.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd appLovinAd) {
                        log("adClicked");
                        notifyClickAd();
                    }
                });
                bannerView.setAdLoadListener(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        // isTimeOut is set by requestTimeOut, so a banner that arrives after the
                        // mediation layer gave up is not reported as a success.
                        if (isTimeOut) {
                            return;
                        }
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        log("adReceived");
                        // Success and show are reported together because the view was already
                        // placed in rootView before the request started.
                        hideCloseBtn();
                        notifyRequestAdSuccess();
                        notifyShowAd();
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        if (isTimeOut) {
                            return;
                        }
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }

                        log("failedToReceiveAd:" + i);
                        notifyRequestAdFail(String.valueOf(i));
                        ((Activity) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bannerView != null) {
                                    ViewParent viewParent = bannerView.getParent();
                                    if (viewParent != null) {
                                        ((ViewGroup) viewParent).removeView(bannerView);
                                    }
                                }
                            }
                        });
                    }
                });
                // The view and listeners already exist at this point; with a null root, the
                // failure is reported and the view is never attached or loaded.
                if (rootView == null) {
                    notifyRequestAdFail("rootView为空了");
                    return;
                }
                RelativeLayout.LayoutParams layoutParamsF = new RelativeLayout.LayoutParams(
                        CommonUtil.dip2px(
                                UserAppHelper.curApp(), 320),
                        CommonUtil.dip2px(
                                UserAppHelper.curApp(), adSize.getHeight()
                        ));
                layoutParamsF.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Clearing first leaves only the new banner in rootView when a request replaces an
                // older view.
                rootView.removeAllViews();
                rootView.addView(bannerView, layoutParamsF);

                // The ad request is issued through GdprManager's async task, only after the view
                // is in place.
                GdprManager.getInstance().startAsyncTask(new Runnable() {
                    @Override
                    public void run() {
                        log(" loadNextAd");
                        if (bannerView != null) {
                            bannerView.loadNextAd();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean startRequestAd() {
        // Only the first comma-separated value is used; for example, "abc,def" gives mPid "abc". A
        // value made only of commas splits to zero elements and fails here.
        String adIds = adPlatConfig.adIdVals;
        String[] adIdSplit = adIds.split(",");

        if (adIdSplit.length >= 1) {
            mPid = adIdSplit[0];
            log("广告开始 pid : " + mPid);
        } else {
            return false;
        }

        if (TextUtils.isEmpty(mPid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // When the SDK is not ready, this starts initialization with no callback and reports
        // failure, so the banner loads only on a later call once isInit is true.
        if (!ApplovinInitManager.getInstance().isInit()) {
            ApplovinInitManager.getInstance().initSDK(ctx, null);
            return false;
        } else {
            log(" onInitSucceed");
            loadAd();
            return true;
        }
    }

    private void log(String log) {
        String tag = adPlatConfig.platId + "------Applovin Banner ";
        DebugPanel.LogDByDebug(tag + log);
    }

    @Override
    public void onFinishClearCache() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The banner is detached and destroyed on the UI thread; only a banner that still has a
        // parent is destroyed.
        log("onFinishClearCache");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    ViewParent viewParent = bannerView.getParent();
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).removeView(bannerView);
                        bannerView.destroy();
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }


    @Override
    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Only sets the flag the load listener checks; the view and its pending request are left
        // as they are.
        isTimeOut = true;
    }

}
