// Stand-in for the Vungle 6 SDK (not the real SDK): only the members this project calls.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize { VUNGLE_DEFAULT, VUNGLE_MREC, BANNER, BANNER_SHORT, BANNER_LEADERBOARD }

    public void setMuted(boolean muted) {}
    public void setAdSize(AdSize size) {}
}
