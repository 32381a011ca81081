/*
 * Wraps the IronSource demand-only SDK in one lazily created singleton. initSDK moves to the main
 * thread, initializes the SDK for rewarded video, interstitial and banner units, applies GDPR
 * consent and notifies waiting init listeners. Interstitial and rewarded ads each keep a map from
 * instance ID to a weak reference to the adapter listener. Load methods register a listener before
 * asking the SDK to load, and one SDK-wide callback object per ad type looks up that entry to
 * forward each event. The maps are created during initialization, so initSDK has to run before any
 * load, show or SDK callback.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 懒加载的
 */
public class IronSourceInitManager {

    /**
     * TAG ends with a space so that log() output reads as the prefix followed by the message; the
     * same string is also the tag for the Log.e calls.
     */
    private static final String TAG = "IronsourceInitManager ";

    /**
     * Assigned only inside getInstance while still null, so once created it is not replaced.
     */
    private static IronSourceInitManager instance;

    /**
     * Becomes true only at the end of a completed intMainThread pass and is not reset anywhere in
     * this class.
     */
    public boolean isInit() {
        return init;
    }

    private boolean init = false;

    /**
     * Marks an initialization pass in progress; callers arriving during that window are queued in
     * listenerList instead of starting a second pass.
     */
    private boolean isRequesting = false;

    private String mInstanceID = null;

    /**
     * Holds the current caller and any queued callers until the running pass notifies them;
     * emptied right after notification.
     */
    private List<IronSourceInitListener> listenerList = Collections.synchronizedList(new ArrayList<IronSourceInitListener>());

    /**
     * Bound to the main looper so initSDK can move initialization onto the main thread from any
     * caller thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The outer null check avoids taking the lock on every call; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static IronSourceInitManager getInstance() {
        if (instance == null) {
            synchronized (IronSourceInitManager.class) {
                if (instance == null) {
                    instance = new IronSourceInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callback for initSDK callers; a listener passed after initialization is complete is answered
     * at once, on the main thread.
     */
    public interface IronSourceInitListener {
        void onInitFail();

        /**
         * 初始化成功
         */
        void onInitSucceed();
    }

    /**
     * 主线程初始化
     */
    private void intMainThread(final Context context, final String appKey, final IronSourceInitListener listener) {
        // Already initialized: answer the caller right away without calling into the SDK again, so
        // repeated initSDK calls do no extra work.
        if (init) {

            if (listener != null){
                listener.onInitSucceed();
            }

            return;
        }
        // A pass is running: queue the caller so it is notified together with the others when that
        // pass finishes.
        if (isRequesting) {
            if (listener != null) {
                listenerList.add(listener);
            }
            return;
        }

        // Set before any SDK call, so a reentrant initSDK during the steps below is queued rather
        // than starting a second initialization.
        isRequesting = true;
        if (listener != null) {
            listenerList.add(listener);
        }

        log("开始初始化");
        // Initializes in demand-only mode for three ad units; the two listeners set next receive
        // the events for every instance ID of their ad type.
        IronSource.initISDemandOnly(context, appKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);

        // interstitial listener
        IronSource.setISDemandOnlyInterstitialListener(interstitialListener);

        // rewarded listener
        IronSource.setISDemandOnlyRewardedVideoListener(rewardedVideoListener);

        // 设置 GDPR consent
        boolean isInEu = GdprManager.getInstance().isLocationEea(context);
        // Consent is sent only for users in the EEA: true when personalized ads are allowed, false
        // otherwise; outside the EEA no consent call is made.
        boolean isAllow = GdprManager.getInstance().isAllowPersonalAds(context);
        if (isInEu) {
            if (isAllow) {
                IronSource.setConsent(true);
            } else {
                IronSource.setConsent(false);
            }
        }

        // 在这里进行一些初始化setting
        availableInstances = new ConcurrentHashMap<>();
        // Both instance maps are created here, not at declaration, so load, show and the SDK
        // callbacks all rely on this step having run; each pass starts them empty.
        availableInterstitialInstances = new ConcurrentHashMap<>();

        // The flags change before listeners are notified, so a listener that calls initSDK again
        // from onInitSucceed takes the early success branch.
        init = true;
        isRequesting = false;

        log("初始化成功");

        // 通知排队等候的监听
        for (IronSourceInitListener listener1 : listenerList) {
            // The list includes the listener passed to this very call, added above, so the current
            // caller is notified here along with any queued ones.
            if (listener1 != null) {
                listener1.onInitSucceed();
            }
        }

        // Clearing after notification leaves no stale listeners; later callers are answered
        // through the init flag instead of this list.
        listenerList.clear();
    }

