// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.impl.sdk.network;

/** The SDK's connection manager: here only its callback type. */
public final class b {
    private b() {
    }

    /** Answer to a request. */
    public interface c<T> {
        void a(int statusCode, String message, T errorResponse);

        void a(T response, int statusCode);
    }
}
