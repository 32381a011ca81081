/*
 * Starts the Chartboost SDK and the Helium SDK at most once each through a shared singleton, and
 * passes GDPR consent from GdprManager to both. Chartboost start always runs on the main thread.
 * Callers that arrive while a start is pending are queued in listenerList, all get the one
 * outcome, and the queue is then cleared. A failed or refused start resets the flags so a later
 * call can try again. Helium keeps its own pair of flags, has no listeners, and gets its GDPR
 * settings only after it starts successfully.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.LoggingLevel;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.GDPR;
import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;
import com.weltaria.common.UserAppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 懒加载的
 */
public class ChartboostInitManager {

    private static final String TAG = "ChartBoostInitManager ";

    /**
     * Created lazily in getInstance with a second null check inside the class lock, so concurrent
     * first calls share one instance.
     */
    private static ChartboostInitManager instance;

    public boolean isInit() {
        return init;
    }

    /**
     * Becomes true only when onStartCompleted reports no error; from then on every initSDK call
     * succeeds at once without starting again.
     */
    private boolean init = false;

    /**
     * True from the start request until the callback or the empty-credential exit; while set, new
     * callers are queued rather than starting a second request.
     */
    private boolean isRequesting = false;

    /**
     * Holds the callers waiting on the current start; emptied after each outcome is delivered.
     */
    private List<ChartboostInitListener> listenerList = Collections.synchronizedList(new ArrayList<ChartboostInitListener>());

    private Handler handler = new Handler(Looper.getMainLooper());

    public static ChartboostInitManager getInstance() {
        if (instance == null) {
            synchronized (ChartboostInitManager.class) {
                if (instance == null) {
                    instance = new ChartboostInitManager();
                }
            }
        }
        return instance;
    }

    public interface ChartboostInitListener {
        void onInitFail(@Nullable StartError error);

        /**
         * 初始化成功
         */
        void onInitSucceed();
    }

    /**
     * 主线程初始化
     */
    private void intMainThread(final Context context, final String appId, final String appSignature, final ChartboostInitListener listener) {
        // Already started: answer the caller directly, without queueing.
        if (init) {

            if (listener != null) {
                listener.onInitSucceed();
            }

            return;
        }
        // A start is pending: the listener is told when that start finishes, and the arguments of
        // this call are ignored.
        if (isRequesting) {
            if (listener != null) {
                listenerList.add(listener);
            }
            return;
        }

        isRequesting = true;
        if (listener != null) {
            listenerList.add(listener);
        }

        log("开始初始化");

        // 设置gdpr consent
        boolean isInEu = GdprManager.getInstance().isLocationEea(context);
        boolean isAllow = GdprManager.getInstance().isAllowPersonalAds(context);
        // Consent is only recorded for EEA users, as behavioral if personal ads are allowed and
        // non-behavioral otherwise; outside the EEA nothing is added.
        if (isInEu) {
            if (isAllow) {
                Chartboost.addDataUseConsent(context, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
            } else {
                Chartboost.addDataUseConsent(context, new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
            }
        }

        // Consent is already set when credentials are checked. An empty app id or signature fails
        // every queued listener with a null error and clears isRequesting, so a later call with
        // valid values can start.
        if (TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(appSignature)) {
            isRequesting = false;
            for (ChartboostInitListener listener1 : new ArrayList<ChartboostInitListener>(listenerList)) {
                if (listener1 != null) {
                    listener1.onInitFail(null);
                }
            }
            listenerList.clear();
            return;
        }

        if (UserAppHelper.isDebugVersion()) {
            Chartboost.setLoggingLevel(LoggingLevel.ALL);
        }

        Chartboost.startWithAppId(context, appId, appSignature, new StartCallback() {
            @Override
            public void onStartCompleted(@Nullable StartError startError) {
                // A null StartError is the success case; any non-null value fails all waiting
                // listeners with that error.
                if (startError == null) {
                    log("初始化成功");

                    init = true;
                    isRequesting = false;

                    // 通知排队等候的监听
                    for (ChartboostInitListener listener1 : listenerList) {
                        if (listener1 != null) {
                            listener1.onInitSucceed();
                        }
                    }
                    listenerList.clear();
                } else {
                    log("初始化失败");
                    // Both flags are cleared so the next initSDK call starts a fresh attempt.
                    init = false;
                    isRequesting = false;
                    // 通知排队等候的监听
                    for (ChartboostInitListener listener1 : listenerList) {
                        if (listener1 != null) {
                            listener1.onInitFail(startError);
                        }
                    }
                    listenerList.clear();
                }
            }
        });

    }

    /**
     * 在主线程调用初始化
     */
    public void initSDK(final Context context, final String appId, final String appSignature, final ChartboostInitListener listener) {
        // On the main thread the work runs synchronously, so an already-started manager calls the
        // listener before initSDK returns; from other threads it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            intMainThread(context, appId, appSignature, listener);
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                intMainThread(context, appId, appSignature, listener);

            }
        });
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }


    /* =================================== Helium sdk init 部分 ===========================================*/
    private boolean isHeliumInit;

    /**
     * While true, further initHeliumSDK calls return silently; unlike Chartboost, no caller is
     * told when the pending start ends.
     */
    private boolean isHeliumRequesting;

    /**
     * 配置sdk
     */
    private void configSdk(Context ctx) {
        // 设置Helium SDK GDPR
        boolean isInEu = GdprManager.getInstance().isLocationEea(ctx);
        boolean isAllow = GdprManager.getInstance().isAllowPersonalAds(ctx);

        log("Helium SDK 初始化成功" + " GDPR是否位于欧盟：" + isInEu +
                " GDPR是否同意个性化广告：" + isAllow);

        // Outside the EEA the user is marked not subject to GDPR, with consent true; inside,
        // consent follows isAllowPersonalAds.
        if (isInEu) {
            HeliumSdk.setSubjectToGDPR(true);

            if (isAllow) {
                HeliumSdk.setUserHasGivenConsent(true);
            } else {
                HeliumSdk.setUserHasGivenConsent(false);
            }
        } else {
            HeliumSdk.setSubjectToGDPR(false);
            HeliumSdk.setUserHasGivenConsent(true);
        }
    }

    /**
     * 初始化helium sdk
     */
    public void initHeliumSDK(final Context activity, final String appID, final String appSignature) {
        // Once Helium has started, repeat calls only log and return.
        if (isHeliumInit) {
            log(" HeliumSDK 已经初始化完成 ");
            return;
        }

        if (isHeliumRequesting) {
            return;
        }

        log("initHeliumSDK: 1 ctx: " + activity);
        isHeliumRequesting = true;

        HeliumSdk.start(activity, appID, appSignature, new HeliumSdk.HeliumSdkListener() {
            @Override
            public void didInitialize(Error error) {
                // Failure clears both flags so initHeliumSDK can be retried; success marks Helium
                // as started and then applies GDPR through configSdk, so consent is set after
                // start rather than before it.
                if (error != null) {
                    isHeliumInit = false;
                    isHeliumRequesting = false;
                    log("Helium SDK failed to initialize. Reason: " + error.getMessage());
                } else {
                    isHeliumInit = true;
                    isHeliumRequesting = false;
                    log("Helium SDK initialized successfully");
                    configSdk(activity);
                }
            }
        });
    }
    /* =================================== Helium sdk init 部分 ===========================================*/

}
