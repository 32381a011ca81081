/*
 * Runs the Pangle SDK initialization once and tells each caller the outcome. initSDK moves every
 * request onto the main thread, where intMainThread checks the init and isRequesting flags, queues
 * listeners, and starts PAGSdk.init with a config built from GdprManager consent. The SDK
 * callbacks are posted back to the main handler, which updates the flags, notifies and clears the
 * queued listeners. A failure resets both flags, so a later call starts a fresh attempt.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PangleInitManager {

    public interface InitListener {
        void onInitSucceed();

        void onInitFail(int code, String error);
    }

    private static final String TAG = "PangleInitManager ";

    private static PangleInitManager instance;

    private boolean init = false;
    private boolean isRequesting = false;

    private List<InitListener> listenerList;

    private Handler handler;

    /**
     * Consent is set only when GdprManager reports the EEA case: 1 if personal ads are allowed,
     * otherwise 0. Outside it, the builder gets no consent value.
     */
    private PAGConfig buildConfig(Context ctx, String appid) {
        PAGConfig.Builder gdpr = new PAGConfig.Builder().appId(appid)
                .supportMultiProcess(false);

        boolean isLocationEeaorUnknow = GdprManager.getInstance().isLocationEea(ctx);
        boolean isAllowPersonalAds = GdprManager.getInstance().isAllowPersonalAds(ctx);

        if (isLocationEeaorUnknow) {
            if (isAllowPersonalAds) {
                gdpr.setGDPRConsent(1);
            } else {
                gdpr.setGDPRConsent(0);
            }
        }

        PAGConfig config = gdpr.build();
        return config;
    }


    /**
     * Checks again under the class lock so that concurrent first calls create a single instance.
     */
    public static PangleInitManager getInstance() {

        if (instance == null) {
            synchronized (PangleInitManager.class) {
                if (instance == null) {
                    instance = new PangleInitManager();
                }
            }
        }
        return instance;
    }

    public PangleInitManager() {
        listenerList = Collections.synchronizedList(new ArrayList<InitListener>());
        // Binding to the main looper lets SDK callbacks, which may arrive on other threads, update
        // the flags and notify listeners on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * For example, call A starts the request, call B arriving before the result is only queued,
     * and both are notified together. Call C after success is answered at once without a new
     * request.
     */
    private void intMainThread(final Context ctx, final String appid, final InitListener listener) {

        if (init) {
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

        // Set before the SDK call so that any call made before the result arrives is queued
        // instead of starting a second init.
        isRequesting = true;

        if (listener != null) {
            listenerList.add(listener);
        }

        log("开始初始化");
        PAGSdk.init(ctx, buildConfig(ctx, appid), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        log("初始化成功");
                        // Flags change before notifying, so a listener that calls initSDK again
                        // gets an immediate success.
                        init = true;
                        isRequesting = false;

                        for (InitListener item : listenerList) {
                            if (item != null) {
                                item.onInitSucceed();
                            }
                        }
                        // Clearing stops listeners from being notified again by a later attempt.
                        listenerList.clear();
                    }
                });

            }

            @Override
            public void fail(int i, String s) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        log("初始化失败");
                        // Resetting both flags lets the next initSDK call retry from scratch.
                        init = false;
                        isRequesting = false;

                        for (InitListener item : listenerList) {
                            if (item != null) {
                                item.onInitFail(i, s);
                            }
                        }
                        listenerList.clear();
                    }
                });

            }
        });


    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }


    public void initSDK(final Context ctx, final String appid, final InitListener listener) {

        // Main-thread callers are handled synchronously; calls from other threads are posted and
        // handled later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            intMainThread(ctx, appid, listener);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    intMainThread(ctx, appid, listener);
                }
            });
        }
    }

    public boolean isInit() {
        return init;
    }

}
