/*
 * Loads and shows an AdMob app-open ad as a warm-start splash. startRequestAd checks the activity
 * and takes the first comma-separated id, then loadAd reports the request and calls AppOpenAd.load
 * on the UI thread with loadCallback. On success, loadCallback stores the ad and attaches
 * fullScreenCallback, which turns dismiss, show-error, show and click events into the base class
 * notify calls. mAppOpenAd is the shared state: it is null until a load succeeds and is reset at
 * every new load and on failure, and isLoaded and startShowAd both test it.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ads.utils.DebugPanel;

import ad.config.model.PlatDistribConfig;
import ad.config.model.SplashConfig;
import ads.listener.BannerEventListener;

// admob 热启动开屏
public class AdmobHotSplashAdapter extends AbstractHotSplashAdapter {

    // 平台id
    public static final int ADPLAT_ID = 108;
    // tag
    private static final String TAG = "------Admob HotSplash ";
    // 当前开屏广告对象
    private AppOpenAd mAppOpenAd;
    // 参数
    private String mPid;

    public AdmobHotSplashAdapter(
            ViewGroup viewGroup,
            Context context,
            SplashConfig adzConfig,
            PlatDistribConfig adPlatConfig,
            BannerEventListener adListener
    ) {
        super(viewGroup, context, adzConfig, adPlatConfig, adListener);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout only logs and hands over to the base class finish(); nothing here cancels the
        // AppOpenAd.load call.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so it must be one. A null ctx or a finishing activity returns
        // false before any request is reported.
        if (ctx != null) {
            if (((Activity) ctx).isFinishing()) {
                return false;
            }
        } else {
            return false;
        }

        log("广告开始");
        // 获取自身参数
        String[] ids = adPlatConfig.adIdVals.split(",");
        // split drops trailing empty strings, so adIdVals "," gives an empty array and returns
        // here. An empty adIdVals gives [""], which the isEmpty check below rejects.
        if (ids.length < 1) {
            return false;
        }
        // Only the first id is used; "abc,def" gives mPid "abc".
        mPid = ids[0];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // true only means the load was queued; the outcome arrives later through loadCallback.
        loadAd();
        return true;
    }

    private void loadAd() {
        // 创建请求
        AdRequest adRequest = new AdRequest.Builder().build();
        // 获取方向
        int orientation = AdmobAppOpenAdManager.getOrientation((Activity) ctx);
        // The request is reported once per loadAd call, before the load is posted.
        reportRequestAd();
        // Dropping any earlier ad makes isLoaded false while the new request is pending.
        mAppOpenAd = null;
        // 请求广告在主线程
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 请求广告
                AppOpenAd.load(ctx, mPid, adRequest, orientation, loadCallback);
            }
        });

    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // 展示在主线程
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is checked again inside the posted task, because the task may run after the
                // state has changed.
                if (isLoaded()) {
                    mAppOpenAd.show((Activity) ctx);
                }
            }
        });

    }

    @Override
    public boolean isLoaded() {
        // Loaded means onAdLoaded stored an ad. Nothing here clears it after a show.
        return mAppOpenAd != null;
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; mAppOpenAd is kept.
        log("onFinishClearCache");
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            // The ad was loaded successfully. Set your variable equal to the ad parameter.
            mAppOpenAd = ad;
            // The content callback is attached before notifyRequestAdSuccess, so the events of a
            // later show reach fullScreenCallback.
            if (mAppOpenAd != null) {
                mAppOpenAd.setFullScreenContentCallback(fullScreenCallback);
            }
            log("onAdLoaded ");
            // Called after mAppOpenAd is set, so listeners that react by calling isLoaded see
            // true.
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Handle the error.
            log("onAdFailedToLoad " + "errorCode: " + loadAdError.getCode() + " errorMsg: " + loadAdError.getMessage());
            // A failure clears the field so isLoaded stays false and startShowAd shows nothing.
            mAppOpenAd = null;
            notifyRequestAdFail(loadAdError.getMessage());
        }
    };


    FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            log("onAdDismissedFullScreenContent");
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            log("onAdFailedToShowFullScreenContent adError : " + adError.getCode() + " " + adError.getMessage());
            // The SDK error code and message are passed through unchanged.
            notifyShowAdError(adError.getCode(), adError.getMessage());
        }

        @Override
        public void onAdShowedFullScreenContent() {
            log("onAdShowedFullScreenContent");
            notifyShowAd();
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked ");
            notifyClickAd();
        }
    };

}
