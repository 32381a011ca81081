/*
 * Uses reflection on the platform's ActivityThread to take the content providers of two ad SDKs
 * out of the bound application's provider list, matching them by class-name substrings, and keeps
 * them in static lists. It also caches the hidden installContentProviders method so that held
 * providers can be installed later. initProvider has to run before initYandexProvider, which uses
 * the cached method and thread object, and it runs at most once per process. initYandexProvider
 * installs the held Yandex entries on demand.
 */
package com.ads.utils;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ProviderHookUtils {
    public static Method installContentProvidersMethod;
    public static Object currentActivityThread;
    public static List<ProviderInfo> yandexProvider = new ArrayList<>();
    private final static String Tag = "ProviderHookUtils -- ";
    public static Class<?> activityThreadClass;
    public static List<ProviderInfo> myTargetProvider = new ArrayList<>();
    private static volatile ProviderHookUtils mInstance = null;
    /**
     * Set before the reflection work starts, so a first attempt that fails is never retried.
     */
    public boolean isInit = false;


    public static ProviderHookUtils getInstance() {

        if (mInstance == null) {
            synchronized (ProviderHookUtils.class) {
                if (mInstance == null) {
                    mInstance = new ProviderHookUtils();
                }
            }
        }
        return mInstance;
    }

    private void log(String log) {
        Log.d(Tag, log);
    }

    public void initProvider() {
        log("ProviderHookUtils: init");
        if (isInit) {
            return;
        }
        isInit = true;
        try {
            // Every reflective step depends on hidden platform members. Any failure lands in the
            // catch, leaving the static fields only partly filled.
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            currentActivityThread = method.invoke(null);
            Field mBoundApplicationField = activityThreadClass.getDeclaredField("mBoundApplication");
            mBoundApplicationField.setAccessible(true);
            Object mBoundApplication = mBoundApplicationField.get(currentActivityThread);

            Class<?> bindAppDataClass = mBoundApplication.getClass();
            Field providers = bindAppDataClass.getDeclaredField("providers");
            providers.setAccessible(true);

            List<ProviderInfo> providerInfos = (List<ProviderInfo>) providers.get(mBoundApplication);
            // An empty list returns before the install method is looked up, so
            // installContentProvidersMethod stays null in that case.
            if (providerInfos.size() == 0) {
                return;
            }
            log("initProvider providers:" + providerInfos);
            // Walks backward so that remove(i) never shifts an index not yet visited. Matched
            // entries therefore end up in the static lists in reverse order.
            for (int i = providerInfos.size() - 1; i >= 0; i--) {
                // The match relies on ProviderInfo.toString containing the provider class name.
                if (providerInfos.get(i).toString().contains("MobileAdsInitializeProvider")) {//yandexAd
                    yandexProvider.add(providerInfos.get(i));
                    providerInfos.remove(i);
                } else if (providerInfos.get(i).toString().contains("MyTargetContentProvider")) {//myTargetAd

                    myTargetProvider.add(providerInfos.get(i));
                    providerInfos.remove(i);
                }
            }
            // Writes the trimmed list back into the bind data that the rest of startup reads.
            providers.set(mBoundApplication, providerInfos);

            installContentProvidersMethod = activityThreadClass.getDeclaredMethod("installContentProviders", Context.class, List.class);
            installContentProvidersMethod.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initYandexProvider(Context context) throws Exception {
        log( " init Yandex Provider");
        // Passes the whole Yandex list. If initProvider never resolved the method, this throws
        // before anything is installed.
        installContentProvidersMethod.invoke(currentActivityThread, context, yandexProvider);


    }
}
