// Stand-in for the Five (LINE Ads) SDK public API (not the real SDK): only the members this project calls.
package com.elvovia.ad;

public enum FiveAdErrorCode {
    NO_FILL(3),
    INVALID_STATE(7);

    public final int value;

    FiveAdErrorCode(int value) {
        this.value = value;
    }
}
