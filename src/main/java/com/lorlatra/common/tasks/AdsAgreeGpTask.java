package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.LogUtils;

public class AdsAgreeGpTask extends Task {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        //初始化广告
        AdsManagerTemplate.getInstance().initAds(UserApp.curApp());
        LogUtils.info(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}