    /**
     * 在主线程调用初始化
     */
    public void initSDK(final Context context, final String appKey, final IronSourceInitListener listener) {
        // Already on the main thread: initialization runs synchronously, so the listener may be
        // called before initSDK returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            intMainThread(context, appKey, listener);
            return;
        }

        // From another thread the work is posted to the main looper, so the listener is notified
        // later on the main thread, after initSDK has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                intMainThread(context, appKey, listener);

            }
        });
    }

    /**
     * Debug output goes through DebugPanel.LogDByDebug with the TAG prefix, separate from the
     * Log.e calls in the SDK callbacks.
     */
    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }

    /* =================================== interstitial 部分 ===========================================*/
    private ConcurrentHashMap<String, WeakReference<IronSourceInterstitialListener>>
            availableInterstitialInstances;

    /**
     * One SDK-wide interstitial listener: each callback looks up the adapter registered for the
     * instance ID and forwards only if its weak reference still holds a listener; events for
     * unknown IDs or collected adapters are dropped. Load failure, close and show failure remove
     * the entry even when the adapter was collected, while ready, opened and clicked leave it in
     * place.
     */
    ISDemandOnlyInterstitialListener interstitialListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            Log.e(TAG, "onInterstitialAdReady");

            WeakReference<IronSourceInterstitialListener> weakReference = availableInterstitialInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceInterstitialListener listener = weakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdReady(instanceId);
                }
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {

            WeakReference<IronSourceInterstitialListener> weakReference = availableInterstitialInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceInterstitialListener listener = weakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdLoadFailed(instanceId, error);
                }
                // Removed after forwarding, which frees the instance ID so
                // canLoadInterstitialInstance lets the next load through.
                availableInterstitialInstances.remove(instanceId);
            }
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            Log.e(TAG, "onInterstitialAdOpened");
            WeakReference<IronSourceInterstitialListener> weakReference = availableInterstitialInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceInterstitialListener listener = weakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdOpened(instanceId);
                }
            }
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            WeakReference<IronSourceInterstitialListener> weakReference = availableInterstitialInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceInterstitialListener listener = weakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdClosed(instanceId);
                }
                // A close ends this instance's cycle; the next load for the ID starts from an
                // empty slot.
                availableInterstitialInstances.remove(instanceId);
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
            WeakReference<IronSourceInterstitialListener> weakReference = availableInterstitialInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceInterstitialListener listener = weakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdShowFailed(instanceId, error);
                }
                // A failed show also releases the instance ID for a fresh load.
                availableInterstitialInstances.remove(instanceId);
            }
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            Log.e(TAG, "onInterstitialAdClicked");

            WeakReference<IronSourceInterstitialListener> weakReference = availableInterstitialInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceInterstitialListener listener = weakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdClicked(instanceId);
                }
            }
        }
    };


    /**
     * 该 instanceId 没有仍然存活的注册监听时才可加载
     */
    private boolean canLoadInterstitialInstance(@NonNull String instanceId) {
        // Example: no entry for "A" gives true; an entry whose listener has been garbage collected
        // also gives true, so an abandoned adapter does not block the ID; an entry with a
        // reachable listener gives false.
        WeakReference<IronSourceInterstitialListener> currentWeakReference =
                availableInterstitialInstances.get(instanceId);
        if (currentWeakReference == null) {
            return true;
        }

        IronSourceInterstitialListener instance = currentWeakReference.get();

        return instance == null;
    }

    private void registerISInterstitialAdapter(@NonNull String instanceId,
                                               @NonNull WeakReference<IronSourceInterstitialListener> adapter) {
        // An already-empty reference is not stored, so no registration in the map starts out dead.
        if (adapter.get() == null) {
            Log.e(TAG, "IronSource interstitial adapter weak reference has been lost.");
            return;
        }

        // put replaces any earlier entry for the ID, which canLoadInterstitialInstance permits
        // only once that entry's listener is gone.
        availableInterstitialInstances.put(instanceId, adapter);
    }

    /**
     * Example: adapter L1 loads instance "7" and is registered; while L1 is reachable and no load
     * failure, close or show failure has removed it, adapter L2 loading "7" receives
     * onAdFailedToLoad(0, "An ad is already loading for instance ID: 7") and the SDK is not
     * called. A ready callback does not remove the entry, so the ID stays held after a successful
     * load until close or show failure.
     */
    public void loadInterstitial(@NonNull String instanceId,
                                 @NonNull IronSourceInterstitialListener listener) {
        if (!canLoadInterstitialInstance(instanceId)) {
            listener.onAdFailedToLoad(0,
                    String.format("An ad is already loading for instance ID: %s", instanceId));
            return;
        }

        registerISInterstitialAdapter(instanceId, new WeakReference<IronSourceInterstitialListener>(listener));
        // Registration comes before the SDK load call so that the ready or failure callback can
        // find this adapter.
        IronSource.loadISDemandOnlyInterstitial(instanceId);
    }

    public void showInterstitial(@NonNull String instanceId) {
        // Shows without consulting the registration map; the outcome is reported through
        // interstitialListener for this ID.
        IronSource.showISDemandOnlyInterstitial(instanceId);
    }

    /**
     * The six instance-ID methods receive SDK events forwarded by interstitialListener;
     * onAdFailedToLoad carries rejections made by loadInterstitial itself, with error code 0.
     */
    public interface IronSourceInterstitialListener {
        /**
         * Called when the interstitial cannot be loaded for an instance.
         *
         * @param errorCode              The error code.
         * @param IronSourceErrorMessage The error message.
         */
        void onAdFailedToLoad(int errorCode, String IronSourceErrorMessage);

        /**
         * Called when the interstitial cannot be shown for an instance.
         *
         * @param errorCode              The error code.
         * @param IronSourceErrorMessage The error message.
         */
        void onAdFailedToShow(int errorCode, String IronSourceErrorMessage);


        void onInterstitialAdReady(final String instanceId);

        void onInterstitialAdLoadFailed(final String instanceId, final IronSourceError error);

        void onInterstitialAdOpened(final String instanceId);

        void onInterstitialAdClosed(final String instanceId);

        void onInterstitialAdShowFailed(final String instanceId, final IronSourceError error);

        void onInterstitialAdClicked(final String instanceId);
    }

    /* =================================== interstitial 部分 ===========================================*/

    /* =================================== rewarded 部分 ===========================================*/

    /**
     * Mapping between instance ID and weak reference of the
     * rewarded video listener.
     */
    private ConcurrentHashMap<String, WeakReference<IronSourceRewardedVideoListener>> availableInstances;

    /**
     * Same forwarding scheme as the interstitial listener, keyed by availableInstances. Load
     * failure, close and show failure remove the entry, while load success, opened, clicked and
     * rewarded keep it, so showRewardedVideo can still match the adapter after a successful load
     * and a reward event still reaches it.
     */
    ISDemandOnlyRewardedVideoListener rewardedVideoListener = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            Log.e(TAG, "onRewardedVideoAdLoadSuccess");
            WeakReference<IronSourceRewardedVideoListener> weakReference = availableInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceRewardedVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdLoadSuccess(instanceId);
                }
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
            WeakReference<IronSourceRewardedVideoListener> weakReference = availableInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceRewardedVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdLoadFailed(instanceId, error);
                }
                availableInstances.remove(instanceId);
            }
        }

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            Log.e(TAG, "onRewardedVideoAdOpened");
            WeakReference<IronSourceRewardedVideoListener> weakReference = availableInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceRewardedVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdOpened(instanceId);
                }
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            Log.e(TAG, "onRewardedVideoAdClosed");
            WeakReference<IronSourceRewardedVideoListener> weakReference = availableInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceRewardedVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdClosed(instanceId);
                }
                // Removed only after forwarding, since the lookup above needs the entry.
                availableInstances.remove(instanceId);
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
            Log.e(TAG, "onRewardedVideoAdShowFailed");
            WeakReference<IronSourceRewardedVideoListener> weakReference = availableInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceRewardedVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdShowFailed(instanceId, error);
                }
                // A failed show releases the ID, so the adapter has to load again before
                // showRewardedVideo will accept it.
                availableInstances.remove(instanceId);
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            Log.e(TAG, "onRewardedVideoAdClicked");
            WeakReference<IronSourceRewardedVideoListener> weakReference = availableInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceRewardedVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdClicked(instanceId);
                }
            }
        }


        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            Log.e(TAG, "onRewardedVideoAdRewarded");
            WeakReference<IronSourceRewardedVideoListener> weakReference = availableInstances
                    .get(instanceId);

            if (weakReference != null) {
                IronSourceRewardedVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdRewarded(instanceId);
                }
            }
        }
    };

    /**
     * 该 instanceId 没有仍然存活的注册监听时才可加载
     */
    private boolean canLoadRewardedVideoInstance(@NonNull String instanceId) {
        WeakReference<IronSourceRewardedVideoListener> currentWeakReference =
                availableInstances.get(instanceId);
        if (currentWeakReference == null) {
            return true;
        }

        IronSourceRewardedVideoListener instance = currentWeakReference.get();

        return instance == null;
    }

    private void registerISRewardedVideoAdapter(@NonNull String instanceId,
                                                @NonNull WeakReference<IronSourceRewardedVideoListener> adapter) {
        if (adapter.get() == null) {
            Log.e(TAG, "IronSource rewarded adapter weak reference has been lost.");
            return;
        }

        availableInstances.put(instanceId, adapter);
    }

    /**
     * Same single-holder rule as loadInterstitial: an adapter asking for an ID held by a different
     * reachable adapter is rejected with code 0 and the SDK is not called.
     */
    public void loadRewardedVideo(@NonNull String instanceId,
                                  @NonNull IronSourceRewardedVideoListener listener) {
        if (!canLoadRewardedVideoInstance(instanceId)) {
            listener.onAdFailedToLoad(0,
                    String.format("An ad is already loading for instance ID: %s", instanceId));
            return;
        }

        registerISRewardedVideoAdapter(instanceId, new WeakReference<IronSourceRewardedVideoListener>(listener));
        // Registered first so the load result callback can be routed back to this listener.
        IronSource.loadISDemandOnlyRewardedVideo(instanceId);
    }

    /**
     * Only the adapter that loaded an instance may show it: the registered reference must exist,
     * still hold a listener, and that listener must equal the caller. Example: L1 loaded "5"; L2
     * calling show for "5" gets onAdFailedToShow(0, ...) and no SDK call; once L1's ad closes the
     * entry is gone, so L1 is rejected too until it loads again.
     */
    public void showRewardedVideo(@NonNull String instanceId,
                                  @NonNull IronSourceRewardedVideoListener listener) {

        WeakReference<IronSourceRewardedVideoListener> weakReference =
                availableInstances.get(instanceId);

        if (weakReference == null || weakReference.get() == null
                || !listener.equals(weakReference.get())) {
            listener.onAdFailedToShow(0,
                    "IronSource adapter does not have authority to show this instance.");
            return;
        }


        // The show outcome (opened, rewarded, clicked, closed or show failure) arrives through
        // rewardedVideoListener.
        IronSource.showISDemandOnlyRewardedVideo(instanceId);
    }

    /**
     * onAdFailedToLoad and onAdFailedToShow receive rejections made by this class before the SDK
     * is involved, each with error code 0; the remaining methods receive forwarded SDK events.
     */
    public interface IronSourceRewardedVideoListener {
        /**
         * Called when the rewarded video ad loads successfully for an instance.
         *
         * @param instanceId The rewarded video instance ID.
         */
        void onRewardedVideoAdLoadSuccess(String instanceId);

        /**
         * Called when the rewarded video cannot be loaded for an instance.
         *
         * @param errorCode              The error code.
         * @param IronSourceErrorMessage The error message.
         */
        void onAdFailedToLoad(int errorCode, String IronSourceErrorMessage);

        /**
         * Called when the rewarded video cannot be shown for an instance.
         *
         * @param errorCode              The error code.
         * @param IronSourceErrorMessage The error message.
         */
        void onAdFailedToShow(int errorCode, String IronSourceErrorMessage);


        /**
         * Invoked when the RewardedVideo ad view has opened.
         *
         * @param instanceId The rewarded video instance ID.
         */

        void onRewardedVideoAdOpened(String instanceId);

        /**
         * Invoked when the RewardedVideo ad view is closed.
         *
         * @param instanceId The rewarded video instance ID.
         */
        void onRewardedVideoAdClosed(String instanceId);

        /**
         * Invoked when the rewarded video fails to load.
         *
         * @param instanceId - The instance ID.
         * @param error      - The reason for the error.
         */
        void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error);

        /**
         * Invoked when the rewarded video fails to show.
         *
         * @param instanceId - The instance ID.
         * @param error      - The reason for the error.
         */
        void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error);

        /**
         * Invoked when the rewarded video ad is clicked.
         *
         * @param instanceId - The instance ID.
         */
        void onRewardedVideoAdClicked(String instanceId);

        /**
         * Invoked when the user should be rewarded.
         *
         * @param instanceId - The instance ID.
         */
        void onRewardedVideoAdRewarded(String instanceId);
    }

    /* =================================== rewarded 部分 ===========================================*/

    /**
     * Returns the Banner InstanceId.
     *
     * @return the instanceId for Banner ad.
     */
    public String getBannerInstanceId() {
        // Null until setBannerInstanceId is called; this class only stores the value.
        return mInstanceID;
    }

    /**
     * Sets the given instanceId for Banner ad type.
     *
     * @param instanceId the given instanceId for Banner ad type.
     */
    public void setBannerInstanceId(@NonNull String instanceId) {
        // Overwrites any earlier banner ID; nothing in this class validates or reads it besides
        // the getter.
        this.mInstanceID = instanceId;
    }
}
