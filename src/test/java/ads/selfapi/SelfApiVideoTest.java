package ads.selfapi;

import static ad.banner.DbtWaterfallTest.reportedFor;
import static ad.banner.DbtWaterfallTest.startGame;
import static ad.banner.DbtWaterfallTest.videoCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.self.api.act.VideoAct;
import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import ad.banner.DbtWaterfallTest;

/** 自有 API 广告（平台 517）：激励视频在游戏进入时加载，游戏展示时播放 VideoAct，播完发奖励并关闭。 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SelfApiVideoTest {

    /** 激励视频广告位：自有 API 平台 517（api id 1），idVals 为 appid,位置 id */
    private static final String API_VIDEO_ZONE = "{\"zoneType\":4,\"zkey\":\"VIDEO\","
            + "\"adzId\":\"304\",\"jhType\":0,\"reqTimeout\":120,\"rotaTimeout\":40,\"reqInterTime\":5,\"timesLimit\":\"0,0,0,0\",\"idsInfo\":["
            + "{\"platformId\":517,\"idVals\":\"1,7001\",\"priority\":1,\"percent\":1,\"groupId\":1,\"timesLimit\":\"0,0,0,0\"}]}";

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @AfterClass
    public static void defaultConfig() {
        DbtWaterfallTest.defaultConfig();
    }

    @Test
    public void apiVideoIsLoadedPlayedAndRewarded() throws Exception {
        MainGameAct game = startGame(API_VIDEO_ZONE);
        assertTrue("the API video loaded", ProgramHost.runUntil(() -> reportedFor("304", "2", "517") && DbtWaterfallTest.ready(), 20000, 20));

        AdsManager.getInstance().showVideo(game, 4);
        assertNotNull("the SDK's video player came up: " + videoCalls(game), ProgramHost.runUntil(VideoAct.class, 5000));
        assertTrue("the reward reached the game: " + videoCalls(game),
                ProgramHost.runUntil(() -> videoCalls(game).contains("afterVideo 4"), 5000, 20));
        assertEquals(List.of("videoShow 4", "afterVideo 4"), videoCalls(game));
    }
}
