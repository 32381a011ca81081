/*
 * Coordinates Fyber marketplace initialization so the SDK's initialize runs once while requests
 * overlap, always on the main thread. initSDK runs intMainThread directly on the main looper and
 * otherwise posts it through handler. intMainThread answers at once when init is set, starts
 * initialization and queues the listener when no request is pending, and only queues the listener
 * while isRequesting is true. The SDK callback sets init, clears isRequesting, applies GDPR
 * consent for EEA users, then notifies and empties the queued listeners.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.ads.utils.GdprManager;
import com.ads.utils.DebugPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FyberInitManager {

    /**
     * Listeners waiting for the pending initialization. They are added while init is false and
     * drained by the SDK callback.
     */
    private  List<InitListener> listenerList;

    /**
     * Bound to the main looper so calls from other threads are posted to the main thread.
     */
    private Handler handler;

    private   static  FyberInitManager instance = null;

    private static final String TAG = "FyberInitManager ";

    /**
     * Set in the SDK callback whatever status it reports. After that, every initSDK call is
     * answered with SUCCESSFULLY and no new initialization starts.
     */
    private boolean init = false;

    private boolean isRequesting = false;


    /**
     * Creates the shared instance lazily, locking on the class only while it is still null.
     */
    public  static  FyberInitManager getInstance(){

        if(instance == null){
            synchronized(FyberInitManager.class){
                if(instance == null){
                    instance = new FyberInitManager();
                }
            }
        }
        return instance;
    }

    public FyberInitManager(){
        listenerList = Collections.synchronizedList(new ArrayList<InitListener>());
        handler = new Handler(Looper.getMainLooper());
    }


    private  void intMainThread(Context ctx,  String appid, InitListener listener){

        if(init){
            if(listener != null){
            // Already initialized: the listener is answered at once, without calling the SDK.
            listener.onInitSucceed(OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY );
           }
        }else{
            if(!isRequesting){
                isRequesting = true;
                if(listener != null) {
                    listenerList.add(listener);
                }
                log("开始初始化");
                InneractiveAdManager.initialize(ctx, appid, new OnFyberMarketplaceInitializedListener() {

                    @Override
                    public void onFyberMarketplaceInitialized(FyberInitStatus fyberInitStatus) {
                        log("初始化成功");
                        init = true;
                        isRequesting  = false;
                        // Consent is set only for EEA users, and it equals isAllowPersonalAds.
                        // Outside the EEA, no consent call is made.
                        boolean isEEA =    GdprManager.getInstance().isLocationEea(ctx);
                        boolean isAllow = GdprManager.getInstance().isAllowPersonalAds(ctx);
                        if(isEEA){
                            if (isAllow) {
                                InneractiveAdManager.setGdprConsent(true);
                            }else {
                                InneractiveAdManager.setGdprConsent(false);
                            }
                        }

                        for(InitListener listener :  listenerList){
                            if(listener != null){
                                // Queued listeners receive the status the SDK actually reported.
                                listener.onInitSucceed(fyberInitStatus);
                            }
                        }

                        listenerList.clear();

                    }
                });
            }else{
                // A request is already pending, so this listener waits for that callback instead
                // of starting a second initialization.
                if(listener != null) {
                    listenerList.add(listener);
                }
            }
        }
    }


    private  void log(String msg){
        DebugPanel.LogDByDebug(TAG + msg);
    }


    public void initSDK( Context ctx,  String appid, InitListener listener){
        // On the main thread the call runs immediately; from any other thread it is posted and
        // runs later.
        if(Looper.myLooper() ==  Looper.getMainLooper() ){
            intMainThread(ctx,  appid, listener);
        }else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    intMainThread(ctx, appid, listener);
                }
            });
        }

    }


    public boolean isInit(){
        return  init;
    }

    public interface  InitListener{
        void onInitSucceed(OnFyberMarketplaceInitializedListener.FyberInitStatus fyberInitStatus);
        void onInitFail();
    }

}
