package com.weltaria.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.act.v2.ActManager;
import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    private static List<String> tasksRun() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TaskerDispatcher")) {
            if (item.msg.startsWith("run task")) {
                names.add(item.msg.substring(item.msg.indexOf('【') + 1, item.msg.indexOf('】')));
            }
        }
        return names;
    }

    @Test
    public void startRunsTheTasksInOrderAndReachesTheGameActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UserApp);
        WelcomeAct welcome = ProgramHost.startLauncher();
        assertNotNull("act_welcome is shown", welcome.findViewById(R.id.welcome));
        MainGameAct game = ProgramHost.enterGame(20000);
        assertNotNull(game);
        assertSame(game, ActManager.getInstance().getCurrentActivity());
        assertTrue(welcome.isFinishing());

        List<String> run = tasksRun();
        List<String> expected = Arrays.asList("AppLaunchTask", "NetLibInitTask", "OnlineConfigTask",
                "StartLayoutTask", "PrivacyTask", "StatisticInitTask", "LauncherGateTask", "EnterGameTask");
        int last = -1;
        for (String name : expected) {
            int index = run.indexOf(name);
            assertTrue(name + " runs after the tasks before it: " + run, index > last);
            last = index;
        }
    }

    @Test
    public void launchGateHoldsTheGameUntilItsTasksComplete() {
        UserAppHelper.getInstance().registerLauncherTask("testGate", false);
        ProgramHost.startLauncher();
        assertNull(ProgramHost.enterGame(1500));
        assertEquals(-1, tasksRun().indexOf("EnterGameTask"));

        UserAppHelper.getInstance().notifyComplateLauncherTask("testGate", false);
        assertNotNull(ProgramHost.enterGame(20000));
    }
}
