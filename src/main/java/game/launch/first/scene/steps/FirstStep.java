package game.launch.first.scene.steps;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.helper.PayManagerHelper;
import com.weltaria.common.utils.LogUtils;

import game.launch.first.scene.SceneTaskChain;

public class FirstStep implements SceneTaskChain.Step {
    @Override
    public void execute() {
        LogUtils.d("GameTask-FirstStep", "execute");
        PayManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
    }
}
