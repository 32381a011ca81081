// Stand-in for the Vungle 6 SDK (not the real SDK): only the members this project calls.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public static final int NO_SERVE = 1;
    public static final int AD_UNABLE_TO_PLAY = 10;

    public VungleException(int code) {
        super(code == NO_SERVE ? "No advertisements are available." : "Ad unable to play (code " + code + ").");
    }
}
