// Stand-in for the Meta Audience Network SDK (not the real SDK): only the members this project calls.
package com.facebook.ads;

public class AdSettings {
    public static void setMediationService(String mediationService) {
    }
}
