package com.weltaria.host;

import static org.junit.Assert.assertNotNull;

import com.weltaria.game.MainGameAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program in its host (README: the start command). Prints the program's log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static {
        ShadowLog.stream = System.out;
    }

    @BeforeClass
    public static void startServers() {
        ProgramHost.startServers();
    }

    @Test
    public void run() {
        MainGameAct game = ProgramHost.launch();
        assertNotNull("the game activity did not come up", game);
        System.out.println("== game activity up: " + game);
        // the game runs on for 10 s of its clock: the ad SDKs start and the game's ads load
        ProgramHost.runUntil(() -> false, 1000, 200);
        System.out.println("== game ran 10 s");
    }
}
