// Stand-in for the IronSource SDK (not the real SDK): only the members this project calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import java.util.HashSet;
import java.util.Set;

public class IronSource {
    /** Test switch: while true, every demand-only load answers through its failure callback. */
    public static boolean failNextLoads;

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> readyRewardedVideos = new HashSet<>();

    public static void initISDemandOnly(Context context, String key, AD_UNIT... adUnits) {}
    public static void setConsent(boolean value) {}
    public static String getISDemandOnlyBiddingData() { return "ironsource-stand-in-bidding-data"; }
    public static void onPause(Activity activity) {}
    public static void onResume(Activity activity) {}

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) { interstitialListener = listener; }
    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) { rewardedVideoListener = listener; }

    public static void loadISDemandOnlyInterstitial(String instanceId) { loadInterstitial(instanceId); }
    public static void loadISDemandOnlyInterstitialWithAdm(String instanceId, String adm) { loadInterstitial(instanceId); }
    public static boolean isISDemandOnlyInterstitialReady(String instanceId) { return readyInterstitials.contains(instanceId); }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        post(() -> {
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (!readyInterstitials.remove(instanceId)) {
                if (l != null) l.onInterstitialAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
                return;
            }
            if (l != null) l.onInterstitialAdOpened(instanceId);
            if (l != null) l.onInterstitialAdClosed(instanceId);
        });
    }

    public static void loadISDemandOnlyRewardedVideo(String instanceId) { loadRewardedVideo(instanceId); }
    public static void loadISDemandOnlyRewardedVideoWithAdm(String instanceId, String adm) { loadRewardedVideo(instanceId); }
    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) { return readyRewardedVideos.contains(instanceId); }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        post(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
            if (!readyRewardedVideos.remove(instanceId)) {
                if (l != null) l.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
                return;
            }
            if (l != null) l.onRewardedVideoAdOpened(instanceId);
            if (l != null) l.onRewardedVideoAdRewarded(instanceId);
            if (l != null) l.onRewardedVideoAdClosed(instanceId);
        });
    }

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity, size);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout layout, String instanceId) {
        post(() -> layout.answerLoad(instanceId));
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {}

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private static void loadInterstitial(String instanceId) {
        post(() -> {
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (failNextLoads) {
                readyInterstitials.remove(instanceId);
                if (l != null) l.onInterstitialAdLoadFailed(instanceId, IronSourceError.noFill());
                return;
            }
            readyInterstitials.add(instanceId);
            if (l != null) l.onInterstitialAdReady(instanceId);
        });
    }

    private static void loadRewardedVideo(String instanceId) {
        post(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
            if (failNextLoads) {
                readyRewardedVideos.remove(instanceId);
                if (l != null) l.onRewardedVideoAdLoadFailed(instanceId, IronSourceError.noFill());
                return;
            }
            readyRewardedVideos.add(instanceId);
            if (l != null) l.onRewardedVideoAdLoadSuccess(instanceId);
        });
    }
}
