package com.tallara.common.statistic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.host.ProgramHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** The statistics start fetches the attribution rules from the stand-in (data/attribution.json: level_end with level >= 5 makes key_level_5). */
@RunWith(RobolectricTestRunner.class)
public class AttributionEventTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @Test
    public void anEventMeetingAFetchedRuleIsReportedAsAttributionEvent() {
        assertNotNull(ProgramHost.launch());
        HashMap<String, Object> level = new HashMap<>();
        level.put("level", 5);
        // the game reports the level until the rules have come in
        assertTrue(ProgramHost.runUntil(() -> {
            BaseActivityHelper.onNewEvent("level_end", level);
            return ShadowLog.getLogsForTag("EventStatistic").stream()
                    .anyMatch(item -> item.msg.equals("event attribution_event = {\"name\":\"key_level_5\"} -> 0"));
        }, 10000, 20));
    }
}
