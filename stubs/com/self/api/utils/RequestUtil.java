// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): only the members this project calls.
package com.self.api.utils;

import android.content.Context;

/** The SDK's request parameters (device and app); the stand-in makes no requests. */
public class RequestUtil {
    private int screenWidth;
    private int screenHeight;
    private String packageName;

    public void initParams(Context context) {
        screenWidth = getDeviceSceenWidth(context);
        screenHeight = getDeviceSceenHeight(context);
        packageName = context.getPackageName();
        ApiLog.LogD("RequestUtil", "initParams " + packageName + " " + screenWidth + "x" + screenHeight);
    }

    public static int getDeviceSceenWidth(Context context) {
        return DeviceUtils.getDeviceSceenWidth(context);
    }

    public static int getDeviceSceenHeight(Context context) {
        return DeviceUtils.getDeviceSceenHeight(context);
    }
}
