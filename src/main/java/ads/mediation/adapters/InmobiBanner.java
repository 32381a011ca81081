/*
 * Adapts the InMobi banner SDK to the mediation banner base class. startRequestAd reads an
 * "appToken,placementId" pair from the platform config and starts SDK initialisation if needed,
 * which fails that request. Once the SDK is ready, it builds a banner on the activity's UI thread
 * with auto-refresh and animation off, wraps it in a centred 320x50 dp RelativeLayout and loads it
 * through GdprManager's async task. The listener reports clicks, load results and dismissals to
 * the base class, and adds the container to the host view only on success. Load results that
 * arrive after a timeout are ignored.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;

import java.util.Map;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

public class InmobiBanner extends AbstractBannerAdapter {

    public static final int ADPLAT_ID = 106;
    /**
     * Holds the banner; built in startRequestAd and handed to addAdView only when a load succeeds.
     */
    private RelativeLayout adContainer;

    private InMobiBanner mBanner;
    /**
     * Placement id parsed from the second config field; boxed, so it stays null until a parse
     * succeeds.
     */
    private Long mPid;


    public InmobiBanner(ViewGroup viewGroup, Context context, BannerConfig bannerConfig, PlatDistribConfig adConfig, BannerAdapterListener bannerEventListener) {
        super(viewGroup, context, bannerConfig, adConfig, bannerEventListener);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (bannerAdListener != null) {
            bannerAdListener = null;
        }

        if (mBanner != null) {
            // Only releases the banner view's drawing cache, a standard View method; the banner
            // itself is not removed here.
            mBanner.destroyDrawingCache();
        }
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

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Setting isTimeOut before finish makes both load callbacks return early if they fire
        // later.
        isTimeOut = true;
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // 解析配置参数
        String appToken;
        // Expected as "appToken,placementId": "tok,1234" gives appToken "tok" and mPid 1234, and
        // fields after the second are ignored. Fewer than two fields or a non-numeric id returns
        // false.
        String adIdVals = adPlatConfig.adIdVals;
        String[] adIdValsArr = adIdVals.split(",");
        if (adIdValsArr.length >= 2) {
            appToken = adIdValsArr[0];
            try {
                mPid = Long.parseLong(adIdValsArr[1]);
            } catch (NumberFormatException e) {
                return false;
            }
            log("pid : " + mPid);
        } else {
            return false;
        }

        if (TextUtils.isEmpty(appToken)) {
            return false;
        }

        if (mPid == null) {
            return false;
        }
        // The context is cast to Activity because the banner is built on that activity's UI
        // thread; a finishing activity fails the request.
        if (ctx == null || (Activity) ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The first request on an uninitialised SDK only starts initialisation and reports
        // failure; later requests go ahead once isInit is true.
        if (!InmobiInitManager.getInstance().isInit()) {
            InmobiInitManager.getInstance().initSDK(ctx, appToken, null, null);
            return false;
        }
        log("start request");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new banner replaces the previous one on every request.
                mBanner = new InMobiBanner(ctx, mPid);

                //Disables auto refresh
                mBanner.setEnableAutoRefresh(false);
                // Auto-refresh is off, so each load is driven by the mediation layer's own
                // requests.
                mBanner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                mBanner.setListener(bannerAdListener);

                adContainer = new RelativeLayout(ctx);
                //dp 大小控制 layout 参数宽高
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(dp2px(320), dp2px(50));
                // At density 2.0 the container is 640x100 px, centred in its parent.
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                adContainer.setLayoutParams(rlp);
                if (mBanner != null) {
                    adContainer.addView(mBanner, rlp);
                    // The load is deferred through GdprManager's async task, and mBanner is
                    // checked again when that task runs.
                    GdprManager.getInstance().startAsyncTask(new Runnable() {
                        @Override
                        public void run() {
                            if (mBanner != null) {
                                mBanner.load();
                            }
                        }
                    });
                }
            }
        });
        log("return true");
        return true;
    }

    private BannerAdEventListener bannerAdListener = new BannerAdEventListener(){
        @Override
        public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {

            // A late result after a timeout or a finishing activity is dropped, so nothing is
            // reported or added.
            if (isTimeOut || ctx == null || (Activity) ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdLoadSucceeded");
            notifyRequestAdSuccess();
            // Success is notified before the container is attached to the host view.
            addAdView(adContainer);
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (isTimeOut || ctx == null || (Activity) ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage());
            // The SDK status message is passed on as the failure reason.
            notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            log("onAdDisplayed");
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            log("onAdDismissed");
            // A dismissed banner is reported as a close.
            notifyCloseAd();
        }

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            log("onUserLeftApplication");
        }
    };

    private int dp2px(int dp) {
        // Rounds to the nearest pixel: 50 dp at density 2.75 is 137.5, and adding 0.5 gives 138.
        return (int)(dp * ctx.getResources().getDisplayMetrics().density + 0.5F);
    }

    private void log(String msg) {
        // Log lines are prefixed with the platform id and a fixed tag.
        int platid = adPlatConfig.platId;
        String className = platid + "------Inmobi Banner ";
        DebugPanel.LogDByDebug(className + msg);
    }
}
