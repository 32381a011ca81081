// Stand-in for the InMobi SDK (not the real SDK): only the members this project calls.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
