// Stand-in for the Google Mobile Ads SDK (not the real SDK): only the members this project calls.
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class InitializationStatus {
    private final Map<String, AdapterStatus> adapterStatusMap = new HashMap<>();

    public InitializationStatus() {
        adapterStatusMap.put("com.google.android.gms.ads.MobileAds", new AdapterStatus(AdapterStatus.State.READY, "Stand-in ready.", 0));
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() { return Collections.unmodifiableMap(adapterStatusMap); }
}
