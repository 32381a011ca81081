package com.weltaria.common.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.weltaria.common.R;
import com.weltaria.common.announcement.msvey.AnnouncementTextDialog;
import com.weltaria.host.ProgramHost;
import com.weltaria.stubs.server.ServerStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 游戏第一帧之后拉取公告，弹出服务端下发的文字公告；点击（行为 2）只关闭弹窗。 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    private static final String PATH = "/AnnouncementServ/announcement/getInfo";

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
        ServerStandIn.publishAnnouncement(true);
    }

    @AfterClass
    public static void withdraw() {
        ServerStandIn.publishAnnouncement(false);
    }

    @Test
    public void firstSceneFetchesTheAnnouncementAndShowsTheServersText() throws Exception {
        // 引擎报告第一个场景后，游戏第一帧任务拉取公告
        assertNotNull(ProgramHost.launch());

        Dialog dialog = null;
        for (int i = 0; i < 200 && !(dialog instanceof AnnouncementTextDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue("no announcement dialog: " + dialog, dialog instanceof AnnouncementTextDialog);
        assertTrue(dialog.isShowing());
        assertEquals("停服维护公告", ((TextView) dialog.findViewById(R.id.announcement_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.announcement_content)).getText().toString().startsWith("服务器将于今晚 2:00 停服维护"));

        List<ServerStandIn.Request> requests = ServerStandIn.requests(PATH);
        assertFalse(requests.isEmpty());
        assertEquals("POST", requests.get(0).method);
        assertTrue(requests.get(0).data, requests.get(0).data.contains("\"announcementState\":2"));

        dialog.findViewById(R.id.announcement_click).performClick();
        assertFalse(dialog.isShowing());
    }
}
