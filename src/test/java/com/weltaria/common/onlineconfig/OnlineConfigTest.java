package com.weltaria.common.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltaria.host.ProgramHost;
import com.weltaria.stubs.server.ServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The start fetches the online config (new: remotecfg, old: ops) from the stand-in server;
 * OnlineConfigParams.getParam reads it back, and after a new start reads it from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    private static final String NEW_PATH = "/DbtRemoteConfig/getParameter/obtain";
    private static final String OLD_PATH = "/OpsServ/query.do";

    @BeforeClass
    public static void startServers() throws Exception {
        ProgramHost.startServers();
        ServerStandIn.clearRequests();
        newProcess();
    }

    @Test
    public void startFetchesTheConfigAndReadsItBackFromTheCacheAfterANewStart() throws Exception {
        ProgramHost.launch();
        waitForParam("standin_new_param", "from-remotecfg");
        waitForParam("standin_old_param", "from-ops");

        List<ServerStandIn.Request> newRequests = ServerStandIn.requests(NEW_PATH);
        assertFalse(newRequests.isEmpty());
        assertEquals("POST", newRequests.get(0).method);
        assertTrue(newRequests.get(0).data, newRequests.get(0).data.contains("\"_pkg\":\"com.weltaria.common\""));
        List<ServerStandIn.Request> oldRequests = ServerStandIn.requests(OLD_PATH);
        assertFalse(oldRequests.isEmpty());
        assertEquals("GET", oldRequests.get(0).method);
        assertTrue(oldRequests.get(0).data, oldRequests.get(0).data.contains("\"pkg\":\"com.weltaria.common\""));

        // a new start, before it fetches again: the params come from what the last run saved
        newProcess();
        assertEquals("from-remotecfg", OnlineConfigParams.getParam("standin_new_param"));
        assertEquals("from-ops", OnlineConfigParams.getParam("standin_old_param"));
    }

    /** Runs the main looper until the online param has that value (Volley delivers on the main thread). */
    private static void waitForParam(String key, String expected) throws InterruptedException {
        for (int i = 0; i < 400 && !expected.equals(OnlineConfigParams.getParam(key)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(expected, OnlineConfigParams.getParam(key));
    }

    /**
     * A new start of the program is a new process, whose online-config singletons start empty.
     * Robolectric keeps static state from start to start in one JVM, so drop them.
     */
    private static void newProcess() throws Exception {
        for (Class<?> cls : new Class<?>[]{OnlineConfigManager.class, OnlineConfigSyncer.class, OnlineConfigParams.class}) {
            Field instance = cls.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field initialized = OnlineConfigParams.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }
}
