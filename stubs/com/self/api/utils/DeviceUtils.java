// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): only the members this project calls.
package com.self.api.utils;

import android.content.Context;

public class DeviceUtils {
    /** dp to px */
    public static int changeDensity(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDeviceSceenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceSceenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
