/*
 * Runs the Tapjoy connect once per process and fans its result out to every caller. initSDK moves
 * the work onto the main thread. There intMainThread answers at once when already connected,
 * starts Tapjoy.connect and queues the listener, or only queues it while a connect is in flight.
 * The connect callbacks update the init and isRequesting flags, apply GDPR consent on success,
 * then notify and clear the queued listeners.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class TapjoyInitManager {

    private static final String TAG = "TapjoyInitManager ";

    private static TapjoyInitManager instance;

    private boolean init = false;
    private boolean isRequesting = false;
    /**
     * Listeners waiting on the current connect; the list is cleared after each success or failure,
     * so each queued listener is called once.
     */
    private List<InitListener> listenerList = Collections.synchronizedList(new ArrayList<InitListener>());

    public static TapjoyInitManager getInstance() {
        if (instance == null) {
            synchronized (TapjoyInitManager.class) {
                if (instance == null) {
                    instance = new TapjoyInitManager();
                }
            }
        }
        return instance;
    }

    private void intMainThread(final Context context, String sdkKey, final InitListener listener) {
        // Already connected: the caller is answered synchronously and nothing is queued.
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
            log("开始初始化");
            // The empty Hashtable passes no connect options, and the context captured here is
            // reused for the GDPR check on success.
            Tapjoy.connect(context, sdkKey, new Hashtable(), new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    boolean isEu = GdprManager.getInstance().isLocationEea(context);
                    boolean allowPersonalAds = GdprManager.getInstance().isAllowPersonalAds(context);
                    // Consent is set only for users located in the EEA: "1" when personal ads are
                    // allowed, "0" otherwise; outside the EEA nothing is set.
                    if (isEu) {
                        if (allowPersonalAds) {
                            Tapjoy.setUserConsent("1");
                        } else {
                            Tapjoy.setUserConsent("0");
                        }
                    }
                    log("初始化成功");
                    // init is set before the listeners run, so a listener that checks isInit
                    // already sees true.
                    init = true;
                    isRequesting = false;
                    for (InitListener listener : listenerList) {
                        if (listener != null) {
                            listener.onInitSucceed();
                        }
                    }
                    listenerList.clear();
                }

                @Override
                public void onConnectFailure() {
                    log("初始化失败");
                    // Both flags are reset on failure, so the next initSDK call starts a fresh
                    // connect instead of queueing forever.
                    init = false;
                    isRequesting = false;
                    for (InitListener listener : listenerList) {
                        if (listener != null) {
                            listener.onInitFail();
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

    public interface InitListener {
        void onInitSucceed();

        void onInitFail();
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    public void initSDK(final Context context, final String sdkKey, final InitListener listener) {
        // Calls from the main thread run at once, and others are posted through the main-looper
        // handler, so intMainThread itself always runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            intMainThread(context, sdkKey, listener);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    intMainThread(context, sdkKey, listener);
                }
            });
        }
    }


    /**
     * Volatile flag with a plain getter and setter, readable from any thread; nothing in this
     * class reads it.
     */
    private volatile boolean canRequestVideo = true;

    public boolean isCanRequestVideo() {
        return canRequestVideo;
    }

    public void setCanRequestVideo(boolean canRequestVideo) {
        this.canRequestVideo = canRequestVideo;
    }

    public boolean isInit() {
        return init;
    }
}
