/*
 * Provides one shared CrashReportRoute, loaded reflectively from CrashReportRouteImp when that
 * works. Otherwise postCatchedException only logs, so reported throwables are dropped.
 */
package com.weltaria.route;

import com.weltaria.common.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * 可路由的CrashReport类，通过反射加载 CrashReportRouteImp，找不到时使用本类的默认实现
 */

public class CrashReportRoute {
    private static final String TAG = "CrashReportRoute";

    public static CrashReportRoute getInstance()
    {
        Class<?> mcls;
        if (null == mCrashReportRoute)
        {
            try {
                mcls=Class.forName("com.weltaria.route.CrashReportRouteImp");
                Method mgetInstance = mcls.getMethod("getInstance");
                mCrashReportRoute = (CrashReportRoute) mgetInstance.invoke(null);
            }
            catch (Exception e)
            {
                // The fallback is stored in the static field, so later calls return it without
                // another reflection attempt.
                mCrashReportRoute = new CrashReportRoute();
            }
        }
        return mCrashReportRoute;
    }
    private static CrashReportRoute mCrashReportRoute;


    /**
     * The throwable itself is not logged; only a fixed message is written.
     */
    public void postCatchedException(Throwable e) {
        LogUtils.log(TAG, "Cant invoke postCatchedException(), class CrashReportRouteImp not found.");
    }
}
