/*
 * Runs MobileAds initialization once per process and sends its one result to every caller that
 * asked for it. initSDK moves each call onto the main thread, so intMainThread and its checks of
 * init, isRequesting, status and listenerList run there. The first call starts
 * MobileAds.initialize, and calls made while it is pending are queued. On completion the status is
 * cached, every queued listener is called and the queue is cleared. Later calls are answered at
 * once from the cached status.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ads.utils.DebugPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdmobInitManager {

    private static final String TAG = "AdmobInitManager ";
    /**
     * Created lazily in getInstance, where the second null check under the class lock stops two
     * threads that both saw null from each making an instance.
     */
    private static AdmobInitManager instance;
    private boolean init = false;
    private InitializationStatus status;
    private boolean isRequesting = false;
    /**
     * Listeners waiting on the pending initialization; cleared after they are notified, so each
     * queued listener hears the result once.
     */
    private List<AdmobInitListener> listenerList = Collections.synchronizedList(new ArrayList<AdmobInitListener>());
    /**
     * Bound to the main looper so that initSDK calls from other threads are replayed on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static AdmobInitManager getInstance() {
        if (instance == null) {
            synchronized (AdmobInitManager.class) {
                if (instance == null) {
                    instance = new AdmobInitManager();
                }
            }
        }
        return instance;
    }

    private void intMainThread(Context context, AdmobInitListener listener) {
        // Once initialized, the listener is answered at once and is not queued; a null listener is
        // ignored.
        if (init) {
            if (listener != null && status != null) {
                listener.onInitSucceed(status);
            }
            return;
        }
        // isRequesting stays true until the completion callback resets it, so only one
        // MobileAds.initialize call is started.
        if (!isRequesting) {
            isRequesting = true;

            if (listener != null) {
                listenerList.add(listener);
            }
            log("开始初始化");
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    log("初始化成功");
                    //初始化成功
                    status = initializationStatus;
                    // status and init are set before the loop, so a listener that calls initSDK on
                    // the main thread from onInitSucceed takes the immediate path instead of being
                    // added to the list being iterated.
                    init = true;
                    isRequesting = false;
                    for (AdmobInitListener ls : listenerList) {
                        if (ls != null) {
                            ls.onInitSucceed(initializationStatus);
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

    public void initSDK(final Context context, final AdmobInitListener listener) {
        // On the main thread the work runs inline, and an already-initialized SDK answers the
        // listener before initSDK returns; from other threads it runs later.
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

    public interface AdmobInitListener {
        void onInitSucceed(InitializationStatus status);

        void onInitFail();
    }
}
