package game.launch.first.scene;

import com.weltaria.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏第一帧之后依次执行的步骤。
 */
public class SceneTaskChain {
    private static final String TAG = "GameTask-SceneTaskChain";
    private final List<Step> steps;

    /** 第一帧任务的一个步骤 */
    public interface Step {
        void execute();
    }

    private SceneTaskChain(List<Step> steps) {
        this.steps = steps;
    }

    public void start() {
        for (Step step : steps) {
            LogUtils.d(TAG, "step " + step.getClass().getSimpleName());
            step.execute();
        }
    }

    public static class Builder {
        private final List<Step> steps = new ArrayList<>();

        public Builder add(Step step) {
            steps.add(step);
            return this;
        }

        public SceneTaskChain build() {
            return new SceneTaskChain(new ArrayList<>(steps));
        }
    }
}
