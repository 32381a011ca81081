/*
 * Initializes the HyBid SDK once and passes the result to every caller that asked while the
 * request was in progress. initSDK moves each call onto the main thread, which drives the init and
 * isRequesting flags and the listener queue. The first call starts HyBid.initialize, later calls
 * during that request only queue their callback, and calls after success are answered at once.
 */
package ads.mediation.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pubnative.lite.sdk.HyBid;

import com.ads.utils.DebugPanel;

public class HybidInitManager {
    private static HybidInitManager instance;
    private static final String TAG = "HybidInitManager ";
    private boolean init = false;
    private boolean isRequesting = false;
    /**
     * Holds the callbacks waiting on the running initialization; a null listener is never queued.
     */
    private List<InitCallback2> listenerList = Collections.synchronizedList(new ArrayList<InitCallback2>());
    private Handler handler;

    public static HybidInitManager getInstance() {
        if (instance == null) {
            synchronized (HybidInitManager.class) {
                if (instance == null) {
                    instance = new HybidInitManager();
                }
            }
        }
        return instance;
    }

    public HybidInitManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * A failed initialization leaves init false and clears isRequesting, so the next call starts a
     * fresh attempt.
     */
    private void intMainThread(Context context, String key, InitCallback2 listener) {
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
            // Any context other than an Activity or an Application leaves application null when it
            // is passed to HyBid.
            Application application = null;
            if (context instanceof Activity) {
                application = ((Activity) context).getApplication();
            } else if (context instanceof Application) {
                application = (Application) context;
            }
            HyBid.initialize(key, application, new HyBid.InitialisationListener() {
                @Override
                public void onInitialisationFinished(boolean isSuccess) {
                    init = isSuccess;
                    log("初始化结果 init " + init);

                    isRequesting = false;
                    // Listeners are notified in the order they queued, and the queue is then
                    // emptied so none is called twice.
                    for (InitCallback2 myListener : listenerList) {
                        if (myListener != null) {
                            if (init) {
                                myListener.onInitSucceed();
                            } else {
                                myListener.onInitFail();
                            }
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

    private void log(String log) {
        DebugPanel.LogDByDebug(TAG + log);
    }


    public void initSDK(final Context context, final String key, final InitCallback2 listener) {
        // Calls already on the main thread run immediately; others are posted to the main-looper
        // handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            intMainThread(context, key, listener);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    intMainThread(context, key, listener);
                }
            });
        }
    }

    public boolean isInit() {
        return init;
    }

    public interface InitCallback2 {
        void onInitSucceed();

        void onInitFail();
    }
}
