// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.impl.sdk;

/** The SDK's internal core: here only its settings look-up. */
public class n {
    /** The value of a setting; the stand-in gets no settings from a server, so it is the key's default. */
    public <T> T a(com.applovin.impl.sdk.d.b<T> key) {
        return key.getDefaultValue();
    }
}
