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

/** The statistics start fetches the attribution rules from the stand-in (data/attribution.json: level_end with level >= 5 makes key_level_5, game_score with score = 10 makes key_score_10). */
@RunWith(RobolectricTestRunner.class)
public class AttributionEventTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @Test
    public void anEventMeetingAFetchedRuleIsReportedAsAttributionEvent() {
        assertNotNull(ProgramHost.launch());
        assertTrue("the rules came in", ProgramHost.runUntil(() -> ShadowLog.getLogsForTag("COM-AttributionEventReport").stream()
                .anyMatch(item -> item.msg.equals("解析数据成功")), 10000, 20));
        HashMap<String, Object> level = new HashMap<>();
        level.put("level", 5);
        BaseActivityHelper.onNewEvent("level_end", level);
        assertTrue(ProgramHost.runUntil(() -> ShadowLog.getLogsForTag("EventStatistic").stream()
                .anyMatch(item -> item.msg.equals("event attribution_event = {\"name\":\"key_level_5\"} -> 0")), 5000, 20));

        // "=" compares numbers by value: the game's 10.0 meets the rule's 10 (key_score_10)
        HashMap<String, Object> score = new HashMap<>();
        score.put("score", 10.0);
        BaseActivityHelper.onNewEvent("game_score", score);
        assertTrue(ProgramHost.runUntil(() -> ShadowLog.getLogsForTag("EventStatistic").stream()
                .anyMatch(item -> item.msg.equals("event attribution_event = {\"name\":\"key_score_10\"} -> 0")), 5000, 20));
    }
}
