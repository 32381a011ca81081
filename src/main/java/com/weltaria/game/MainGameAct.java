package com.weltaria.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ads.utils.DebugPanel;
import com.lorlatra.common.tasker.TaskerDispatcher;
import com.lorlatra.common.tasks.GameFirstSceneTask;
import com.weltaria.ad.AdsManager;
import com.weltaria.common.act.BaseAct;
import com.weltaria.common.helper.PayManagerHelper;
import com.weltaria.common.utils.AppStateMonitor;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.game.bridge.GameNativeCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.config.holder.AdManager;
import ads.listener.AdStatusListener;

/**
 * 游戏页：承载游戏引擎的 GLSurfaceView。
 */
public class MainGameAct extends BaseAct {
    private static final String TAG = "MainGameAct";
    /** 游戏引擎随游戏一起打包，按类名加载 */
    private static final String GAME_ENGINE_CLASS = "com.weltaria.game.engine.GameEngineImpl";
    private GLSurfaceView gameGLSurfaceView;
    private GameEngine gameEngine;

    /** 热启动开屏关闭或未能展示时移除它的容器 */
    private final AdStatusListener hotSplashListener = new AdStatusListener() {
        @Override
        public void onReceiveAdSuccess() {
            LogUtils.d(TAG, "hot splash loaded");
        }

        @Override
        public void onReceiveAdFailed(String msg) {
            LogUtils.d(TAG, "hot splash failed: " + msg);
            AdManager.getInstance().removeHotSplash(MainGameAct.this);
        }

        @Override
        public void onShowAd() {
            LogUtils.d(TAG, "hot splash shown");
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
            AdManager.getInstance().removeHotSplash(MainGameAct.this);
        }
    };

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
        AdManager.getInstance().startRquestAds(this);
        AdManager.getInstance().onEnterGame();
        AdsManager.getInstance().init(this);
        AdManager.getInstance().initAndLoadHotSplash(this, hotSplashListener);
        DebugPanel.setLogView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PayManagerHelper.getInstance().onStart();
    }

    /** 应用从后台回到前台（不是从应用自己的页面回来）：通知游戏，展示热启动开屏 */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!AppStateMonitor.getInstance(this).isBackground()) {
            return;
        }
        GameNativeCallback.getInstance().onAppEnterForeground();
        AdManager adManager = AdManager.getInstance();
        if (adManager.hasHotSplash() && adManager.canShowSplash("home")) {
            adManager.ShowHotSplash(this, hotSplashListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gameEngine != null) {
            gameGLSurfaceView.onResume();
        }
        AdManager.getInstance().resume(this);
        PayManagerHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameEngine != null) {
            gameGLSurfaceView.onPause();
        }
        AdManager.getInstance().pause(this);
        PayManagerHelper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getInstance().stop(this);
        PayManagerHelper.getInstance().onStop();
        if (AppStateMonitor.getInstance(this).isBackground()) {
            GameNativeCallback.getInstance().onAppEnterBackground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().onDestroy();
        PayManagerHelper.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!AdManager.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdManager.getInstance().onActivityResult(requestCode, resultCode, data);
        PayManagerHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PayManagerHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AdManager.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PayManagerHelper.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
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
