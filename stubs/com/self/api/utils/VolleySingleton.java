// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): only the members this project calls.
package com.self.api.utils;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;

/** The SDK's request queue for ad images. The stand-in has no network: a request is answered with an error on the main looper. */
public class VolleySingleton {
    private static VolleySingleton instance;

    public static VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        new Handler(Looper.getMainLooper()).post(
                () -> request.deliverError(new VolleyError("no network in the self-API stand-in: " + request.getUrl())));
    }
}
