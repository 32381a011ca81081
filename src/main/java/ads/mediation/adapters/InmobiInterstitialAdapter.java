/*
 * Wraps an InMobi interstitial for the mediation base adapter. startRequestAd reads an "appId,pid"
 * config string, starts SDK initialization on first use, and then loads the ad. The shared
 * adListener turns SDK callbacks into the base class's notify calls. Two flags carry state between
 * calls: interstialLoaded drives isLoaded and is set only by onAdLoadSucceeded, while isShow
 * blocks repeated startShowAd calls while an ad is on screen. onFinishClearCache drops the
 * listener and interstitial references and resets the loaded flag.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.ads.utils.DebugPanel;

import java.util.Map;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

public class InmobiInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 106;
    private Long mPid;
    private InMobiInterstitial mInterstitial;

    private boolean isShow = false;
    private boolean interstialLoaded = false;

    public InmobiInterstitialAdapter(Context context, InterstitialConfig interstitialConfig, PlatDistribConfig adConfig,
                                     InterstitialEventListener interstitialListener) {
        super(context, interstitialConfig, adConfig, interstitialListener);
    }


    @Override
    public boolean isLoaded() {
        return interstialLoaded;

    }

    /**
     * Clears the ready flag first, so isLoaded returns false as soon as the cache is cleared.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstialLoaded = false;
        if (null != adListener) {
            adListener = null;
        }
        if (null != mInterstitial) {
            mInterstitial = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        interstialLoaded = false;
        isShow = false;
        log("广告开始");
        // For "123,456", appId is "123" and mPid is 456. A string with no comma, or a second part
        // that is not a number, makes the request fail with false.
        String[] ss = adPlatConfig.adIdVals.split(",");
        if (ss.length < 2) {
            return false;
        }
        //ids1 = appid、ids2 = pid
        String appId = ss[0];
        try {
            mPid = Long.parseLong(ss[1]);
        } catch (NumberFormatException e) {
            return false;
        }
        log("pid : " + mPid);
        if (TextUtils.isEmpty(appId) || mPid == null) {
            return false;
        }
        // ctx is cast to Activity here and in the show and callback paths, so it must be an
        // Activity context or the cast throws.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The first request only starts SDK initialization and reports failure. A later request,
        // made once isInit is true, goes on to load.
        if (!InmobiInitManager.getInstance().isInit()) {
            InmobiInitManager.getInstance().initSDK(ctx, appId, null, null);
            return false;
        }
        log("start request");
        interstialLoaded = false;
        // The existing interstitial is reused across requests until onFinishClearCache nulls it.
        if (null == mInterstitial) {
            mInterstitial = new InMobiInterstitial(ctx, mPid, adListener);
        }
        mInterstitial.load();
        log("return true");
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Once onAdDisplayed sets isShow, further show calls are ignored until the ad is dismissed
        // or the user leaves the app.
        if (isShow) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial != null && mInterstitial.isReady()) {
                    mInterstitial.show();
                }
            }
        });

    }

    private InterstitialAdEventListener adListener = new InterstitialAdEventListener() {
        @Override
        public void onAdDismissed(InMobiInterstitial interstitial) {
            isShow = false;
            log("onAdDismissed");
            notifyCloseAd();

        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial interstitial) {
            // A display failure goes to the mediation layer through the request-failure path.
            interstialLoaded = false;
            log("onAdDisplayFailed");
            notifyRequestAdFail("onAdDisplayFailed");

        }

        @Override
        public void onAdDisplayed(InMobiInterstitial interstitial) {
            // The loaded flag is cleared once the ad is shown, so isLoaded no longer reports this
            // ad as available.
            interstialLoaded = false;
            isShow = true;
            log("onAdDisplayed");
            notifyShowAd();
        }

        @Override
        public void onAdReceived(InMobiInterstitial interstitial) {
            // Success is reported here, but isLoaded becomes true only in onAdLoadSucceeded.
            // Callbacks that arrive after a timeout or after the Activity is finishing are
            // dropped.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdReceived");
            notifyRequestAdSuccess();

        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial interstitial) {
            log("onAdWillDisplay");

        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial interstitial, Map<Object, Object> rewards) {
            log("onRewardsUnlocked");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial interstitial) {
            isShow = false;
            log("onUserLeftApplication");

        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            super.onAdClicked(inMobiInterstitial, map);
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus requestStatus) {
            // The same guard applies to failures, so no failure is reported after the request has
            // timed out.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            interstialLoaded = false;
            log("onAdLoadFailed");
            notifyRequestAdFail(requestStatus.getMessage());
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
            log("onAdLoadSucceeded");
            interstialLoaded = true;
        }

    };

    private void log(String msg) {
        // The tag starts with the configured platId, which separates this adapter's log lines in
        // the debug panel.
        String tag = adPlatConfig.platId + "------Inmobi Interstitial ";
        DebugPanel.LogDByDebug(tag + msg);
    }
}
