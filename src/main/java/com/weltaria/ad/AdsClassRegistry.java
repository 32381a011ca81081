package com.weltaria.ad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ad.banner.BaseAdAdapter;
import ad.banner.DAUAdsManagerAdmob;
import ad.banner.MaxAdsManager;
import ads.config.holder.AdManager;
import ads.mediation.adapters.AdmobAppInitializer;
import ads.mediation.adapters.AdmobBanner;
import ads.mediation.adapters.AdmobBannerAdapter;
import ads.mediation.adapters.AdmobInterstitial;
import ads.mediation.adapters.AdmobNativeBannerAdapter;
import ads.mediation.adapters.AdmobRewardedVideoAdapter;
import ads.mediation.adapters.AdmobSplash;
import ads.mediation.adapters.MaxRewardedVideoAdapter;
import ads.mediation.adapters.MaxSplashAdapter;

/**
 * 启动时登记广告管理器（按聚合类型的键）与各类广告的适配器类，AdManager 运行前调用。
 */
public class AdsClassRegistry {

    /** banner 控制器读取的适配器键 */
    public static final String BANNER = "banner";

    public static void register() {
        HashMap<String, BaseAdAdapter> managers = new HashMap<>();
        managers.put("DAUAdsManagerAdmob", DAUAdsManagerAdmob.getInstance());
        managers.put("DAUAdsManagerMAX", MaxAdsManager.getInstance());
        AdManager.getInstance().initManagerClass(managers);

        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        adapters.put("app", list(AdmobAppInitializer.class));
        adapters.put("splash", list(AdmobSplash.class, MaxSplashAdapter.class));
        adapters.put("inters", list(AdmobInterstitial.class));
        adapters.put("video", list(AdmobRewardedVideoAdapter.class, MaxRewardedVideoAdapter.class));
        adapters.put(BANNER, list(AdmobBanner.class, AdmobBannerAdapter.class, AdmobNativeBannerAdapter.class));
        AdManager.getInstance().initAdapterClass(adapters);
    }

    private static List<Class<?>> list(Class<?>... classes) {
        return new ArrayList<>(Arrays.asList(classes));
    }
}
