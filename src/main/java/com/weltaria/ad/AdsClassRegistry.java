package com.weltaria.ad;

import com.ads.utils.DebugPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.banner.BaseAdAdapter;
import ads.config.holder.AdManager;

/**
 * 启动时登记广告管理器（按聚合类型的键）与各类广告的适配器类，AdManager 运行前调用。
 * 类按名字登记（AdManager 也按类反射创建适配器），工程中没有的类跳过。
 */
public class AdsClassRegistry {

    /** banner 控制器读取的适配器键 */
    public static final String BANNER = "banner";

    private static final String MANAGERS = "ad.banner.";
    private static final String ADAPTERS = "ads.mediation.adapters.";

    public static void register() {
        HashMap<String, BaseAdAdapter> managers = new HashMap<>();
        putManager(managers, "DAUAdsManagerDBT", MANAGERS + "DAUAdsManagerDBT");
        putManager(managers, "DAUAdsManagerAdmob", MANAGERS + "DAUAdsManagerAdmob");
        putManager(managers, "DAUAdsManagerMAX", MANAGERS + "MaxAdsManager");
        AdManager.getInstance().initManagerClass(managers);

        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        adapters.put("app", classes("AdmobAppInitializer", "AmazonSdkAdapter"));
        adapters.put("splash", classes("AdmobSplash", "MaxSplashAdapter"));
        adapters.put("inters", classes("AdmobInterstitial", "AppLovinInterstitial"));
        adapters.put("video", classes("AdmobRewardedVideoAdapter", "MaxRewardedVideoAdapter"));
        adapters.put(BANNER, classes("AdmobBanner", "AdmobBannerAdapter", "AdmobNativeBannerAdapter", "ApplovinMaxBanner"));
        // 广告平台 A–F 的适配器（热启动开屏的 AppLovinSplashAdapter 没有控制器读取，不登记）
        adapters.get("app").addAll(classes("AppLovinAdapter", "BigoInitializer", "ChartBoostAppInit", "DbtSdkInitAdapter",
                "FacebookPlatform", "FyberInitAdapter"));
        adapters.get("inters").addAll(classes("ApplovinInterstitialAdapter", "BigoInterstitialAdapter", "ChartboostInterstitial",
                "FacebookInterstitialAdapter", "FyberInterstitial"));
        adapters.get("video").addAll(classes("AppLovinRewardedVideoAdapter", "BigoRewardVideoAdapter", "ChartboostVideoAdapter",
                "FacebookRewardedVideoAdapter", "FiveVideoRewardAdapter", "FyberRewardVideoAdapter"));
        adapters.get(BANNER).addAll(classes("AppLovinBannerAdapter", "BigoBannerAdapter", "ChartboostBannerAdapter",
                "FacebookBanner", "FyberBannerAd"));
        // 自有 API 广告（平台 501–540 用 ADPLAT_ID 为 0 的类；DbtInterstitialAdapter2 也是 0，同一列表中只登记一个）
        adapters.get("inters").addAll(classes("DbtInterstitialAdapter"));
        adapters.get("video").addAll(classes("DbtApiVideoAdapter"));
        adapters.get(BANNER).addAll(classes("DbtBannerAdapter"));
        // 广告平台 G–Z 的适配器
        adapters.get("app").addAll(classes("HybidAppInit", "InmobiAppInit", "IronSourceAppInit", "LineSdkInitializer",
                "MintegralAppInit", "MyTargetAdsApp", "PubmaticInitAdapter", "TapjoyAdapter",
                "TtAdAppInitializer", "UnityAdapter", "VungleSdkInitializer", "YandexPlatform"));
        adapters.get("splash").addAll(classes("SplashAdapter", "VungleSplashAdapter2"));
        adapters.get("inters").addAll(classes("GoogleInterstitialAdapter", "HybidInterstitialAdapter", "InmobiInterstitialAdapter",
                "IronSourceInterstitialAdapter", "LineInterstitialAdapter", "MintegralInterstitialAdapter",
                "MintegralVideoInterstitialAdapter", "MyTargetInterstitial", "PubmaticInterstitialAdapter",
                "TapjoyVideoInters", "TtExpressFullScreenInterstitial", "TtFullScreenVideoInterstitial",
                "UnityInterstitialAdapter", "VungleInterstitial", "YandexInterstitialAdapter"));
        adapters.get("video").addAll(classes("InmobiVideoAd", "IronSourceRewardVideoAdapter", "MintegralRewardVideoAdapter",
                "MyTargetRewardAdapter", "PangleRewardAdapter", "PubmaticRewardedVideoAd",
                "RewardVideoAdapter", "TapjoyVideoAdapter", "TtRewardVideo", "UnityVideoAdapter",
                "VungleVideoAdapter", "YandexRewardedAdapter"));
        adapters.get(BANNER).addAll(classes("HybidBannerAdapter", "InMobiNativeAdapter", "InmobiBanner", "IronSourceBanner",
                "LineBannerAdapter", "MintegralBannerAd", "MintegralNativeBannerAdapter",
                "MyTargetBannerAdapter", "PangleBannerAdapter", "PubmaticBannerAdapter",
                "UnityBannerAdapter", "YandexBannerAdapter"));
        AdManager.getInstance().initAdapterClass(adapters);
    }

    /** 管理器单例：getInstance() */
    private static void putManager(HashMap<String, BaseAdAdapter> managers, String key, String className) {
        try {
            managers.put(key, (BaseAdAdapter) Class.forName(className).getMethod("getInstance").invoke(null));
        } catch (Exception e) {
            DebugPanel.LogDByDebug("AdsClassRegistry 没有管理器 " + className + " : " + e);
        }
    }

    private static List<Class<?>> classes(String... simpleNames) {
        List<Class<?>> list = new ArrayList<>();
        for (String name : simpleNames) {
            try {
                list.add(Class.forName(ADAPTERS + name));
            } catch (ClassNotFoundException e) {
                DebugPanel.LogDByDebug("AdsClassRegistry 没有适配器 " + ADAPTERS + name);
            }
        }
        return list;
    }
}
