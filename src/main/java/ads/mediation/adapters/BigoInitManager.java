/*
 * Runs the Bigo SDK initialization at most once per process, on the main thread, and tells every
 * waiting caller when it succeeds. initSDK moves each call onto the main looper, so intMainThread
 * reads and writes init, isRequesting and listenerList from one thread. A call that arrives after
 * success is answered at once. A call made while initialization is running is queued in
 * listenerList. Before initialize starts, GDPR consent from GdprManager is passed to the SDK.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdConfig;

public class BigoInitManager {
    private static final String TAG="BigoInitManager ";
    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static BigoInitManager instance;
    /**
     * Becomes true only in the SDK's onInitialized callback; after that, every intMainThread call
     * succeeds immediately without touching the SDK.
     */
    private boolean init = false;
    /**
     * True from the moment initialize is called until its callback runs; while it is true, callers
     * are only queued.
     */
    private boolean isRequesting = false;
    private Handler handler;
    /**
     * Listeners waiting on the running initialization; it is emptied after they are notified.
     */
    private List<InitListener> listenerList=Collections.synchronizedList(new ArrayList<InitListener>());
    public static BigoInitManager getInstance() {
        if (instance == null) {
            synchronized (BigoInitManager.class) {
                if (instance == null) {
                    instance = new BigoInitManager();
                }
            }

        }
        return instance;
    }

    public BigoInitManager() {
        handler = new Handler(Looper.getMainLooper());
    }


    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG+msg);
    }

    /**
     * Must run on the main thread, which initSDK guarantees. A null listener still starts
     * initialization but is not queued.
     */
    private void intMainThread(final Context context, final String appId, final InitListener initListener) {
        log("开始初始化");
        if (init) {
            if (initListener != null) {
                initListener.onInitSucceed();
            }
            return;
        }

        // a running init queues later listeners instead of starting again
        if(!isRequesting){
            isRequesting=true;
            if(initListener!=null){
                listenerList.add(initListener);
            }

            log("initialize");
            boolean isLocationEea = GdprManager.getInstance().isLocationEea(context);
            boolean isGdprAllowPersonalAds = GdprManager.getInstance().isAllowPersonalAds(context);
            log("Bigo Adapter 初始化成功 GDPR是否位于欧盟："+isLocationEea+" GDPR是否同意个性化广告："+isGdprAllowPersonalAds);
            // Consent is set only for users GdprManager places in the EEA, and it mirrors
            // isAllowPersonalAds (EEA and not allowed sends false). Outside the EEA no consent
            // call is made.
            if(isLocationEea){
                if(isGdprAllowPersonalAds){
                    BigoAdSdk.setUserConsent(context,ConsentOptions.GDPR,true);
                }else{
                    BigoAdSdk.setUserConsent(context,ConsentOptions.GDPR,false);
                }
            }


            BigoAdSdk.initialize(context, new AdConfig.Builder().setAppId(appId).build(),
                    new BigoAdSdk.InitListener() {
                        @Override
                        public void onInitialized() {
                            log("初始化成功");
                            // init is set before the loop, so a listener that calls initSDK from
                            // inside onInitSucceed gets an immediate answer instead of being added
                            // to the list being iterated.
                            init=true;
                            isRequesting=false;
                            for(InitListener initListener:listenerList){
                                if(initListener!=null){
                                    initListener.onInitSucceed();
                                }
                            }
                            // Clearing the list stops listeners from being notified a second time.
                            listenerList.clear();

                        }
                    });

        }else{
            if(initListener!=null){
                listenerList.add(initListener);

            }
        }
    }

    /**
     * Callable from any thread. Off the main thread the work is posted to the main-looper handler,
     * so the listener may be called later, not during this call.
     */
    public void initSDK(final Context context, final String appId,final InitListener initListener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            intMainThread(context, appId, initListener);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    intMainThread(context, appId, initListener);

                }
            });
        }
    }

    /**
     * Reads the flag without any locking.
     */
    public boolean isInit() {
        return init;
    }

    public interface InitListener {
        void onInitSucceed();

        void onInitFail();
    }
}
