/*
 * Loads and shows a Bigo interstitial for platform 154. startRequestAd splits adIdVals as
 * "appId,slotId". If the SDK is not ready it starts BigoInitManager and returns false for this
 * round; otherwise it builds a slot request and loads it through adLoadListener. On load, the
 * listener stores the ad, sets isLoad, reports success, and attaches an interaction listener that
 * turns impression, click and close into notify calls. isLoaded and startShowAd apply the same
 * test: isLoad set, ad present and not expired.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.DebugPanel;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

import ad.config.model.PlatDistribConfig;
import ad.config.model.InterstitialConfig;
import ads.listener.InterstitialEventListener;

public class BigoInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 154;
    /**
     * Cleared at the start of each load and set true only in onAdLoaded.
     */
    private boolean isLoad;
    /**
     * Keeps the last loaded ad; it is replaced on the next successful load.
     */
    private InterstitialAd mInterstitialAd;

    public BigoInterstitialAdapter(Context context, InterstitialConfig mAdsConfig, PlatDistribConfig plat, InterstitialEventListener listener) {
        super(context, mAdsConfig, plat, listener);
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(adPlatConfig.platId + "------Bigo Inter " + msg);
    }

    @Override
    public boolean isLoaded() {
        if(isLoad && mInterstitialAd != null && !mInterstitialAd.isExpired()){
            return true;
        }
        return false;    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        String appId = "";
        String slotId = "";

        // For example, "abc,123" gives appId "abc" and slotId "123". "abc" alone gives one key and
        // returns false, and so does "abc," because split drops trailing empty strings.
        String[] keys = adPlatConfig.adIdVals.split(",");

        if(keys.length<2){
            return false;
        }
        appId = keys[0];
        slotId = keys[1];
        log("pid : " + slotId);
        if (TextUtils.isEmpty(appId) || slotId == null) {
            return false;
        }
        // ctx must be an Activity: the cast throws ClassCastException for any other Context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Starting init counts as a request that did not begin, so the caller must request again
        // after init to get an ad.
        if(!BigoInitManager.getInstance().isInit()){
            BigoInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }else{
            log("start request");
            // Reset before loading so the earlier ad is not reported as loaded while the new
            // request is pending.
            isLoad = false;
            InterstitialAdRequest request = new InterstitialAdRequest.Builder().withSlotId(slotId).build();
            new InterstitialAdLoader.Builder()
                    .withAdLoadListener(adLoadListener)
                    .build()
                    .loadAd(request);
            log("return true");
            return true;
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isLoad && mInterstitialAd != null && !mInterstitialAd.isExpired()){
                    mInterstitialAd.show();
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {

    }

    @Override
    public void requestTimeOut() {

    }

    /**
     * One listener instance serves every load this adapter starts.
     */
    AdLoadListener<InterstitialAd> adLoadListener = new AdLoadListener<InterstitialAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            // Errors arriving after a timeout, or once the Activity is gone, are dropped without a
            // failure notice.
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing() ){
                return;
            }
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing() ){
                return;
            }
            if(interstitialAd == null){
                notifyRequestAdFail("InterstitialAd null");
                return;
            }
            mInterstitialAd = interstitialAd;
            // InterstitialAd Load success.
            isLoad=true;
            // Success is reported before the interaction listener is attached; interaction events
            // only arrive after show().
            notifyRequestAdSuccess();
            mInterstitialAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdError(@NonNull AdError adError) {
                    // Display errors are only logged; no show-error or close notice is sent.
                    log("onAdError : " + adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    // The show is reported at impression, not at onAdOpened.
                    notifyShowAd();
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdOpened() {
                    log("onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                    notifyCloseAd();
                }
            });
        }
    };

}
