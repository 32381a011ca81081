package game.launch.first.scene.steps;

import com.weltaria.common.utils.LogUtils;

import game.launch.first.scene.SceneTaskChain;

public class ThirdStep implements SceneTaskChain.Step {
    @Override
    public void execute() {
        LogUtils.d("GameTask-ThirdStep", "execute");
    }
}
