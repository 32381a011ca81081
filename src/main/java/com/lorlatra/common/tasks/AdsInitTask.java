/*
 * Startup task that registers ad classes and hands the application to the ad manager. It takes the
 * context from AppContextHolder, falls back to UserApp.curApp() when that is null, and does
 * nothing unless the context is an Application.
 */
package com.lorlatra.common.tasks;

import android.app.Application;
import android.content.Context;

import com.lorlatra.common.tasker.Task;
import com.weltaria.ad.AdsClassRegistry;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.AppContextHolder;

import ads.config.holder.AdManager;

/**
 * @describe: 广告SDK广告初始化
 */

public class AdsInitTask extends Task {
    private String TAG = "Launch-AdsManagerInitTask";

    @Override
    public void run() {
        //所有进程初始化SDK
        Context curContext = AppContextHolder.getContext();
        if (curContext == null) {
            curContext = UserApp.curApp();
        }
        if (curContext instanceof Application) {
            AdsClassRegistry.register();
            AdManager.getInstance().initApplication(((Application) curContext));
        }
    }
}
