package com.weltaria.game.devicescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.weltaria.common.utils.IdentifierUtil;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 设备评分：Android 15（2 分）、6.5G 内存（3 分）加上 CPU 的分数，合计除以 1.2；结果按设备保存。 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScoreTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @Test
    public void theDeviceScoreIsComputedAndKept() {
        MainGameAct game = ProgramHost.launch();
        assertNotNull(game);
        ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 6_500_000_000L;
        memoryInfo.availMem = 2_000_000_000L;
        shadowOf(am).setMemoryInfo(memoryInfo);

        int score = DeviceScoreUtil.getDeviceScore(game);
        // CPU 核数与频率各 0~1、0~5 分
        assertTrue("score " + score, score >= Math.round(5 / 1.2f) && score <= Math.round(11 / 1.2f));
        assertEquals(score, SharedPreferencesUtil.getInstance().getInt(game, "Device_score_" + IdentifierUtil.getDeviceId(false), 0));
        assertTrue(DeviceScoreUtil.getDevicePerformance(game).contains("\"os_version\":35"));
    }
}
