// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls (readable and obfuscated names both appear in the project).
package com.pubmatic.sdk.openwrap.core;

/** Obfuscated impression (zone) settings; the stand-in only keeps them. */
public class MfUl {
    private String zoneId;
    private String testCreativeId;

    public void yE(String zoneId) {
        this.zoneId = zoneId;
    }

    public void DpVXp(String testCreativeId) {
        this.testCreativeId = testCreativeId;
    }
}
