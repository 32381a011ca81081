// Stand-in for the game engine (the native game, outside this project) that MainGameAct loads by this
// class name: it draws nothing, records each callback the SDK hands it (name, arguments, thread) and
// replies "1". As an engine does, it reports its first scene to the game activity (onGameFirstSceneLoaded)
// once: after its first frame, or once its view is attached to the window, since Robolectric draws no GL frame.
package com.weltaria.game.engine;

import com.weltaria.common.act.v2.ActManager;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.game.GameEngine;
import com.weltaria.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameEngineImpl implements GameEngine {
    private static final String TAG = "GameEngine";

    /** One callback as the engine received it. */
    public static class Call {
        public final String method;
        public final Object args;
        public final String thread;

        Call(String method, Object args) {
            this.method = method;
            this.args = args;
            this.thread = Thread.currentThread().getName();
        }
    }

    public final List<Call> calls = new CopyOnWriteArrayList<>();
    private final AtomicBoolean firstSceneReported = new AtomicBoolean();
    private final MainGameAct game = (MainGameAct) ActManager.getInstance().getGameAct();

    public GameEngineImpl() {
        if (game != null) {
            game.getGameGLSurfaceView().post(this::firstSceneLoaded);
        }
    }

    private void firstSceneLoaded() {
        if (game != null && firstSceneReported.compareAndSet(false, true)) {
            LogUtils.d(TAG, "first scene loaded");
            game.onGameFirstSceneLoaded();
        }
    }

    @Override
    public String commonCallbackByMap(String method, HashMap<String, Object> params) {
        return record(method, params);
    }

    @Override
    public String commonCallbackByList(String method, List<Map<String, String>> list) {
        return record(method, list);
    }

    private String record(String method, Object args) {
        Call call = new Call(method, args);
        calls.add(call);
        LogUtils.d(TAG, "callback " + method + " " + args + " on " + call.thread);
        return "1";
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        firstSceneLoaded();
    }
}
