/*
 * Loads a Chartboost standard banner for the mediation layer and places it in the host rootView
 * once it is cached. startRequestAd reads the app id, signature and placement from adIdVals. If
 * ChartboostInitManager is not ready, it only starts SDK initialization and reports false.
 * Otherwise it builds the Banner on the UI thread, calls cache() and wraps the banner in a
 * FrameLayout container. The shared bannerCallback then reports load success or failure, swaps the
 * container into rootView, calls show() and reports show results and clicks. onFinishClearCache
 * detaches the container. ctx is cast to Activity throughout, so it must be one.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.sdk.ads.Banner;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.BannerConfig;
import ads.listener.BannerAdapterListener;

public class ChartboostBannerAdapter  extends AbstractBannerAdapter {
    public static final int ADPLAT_ID = 709;
    private Banner banner;
    private boolean isNotifyClose = false;
    /**
     * Reset by each startRequestAd; after the first successful load it makes any later success
     * callback for the same request a no-op.
     */
    private boolean isRequest = false;
    /**
     * Built in startRequestAd's UI runnable, attached to rootView on a successful load, and
     * removed in onFinishClearCache.
     */
    private FrameLayout mBannerContainer;
    /**
     * Third comma-separated entry of adIdVals.
     */
    private String pid;

    /**
     * One callback object shared by every Banner this adapter creates.
     */
    private BannerCallback bannerCallback =new BannerCallback() {
        @Override
        public void onAdClicked(@NonNull ClickEvent clickEvent, @Nullable ClickError clickError) {
            log("onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdLoaded(@NonNull CacheEvent cacheEvent, @Nullable CacheError cacheError) {
            log("onAdLoaded " + cacheEvent + " " + cacheError);
            // Load results are dropped once the request has timed out or the activity is
            // finishing, so nothing is reported after timeout.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (cacheError == null) {
                if (isRequest) {
                    log("请求成功 重复触发");
                    return;
                }
                isRequest = true;
                log("请求成功");
                hideCloseBtn();
                notifyRequestAdSuccess();

                // rootView is emptied first, so only this container is shown; the RelativeLayout
                // params center it in the root.
                if(rootView!=null){
                    rootView.removeAllViews();
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                    rootView.addView(mBannerContainer,relativeParams);
                }
                if(banner!=null){
                    // show() is called only after the container is attached to rootView.
                    banner.show();
                }
            } else {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    String errorMsg = "";
                    // The exception may be absent; then the reported reason is just "location:"
                    // plus the code and a trailing space.
                    if (cacheError.getException() != null) {
                        errorMsg = cacheError.getException().getMessage();
                    }
                    log("请求失败 load error code:" + cacheError.getCode() + " " + errorMsg);
                    notifyRequestAdFail("location:" +  cacheError.getCode() + " " + errorMsg);
                }
            }
        }




        @Override
        public void onAdRequestedToShow(@NonNull ShowEvent showEvent) {
        }

        @Override
        public void onAdShown(@NonNull ShowEvent showEvent, @Nullable ShowError showError) {
            log("onAdShown :" + showEvent + " " + showError);
            if (showError != null) {
                // Defaults are used when parts are missing; for example, with no code and no
                // exception this reports notifyShowAdError(0, "").
                int errorCode = 0;
                String msg = "";
                if (showError.getCode() != null) {
                    errorCode = showError.getCode().getErrorCode();
                }
                if (showError.getException() != null) {
                    msg = showError.getException().getMessage();
                }
                notifyShowAdError(errorCode, msg);
            } else {
                notifyShowAd();
            }
        }

        @Override
        public void onImpressionRecorded(@NonNull ImpressionEvent impressionEvent) {
            log("onImpressionRecorded");
        }


    };


    public ChartboostBannerAdapter(ViewGroup rootView, Context context, BannerConfig adPlat, PlatDistribConfig adPlatConfig2, BannerAdapterListener adEventListener) {
        super(rootView, context, adPlat, adPlatConfig2, adEventListener);
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + "------ChartBoost Banner " + msg);
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Removal is posted to the UI thread. The banner reference is cleared only if a container
        // was ever created.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mBannerContainer != null) {
                        if(rootView!=null){
                            rootView.removeView(mBannerContainer);
                        }
                        banner = null;
                    }

                }
            });
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // For example, "app,sig,place" gives appId app, signature sig and pid place. Entries after
        // the third are ignored.
        String idVals[] = adPlatConfig.adIdVals.split(",");
        // Per-request flags are reset before validation, so even a rejected request clears them.
        isNotifyClose = false;
        isRequest = false;
        // String.split drops trailing empty entries, so "app,sig," has length 2 and is rejected
        // here.
        if (idVals.length < 3) {
            return false;
        }
        String mAppId = idVals[0];
        String mAppSignature = idVals[1];
        pid = idVals[2];
        log("appid : " + mAppId);
        log("appSignature : " + mAppSignature);
        log(" pid : " + pid);
        // An empty middle entry, as in "app,,place", passes the length check but is rejected here.
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAppSignature) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (!ChartboostInitManager.getInstance().isInit()) {
                // only start SDK init here; this request fails and a later one loads
                ChartboostInitManager.getInstance().initSDK(ctx, mAppId, mAppSignature, null);
                return false;
            } else {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Banner.BannerSize bannerSize = Banner.BannerSize.STANDARD;
                        banner = new Banner(ctx, pid, bannerSize, bannerCallback, null);
                        banner.cache();
                        mBannerContainer = new FrameLayout(ctx);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        mBannerContainer.addView(banner, layoutParams);
                    }
                });

            }
            // true means the request was started, not that an ad is loaded.
            return true;
        }
        return false;
    }


    /**
     * A timeout needs no work here because onAdLoaded checks isTimeOut itself.
     */
    @Override
    public void requestTimeOut() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
