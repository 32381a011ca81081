package com.weltaria.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.game.engine.GameEngineImpl;
import com.weltaria.host.ProgramHost;
import com.weltaria.login.LoginManagerTemplateBase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The game, after the start, calls the SDK; the answers reach the game engine on the GL thread. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }
    private GameEngineImpl engine;

    @Before
    public void start() {
        MainGameAct game = ProgramHost.launch();
        assertNotNull(game);
        engine = (GameEngineImpl) game.getGameEngine();
    }

    /** Waits for the engine to receive the callback; checks it ran on the GL thread and returns its arguments. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> awaitCallback(String method) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (GameEngineImpl.Call call : engine.calls) {
                if (call.method.equals(method)) {
                    assertTrue(call.thread, call.thread.startsWith("GLThread"));
                    return (Map<String, Object>) call.args;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(method + " did not reach the engine: " + engine.calls.size() + " calls");
    }

    @Test
    public void guestLoginReachesTheEngineWithTheUserInfo() throws Exception {
        LoginManagerTemplateBase.serverLoginAppStatic();
        Map<String, Object> args = awaitCallback("loginCallback");
        assertEquals(1, args.get("code"));
        assertTrue((String) args.get("userInfo"), ((String) args.get("userInfo")).contains(IdentifierUtil.getDeviceId(false)));
        assertEquals(1, awaitCallback("serverLoginResultCallBack").get("type"));
        assertEquals(1, LoginManagerTemplateBase.serverLoginStateStatic());
        assertEquals(args.get("userInfo"), LoginManagerTemplateBase.serverLoginGetUserInfoStatic());
    }

    @Test
    public void playerDataSavedIsReadBackThroughTheLoginModule() throws Exception {
        LoginManagerTemplateBase.serverLoginAppStatic();
        LoginManagerTemplateBase.serverLoginUploadDataStatic("{\"level\":7}", "save");
        assertEquals(1, awaitCallback("serverLoginUploadDataCallBack").get("code"));
        LoginManagerTemplateBase.serverLoginGetDataStatic("save");
        Map<String, Object> args = awaitCallback("serverLoginGetDataCallBack");
        assertEquals(1, args.get("code"));
        assertEquals("{\"level\":7}", args.get("value"));
    }

    @Test
    public void logoutReachesTheEngine() throws Exception {
        LoginManagerTemplateBase.serverLoginAppStatic();
        awaitCallback("loginCallback");
        LoginManagerTemplateBase.serverLoginOffStatic();
        awaitCallback("serverLoginStateExitCallBack");
        assertEquals(0, LoginManagerTemplateBase.serverLoginStateStatic());
        assertEquals("", LoginManagerTemplateBase.serverLoginGetUserInfoStatic());
    }
}
