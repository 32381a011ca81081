/*
 * Registers the Amazon ads SDK once per process and tells waiting listeners when it is done.
 * initSDK moves the work onto the main thread. There, intMainThread answers at once if setup is
 * already done. Otherwise it registers the app id, optionally marks MAX as the ad network, sets
 * the MRAID versions and policy, flips init, and calls and clears the queued listeners.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.ads.utils.DebugPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AmazonInitManager {
    private static AmazonInitManager instance = null;
    private boolean init = false;
    private boolean isRequesting = false;
    /**
     * Synchronized list of listeners waiting for setup to finish; it is emptied after each
     * notification round.
     */
    private List<InitListener> listenerList = Collections.synchronizedList(new ArrayList<InitListener>());

    private Handler handler;

    private static final String TAG = "AmazonInitManager ";

    public static AmazonInitManager getInstance(){
        if(instance==null){
            synchronized (AmazonInitManager.class){
                if(instance==null){
                    instance = new AmazonInitManager();
                }
            }

        }
        return instance;
    }
    public AmazonInitManager(){
        handler = new Handler(Looper.getMainLooper());
    }



    private void intMainThread(Context context, String appId, boolean useMaxRequest, InitListener listener) {
        // Once set up, a new listener is answered directly and no registration is repeated.
        if (init) {
            if (listener != null) {
                listener.onInitSucceed();
            }

            return;
        }
        if(!isRequesting){
            //已经开始
            isRequesting = true;

            if(listener!=null){
                // The caller's listener is queued first, so the loop below notifies it along with
                // any earlier ones.
                listenerList.add(listener);
            }
            log("开始初始化");

            // 1.create AdRegistration instance when starting your app
            AdRegistration.getInstance(appId, context);

            if (useMaxRequest) {
                AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
            }

            AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

            // Setup completes synchronously, so init is true before any listener runs.
            init = true;
            isRequesting = false;

            for(InitListener listenerit:listenerList){
                if(listenerit!=null){
                    listenerit.onInitSucceed();
                }
            }
            listenerList.clear();
        } else {
            if(listener!=null){
                listenerList.add(listener);
            }
        }
    }

    private void log(String msg) {
        String className = "AmazonInitManager ";
        DebugPanel.LogDByDebug(className + msg);
    }



    public void initSDK(final Context context, final String appId, final boolean useMaxRequest, final InitListener listener) {
        // Calls from a background thread are posted to the main-looper handler, so the flags are
        // read and written on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            intMainThread( context,  appId,   useMaxRequest,   listener);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    intMainThread( context,  appId,   useMaxRequest,   listener);
                }
            });
        }
    }

    public interface InitListener{
        void onInitSucceed();
        void onInitFail();
    }

    public boolean isInit() {
        return init;

    }

}
