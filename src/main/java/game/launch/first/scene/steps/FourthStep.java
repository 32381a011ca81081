package game.launch.first.scene.steps;

import com.weltaria.common.newstatistic.NewStatisticManager;

import game.launch.first.scene.SceneTaskChain;

/**
 * 第四步：上报启动阶段积累的新版统计事件。
 */
public class FourthStep implements SceneTaskChain.Step {
    @Override
    public void execute() {
        NewStatisticManager.getInstance().upload();
    }
}
