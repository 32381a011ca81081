/*
 * Adapts an AppLovin MAX rewarded ad unit to the mediation video adapter base. startRequestAd
 * reads the placement id and first makes sure the SDK is initialised; a request made before that
 * only starts init and fails. It then creates the MaxRewardedAd once, attaches Amazon bid
 * parameters as they arrive, installs the ad and revenue listeners and starts the load. The ad
 * listener maps MAX events onto base notify methods and rewrites adPlatConfig.platId by filling
 * network. The revenue listener reports each paid impression, and showing happens on the UI thread
 * only when the ad is ready.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;
import com.ads.utils.RevenueReporter;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.MaxReportManager;
import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.NumberUtil;

import ads.listener.VideoRewardListener;
import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;

//ID： 760
public class MaxRewardedVideoAdapter extends BaseVideoAdapter {
    /**
     * Returned by getAdPlatId and used as the platform id in revenue reports.
     */
    public static final int ADPLAT_ID = 760;
    /**
     * Compared with MaxAd.getNetworkName to choose how loads and revenue are reported.
     */
    private final static String NETWORKNAME = "AppLovin";
    private final static String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    /**
     * Static, so all instances share it; it keeps the first non-zero config plat id and lets
     * callbacks restore adPlatConfig.platId after it is rewritten.
     */
    private static int platId = 0;
    /**
     * Network that filled the last load; a null network name keeps the previous value.
     */
    private String mVideoLoadName;
    private MaxRewardedAd rewardedAd;
    private String mPid;

    public MaxRewardedVideoAdapter(Context context,
                                   VideoConfig adsConfig,
                                   PlatDistribConfig cfg,
                                   VideoRewardListener adsListener) {
        super(context, adsConfig, cfg, adsListener);
    }


    private void log(String msg) {
        DebugPanel.LogDByDebug(platId + "------Max Video " + msg);
    }

    @Override
    public boolean isLoaded() {
         // Readiness comes from the SDK object, so it is false before creation and after
         // onFinishClearCache.
         if (rewardedAd != null && rewardedAd.isReady()) {
             log(" isLoad true : ");
            return true;
        }

        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (rewardedAd != null) {
            // The listener is detached so callbacks from the dropped ad no longer reach this
            // adapter.
            rewardedAd.setListener(null);
            rewardedAd = null;
        }

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // "," splits to an empty array and fails here, while an empty value splits to one empty
        // string and fails the isEmpty check below.
        String[] adIdKeys = this.adPlatConfig.adIdVals.split(",");
        if (adIdKeys.length < 1) {
            return false;
        }
        String pid = adIdKeys[0];
        mPid = pid;
        if (platId == 0) {
            platId = adPlatConfig.platId;
        }
        log("广告开始 pid : " + pid);
        log("广告开始 platId : " + platId);

        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return false;
        }

        //初始化
        if (!ApplovinInitManager.getInstance().isInit()) {
            // Before the SDK is ready, the request sets the user identifier, starts init and
            // returns false, so the caller must request again later.
            AppLovinSdk.getInstance(ctx).setUserIdentifier(IdentifierUtil.getUserIdentifier(false));
            ApplovinInitManager.getInstance().initSDK(ctx, null);
            return false;
        }

        // Created once per adapter until onFinishClearCache clears it; later requests reuse the
        // same instance.
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(pid, (Activity) ctx);
            AmazonManager.getInstance(ctx).initMax(adzConfig, new AmazonManager.AmazonInitCallback() {

                @Override
                public void onInitFail(String slotUuid) {

                }

                @Override
                public void onInitComplete(String slotUuid, DTBAdResponse dtbAdResponse, AdError adError) {
                    // The Amazon result may arrive after the ad was cleared, and then nothing is
                    // attached.
                    if (rewardedAd == null) {
                        return;
                    }

                    if (adError != null) {
                        rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                    }

                    if (dtbAdResponse != null) {
                        rewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    }
                    // The error and response are attached independently; the slot id is attached
                    // only when non-empty.
                    if (TextUtils.isEmpty(slotUuid)) {
                        return;
                    }

                    rewardedAd.setLocalExtraParameter("amazon_ad_video_slotid", slotUuid);
                }
            });
        }

        // Set on every request, replacing the previous listener on the reused ad.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                log(" onAdLoaded");
               if (ad.getNetworkName() != null) {
                   mVideoLoadName = ad.getNetworkName();
               }
                log(" Video Loaded name : " +mVideoLoadName);
                // An AppLovin fill reports under the shared platId, and an exchange fill reports
                // under 805. Any other network turns data reporting off, and success is notified
                // in every case.
                switch (mVideoLoadName) {
                    case NETWORKNAME:
                        canReportData = true;
                        adPlatConfig.platId = platId;
                        reportRequestAd();
                        reportRequest();
                        break;
                    case NETWORKNAME_EXCHANGE:
                        canReportData = true;
                        adPlatConfig.platId = 805;
                        reportRequestAd();
                        reportRequest();
                        break;
                    default:
                        canReportData = false;
                        break;
                }
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                log("onAdLoadFailed: " + error.getMessage());
                // Restoring the shared id first keeps an earlier exchange load's 805 from
                // labelling this failure.
                adPlatConfig.platId = MaxRewardedVideoAdapter.platId;
                reportRequestAd();
                notifyRequestAdFail(error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" onAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" onAdHidden");
                notifyCloseVideoAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                log("  onAdDisplayFailed : ");
                // A failed display is reported as a close, so the caller's flow continues.
                notifyCloseVideoAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log("  onAdClicked : ");
                notifyClickAd();
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                log(" onUserRewarded");

                // The reward is notified with an empty string, and the MaxReward details are not
                // passed on.
                notifyVideoRewarded("");
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                log("onRewardedVideoStarted");
                notifyVideoStarted();
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                log(" onRewardedVideoCompleted");
                notifyVideoCompleted();
            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Only positive revenue is reported.
                if(ad != null &&ad.getRevenue() > 0){
                    RevenueReporter.RevenueInfo revenueInfo = new RevenueReporter.RevenueInfo(ad.getRevenue(), ADPLAT_ID, adzConfig.adzCode, mVideoLoadName);
                    revenueInfo.setPrecisionTypeStr(ad.getRevenuePrecision());
                    RevenueReporter.getInstance().reportMaxAppPurchase(revenueInfo);
                    double revenue = ad.getRevenue();
                    // Revenue is scaled by one million before formatting, e.g. 0.5 × 1000000.0 =
                    // 500000.0.
                    String bidPrice = NumberUtil.toPlainString(revenue * 1000000.0);
                    if(AdReportUtil.needUpRevenue(ad)) {
                        // AppLovin and exchange fills go through reportBidPrice; other networks
                        // report by a pid from AdReportUtil with index 4.
                        if (TextUtils.equals(mVideoLoadName, NETWORKNAME)|| TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)){
                            reportBidPrice(bidPrice, 1);
                        }else {
                            String reportPid = AdReportUtil.getReportPid(ad, 4);
                            MaxReportManager.getInstance().reportPrice(reportPid, bidPrice);
                        }
                    }
                }
            }
        });
        rewardedAd.loadAd();
        setRotaRequestTime();
        return true;
    }

    /**
     * For the listed networks a non-empty placement gets the index appended, e.g. "abc" with 4
     * gives "abc4"; other placements are returned unchanged.
     */
    private String getReportPid(MaxAd ad, int indexId) {
        String networkName = ad.getNetworkName();
        String networkPlacement = ad.getNetworkPlacement();
        if ((networkName.equals("Chartboost")
                || networkName.equals("IronSource")
                || networkName.equals("Verve")
                || networkName.equalsIgnoreCase("hybid"))
                && !TextUtils.isEmpty(networkPlacement)) {
            int pos = indexId;
            networkPlacement = networkPlacement + pos;
        }
        return networkPlacement;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return;
        }

        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again inside the runnable because it can change between
                // posting and running.
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd();
                }
            }
        });
    }

    @Override
    public int getAdPlatId() {
        return ADPLAT_ID;
    }

    @Override
    public boolean isCacheRequest() {
        // False means requests for this adapter are not treated as cache requests.
        return false;
    }

}
