// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): only the members this project calls.
package com.self.api.utils;

import android.util.Log;

public class ApiLog {
    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogW(String tag, String msg) {
        Log.w(tag, msg);
    }
}
