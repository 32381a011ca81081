package com.weltaria.game;

import android.opengl.GLSurfaceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏引擎（不在本工程内）：作为 GLSurfaceView 的 Renderer 在 GL 线程上绘制，
 * 并接收 MainGameAct 转来的 SDK 回调，返回引擎的答复。
 */
public interface GameEngine extends GLSurfaceView.Renderer {

    String commonCallbackByMap(String method, HashMap<String, Object> params);

    String commonCallbackByList(String method, List<Map<String, String>> list);
}
