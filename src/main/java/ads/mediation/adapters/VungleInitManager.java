/*
 * Initializes the Vungle SDK once and passes its asynchronous result and auto-cache events on to
 * callers. initSDK moves every call onto the main thread. intMainThread then answers at once when
 * init is set, queues the listener while a request is pending, or starts Vungle.init with a
 * callback. On success that callback sets the GDPR consent status, sets init and notifies every
 * queued listener; on error it clears both flags so a later call can try again. Placement ids
 * whose ads were auto-cached are recorded, so setAutoCacheCallback can replay the event to
 * callbacks registered after it arrived.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;
import com.weltaria.common.UserAppHelper;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleSettings;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VungleInitManager {
    private boolean init = false;
    private boolean isRequesting = false;
    private List<VungleInitListener> listenerList = Collections.synchronizedList(new ArrayList());
    private Handler handler;
    private static VungleInitManager instance;
    /**
     * Maps a placement id to its auto-cache callback. Only the first callback registered for an id
     * is stored; later ones are not put in the map.
     */
    private HashMap<String, VungleAutoCacheCallback> autoCacheCallbackMap = new HashMap<>();
    /**
     * Each placement id reported by onAutoCacheAdAvailable, stored once. It is used to replay the
     * event to callbacks registered late.
     */
    private List<String> firstInitPidList = new ArrayList<>();
    private static final String TAG = "VungleInitManager ";

    public interface VungleInitListener {
        void onInitSucceed();

        void onInitFail(VungleException throwable);
    }

    public static VungleInitManager getInstance() {
        if (instance == null) {
            synchronized (VungleInitManager.class) {
                if (instance == null)
                    instance = new VungleInitManager();
            }
        }
        return instance;
    }

    public VungleInitManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    private void intMainThread(final Context context, final String pId, final VungleSettings settings, final VungleInitListener listener) {
        if (init) {
            if (listener != null) {
                listener.onInitSucceed();
            }
        } else {
            // A null settings argument is replaced by a default-built VungleSettings before it is
            // passed to Vungle.init.
            VungleSettings localSettings = settings;
            if (localSettings == null) {
                localSettings = new VungleSettings.Builder().build();
            }
            if (!isRequesting) {
                isRequesting = true;
                if (listener != null) {
                    listenerList.add(listener);
                }

                log("\u5f00\u59cb\u521d\u59cb\u5316");
                try {
                    // The SDK gets the application context from UserAppHelper; the caller's
                    // context is used only for the consent lookup on success.
                    Vungle.init(pId, UserAppHelper.curApp().getApplicationContext(), new InitCallback() {
                        @Override
                        public void onSuccess() {
                            // Consent is read only once initialization succeeds. Only users
                            // located in the EEA get an explicit OPTED_IN or OPTED_OUT status.
                            boolean isEEA = GdprManager.getInstance().isLocationEea(context);
                            boolean consent = GdprManager.getInstance().isAllowPersonalAds(context);
                            if(isEEA){
                                if(consent){
                                    Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "");
                                }else{
                                    Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "");
                                }
                            }
                            log("\u521d\u59cb\u5316\u6210\u529f");
                            init = true;
                            isRequesting = false;
                            for (VungleInitListener l : listenerList) {
                                if (l != null)
                                    l.onInitSucceed();
                            }
                            listenerList.clear();
                        }

                        @Override
                        public void onError(VungleException throwable) {
                            log("\u521d\u59cb\u5316\u5931\u8d25");
                            // Clearing isRequesting lets the next initSDK call start a fresh
                            // attempt. Every listener queued so far receives this exception and is
                            // then dropped from the list.
                            init = false;
                            isRequesting = false;
                            for (VungleInitListener l : listenerList) {
                                if (l != null)
                                    l.onInitFail(throwable);
                            }
                            listenerList.clear();
                        }

                        @Override
                        public void onAutoCacheAdAvailable(String placementId) {
                            //由此处转接之回调
                            if (!firstInitPidList.contains(placementId)) {
                                firstInitPidList.add(placementId);
                            }

                            // Only a callback already registered for this id is called here.
                            // Otherwise the id recorded above lets setAutoCacheCallback deliver
                            // the event later.
                            if (autoCacheCallbackMap.containsKey(placementId)) {
                                VungleAutoCacheCallback callback = autoCacheCallbackMap.get(placementId);
                                callback.onAutoCacheAdAvailable(placementId);
                            }
                        }
                    }, localSettings);
                } catch (Exception e) {
                    log(e.getLocalizedMessage());
                }


            } else {
                if (listener != null) {
                    listenerList.add(listener);
                }
            }

        }
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }

    
    public void initSDK(final Context context, final String pId, final VungleSettings settings, final VungleInitListener listener) {

        // Off the main thread, the call is posted to it, so the flag checks in intMainThread
        // always run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            intMainThread(context, pId, settings, listener);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    intMainThread(context, pId, settings, listener);
                }
            });
        }

    }


    public boolean isInit() {
        return init;
    }

    /**
     * Registers a callback for pid and calls it at once if an auto-cache event for pid has already
     * arrived. For example, if the event fired for "p1" before registration,
     * setAutoCacheCallback("p1", cb) invokes cb immediately. The immediate call uses the callback
     * passed in, even when an earlier callback for the same pid stays in the map.
     */
    public void setAutoCacheCallback(String pid, VungleAutoCacheCallback callback) {
        if (!autoCacheCallbackMap.containsKey(pid)) {
            autoCacheCallbackMap.put(pid, callback);
        }

        if (firstInitPidList.contains(pid)) {
            callback.onAutoCacheAdAvailable(pid);
        }

    }

    public interface VungleAutoCacheCallback {
        void onAutoCacheAdAvailable(String placementId);

    }

    ;
}
