// Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members this project calls.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    RewardItem DEFAULT_REWARD = new RewardItem() {
        @Override public String getType() { return "coins"; }
        @Override public int getAmount() { return 1; }
    };

    String getType();
    int getAmount();
}
