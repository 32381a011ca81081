/*
 * Funnels every Audience Network initialisation through one shared instance so that the SDK is
 * initialised by a single run at a time. initSDK moves work onto the main thread, where
 * intMainThread reads and writes the state flags. The first caller starts initialisation, and
 * callers arriving meanwhile are queued in listenerList. When the SDK's listener fires, every
 * queued callback gets the result and the queue is emptied. After success later callers are
 * answered immediately, while after a failure init stays false and the next call starts a new run.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.ads.utils.DebugPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FacebookInitManager {

    private static final String TAG = "FacebookInitManager ";

    private static final boolean DEBUG = false;

    /**
     * Set only from the SDK's init result.
     */
    private boolean init = false;

    /**
     * True from the start of a run until its result arrives; it decides whether a caller starts a
     * run or just waits in the queue.
     */
    private boolean isRequesting = false;

    private List<InitCallback2> listenerList = Collections.synchronizedList(new ArrayList<InitCallback2>());

    public interface InitCallback2 {
        void onInitSucceed(String msg);

        void onInitFail(String msg);
    }

    private static FacebookInitManager instance;

    public static FacebookInitManager getInstance() {
        if (instance == null) {
            synchronized (FacebookInitManager.class) {
                if (instance == null) {
                    instance = new FacebookInitManager();
                }
            }
        }
        return instance;
    }

    private Handler handler = new Handler(Looper.getMainLooper());


    public void initSDK(final Context context, final String mediationService, final List<String> placementIds, final InitCallback2 callback2) {
        // Calls already on the main thread run directly; others are posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            intMainThread(context, mediationService, placementIds, callback2);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    intMainThread(context, mediationService, placementIds, callback2);
                }
            });
        }
    }

    private void intMainThread(Context context, String mediationService, List<String> placementIds, InitCallback2 callback2) {
        // Once initialised, the callback gets success with an empty message and the SDK is not
        // touched.
        if (isInit()) {
            if (callback2 != null) {
                callback2.onInitSucceed("");
            }
            return;
        }
        if (!isRequesting) {
            isRequesting = true;
            if (callback2 != null) {
                listenerList.add(callback2);
            }
            log("开始初始化");
            // A null or empty mediation service is never passed to AdSettings.
            if (TextUtils.isEmpty(mediationService)) {
                mediationService = "";
            }
            if (placementIds == null) {
                placementIds = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(mediationService)) {
                AdSettings.setMediationService(mediationService);
            }
            AudienceNetworkAds.buildInitSettings(context).
                    withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                            FacebookInitManager.this.init = initResult.isSuccess();
                            log("初始化结果"
                                    + " init " + init
                            );
                            // isRequesting is cleared before callbacks run, so a failed run can be
                            // retried.
                            isRequesting = false;
                            for (InitCallback2 listener : listenerList) {
                                if (listener != null) {
                                    if (init) {
                                        listener.onInitSucceed(initResult.getMessage());
                                    } else {
                                        listener.onInitFail(initResult.getMessage());
                                    }
                                }
                            }
                            // The queue is emptied after notifying so each callback is called once
                            // per run.
                            listenerList.clear();
                        }
                    }).withPlacementIds(placementIds).initialize();
        } else {
            // A call made while a run is in progress only waits for that run's result.
            if (callback2 != null) {
                listenerList.add(callback2);
            }
        }
    }


    public boolean isInit() {
        return this.init;
    }


    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }

}
