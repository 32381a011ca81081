// Stand-in for the Bigo Ads SDK (not the real SDK): only the members this project calls.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {
    /** Test switch: while true, every Bigo ad load fails through AdLoadListener.onError. */
    public static boolean failNextLoads;

    private static Context appContext;

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitialized);
        }
    }

    /** Stand-in only (not a real SDK member): the context banner views are built with, taken from initialize(). */
    public static Context stubContext() {
        return appContext;
    }

    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
    }
}
