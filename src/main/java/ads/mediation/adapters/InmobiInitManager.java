/*
 * Coordinates one InMobi SDK initialization for every caller through a single shared instance.
 * initSDK moves each call onto the main looper's thread, then intMainThread either answers at once
 * (already initialized), queues the listener (attempt in progress) or starts InMobiSdk.init with
 * GDPR fields added for EEA users. The completion callback records success, clears the in-progress
 * flag, notifies every queued listener with the same outcome and empties the queue. A failed
 * attempt leaves init false, so the next call starts a new one.
 */
package ads.mediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ads.utils.DebugPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InmobiInitManager {

    private static final String TAG = "InmobiInitManager ";
    /**
     * Created lazily by getInstance.
     */
    private static InmobiInitManager instance;

    /**
     * Becomes true only when completion reports a null error.
     */
    private boolean init = false;
    /**
     * True from starting InMobiSdk.init until its completion callback; in that window new
     * listeners wait in listenerList.
     */
    private boolean isRequesting = false;
    private List<InitCallback2> listenerList = Collections.synchronizedList(new ArrayList<InitCallback2>());
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * The outer check skips locking once created; the inner check stops two threads that both
     * passed it from each building an instance.
     */
    public static InmobiInitManager getInstance() {
        if (instance == null) {
            synchronized (InmobiInitManager.class) {
                if (instance == null) {
                    instance = new InmobiInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * initSDK runs this on the main looper's thread, so these flag checks and updates happen in
     * call order there.
     */
    private void intMainThread(Context mContext, String appId, JSONObject jsonObject, InitCallback2 listener){
        // An already initialized SDK answers synchronously, without touching the queue.
        if (init){
            if (listener != null) {
                listener.onInitSucceed();
            }
        }else {

            // Duplicate calls join the queue and share the pending attempt's result.
            if (isRequesting){
                if (listener != null) {
                    listenerList.add(listener);
                }
                return;
            }

            isRequesting = true;
            if (listener != null) {
                listenerList.add(listener);
            }
            boolean isEEA = com.ads.utils.GdprManager.getInstance().isLocationEea(mContext);
            boolean isAllowPersonalAds = com.ads.utils.GdprManager.getInstance().isAllowPersonalAds(mContext);
            // A null options object is replaced so GDPR keys can be added; a non-null one is
            // modified in place.
            if (jsonObject == null){
                jsonObject = new JSONObject();
            }
            // Outside the EEA the options pass through unchanged; inside it with personal ads
            // disallowed they gain gdpr_consent_available false and gdpr "1".
            if (isEEA) {
                try {
                    if (isAllowPersonalAds) {
                        jsonObject.put("gdpr_consent_available", true);
                    } else {
                        jsonObject.put("gdpr_consent_available", false);
                    }
                    jsonObject.put("gdpr", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            log("开始初始化");
            InMobiSdk.init(mContext, appId, jsonObject, new SdkInitializationListener() {
                @Override
                public void onInitializationComplete(@Nullable Error error) {
                    log("初始化成功");
                    init = error == null;
                    // Reset before notifying, so later calls either succeed at once or start a
                    // fresh attempt.
                    isRequesting = false;

                    if (error == null){
                        for (InitCallback2 callback : listenerList){
                            if (callback != null){
                                callback.onInitSucceed();
                            }
                        }
                    }else {

                        for (InitCallback2 callback : listenerList){
                            if (callback != null){
                                callback.onInitFail(error);
                            }
                        }

                    }

                    // Emptied so each listener fires once per attempt.
                    listenerList.clear();
                }
            });

        }
    }

    private void log(String msg){
        DebugPanel.LogDByDebug(TAG + msg);
    }

    /**
     * Off the main thread the call is posted, so the listener fires only after this returns.
     */
    public void initSDK(Context mContext, String appId, JSONObject jsonObject, InitCallback2 listener){

        if (Looper.myLooper() == Looper.getMainLooper()){
            intMainThread(mContext, appId, jsonObject, listener);
        }else {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    intMainThread(mContext, appId, jsonObject, listener);
                }
            });

        }
    }

    public interface InitCallback2{

        void onInitSucceed();
        void onInitFail(Error error);

    }

    public boolean isInit() {
        return init;
    }
}
