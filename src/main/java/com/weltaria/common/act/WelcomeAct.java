package com.weltaria.common.act;

import android.content.Intent;
import android.os.Bundle;

import com.lorlatra.common.tasker.TaskerDispatcher;
import com.lorlatra.common.tasks.EnterGameTask;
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
        new TaskerDispatcher(this)
                .add(new EnterGameTask())
                .start();
    }

    /** 启动任务全部完成，进入游戏 */
    public void initSuccess() {
        LogUtils.d(TAG, "initSuccess, start MainGameAct");
        startActivity(new Intent(this, MainGameAct.class));
        finishAct();
    }
}
