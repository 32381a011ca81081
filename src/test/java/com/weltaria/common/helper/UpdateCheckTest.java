package com.weltaria.common.helper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weltaria.host.ProgramHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The start tells the user of a newer latest_version (online params) than the app's 1.2, and only of a newer one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateCheckTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @Test
    public void aNewerVersionIsToldToTheUser() throws Exception {
        ProgramHost.lastFetchedOnlineParams(Map.of("latest_version", "1.10"));
        assertNotNull(ProgramHost.launch());
        assertTrue(ShadowToast.showedToast("发现新版本 1.10"));
    }

    @Test
    public void anOlderVersionIsNot() throws Exception {
        ProgramHost.lastFetchedOnlineParams(Map.of("latest_version", "1.1.9"));
        assertNotNull(ProgramHost.launch());
        assertNull(ShadowToast.getLatestToast());
    }
}
