/*
 * Initialises the Mintegral SDK once per process and passes the result to every caller waiting on
 * it. initSDK moves the work to the main thread. There intMainThread answers at once if init
 * already succeeded, queues the listener if a request is in flight, or applies the GDPR consent
 * setting and starts the SDK init. The SDK callback updates init and isRequesting, then notifies
 * and clears the queued listeners, so after a failure a later call can retry.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MintegralInitManager {
    private static MintegralInitManager instance;

    private final static String TAG = "MintegralInitManager ";

    /**
     * Read and set in intMainThread, which initSDK only ever runs on the main thread; the SDK init
     * callbacks also set them.
     */
    private boolean init = false;
    private boolean isRequesting = false;

    /**
     * Holds the listeners waiting for the init in flight; it is emptied after each success or
     * failure callback.
     */
    private List<InitListener> listenerList = Collections.synchronizedList(new ArrayList<>());

    private Handler handler;

    /**
     * Bound to the main looper so initSDK can post calls made from other threads.
     */
    public MintegralInitManager(){
        handler = new Handler(Looper.getMainLooper());
    }

    public static MintegralInitManager getInstance() {
        if (instance == null) {
            synchronized (MintegralInitManager.class) {
                if (instance == null) {
                    instance = new MintegralInitManager();
                }
            }
        }
        return instance;

    }

    private void log(String msg){
        DebugPanel.LogDByDebug(TAG+msg);
    }

    /**
     *  初始化 MintegralSDK
     * @param ctx : context
     * @param mBridgeSDK : 为空时使用 MBridgeSDKFactory.getMBridgeSDK();
     * @param appId : mintegral appid
     * @param appKey : mintegral appkey
     * */
    public void initSDK(final Context ctx, final MBridgeSDK mBridgeSDK , final String  appId, final  String appKey,InitListener listener){
            // Serialising calls on the main thread keeps the check-then-set of isRequesting in
            // order, so two callers cannot both start an init.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                intMainThread(ctx, mBridgeSDK,appId,appKey, listener);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        intMainThread(ctx, mBridgeSDK,appId,appKey, listener);
                    }
                });
            }
    }

    private void intMainThread(final  Context ctx,MBridgeSDK mBridgeSDK ,final String appId, final String appKey, final InitListener listener){
        // After a success, new callers get onInitSucceed straight away and nothing is queued.
        if (init) {
            if (listener != null) {
                listener.onInitSucceed();
            }
            return;
        }

        if(isRequesting){
            if (listener != null) {
                listenerList.add(listener);
            }
            return;
        }
        // Set before the SDK call, so callers arriving before the callback only join listenerList.
        isRequesting = true;

        if (listener != null) {
            listenerList.add(listener);
        }

        boolean isLocationEea = GdprManager.getInstance().isLocationEea(ctx);
        boolean allowPersonalAds = GdprManager.getInstance().isAllowPersonalAds(ctx);
        log("开始初始化");
        // A null SDK argument falls back to the factory instance.
        if(mBridgeSDK == null){
            mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
        }
        //在 SDK 初始化之前调用一次 setUserPrivateInfoType()
        if(isLocationEea){
            if(allowPersonalAds){
                mBridgeSDK.setUserPrivateInfoType(ctx,"authority_all_info",1);
            }else{
                mBridgeSDK.setUserPrivateInfoType(ctx,"authority_all_info",0);
            }
        }
        mBridgeSDK.init(mBridgeSDK.getMBConfigurationMap(appId, appKey), ctx, new SDKInitStatusListener() {
            @Override
            public void onInitFail(String errorMsg) {
                log("初始化失败 "+ errorMsg);

                // Resetting isRequesting lets the next initSDK call start a fresh attempt instead
                // of queuing forever.
                init = false;
                isRequesting = false;

                for (InitListener listener : listenerList) {
                    if (listener != null) {
                        listener.onInitFail();
                    }
                }
                // Clearing after notifying means each queued listener is called once per attempt.
                listenerList.clear();
            }

            @Override
            public void onInitSuccess() {
                log("初始化成功");
                init = true;
                isRequesting = false;

                for (InitListener listener : listenerList) {
                    if (listener != null) {
                        listener.onInitSucceed();
                    }
                }
                listenerList.clear();
            }
        });
    }

    public boolean isInit() {
        return init;
    }

    public interface InitListener {
        void onInitSucceed();

        void onInitFail();
    }
}
