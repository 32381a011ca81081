/*
 * Startup task that initializes the ad manager twice: first with the current application, then
 * again with the welcome activity if one is registered and holds a live activity. Completion is
 * logged with the running thread.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.utils.LogUtils;

import ads.config.holder.AdManager;

public class AdsAgreeTask extends Task {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        //初始化广告
        AdManager.getInstance().initAds(UserApp.curApp());
        BaseAct act = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        if (act != null && act.getAct() != null) {
            AdManager.getInstance().initAds(act.getAct());
        }
        LogUtils.info(TAG, "initAdsInAllProcess finish " + Thread.currentThread());
    }
}
