// Stand-in for the Tapjoy SDK (not the real SDK): only the members this project calls.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
