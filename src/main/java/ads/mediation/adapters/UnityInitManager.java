/*
 * Runs the Unity Ads SDK initialisation once for the shared instance and passes its result to each
 * listener that asked while it ran. initSDK moves each call onto the main thread before
 * intMainThread checks the init and isRequesting flags. The first caller sets isRequesting, passes
 * EEA consent to Unity and starts UnityAds.initialize; later callers only queue their listeners.
 * The SDK callback records the result, notifies and clears the queue.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityInitManager {
    private static final String TAG = "UnityInitManager ";
    private boolean init = false;
    private boolean isRequesting = false;
    /**
     * Listeners waiting on the running initialisation; emptied after each success or failure
     * callback.
     */
    private List<InitListener> listenerList = Collections.synchronizedList(new ArrayList<InitListener>());
    private android.os.Handler handler = new Handler(Looper.getMainLooper());

    private static UnityInitManager instance = null;

    public static UnityInitManager getInstance() {
        if (instance == null) {
            synchronized (UnityInitManager.class) {
                if (instance == null) {
                    instance = new UnityInitManager();
                }
            }
        }
        return instance;
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }

    public interface InitListener {
        void onInitSucceed();

        void onInitFail(UnityAds.UnityAdsInitializationError error, String message);
    }

    public void initSDK(final Context activity, final String gameId, final InitListener listener) {
        // Calls already on the main thread run at once; others are posted, so when callers go
        // through initSDK the unlocked flag checks and updates below happen on one thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            intMainThread(activity, gameId, listener);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    intMainThread(activity, gameId, listener);
                }
            });
        }
    }

    public void intMainThread(Context activity, final String gameId, final InitListener listener) {
        // After a success, later callers get onInitSucceed straight away without touching the SDK.
        if (init) {
            if (listener != null) {
                listener.onInitSucceed();
            }
            return;
        }

        if (!isRequesting) {
            isRequesting = true;
            if (listener != null) {
                listenerList.add(listener);
            }

            boolean isGE = GdprManager.getInstance().isLocationEea(activity);
            boolean isAA = GdprManager.getInstance().isAllowPersonalAds(activity);

            // pass the GDPR consent to Unity for users in the EEA
            if (isGE) {
                MetaData gdprMetaData = new MetaData(activity);
                if (isAA) {
                    gdprMetaData.set("gdpr.consent", true);
                } else {
                    gdprMetaData.set("gdpr.consent", false);
                }
                gdprMetaData.commit();
            }

            log("开始初始化");
            UnityAds.initialize(activity, gameId, new IUnityAdsInitializationListener(){
                @Override
                public void onInitializationComplete() {
                    log("初始化成功");

                    init = true;
                    isRequesting= false ;
                    for(InitListener listener1 : listenerList){
                        if(listener1 != null)
                            listener1.onInitSucceed();
                    }
                    listenerList.clear();
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    log("初始化失败");
                    init = false;
                    // Resetting both flags on failure makes the next intMainThread call start a
                    // fresh initialisation instead of queueing its listener.
                    isRequesting= false ;
                    for(InitListener listener1 : listenerList){
                        if(listener1 != null)
                            listener1.onInitFail(error,message);
                    }
                    listenerList.clear();
                }
            });
        } else {
            // A call made while initialisation runs only queues its listener, which hears the
            // result from the callbacks above; a null listener is told nothing.
            if (listener != null) {
                listenerList.add(listener);
            }
        }
    }

    /**
     * True only after onInitializationComplete; the banner adapter checks it before each request.
     */
    public boolean isInit() {
        return init;
    }
}
