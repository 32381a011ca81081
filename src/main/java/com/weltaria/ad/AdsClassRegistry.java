package com.weltaria.ad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ad.banner.BaseAdAdapter;
import ad.banner.DAUAdsManagerAdmob;
import ad.banner.DAUAdsManagerDBT;
import ad.banner.MaxAdsManager;
import ad.controller.HotSplashController;
import ads.config.holder.AdManager;
import ads.mediation.adapters.*;

/**
 * 启动时登记广告管理器（按聚合类型的键）与各类广告的适配器类，AdManager 运行前调用。
 */
public class AdsClassRegistry {

    /** banner 控制器读取的适配器键 */
    public static final String BANNER = "banner";

    public static void register() {
        HashMap<String, BaseAdAdapter> managers = new HashMap<>();
        managers.put("DAUAdsManagerDBT", DAUAdsManagerDBT.getInstance());
        managers.put("DAUAdsManagerAdmob", DAUAdsManagerAdmob.getInstance());
        managers.put("DAUAdsManagerMAX", MaxAdsManager.getInstance());
        AdManager.getInstance().initManagerClass(managers);

        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        adapters.put("app", list(AdmobAppInitializer.class, AmazonSdkAdapter.class));
        adapters.put("splash", list(AdmobSplash.class, MaxSplashAdapter.class));
        adapters.put("inters", list(AdmobInterstitial.class, AppLovinInterstitial.class));
        adapters.put("video", list(AdmobRewardedVideoAdapter.class, MaxRewardedVideoAdapter.class));
        adapters.put(BANNER, list(AdmobBanner.class, AdmobBannerAdapter.class, AdmobNativeBannerAdapter.class,
                ApplovinMaxBanner.class));
        // 热启动开屏的适配器与冷启动开屏的平台 id 相同，单独登记在热启动开屏控制器读取的键下
        adapters.put(HotSplashController.ADAPTERS_KEY, list(AdmobHotSplashAdapter.class, AppLovinSplashAdapter.class,
                HotSplashAdapter.class, VungleSplashAdapter.class));
        // 广告平台 AppLovin 到 Fyber 的适配器
        adapters.get("app").addAll(list(AppLovinAdapter.class, BigoInitializer.class, ChartBoostAppInit.class,
                DbtSdkInitAdapter.class, FacebookPlatform.class, FyberInitAdapter.class));
        adapters.get("inters").addAll(list(ApplovinInterstitialAdapter.class, BigoInterstitialAdapter.class,
                ChartboostInterstitial.class, FacebookInterstitialAdapter.class, FyberInterstitial.class));
        adapters.get("video").addAll(list(AppLovinRewardedVideoAdapter.class, BigoRewardVideoAdapter.class,
                ChartboostVideoAdapter.class, FacebookRewardedVideoAdapter.class, FiveVideoRewardAdapter.class,
                FyberRewardVideoAdapter.class));
        adapters.get(BANNER).addAll(list(AppLovinBannerAdapter.class, BigoBannerAdapter.class,
                ChartboostBannerAdapter.class, FacebookBanner.class, FyberBannerAd.class));
        // 自有 API 广告（平台 501–540 用 ADPLAT_ID 为 0 的类；DbtInterstitialAdapter2 也是 0，同一列表中只登记一个）
        adapters.get("inters").addAll(list(DbtInterstitialAdapter.class));
        adapters.get("video").addAll(list(DbtApiVideoAdapter.class));
        adapters.get(BANNER).addAll(list(DbtBannerAdapter.class));
        // 广告平台 HyBid 到 Yandex 的适配器
        adapters.get("app").addAll(list(HybidAppInit.class, InmobiAppInit.class, IronSourceAppInit.class,
                LineSdkInitializer.class, MintegralAppInit.class, MyTargetAdsApp.class, PubmaticInitAdapter.class,
                TapjoyAdapter.class, TtAdAppInitializer.class, UnityAdapter.class, VungleSdkInitializer.class,
                YandexPlatform.class));
        adapters.get("splash").addAll(list(SplashAdapter.class, VungleSplashAdapter2.class));
        adapters.get("inters").addAll(list(GoogleInterstitialAdapter.class, HybidInterstitialAdapter.class,
                InmobiInterstitialAdapter.class, IronSourceInterstitialAdapter.class, LineInterstitialAdapter.class,
                MintegralInterstitialAdapter.class, MintegralVideoInterstitialAdapter.class,
                MyTargetInterstitial.class, PubmaticInterstitialAdapter.class, TapjoyVideoInters.class,
                TtExpressFullScreenInterstitial.class, TtFullScreenVideoInterstitial.class,
                UnityInterstitialAdapter.class, VungleInterstitial.class, YandexInterstitialAdapter.class));
        adapters.get("video").addAll(list(InmobiVideoAd.class, IronSourceRewardVideoAdapter.class,
                MintegralRewardVideoAdapter.class, MyTargetRewardAdapter.class, PangleRewardAdapter.class,
                PubmaticRewardedVideoAd.class, RewardVideoAdapter.class, TapjoyVideoAdapter.class,
                TtRewardVideo.class, UnityVideoAdapter.class, VungleVideoAdapter.class, YandexRewardedAdapter.class));
        adapters.get(BANNER).addAll(list(HybidBannerAdapter.class, InMobiNativeAdapter.class, InmobiBanner.class,
                IronSourceBanner.class, LineBannerAdapter.class, MintegralBannerAd.class,
                MintegralNativeBannerAdapter.class, MyTargetBannerAdapter.class, PangleBannerAdapter.class,
                PubmaticBannerAdapter.class, UnityBannerAdapter.class, YandexBannerAdapter.class));
        AdManager.getInstance().initAdapterClass(adapters);
    }

    private static List<Class<?>> list(Class<?>... classes) {
        return new ArrayList<>(Arrays.asList(classes));
    }
}
