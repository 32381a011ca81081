package com.weltaria.game;

import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.lorlatra.common.tasker.TaskerDispatcher;
import com.lorlatra.common.tasks.GameFirstSceneTask;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏页：承载游戏引擎的 GLSurfaceView。
 */
public class MainGameAct extends BaseAct {
    private static final String TAG = "MainGameAct";
    /** 游戏引擎随游戏一起打包，按类名加载 */
    private static final String GAME_ENGINE_CLASS = "com.weltaria.game.engine.GameEngineImpl";
    private GLSurfaceView gameGLSurfaceView;
    private GameEngine gameEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameGLSurfaceView = new GLSurfaceView(this);
        gameEngine = loadGameEngine();
        if (gameEngine != null) {
            // setRenderer 启动 GL 线程，queueEvent 的回调在该线程上执行
            gameGLSurfaceView.setRenderer(gameEngine);
        }
        setContentView(gameGLSurfaceView);
        LogUtils.d(TAG, "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gameEngine != null) {
            gameGLSurfaceView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameEngine != null) {
            gameGLSurfaceView.onPause();
        }
    }

    private GameEngine loadGameEngine() {
        try {
            return (GameEngine) Class.forName(GAME_ENGINE_CLASS).getConstructor().newInstance();
        } catch (Exception e) {
            LogUtils.d(TAG, "no game engine: " + e);
            return null;
        }
    }

    /** 游戏引擎加载完第一个场景时调用：执行游戏第一帧任务 */
    public void onGameFirstSceneLoaded() {
        runOnUiThread(() -> new TaskerDispatcher(this)
                .add(new GameFirstSceneTask())
                .start());
    }

    public GLSurfaceView getGameGLSurfaceView() {
        return gameGLSurfaceView;
    }

    public GameEngine getGameEngine() {
        return gameEngine;
    }

    /** SDK 回调（参数为 Map）转给游戏引擎，返回引擎的答复 */
    public String commonCallbackByMap(String method, HashMap<String, Object> params) {
        if (gameEngine == null) {
            LogUtils.d(TAG, "no game engine, drop callback " + method);
            return "";
        }
        return gameEngine.commonCallbackByMap(method, params);
    }

    /** SDK 回调（参数为 List）转给游戏引擎，返回引擎的答复 */
    public String commonCallbackByList(String method, List<Map<String, String>> list) {
        if (gameEngine == null) {
            LogUtils.d(TAG, "no game engine, drop callback " + method);
            return "";
        }
        return gameEngine.commonCallbackByList(method, list);
    }
}
