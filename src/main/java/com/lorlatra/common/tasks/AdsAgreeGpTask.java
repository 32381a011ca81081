/*
 * Startup task that initializes the ad manager with the current application object, then logs
 * completion along with the thread that ran it.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.LogUtils;

import ads.config.holder.AdManager;

public class AdsAgreeGpTask extends Task {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        //初始化广告
        AdManager.getInstance().initAds(UserApp.curApp());
        LogUtils.info(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}
