// Stand-in for the AppLovin / MAX SDK (not the real SDK): only the members this project calls.
package com.applovin.mediation;

public interface MaxReward {
    int getAmount();
    String getLabel();
}
