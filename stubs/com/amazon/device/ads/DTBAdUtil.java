// Stand-in for the Amazon Publisher Services (APS) SDK (not the real SDK): only the members this project calls.
package com.amazon.device.ads;

import android.os.Bundle;

public class DTBAdUtil {
    public static Bundle createAdMobBannerRequestBundle(String slotUUID, int width, int height) {
        Bundle b = new Bundle();
        b.putString("amazon_custom_event_slot_uuid", slotUUID);
        b.putInt("amazon_custom_event_width", width);
        b.putInt("amazon_custom_event_height", height);
        return b;
    }

    public static Bundle createAdMobInterstitialRequestBundle(String slotUUID) {
        Bundle b = new Bundle();
        b.putString("amazon_custom_event_slot_uuid", slotUUID);
        return b;
    }
}
