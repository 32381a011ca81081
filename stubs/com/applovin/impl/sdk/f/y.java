// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.impl.sdk.f;

import com.applovin.impl.sdk.n;
import com.applovin.impl.sdk.network.b;
import org.json.JSONObject;

/** A task that posts a JSON body to AppLovin's server. The stand-in has no network. */
public abstract class y implements Runnable {
    /** AppLovin's error code for "no network". */
    private static final int NO_NETWORK = -103;

    protected final n b_3;
    protected final String c_4;
    protected final com.applovin.impl.sdk.w d_3 = new com.applovin.impl.sdk.w();

    protected y(String task, n sdk) {
        this.c_4 = task;
        this.b_3 = sdk;
    }

    /** An int setting of the request (the real SDK reads it when sending); the stand-in sends nothing. */
    protected int h() {
        return 0;
    }

    /** The base of a request body. */
    protected JSONObject i() {
        return new JSONObject();
    }

    /** Posts the body; here it is answered at once with the no-network error. */
    protected void a(JSONObject body, b.c<JSONObject> callback) {
        d_3.e(c_4, "No network in the stand-in; not sent: " + body);
        callback.a(NO_NETWORK, "No network", null);
    }

    /** The request failed with this status code. */
    protected abstract void a(int statusCode);
}
