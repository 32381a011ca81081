// Stand-in for the Pangle (PAG) SDK (not the real SDK): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PAGSdk {
    /** Test switch: while true, every Pangle load answers through its listener's onError. */
    public static boolean failNextLoads;

    private static Context appContext;

    public interface PAGInitCallback {
        void success();
        void fail(int code, String msg);
    }

    public static void init(Context context, PAGConfig pagConfig, PAGInitCallback callback) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        post(() -> {
            if (callback != null) callback.success();
        });
    }

    /** The context given to init (used by the stand-in banner view). */
    public static Context getContext() { return appContext; }

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
