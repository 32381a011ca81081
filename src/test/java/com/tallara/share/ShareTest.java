package com.tallara.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.weltaria.common.helper.ShareHelper;
import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;
import com.weltaria.stubs.server.ServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** 游戏经分享 provider 分享：分享配置从分享服务拉取，系统分享的文案与链接以服务端配置为准；图片与好友房分享给出其他应用可用的链接。 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PATH = "/ShareServ/getShare.do";

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @Test
    public void shareThroughTheProviderUsesTheServersShareConfig() throws Exception {
        MainGameAct game = ProgramHost.launch();
        assertNotNull(game);
        ShareHelper.init();
        SharedPreferences sp = game.getSharedPreferences("COMMON_SHARE_SPCONFIG", Context.MODE_PRIVATE);
        for (int i = 0; i < 200 && sp.getString("shareUrl", null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<ServerStandIn.Request> requests = ServerStandIn.requests(PATH);
        assertFalse(requests.isEmpty());
        assertEquals("5f8e2b7a9c1d3e4f5a6b7c8d", requests.get(0).params.get("dbtId"));

        ShareHelper.shareApp(0, "https://default.example.com", "默认文案%s", "", new String[]{"消消乐"});

        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("我在玩消消乐，一起来吧 https://standin.example.com/s/game", send.getStringExtra(Intent.EXTRA_TEXT));

        // 图片经 FileProvider 以 content:// 分享；好友房链接中的 base64 参数不换行
        File image = new File(game.getCacheDir(), "shot.png");
        new FileOutputStream(image).close();
        ShareHelper.shareApp(0, "https://default.example.com", "默认文案%s", image.getPath(), new String[]{"消消乐"});
        send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.weltaria.common.fileprovider", stream.getAuthority());

        SystemShareHelper.getInstance().shareFriendRoom(game, "", "", "", new String[]{"小明", "8848{\"seat\":2}"});
        send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("来小明的房间一起玩 https://standin.example.com/room/8848eyJzZWF0IjoyfQ==", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
