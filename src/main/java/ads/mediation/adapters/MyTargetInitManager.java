/*
 * Initializes the myTarget SDK once and tells callers when it is ready. initSDK moves every call
 * onto the main thread, running it directly when already there and otherwise posting it through
 * the Handler. As a result, intMainThread reads and writes init, isRequesting and the listener
 * list on that one thread. The first call sets the GDPR consent flag, starts the SDK, sets init
 * and reports success to the queued listeners. Calls made after init is set get onInitSucceed at
 * once.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ads.utils.DebugPanel;
import com.ads.utils.GdprManager;
import com.my.target.common.MyTargetManager;
import com.my.target.common.MyTargetPrivacy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyTargetInitManager {
    private boolean init = false;
    private boolean isRequesting = false;
    /**
     * Listeners waiting for the result. The list is cleared right after the success loop, so each
     * queued listener is told once.
     */
    private List<MyTargetInitListener> listenerList = Collections.synchronizedList(new ArrayList());
    private Handler handler;
    private static MyTargetInitManager instance;
    private static final String TAG = "MytargetInitManager ";

    public interface MyTargetInitListener {
        void onInitSucceed();

        void onInitFail();
    }

    /**
     * Creates the shared instance lazily with double-checked locking; the public constructor still
     * allows separate instances.
     */
    public static MyTargetInitManager getInstance() {
        if (instance == null) {
            synchronized (MyTargetInitManager.class) {
                if (instance == null)
                    instance = new MyTargetInitManager();
            }
        }
        return instance;
    }

    public MyTargetInitManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    private void intMainThread(Context context, MyTargetInitListener listener) {
        if (init) {
            if (listener != null) {
                listener.onInitSucceed();
            }
        } else {
            if (!isRequesting) {
                isRequesting = true;
                if (listener != null) {
                    listenerList.add(listener);
                }
                boolean isEEA = GdprManager.getInstance().isLocationEea(context);
                boolean consent = GdprManager.getInstance().isAllowPersonalAds(context);
                // Consent is passed to the SDK only for users located in the EEA; for other users
                // no consent value is set here.
                if(isEEA){
                    if(consent){
                        MyTargetPrivacy.setUserConsent(true);
                    }else{
                        MyTargetPrivacy.setUserConsent(false);
                    }
                }

                log("\u5f00\u59cb\u521d\u59cb\u5316");
                // initSdk is called with no callback, so the lines below run straight after it
                // returns, in this same call.
                MyTargetManager.initSdk(context);
                log("\u521d\u59cb\u5316\u6210\u529f");
                init = true;
                isRequesting = false;
                // This loop also reaches the listener added a few lines above, so the first caller
                // is notified through the list rather than directly.
                for (MyTargetInitListener l : listenerList) {
                    if (l != null)
                        l.onInitSucceed();
                }
                listenerList.clear();

            } else {
                // A request is already marked in progress, so the listener is queued for the
                // success loop instead of starting a second initialization.
                if (listener != null) {
                    listenerList.add(listener);
                }
            }

        }
    }

    private void log(String msg) {
        DebugPanel.LogDByDebug(TAG + msg);
    }

    
    public void initSDK(final Context context, final MyTargetInitListener listener) {
        // Comparing loopers detects whether the caller is on the main thread; any other thread
        // posts the work so the state is only touched there.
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
}
