/*
 * Registers an implementation class by name for UmengPushManager in DBTClient, then fetches that
 * manager and starts the push SDK with the application context. Nothing happens when
 * AppContextHolder has no context yet.
 */
package com.lorlatra.common.tasks;

import android.content.Context;

import com.lorlatra.common.tasker.BackgroundTask;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.UmengPushManager;
import com.weltaria.common.utils.AppContextHolder;

public class UmengPushSDKTask extends BackgroundTask {
    @Override
    public void run() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            Class<?> ProxyManager = UmengPushManager.class;
            String clzName = "com.weltaria.third.manager.UmengPushManagerImp";
            DBTClient.registerManager(ProxyManager, clzName);
            DBTClient.getManager(UmengPushManager.class).initPushSdk(context);
        }
    }
}
