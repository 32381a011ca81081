package com.lorlatra.common.tasks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

/** The ANR monitor (on by the online params) with the test tool's switch off: the release path reports the ANR and exits. */
@RunWith(RobolectricTestRunner.class)
public class AnrMonitorTest {

    @BeforeClass
    public static void servers() throws Exception {
        ProgramHost.startServers();
        ProgramHost.lastFetchedOnlineParams(Map.of("enable_anr_monitor", "1"));
    }

    private static boolean reported() {
        return ShadowLog.getLogsForTag("EventStatistic").stream()
                .anyMatch(item -> item.msg.startsWith("event app_exception {exception_type=7}"));
    }

    @Test
    public void anAnrWithTheTestToolOffIsReportedAndTheAppExits() throws Exception {
        MainGameAct game = ProgramHost.launch();
        ProgramHost.testToolSwitch(false);
        // the monitor starts 25 s after the start; then the main thread stands still (nothing runs its looper)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        for (int i = 0; i < 150 && !reported(); i++) {
            Thread.sleep(100);
        }
        assertTrue("the ANR is reported", reported());
        assertTrue("the app exits", ProgramHost.runUntil(game::isFinishing, 5000, 100));
    }
}
