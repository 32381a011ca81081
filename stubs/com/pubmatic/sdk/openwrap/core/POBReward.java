// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls.
package com.pubmatic.sdk.openwrap.core;

/** The reward of a rewarded ad: its currency and amount. */
public class POBReward {
    private final String currency;
    private final int amount;

    public POBReward(String currency, int amount) {
        this.currency = currency;
        this.amount = amount;
    }

    public String getCurrencyType() {
        return currency;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "POBReward{currency='" + currency + "', amount=" + amount + "}";
    }
}
