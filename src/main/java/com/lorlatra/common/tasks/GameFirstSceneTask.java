/*
 * Logs, then builds a SceneTaskChain from four step objects and starts it.
 */
package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.Task;
import com.weltaria.common.utils.LogUtils;

import game.launch.first.scene.SceneTaskChain;
import game.launch.first.scene.steps.FirstStep;
import game.launch.first.scene.steps.FourthStep;
import game.launch.first.scene.steps.SecondStep;
import game.launch.first.scene.steps.ThirdStep;

public class GameFirstSceneTask extends Task {
    private String TAG = "GameTask-GameFirstSceneTask";

    @Override
    public void run() {
        LogUtils.d(TAG,"游戏第一帧任务执行");
        SceneTaskChain.Builder builder = new SceneTaskChain.Builder();
        // Steps are added in the order First, Second, Third, Fourth; the chain is built only after
        // all four are in, and start is called on the built chain.
        builder.add(new FirstStep());
        builder.add(new SecondStep());
        builder.add(new ThirdStep());
        builder.add(new FourthStep());
        builder.build().start();
    }
}
