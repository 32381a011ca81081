// Stand-in for the Amazon Publisher Services (APS) SDK (not the real SDK): only the members this project calls.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork adNetwork;

    public DTBAdNetworkInfo(DTBAdNetwork adNetwork) { this.adNetwork = adNetwork; }
}
