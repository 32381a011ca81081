// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls.
package com.pubmatic.sdk.openwrap.core;

/** Impression (zone) settings; the stand-in only keeps them. */
public class POBImpression {
    private String zoneId;
    private String testCreativeId;

    public void setPMZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setTestCreativeId(String testCreativeId) {
        this.testCreativeId = testCreativeId;
    }
}
