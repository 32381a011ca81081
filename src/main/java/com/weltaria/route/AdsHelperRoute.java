/*
 * Supplies one shared AdsHelperRoute. getInstance loads the implementation class by name through
 * reflection and, failing that, falls back to this class, whose methods only log and return false
 * or an empty string.
 */
package com.weltaria.route;

import android.content.Context;

import com.weltaria.common.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * 可路由的AdsHelper类，通过反射加载 AdsHelperRouteImp，找不到时使用本类的默认实现
 */
public class AdsHelperRoute {
    private static final String TAG = "AdsHelperRoute";

    public static AdsHelperRoute getInstance()
    {
        Class<?> mcls;
        if (null == mAdsHelperRoute)
        {
            try {
                mcls=Class.forName("com.weltaria.route.AdsHelperRouteImp");
                Method mgetInstance = mcls.getMethod("getInstance");
                // invoke(null) calls the static getInstance. The cast requires the loaded object
                // to be an AdsHelperRoute subclass, so that its overrides replace the defaults
                // below.
                mAdsHelperRoute = (AdsHelperRoute) mgetInstance.invoke(null);
            }
            catch (Exception e)
            {
                // Any failure, including a missing class or a failed cast, installs the default.
                // Because the default is cached, the lookup is never retried.
                mAdsHelperRoute = new AdsHelperRoute();
            }
        }
        return mAdsHelperRoute;
    }
    private static AdsHelperRoute mAdsHelperRoute;
    public boolean isControlInsterAndBidAds(){
        LogUtils.log(TAG, "Cant invoke isControlInsterAndBidAds(), class AdsHelperRouteImp not found.");
        return false;
    }

    public void setReportParams(Context context) {
        LogUtils.log(TAG, "Cant invoke DAUConstantSetReportParams(), class AdsHelperRouteImp not found.");
    }

    public String getReportParams(Context context) {
        LogUtils.log(TAG, "Cant invoke DAUConstantGetReportParams(), class AdsHelperRouteImp not found.");
        return "";
    }

    public String getParam(int id, int hour, String data) {
        LogUtils.log(TAG, "Cant invoke getParam(), class AdsHelperRouteImp not found.");
        return "";
    }

}
