/*
 * Runs AppLovin SDK initialization once per process with a queue of waiting listeners and caches
 * the returned configuration. Before notifying those listeners it sets AppLovin user consent from
 * GdprManager. It also keeps one shared interstitial dialog, whose click, display and hide events
 * are routed by ad zone id to listeners registered through addShowListener. initSDK moves each
 * init call onto the main thread, where init, isRequesting and the configuration are read and
 * written.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplovinInitManager {

    private static final String TAG = "ApplovinInitManager ";
    private static ApplovinInitManager instance;
    /**
     * Null until initialization completes; afterwards it is handed straight to each new listener.
     */
    private AppLovinSdkConfiguration appLovinSdkConfiguration;
    private boolean init = false;
    private boolean isRequesting = false;
    /**
     * Listeners waiting on the pending initialization; cleared once they have been notified.
     */
    private List<ApplovinInitListener> listenerList = Collections.synchronizedList(new ArrayList<ApplovinInitListener>());
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Maps a zone id to its show listener; a second addShowListener for the same zone replaces the
     * first.
     */
    private Map<String, ApplovinShowListener> mShowIntersMap = new HashMap<>();

    public static ApplovinInitManager getInstance() {
        if (instance == null) {
            synchronized (ApplovinInitManager.class) {
                if (instance == null) {
                    instance = new ApplovinInitManager();
                }
            }
        }
        return instance;
    }

    private void intMainThread(Context context, ApplovinInitListener listener) {
        // Already initialized: answer with the cached configuration and skip the queue; a null
        // listener is ignored.
        if (init) {
            if (listener != null && appLovinSdkConfiguration != null) {
                listener.onInitSucceed(appLovinSdkConfiguration);
            }
            return;
        }
        // The first call starts AppLovinSdk.initializeSdk, and calls made before completion only
        // join the queue.
        if (!isRequesting) {
            isRequesting = true;

            if (listener != null) {
                listenerList.add(listener);
            }
            log("开始初始化");
            AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfigurationLocal) {
                    log("初始化成功");
                    //初始化成功
                    appLovinSdkConfiguration = appLovinSdkConfigurationLocal;
                    init = true;
                    isRequesting = false;

                    // Consent is written only when GdprManager reports the EEA, and then it is set
                    // to the personal-ads choice. Outside the EEA neither branch runs, so AppLovin
                    // privacy settings are left as they were.
                    boolean isHasGdpr = GdprManager.getInstance().isLocationEea(context);
                    boolean isAllowPersonalAds = GdprManager.getInstance().isAllowPersonalAds(context);
                    if (isHasGdpr) {
                        if (isAllowPersonalAds) {
                            AppLovinPrivacySettings.setHasUserConsent(true,context);
                            
                        } else {
                            AppLovinPrivacySettings.setHasUserConsent(false, context);
                        }
                    }
                    // Listeners run after consent is applied, so ads they request next are made
                    // with that consent already set.
                    for (ApplovinInitListener ls : listenerList) {
                        if (ls != null) {
                            ls.onInitSucceed(appLovinSdkConfigurationLocal);
                        }
                    }
                    listenerList.clear();
                }
            });
        } else {
            if (listener != null) {
                listenerList.add(listener);
            }
        }
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }

    /**
     * A single dialog shared by all zones, built with the context of the first getDialog call and
     * reused after that.
     */
    private AppLovinInterstitialAdDialog interstitialAdDialog;

    /**
     * A null listener may be stored here, and the dialog callbacks check for null before using it.
     */
    public void addShowListener(String zoneId, ApplovinShowListener listener) {
        mShowIntersMap.put(zoneId, listener);
    }


    public AppLovinInterstitialAdDialog getDialog(Context ctx) {

        // The click and display listeners are attached only when the dialog is first created;
        // later calls return the same dialog as it is.
        if (interstitialAdDialog == null) {
            interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(ctx), ctx);
            //设置广告点击事件侦听程序
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    // Each event goes only to the listener registered for the ad's own zone. A
                    // listener stored under "z1" hears only ads whose getZoneId is "z1". Ads whose
                    // zone has no entry, or a null entry, are only logged.
                    String s = appLovinAd.getZoneId();
                    log("adClicked s : " + s);
                    if (mShowIntersMap.containsKey(s)) {
                        if (mShowIntersMap.get(s) != null) {
                            mShowIntersMap.get(s).adClicked(appLovinAd);
                        }
                    }
                }
            });
            //设置广告显示事件侦听程序
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    String s = appLovinAd.getZoneId();
                    log("adDisplayed s : " + s);
                    if (mShowIntersMap.containsKey(s)) {
                        if (mShowIntersMap.get(s) != null) {
                            mShowIntersMap.get(s).adDisplayed(appLovinAd);
                        }
                    }
                }

                // adHidden uses the same zone lookup as the other two callbacks.
                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    String s = appLovinAd.getZoneId();
                    log("adHidden s : " + s);
                    if (mShowIntersMap.containsKey(s)) {
                        if (mShowIntersMap.get(s) != null) {
                            mShowIntersMap.get(s).adHidden(appLovinAd);
                        }
                    }
                }
            });
        }
        return interstitialAdDialog;

    }

    public void initSDK(final Context context, final ApplovinInitListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            intMainThread(context, listener);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    intMainThread(context, listener);
                }
            });
        }
    }

    public boolean isInit() {
        return init;
    }

    public interface ApplovinInitListener {
        void onInitSucceed(AppLovinSdkConfiguration status);

        void onInitFail();
    }

    public interface ApplovinShowListener {
        void adDisplayed(AppLovinAd appLovinAd);

        void adHidden(AppLovinAd appLovinAd);

        void adClicked(AppLovinAd appLovinAd);
    }
}
