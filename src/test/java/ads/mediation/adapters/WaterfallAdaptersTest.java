package ads.mediation.adapters;

import static ads.config.holder.AdManagerTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tapjoy.Tapjoy;
import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.config.model.PlatDistribConfig;
import ad.config.model.VideoConfig;
import ads.config.holder.AdManager;
import ads.listener.VideoRewardListener;

/** 自有瀑布流（聚合类型 0）下 G–Z 平台的规则：SDK 随应用启动的白名单，Tapjoy 激励视频的奖励。 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallAdaptersTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    private static PlatDistribConfig plat(int platId, String adIdVals) {
        PlatDistribConfig plat = new PlatDistribConfig();
        plat.platId = platId;
        plat.adIdVals = adIdVals;
        plat.priority = 1;
        plat.percent = 1;
        return plat;
    }

    private static VideoConfig videoZone() {
        VideoConfig zone = new VideoConfig();
        zone.adzType = 4;
        zone.adzId = "304";
        zone.adzCode = "VIDEO";
        return zone;
    }

    /** 控制器一侧收到的激励视频回调 */
    static class VideoEvents implements VideoRewardListener {
        final List<String> list = new CopyOnWriteArrayList<>();

        int count(String name) {
            int n = 0;
            for (String event : list) {
                if (event.startsWith(name)) {
                    n++;
                }
            }
            return n;
        }

        @Override public void onVideoAdLoaded(BaseVideoAdapter adapter) { list.add("loaded"); }
        @Override public void onVideoAdFailedToLoad(BaseVideoAdapter adapter, String msg) { list.add("failed:" + msg); }
        @Override public void onVideoStarted(BaseVideoAdapter adapter) { list.add("started"); }
        @Override public void onVideoCompleted(BaseVideoAdapter adapter) { list.add("completed"); }
        @Override public void onVideoRewarded(BaseVideoAdapter adapter, String reward) { list.add("rewarded:" + reward); }
        @Override public void onVideoAdClicked(BaseVideoAdapter adapter) { list.add("clicked"); }
        @Override public void onVideoAdClosed(BaseVideoAdapter adapter) { list.add("closed"); }
    }

    /** 应用启动时只初始化白名单平台（HyBid、InMobi、Line、Yandex）的 SDK，其余平台在第一次请求时初始化 */
    @Test
    public void whitelistedSdksStartWithTheApp() {
        AdManager ads = AdManager.getInstance();
        assertTrue("the server's config is in use", runUntil(() -> "2".equals(ads.cfgVer), 10000));
        VideoConfig zone = videoZone();
        zone.adPlatDistribConfigs.add(plat(814, "hybid-app-token,hybid-zone"));
        zone.adPlatDistribConfigs.add(plat(106, "inmobi-account,1234567890"));
        zone.adPlatDistribConfigs.add(plat(141, "line-app,line-slot"));
        zone.adPlatDistribConfigs.add(plat(844, "yandex-unit"));
        zone.adPlatDistribConfigs.add(plat(642, "unity-game,rewardedVideo"));
        ads.adzConfigs.put("VIDEO_DBT", zone);

        DAUAdsApp.getInstance().initApplication(RuntimeEnvironment.getApplication());
        assertTrue("HyBid, InMobi, Line and Yandex started with the app",
                runUntil(() -> HybidInitManager.getInstance().isInit() && InmobiInitManager.getInstance().isInit()
                        && LineInitManager.getInstance().isInit() && YandexInitManager.getInstance().isInit(), 10000));
        assertFalse("Unity waits for its first request", UnityInitManager.getInstance().isInit());
    }

    /** Tapjoy 激励视频：第一次请求只连接 SDK；视频播放完成即给奖励（在关闭之前）；请求失败立即告知控制器 */
    @Test
    public void tapjoyVideoRewardsWhenTheVideoCompletes() {
        MainGameAct game = ProgramHost.launch();
        assertNotNull("the game activity did not come up", game);
        VideoEvents events = new VideoEvents();
        TapjoyVideoAdapter video = new TapjoyVideoAdapter(game, videoZone(), plat(698, "tapjoy-sdk-key,video_placement"), events);

        if (!TapjoyInitManager.getInstance().isInit()) {
            video.handle(0);
            assertTrue("the first request connects the SDK", runUntil(() -> TapjoyInitManager.getInstance().isInit(), 10000));
            assertEquals("and asks no ad yet", 0, events.list.size());
        }
        video.handle(0);
        assertTrue("video loaded: " + events.list, runUntil(() -> events.count("loaded") == 1, 10000));
        assertTrue(video.isLoaded());

        video.startShowAd();
        assertTrue("video played: " + events.list, runUntil(() -> events.count("closed") == 1, 10000));
        assertEquals("[loaded, started, completed, rewarded:, closed]", events.list.subList(0, 5).toString());
        // 关闭后适配器自己请求下一个视频
        assertTrue("next video loaded: " + events.list, runUntil(() -> events.count("loaded") == 2, 10000));

        VideoEvents failed = new VideoEvents();
        TapjoyVideoAdapter other = new TapjoyVideoAdapter(game, videoZone(), plat(698, "tapjoy-sdk-key,video_placement2"), failed);
        Tapjoy.failNextLoads = true;
        try {
            other.handle(0);
            assertTrue("failure reported: " + failed.list, runUntil(() -> failed.count("failed") == 1, 10000));
            assertEquals("the SDK's error, not the request timeout",
                    "failed:No content available for video_placement2", failed.list.get(0));
        } finally {
            Tapjoy.failNextLoads = false;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
