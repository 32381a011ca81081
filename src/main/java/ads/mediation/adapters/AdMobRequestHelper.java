/*
 * Builds AdMob ad requests and applies app-wide request settings before each one. Each public
 * getter calls getRequestBuilder, which does three things: it fills a network-extras Bundle from
 * the GDPR consent state and the caller's map, it updates the global MobileAds request
 * configuration from the ConfigReader flags, and it returns a new builder carrying those extras.
 * The banner and interstitial getters then let AmazonManager add its data to the same builder
 * before it is built. The default getter builds the request directly.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ads.utils.GdprManager;
import com.weltaria.common.ConfigReader;
import com.weltaria.common.utils.TypeUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.mediation.banner.AdConstants;
import ad.config.model.AdConfig2;

/**
 * 为了适配Amazon amazon在Admob广告请求之前需要对请求进行处理
 */
public class AdMobRequestHelper {
    static AdMobRequestHelper instance;

    /**
     * Creates the shared instance on first use; the second null check inside the class lock stops
     * two threads that both saw null from each constructing one.
     */
    public static AdMobRequestHelper getInstance() {
        if (instance == null) {
            synchronized (AdMobRequestHelper.class) {
                if (instance == null) {
                    instance = new AdMobRequestHelper();
                }
            }
        }
        return instance;
    }

    public static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    private AdRequest.Builder requestBuilder = null;

    public void init() {

    }

    private AdRequest.Builder getRequestBuilder(Context ctx, HashMap<String, Object> map) {

        //添加一个新的请求
        Bundle extras = new Bundle();
        // When personalized ads are not allowed, the extras carry npa=1 to mark the request
        // non-personalized; otherwise no npa key is sent at all.
        if (!GdprManager.getInstance().isAllowPersonalAds(ctx)) {
            extras.putString("npa", "1");
        }

        // Every map value is converted with TypeUtil.objectToString, with null falling back to the
        // empty string, and keys are cast to String, so a non-String key throws
        // ClassCastException. Because putString replaces, a map entry with key npa overrides the
        // consent value set above.
        if (map != null && map.size() > 0) {
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                extras.putString((String) entry.getKey(), TypeUtil.objectToString(entry.getValue(), ""));
            }

        }

        // Starts from the current global configuration and writes it back, so these settings apply
        // process-wide to all later AdMob requests, and flags set on an earlier call stay in place
        // even if the config reads false now.
        RequestConfiguration.Builder requestConfiguration = MobileAds.getRequestConfiguration().toBuilder();
        if (ConfigReader.getBoolean("GoogleAdsTestMode", false)) {
            requestConfiguration.setTestDeviceIds(Arrays.asList(AdConstants.TestDevicesId));
        }
        if (ConfigReader.getBoolean("AdsFamilyProject", false)) {
            requestConfiguration
                    .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
        }
        MobileAds.setRequestConfiguration(requestConfiguration.build());
        AdRequest.Builder builder = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras);

        requestBuilder = builder;
        return builder;
    }

    /**
     * 获取新的banner广告请求
     */
    public AdRequest getBannerRequestWithBundle(Context ctx, HashMap<String, Object> map, AdConfig2 adPlatConfig) {
        // Amazon's data must be added before build(), because the built AdRequest no longer takes
        // additions.
        AdRequest.Builder builder = getRequestBuilder(ctx, map);
        AmazonManager.getInstance(ctx)
                .addAmazonBannerBundle(adPlatConfig, builder);
        return builder.build();
    }

    /**
     * 添加插屏广告的Amazon
     */
    public AdRequest getInterRequestWithBundle(Context ctx, HashMap<String, Object> map, AdConfig2 adPlatConfig) {
        AdRequest.Builder builder = getRequestBuilder(ctx, map);
        AmazonManager.getInstance(ctx)
                .addAmazonInterBundle(adPlatConfig, builder);
        return builder.build();
    }

    /**
     * 默认的广告请求
     */
    public AdRequest getRequest(Context ctx, HashMap<String, Object> map) {
        AdRequest.Builder builder = getRequestBuilder(ctx, map);
        return builder.build();
    }
}
