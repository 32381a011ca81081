/*
 * Provides one shared GDPRRoute, taken reflectively from GDPRRouteImp or, if that lookup throws,
 * from this class. The defaults here log a fixed message and answer 0 or false. So without the
 * implementation, personal ads are never allowed and no GDPR request or launcher show is reported
 * as needed.
 */
package com.weltaria.route;

import android.content.Context;

import com.weltaria.common.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * 可路由的GDPR类，通过反射加载 GDPRRouteImp，找不到时使用本类的默认实现
 */

public class GDPRRoute {
    private static final String TAG = "GDPRRoute";

    public static GDPRRoute getInstance()
    {
        Class<?> mcls;
        if (null == mGDPRRoute)
        {
            try {
                mcls=Class.forName("com.weltaria.route.GDPRRouteImp");
                Method mgetInstance = mcls.getMethod("getInstance");
                // Same pattern as the other routes: the implementation's static getInstance is
                // invoked and cast to GDPRRoute, and the result is cached in mGDPRRoute.
                mGDPRRoute = (GDPRRoute) mgetInstance.invoke(null);
            }
            catch (Exception e)
            {
                mGDPRRoute = new GDPRRoute();
            }
        }
        return mGDPRRoute;
    }
    private static GDPRRoute mGDPRRoute;

    public int getLauncherActShowFlag(Context context) {
        LogUtils.log(TAG, "Cant invoke getLauncherActShowFlag(), class GDPRRouteImp not found.");
        return 0;
    }

    /**
     * Without the implementation nothing is saved, so getLauncherActShowFlag keeps returning 0
     * afterwards.
     */
    public void saveLauncherActShowFlag(Context context) {
        LogUtils.log(TAG, "Cant invoke saveLauncherActShowFlag(), class GDPRRouteImp not found.");
    }

    public boolean getCanLauncherActShowFlag(Context context) {
        LogUtils.log(TAG, "Cant invoke getCanLauncherActShowFlag(), class GDPRRouteImp not found.");
        return false;
    }

    /**
     * Deprecated, but it still answers false in the fallback, like the other checks.
     */
    @Deprecated
    public boolean needInitSDK(Context context) {
        LogUtils.log(TAG, "Cant invoke needInitSDK(), class GDPRRouteImp not found.");
        return false;
    }

    public boolean isRequestLocationInEeaOrUnknown(Context context) {
        LogUtils.log(TAG, "Cant invoke isRequestLocationInEeaOrUnknown(), class GDPRRouteImp not found.");
        return false;
    }
    public int getGDPRConsentStatus (Context context) {
        LogUtils.log(TAG, "Cant invoke getGDPRConsentStatus(), class GDPRRouteImp not found.");
        return 0;
    }
    public boolean needRequestGDPRInfo(Context context) {
        LogUtils.log(TAG, "Cant invoke needRequestGDPRInfo(), class GDPRRouteImp not found.");
        return false;
    }
    public boolean isAllowShowPersonalAds(Context context)
    {
        LogUtils.log(TAG, "Cant invoke isAllowShowPersonalAds(), class GDPRRouteImp not found.");
        return false;
    }
}
