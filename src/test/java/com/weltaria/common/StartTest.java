package com.weltaria.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.weltaria.common.act.v2.ActManager;
import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesTheGameActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UserApp);
        assertSame(RuntimeEnvironment.getApplication(), UserApp.curApp());
        MainGameAct game = ProgramHost.launch();
        assertNotNull(game);
        assertSame(game, ActManager.getInstance().getCurrentActivity());
        assertNotNull(game.getGameGLSurfaceView());
    }
}
