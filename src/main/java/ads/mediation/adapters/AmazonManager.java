/*
 * Prepares Amazon bid data for two mediation paths. For AdMob, initAdmob starts the SDK once using
 * the app id from the matching child config and sets isInit when it succeeds; after that,
 * addAmazonBannerBundle and addAmazonInterBundle attach custom-event extras to an
 * AdRequest.Builder. For MAX, initMax stores the app id and a slot id parsed from the matching
 * child config, then starts the SDK with a listener for the ad format; that listener loads a bid
 * and reports it through AmazonInitCallback. The listeners and their callbacks read the slot-id
 * fields when they run, so a later initMax call for the same format changes the slot id they
 * report.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.admob_adapter.APSAdMobCustomBannerEvent;
import com.amazon.admob_adapter.APSAdMobCustomInterstitialEvent;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdRequest;
import com.ads.utils.DebugPanel;

import java.util.Map;

import ad.config.model.AdConfig2;
import ad.config.model.AdRequestParams;
import ad.config.model.BannerConfig;
import ad.config.model.InterstitialConfig;
import ad.config.model.VideoConfig;
import ads.config.holder.AdManager;

public class AmazonManager {

    /**
     * Created lazily by getInstance; the context from the first call is kept for the life of the
     * process.
     */
    private static AmazonManager instance;
    private final static String TAG = "AmazonManager  ";

    private Context mContext;

    private String amazonAppid = "";
    /**
     * Package-private so the init listeners and ad callbacks can read them; each stays empty until
     * initMax parses a value that contains a comma.
     */
    String amazonBannerSlotId = "";
    String amazonInterSlotId = "";
    String amazonVideoSlotId = "";
    /**
     * Set only by the success callback in initAdmob; it stops initAdmob from starting the SDK
     * again and lets the add*Bundle methods attach extras.
     */
    private boolean isInit;

    private AmazonManager(Context context){
        mContext = context;
    }

    /**
     * Returns the virId of the first child config in map iteration order whose platformId is 820
     * or divides by 100 to 820 (82005 / 100 = 820 with integer division), whose adzId equals the
     * config's, and whose pPlatId matches 108 the same way; returns "" when no entry matches.
     */
    private String getAmazonAdmobVirId(AdConfig2 config){
        String amazonVirId = "";
        Map<String, AdRequestParams> temp = AdManager.getInstance().admobChildConfigs;
        for (Map.Entry<String, AdRequestParams> entry : temp.entrySet()) {
            AdRequestParams subConfig = entry.getValue();
            if (subConfig.platformId == 820 || (subConfig.platformId/100) == 820 ) {
                if (subConfig.adzId.equals(config.adzId)){
                    if (subConfig.pPlatId == 108 || (subConfig.pPlatId/100) == 108){
                        amazonVirId = subConfig.virId;
                        break;
                    }
                }
            }
        }

        return amazonVirId;
    }

    /**
     * The same scan as getAmazonAdmobVirId, but pPlatId must match 760; the result is used only by
     * initMax.
     */
    private String getAmazonMaxVirId(AdConfig2 config){
        String amazonMaxVirId = "";
        Map<String, AdRequestParams> temp = AdManager.getInstance().admobChildConfigs;
        for (Map.Entry<String, AdRequestParams> entry : temp.entrySet()) {
            AdRequestParams subConfig = entry.getValue();
            if (subConfig.platformId == 820 || (subConfig.platformId/100) == 820 ) {
                if (subConfig.adzId.equals(config.adzId)){
                    if (subConfig.pPlatId == 760 || (subConfig.pPlatId/100) == 760){
                        amazonMaxVirId = subConfig.virId;
                        break;
                    }
                }
            }
        }
        return amazonMaxVirId;
    }

    /**
     * Double-checked locking creates one instance; the context argument of any later call is
     * ignored.
     */
    public static AmazonManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AmazonManager.class) {
                if (instance == null) {
                    instance = new AmazonManager(context);
                }
            }
        }
        return instance;
    }

    final void log(String log){
        DebugPanel.LogDByDebug(TAG + "---" + log);
    }

    /**
     * A value of "A1,S9" sets amazonAppid to A1 and the banner slot to S9; without a comma both
     * fields keep their earlier values, and initSDK gets whatever app id was stored before (at
     * first "").
     */
    private void passAmazonExtraParameterIntoBanner(String amazonExtra, AmazonInitCallback callback) {
        if(amazonExtra.contains(",")){
            String[] extra = amazonExtra.split(",");
            amazonAppid = extra[0];
            amazonBannerSlotId = extra[1];
        }
        AmazonInitManager.getInstance().initSDK(mContext, amazonAppid, true, new BannerInitListener(this, callback));
    }

    private void passAmazonExtraParameterIntoInter(String amazonExtra, AmazonInitCallback callback) {
        if(amazonExtra.contains(",")){
            String[] extra = amazonExtra.split(",");
            amazonAppid = extra[0];
            amazonInterSlotId = extra[1];
        }
        AmazonInitManager.getInstance().initSDK(mContext, amazonAppid, true, new InterInitListener(this, callback));
    }

    private void passAmazonExtraParameterIntoVideo(String amazonExtra, AmazonInitCallback callback) {
        if(amazonExtra.contains(",")){
            String[] extra = amazonExtra.split(",");
            amazonAppid = extra[0];
            amazonVideoSlotId = extra[1];
        }
        AmazonInitManager.getInstance().initSDK(mContext, amazonAppid, true, new VideoInitListener(this, callback));
    }

    /**
     * Returns without touching the request when no child config matches or the SDK has not yet
     * reported success, so only requests built after initAdmob succeeds carry Amazon extras.
     */
    public void addAmazonBannerBundle(AdConfig2 config, AdRequest.Builder request){
        String amazon = getAmazonAdmobVirId(config);
        if (TextUtils.isEmpty(amazon)){
            return;
        }

        if (!isInit){
            return;
        }

        String appid = "";
        String uuid = "";
        // Only the part after the comma is used to build the bundle; without a comma the uuid
        // stays empty.
        if(amazon.contains(",")){
            String[] extra = amazon.split(",");
            appid = extra[0];
            uuid = extra[1];
        }

        log(" createAdmobBannerRequest appid: " + appid + " uuid: " + uuid);

        // The banner bundle always uses a fixed 320x50 size, whatever size the AdMob slot has.
        Bundle bundle = DTBAdUtil.createAdMobBannerRequestBundle(uuid, 320,50);
        request.addCustomEventExtrasBundle(APSAdMobCustomBannerEvent.class, bundle);

    }

    /**
     * Follows the same steps as the banner method, but builds an interstitial bundle, which takes
     * no size.
     */
    public void addAmazonInterBundle(AdConfig2 config, AdRequest.Builder request){
        String amazon = getAmazonAdmobVirId(config);
        if (TextUtils.isEmpty(amazon)){
            return;
        }

        if (!isInit){
            return;
        }

        String appid = "";
        String uuid = "";
        if(amazon.contains(",")){
            String[] extra = amazon.split(",");
            appid = extra[0];
            uuid = extra[1];
        }

        log(" createAdmobInterRequest appid: " + appid + " uuid: " + uuid);

        Bundle bundle = DTBAdUtil.createAdMobInterstitialRequestBundle(uuid);
        request.addCustomEventExtrasBundle(APSAdMobCustomInterstitialEvent.class, bundle);

    }

    public void initAdmob(AdConfig2 config){
        if (config == null){
            return;
        }

        // This checks success, not whether a start is pending, so calls made before the first
        // success arrives each start initSDK again.
        if (isInit){
            return;
        }

        String amazon = getAmazonAdmobVirId(config);
        if (TextUtils.isEmpty(amazon)){
            return;
        }

        // Only the app id part is used here; a value without a comma starts nothing.
        if(amazon.contains(",")){
            String[] extra = amazon.split(",");
            String appid = extra[0];
            AmazonInitManager.getInstance().initSDK(mContext, appid, false, new AmazonInitManager.InitListener()
            {
                @Override
                public void onInitSucceed()
                {
                    isInit = true;
                }

                @Override
                public void onInitFail()
                {

                }
            });
        }
    }

    public void initMax(AdConfig2 config, AmazonInitCallback callback) {
        // A null callback returns silently because there is no one to report to; the other early
        // exits below report through onInitFail.
        if (callback == null){
            return;
        }
        if (config == null){
            callback.onInitFail("config null");
            return;
        }

        String amazon = getAmazonMaxVirId(config);
        if (TextUtils.isEmpty(amazon)){
            callback.onInitFail("amazon config null");
            return;
        }

        // The format is chosen by the config's runtime type; for any other type nothing starts and
        // the callback is never called.
        if(config instanceof BannerConfig){
            passAmazonExtraParameterIntoBanner(amazon, callback);
        }else if(config instanceof InterstitialConfig){
            passAmazonExtraParameterIntoInter(amazon, callback);
        }else if(config instanceof VideoConfig){
            passAmazonExtraParameterIntoVideo(amazon, callback);
        }
    }

    /**
     * onInitComplete passes the slot id with either a response or an error, and the other argument
     * is null. onInitFail is called only by initMax's own checks, because the listeners do nothing
     * when the SDK fails to start.
     */
    public interface AmazonInitCallback{

        void onInitComplete(String amazonAdId, DTBAdResponse dtbAdResponse, AdError adError);
        void onInitFail(String msg);

    }

}
