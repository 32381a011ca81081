package com.weltaria.route;

import com.weltaria.common.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * 可路由的启动页类，通过反射加载 WelcomeActRouteImp，找不到时使用本类的默认实现
 */
public class WelcomeActRoute {
    private static final String TAG = "WelcomeActRoute";
    private static WelcomeActRoute mWelcomeActRoute;

    public static WelcomeActRoute getInstance() {
        if (null == mWelcomeActRoute) {
            try {
                Class<?> mcls = Class.forName("com.weltaria.route.WelcomeActRouteImp");
                Method mgetInstance = mcls.getMethod("getInstance");
                mWelcomeActRoute = (WelcomeActRoute) mgetInstance.invoke(null);
            } catch (Exception e) {
                mWelcomeActRoute = new WelcomeActRoute();
            }
        }
        return mWelcomeActRoute;
    }

    /** 开屏广告结束，通知启动页 */
    public void notifySplashTaskSuccess() {
        LogUtils.log(TAG, "Cant invoke notifySplashTaskSuccess(), class WelcomeActRouteImp not found.");
    }
}
