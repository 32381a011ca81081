package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.engine.GameEngineImpl;
import com.weltaria.host.ProgramHost;
import com.weltaria.stubs.server.ServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ads.config.holder.AdManager;

/** 自有瀑布流（adzUnionType 0）：第一个平台加载失败时轮到下一个平台；平台的每日上限；同一优先级的平台按份额轮流。 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DbtWaterfallTest {

    private static final String ADZ_CFG = "/AdsCfgServ/app/getAdzCfg.do";

    /** 激励视频广告位：第 1 组 AdMob（108），第 2 组 MAX（760） */
    private static final String DBT_VIDEO_ZONE = "{\"zoneType\":4,\"zkey\":\"VIDEO\","
            + "\"adzId\":\"304\",\"jhType\":0,\"reqTimeout\":120,\"rotaTimeout\":40,\"reqInterTime\":5,\"timesLimit\":\"0,0,0,0\",\"idsInfo\":["
            + "{\"platformId\":108,\"idVals\":\"ca-app-pub-3940256099942544/5224354917\",\"priority\":1,\"percent\":1,\"groupId\":1,\"timesLimit\":\"0,0,0,0\"},"
            + "{\"platformId\":760,\"idVals\":\"max-rewarded-unit\",\"priority\":2,\"percent\":1,\"groupId\":2,\"timesLimit\":\"0,0,0,0\"}]}";

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @After
    public void restore() {
        MobileAds.failNextLoads = false;
        defaultConfig();
    }

    /** 配置服务器恢复应答 data/adzcfg.json */
    public static void defaultConfig() {
        ServerStandIn.handle(ADZ_CFG, request -> ServerStandIn.encrypt(ServerStandIn.data("adzcfg.json"), ServerStandIn.ADZCFG_KEY));
    }

    /** 配置服务器只给出这个激励视频广告位；启动程序（Application 在启动时创建并请求配置），游戏进入时加载它 */
    public static MainGameAct startGame(String videoZone) throws Exception {
        String adzId = new JSONObject(videoZone).getString("adzId");
        ServerStandIn.handle(ADZ_CFG, request -> {
            JSONObject config = new JSONObject(ServerStandIn.data("adzcfg.json"));
            config.put("adzs", new JSONArray().put(new JSONObject(videoZone)));
            return ServerStandIn.encrypt(config.toString(), ServerStandIn.ADZCFG_KEY);
        });
        ServerStandIn.clearRequests();
        MainGameAct game = ProgramHost.launch();
        assertNotNull("the game activity did not come up", game);
        assertEquals("the server's config is in use", adzId, AdManager.getInstance().getVideoConfig(4, 0).adzId);
        return game;
    }

    /** 游戏收到的激励视频回调：方法名和位置，如 "afterVideo 3" */
    public static List<String> videoCalls(MainGameAct game) {
        List<String> calls = new ArrayList<>();
        for (GameEngineImpl.Call call : ((GameEngineImpl) game.getGameEngine()).calls) {
            if (call.args instanceof Map && ((Map<?, ?>) call.args).containsKey("videoFlag")) {
                calls.add(call.method + " " + ((Map<?, ?>) call.args).get("videoFlag"));
            }
        }
        return calls;
    }

    /** 激励视频可以展示 */
    public static boolean ready() {
        return AdManager.getInstance().isVideoReady();
    }

    /** 运行主线程直到条件满足：主线程的时钟每轮前进 500 毫秒（一轮未填充的组要等 rotaTimeout 的 40 秒） */
    private static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        return ProgramHost.runUntil(done, timeoutMs, 500);
    }

    @Test
    public void waterfallMovesToTheNextPlatformWhenTheFirstFails() throws Exception {
        MobileAds.failNextLoads = true;
        MainGameAct game = startGame(DBT_VIDEO_ZONE);
        assertTrue("MAX (group 2) filled", runUntil(() -> reportedFor("304", "2", "760") && ready(), 60000));
        assertTrue("AdMob (group 1) was asked first", reportedFor("304", "1", "108"));
        assertFalse("AdMob did not fill", reportedFor("304", "2", "108"));

        AdsManager.getInstance().showVideo(game, 5);
        assertTrue("the reward reached the game: " + videoCalls(game),
                runUntil(() -> videoCalls(game).contains("afterVideo 5"), 20000));
        assertEquals(List.of("videoShow 5", "afterVideo 5"), videoCalls(game));
        assertTrue("MAX's video was shown", reportedFor("304", "3", "760"));
    }

    /** 平台自己的每日上限：AdMob 每天只展示一次，展示过后同一广告位由下一组的 MAX 填充 */
    @Test
    public void aNetworksOwnDailyCapStopsItWhileTheNextServes() throws Exception {
        MainGameAct game = startGame(DBT_VIDEO_ZONE.replace("\"304\"", "\"314\"")
                .replace("\"groupId\":1,\"timesLimit\":\"0,0,0,0\"", "\"groupId\":1,\"timesLimit\":\"0,0,1,0\""));
        assertTrue("AdMob filled", runUntil(() -> reportedFor("314", "2", "108") && ready(), 60000));
        AdsManager.getInstance().showVideo(game, 1);
        assertTrue("AdMob's video played: " + videoCalls(game),
                runUntil(() -> videoCalls(game).contains("afterVideo 1") && reportedFor("314", "3", "108"), 20000));
        assertTrue("MAX filled the zone once AdMob reached its cap", runUntil(() -> reportedFor("314", "2", "760") && ready(), 60000));

        AdsManager.getInstance().showVideo(game, 2);
        assertTrue("MAX's video played: " + videoCalls(game),
                runUntil(() -> videoCalls(game).contains("afterVideo 2") && reportedFor("314", "3", "760"), 20000));
    }

    /** 同一优先级的两个平台（各占 0.5 的份额）轮流展示：份额用得少的先展示 */
    @Test
    public void samePriorityNetworksTakeTurnsByTheirShare() throws Exception {
        MainGameAct game = startGame(DBT_VIDEO_ZONE.replace("\"304\"", "\"324\"")
                .replace("\"percent\":1,\"groupId\":1", "\"percent\":0.5,\"groupId\":1")
                .replace("\"priority\":2,\"percent\":1,\"groupId\":2", "\"priority\":1,\"percent\":0.5,\"groupId\":1"));
        List<String> shown = new ArrayList<>();
        for (int pos = 1; pos <= 3; pos++) {
            assertTrue("both networks loaded", runUntil(() -> reports("324", "2", "108") > reports("324", "3", "108")
                    && reports("324", "2", "760") > reports("324", "3", "760") && ready(), 60000));
            runUntil(() -> false, 1000);
            int before = reports("324", "3", "108") + reports("324", "3", "760");
            AdsManager.getInstance().showVideo(game, pos);
            assertTrue(runUntil(() -> reports("324", "3", "108") + reports("324", "3", "760") > before, 20000));
            shown.add(reports("324", "3", "108") > shown.stream().filter("108"::equals).count() ? "108" : "760");
        }
        assertEquals(List.of("108", "760", "108"), shown);
    }

    private static int reports(String adzId, String upType, String platformId) {
        int n = 0;
        for (ServerStandIn.Request request : ServerStandIn.requests("/AdsUpServ/app/upAds.do")) {
            if (adzId.equals(request.params.get("adzId")) && upType.equals(request.params.get("upType"))
                    && platformId.equals(request.params.get("platformId"))) {
                n++;
            }
        }
        return n;
    }

    public static boolean reportedFor(String adzId, String upType, String platformId) {
        return reports(adzId, upType, platformId) > 0;
    }
}
