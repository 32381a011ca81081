package com.weltaria.game;

import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.weltaria.common.act.BaseAct;
import com.weltaria.common.utils.LogUtils;

/**
 * 游戏页：承载游戏引擎的 GLSurfaceView。
 */
public class MainGameAct extends BaseAct {
    private static final String TAG = "MainGameAct";
    private GLSurfaceView gameGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameGLSurfaceView = new GLSurfaceView(this);
        setContentView(gameGLSurfaceView);
        LogUtils.d(TAG, "onCreate");
    }

    public GLSurfaceView getGameGLSurfaceView() {
        return gameGLSurfaceView;
    }
}
