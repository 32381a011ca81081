package com.weltaria.common.act;

import android.content.Intent;
import android.os.Bundle;

import com.lorlatra.common.tasker.Task;
import com.lorlatra.common.tasker.TaskerDispatcher;
import com.lorlatra.common.tasks.AdsAgreeGpTask;
import com.lorlatra.common.tasks.AgeShowTask;
import com.lorlatra.common.tasks.EnterConfirmPageTask;
import com.lorlatra.common.tasks.EnterGameTask;
import com.lorlatra.common.tasks.GDPRTask;
import com.lorlatra.common.tasks.PayAgreeTask;
import com.lorlatra.common.tasks.PrivacyTask;
import com.lorlatra.common.tasks.StartLayoutTask;
import com.lorlatra.common.tasks.StatisticInitTask;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.LaunchTimeRecorder;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.game.MainGameAct;

/**
 * 启动页：注册到 ActManager（生命周期回调），再依次执行启动页任务。
 */
public class WelcomeAct extends BaseAct {
    private static final String TAG = "Launch-WelcomeAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        LaunchTimeRecorder.getInstance().saveTime("start_act", System.currentTimeMillis());
        new TaskerDispatcher(this)
                .add(new StartLayoutTask())
                .add(new PrivacyTask())
                .add(new GDPRTask())
                .add(new AgeShowTask())
                .add(new EnterConfirmPageTask())
                .add(new StatisticInitTask())
                .add(new PayAgreeTask())
                .add(new AdsAgreeGpTask())
                .add(new LauncherGateTask())
                .add(new EnterGameTask())
                .start();
    }

    /** 启动闸门：等 UserAppHelper 中登记的启动任务完成或超时 */
    private static class LauncherGateTask extends Task {
        @Override
        protected boolean waitForNotifyFinish() {
            return true;
        }

        @Override
        public void run() {
            UserAppHelper.getInstance().waitLauncherTasks(this::notifyWaitFinish);
        }
    }

    /** 启动任务全部完成，进入游戏 */
    public void initSuccess() {
        LogUtils.d(TAG, "initSuccess, start MainGameAct");
        startActivity(new Intent(this, MainGameAct.class));
        finishAct();
    }
}
