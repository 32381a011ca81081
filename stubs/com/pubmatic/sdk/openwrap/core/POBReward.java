// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls (readable and obfuscated names both appear in the project).
package com.pubmatic.sdk.openwrap.core;

/** Readable name of the reward; the stand-in emits only POBReward instances. */
public class POBReward extends jdzkE {
    public POBReward(String currency, int amount) {
        super(currency, amount);
    }
}
