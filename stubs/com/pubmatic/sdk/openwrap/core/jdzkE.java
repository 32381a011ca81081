// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls (readable and obfuscated names both appear in the project).
package com.pubmatic.sdk.openwrap.core;

/** Obfuscated name of the reward: msvey() is the currency, getAmount() the amount. */
public class jdzkE {
    private final String currency;
    private final int amount;

    public jdzkE(String currency, int amount) {
        this.currency = currency;
        this.amount = amount;
    }

    public String msvey() {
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
