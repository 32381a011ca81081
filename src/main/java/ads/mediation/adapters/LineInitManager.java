/*
 * Initializes the FiveAd SDK through a lazily created singleton. initSDK moves to the main thread;
 * a call that finds FiveAd initialized is answered at once, one arriving during a running
 * initialization is queued, and otherwise a task given to GdprManager.startAsyncTask builds a
 * non-test config from the app ID, initializes FiveAd and notifies every queued listener.
 * Initialization state is read from FiveAd.isInitialized rather than kept in a field.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvovia.ad.FiveAd;
import com.elvovia.ad.FiveAdConfig;
import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineInitManager {

    private static final String TAG = "LineInitManager ";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile LineInitManager mInstance = null;
    /**
     * Set before the task is submitted and cleared inside it, so callers arriving between those
     * points are queued.
     */
    private boolean isRequesting = false;

    private List<LineInitListener> listenerList = Collections.synchronizedList(new ArrayList<LineInitListener>());

    private Handler handler = new Handler(Looper.getMainLooper());

    public static LineInitManager getInstance() {
        if (mInstance == null) {
            synchronized (LineInitManager.class) {
                if (null == mInstance) {
                    mInstance = new LineInitManager();
                }
            }
        }
        return mInstance;
    }


    public static interface LineInitListener {
        void onInitFail();

        /**
         * 初始化成功
         */
        void onInitSucceed();
    }

    /**
     * 主线程初始化
     */
    private void intMainThread(final Context context, final String appId, final LineInitListener listener) {
        if (FiveAd.isInitialized()) {
            if (listener != null) {
                listener.onInitSucceed();
            }
            return;
        }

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

        // The SDK work runs inside this task, so listeners are notified from within the task, not
        // during the intMainThread call.
        GdprManager.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                log("开始初始化");
                FiveAdConfig config = new FiveAdConfig(appId);
                config.isTest = false;
                FiveAd.initialize(context, config);

                log("初始化成功");

                isRequesting = false;

                // 通知排队等候的监听
                for (LineInitListener listener1 : listenerList) {
                    if (listener1 != null) {
                        listener1.onInitSucceed();
                    }
                }

                // Cleared after notification; later callers are answered through
                // FiveAd.isInitialized instead.
                listenerList.clear();
            }

        });

    }

    /**
     * 在主线程调用初始化
     */
    public void initSDK(final Context context, final String appId, final LineInitListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            intMainThread(context, appId, listener);
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                intMainThread(context, appId, listener);

            }
        });
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }

    public boolean isInit() {
        return FiveAd.isInitialized();
    }
}
