package com.weltaria.common.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.weltaria.common.helper.PayManagerHelper;
import com.weltaria.common.privacy.ToggleConfig;
import com.weltaria.common.utils.LaunchTimeRecorder;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.game.MainGameAct;

import ads.config.holder.AdManager;
import ads.listener.AdStatusListener;

/**
 * 启动页：注册到 ActManager（生命周期回调），再依次执行启动页任务。
 */
public class WelcomeAct extends BaseAct {
    private static final String TAG = "Launch-WelcomeAct";
    private final SplashTask splashTask = new SplashTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        LaunchTimeRecorder.getInstance().saveTime("start_act", System.currentTimeMillis());
        PayManagerHelper.getInstance().launcherOnCreate(getIntent());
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
                .add(splashTask)
                .add(new EnterGameTask())
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().StarActResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().StarActPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToggleConfig.onDestroy();
    }

    /** 开屏广告结束（WelcomeActRoute 转来），启动继续 */
    public void onSplashEnd() {
        splashTask.end();
    }

    /** 开屏：在启动页窗口中展示开屏广告，关闭或失败后才继续启动 */
    private class SplashTask extends Task implements AdStatusListener {
        @Override
        protected boolean waitForNotifyFinish() {
            return true;
        }

        @Override
        public void run() {
            FrameLayout container = new FrameLayout(WelcomeAct.this);
            addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AdManager.getInstance().loadAndShowSplash(container, WelcomeAct.this, this);
        }

        void end() {
            notifyWaitFinish();
        }

        @Override
        public void onReceiveAdSuccess() {
            LogUtils.d(TAG, "splash loaded");
        }

        @Override
        public void onReceiveAdFailed(String msg) {
            LogUtils.d(TAG, "splash failed: " + msg);
            end();
        }

        @Override
        public void onShowAd() {
            LogUtils.d(TAG, "splash shown");
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
            LogUtils.d(TAG, "splash closed");
            end();
        }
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
