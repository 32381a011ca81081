// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.impl.sdk.c;

import java.util.Map;

/** A reward result waiting to be reported. */
public interface c {
    /** The result's parameters, or null. */
    Map<String, String> a();

    /** The result, e.g. "accepted". */
    String b();
}
