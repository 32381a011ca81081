// Stand-in for the Five (LINE Ads) SDK public API (not the real SDK): only the members this project calls.
package com.elvovia.ad;

public interface FiveAdInterface {
    String getSlotId();

    FiveAdState getState();
}
