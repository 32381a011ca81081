package ads.config.holder;

import static ad.banner.DbtWaterfallTest.reportedFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ads.utils.DailyNumCounter;
import com.chartboost.sdk.ads.Banner;
import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.engine.GameEngineImpl;
import com.weltaria.host.ProgramHost;
import com.weltaria.stubs.server.ServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;


/**
 * 自有瀑布流（聚合类型 0）的各类广告经 AdManager 走到各广告网络的适配器与其 SDK，再回到游戏的回调：
 * banner（Chartboost）、插屏（Bigo，失败时轮到 Facebook）、激励视频（Fyber）、开屏与热启动开屏（AdMob）。
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {

    private static final String ADZ_CFG = "/AdsCfgServ/app/getAdzCfg.do";

    /** 配置服务器给出的各广告位都走自有瀑布流，平台为这些广告网络 */
    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
        ServerStandIn.handle(ADZ_CFG, request -> {
            JSONObject config = new JSONObject(ServerStandIn.data("adzcfg.json"));
            config.put("adzs", new JSONArray()
                    .put(zone(0, "BANNER", "300", plat(709, "cb-app,cb-signature,Default", 1)))
                    .put(zone(1, "INTERSTITAL", "301", plat(154, "bigo-app,bigo-inters-slot", 1),
                            plat(664, "fb-inters-placement", 2)))
                    .put(zone(4, "VIDEO", "304", plat(678, "fyber-app,fyber-video-spot", 1)))
                    .put(zone(2, "SPLASH", "302", plat(108, "ca-app-pub-3940256099942544/9257395921", 1)))
                    .put(zone(2, "SPLASH2", "305", plat(108, "ca-app-pub-3940256099942544/9257395921", 1)).put("spaceTime", 1)));
            return ServerStandIn.encrypt(config.toString(), ServerStandIn.ADZCFG_KEY);
        });
    }

    @AfterClass
    public static void defaultConfig() {
        ServerStandIn.handle(ADZ_CFG, request -> ServerStandIn.encrypt(ServerStandIn.data("adzcfg.json"), ServerStandIn.ADZCFG_KEY));
    }

    /** 运行主线程直到条件满足：主线程的时钟每轮前进 500 毫秒（一轮未填充的组要等 rotaTimeout 的 30 秒） */
    private static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        return ProgramHost.runUntil(done, timeoutMs, 500);
    }

    private static JSONObject zone(int type, String zkey, String adzId, JSONObject... plats) throws Exception {
        JSONArray ids = new JSONArray();
        for (JSONObject plat : plats) {
            ids.put(plat);
        }
        return new JSONObject().put("zoneType", type).put("zkey", zkey).put("adzId", adzId).put("jhType", 0)
                .put("reqTimeout", 120).put("rotaTimeout", 30).put("reqInterTime", 5).put("timesLimit", "0,0,0,0")
                .put("idsInfo", ids);
    }

    private static JSONObject plat(int platformId, String idVals, int group) throws Exception {
        return new JSONObject().put("platformId", platformId).put("idVals", idVals).put("priority", 1)
                .put("percent", 1).put("groupId", group).put("timesLimit", "0,0,0,0");
    }

    /** 启动程序，等服务器的配置生效，游戏开始请求广告 */
    private static MainGameAct startGame() {
        ServerStandIn.clearRequests();
        MainGameAct game = ProgramHost.launch();
        assertNotNull("the game activity did not come up", game);
        AdManager ads = AdManager.getInstance();
        assertTrue("the server's config is in use",
                runUntil(() -> ads.getVideoConfig(4, 0) != null && "304".equals(ads.getVideoConfig(4, 0).adzId), 10000));
        return game;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 游戏经 AdsManager 展示、隐藏 banner（游戏页创建时已加载） */
    @Test
    public void chartboostBannerIsShownAndHiddenInTheGame() {
        MainGameAct game = startGame();
        assertTrue("Chartboost filled", runUntil(() -> reportedFor("300", "2", "709"), 30000));

        AdsManager.getInstance().showBanner(1, false);
        assertTrue("the Chartboost banner is in the game's window",
                runUntil(() -> find(game.getWindow().getDecorView(), Banner.class) != null, 5000));
        Banner banner = find(game.getWindow().getDecorView(), Banner.class);
        assertTrue(banner.isShown());
        AdsManager.getInstance().hiddenBanner();
        assertFalse(banner.isShown());
    }

    @Test
    public void bigoInterstitialIsLoadedShownAndClosed() {
        MainGameAct game = startGame();
        GameEngineImpl engine = (GameEngineImpl) game.getGameEngine();
        assertTrue("Bigo (group 1) filled", runUntil(() -> reportedFor("301", "2", "154"), 30000));
        assertTrue("interstitial loaded", runUntil(() -> AdManager.getInstance().isInterstitialReady("home", "0"), 5000));

        AdsManager.getInstance().showInterstitialAtOnce("home");
        assertTrue("the close reached the game", runUntil(() -> engine.calls.stream()
                .anyMatch(call -> call.method.equals("interstitialCloseCallback")), 10000));
        assertTrue("Bigo was shown", reportedFor("301", "3", "154"));
    }

    @Test
    public void fyberVideoRewardsOnce() {
        MainGameAct game = startGame();
        GameEngineImpl engine = (GameEngineImpl) game.getGameEngine();
        assertTrue("Fyber filled", runUntil(() -> reportedFor("304", "2", "678"), 30000));
        assertTrue("video loaded", runUntil(AdManager.getInstance()::isVideoReady, 5000));

        AdsManager.getInstance().showVideo(game, 2);
        assertTrue("the video was shown", runUntil(() -> reportedFor("304", "3", "678"), 10000));
        assertTrue("the reward reached the game", runUntil(() -> calls(engine, "afterVideo") == 1, 10000));
        runUntil(() -> false, 1000);
        assertEquals("one reward", 1, calls(engine, "afterVideo"));
        assertEquals("no failure", 0, calls(engine, "afterVideoFailed"));
    }

    private static long calls(GameEngineImpl engine, String method) {
        return engine.calls.stream().filter(call -> call.method.equals(method)).count();
    }

    /** 游戏回到前台时，自有瀑布流的热启动开屏（AdMob）盖在游戏之上展示，关闭后移除 */
    @Test
    public void admobHotSplashIsShownWhenTheGameComesBack() {
        MainGameAct game = startGame();
        assertEquals(0, AdManager.getInstance().getSplashConfig(2, 1).adzUnionType);
        assertTrue("AdMob filled the own waterfall's hot splash", runUntil(() -> reportedFor("305", "2", "108"), 30000));
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();

        ProgramHost.leaveAndReturn(game, 1200);
        assertTrue("the hot splash was shown", runUntil(() -> reportedFor("305", "3", "108"), 10000));
        assertEquals("one show counts once toward the daily caps", 1, DailyNumCounter.getInstance().getNumCount("305_108_2"));
        assertEquals("closed and removed", views, content.getChildCount());
    }

    /** 启动页展示自有瀑布流的开屏（AdMob） */
    @Test
    public void admobSplashIsShownOnTheLauncher() {
        startGame();
        assertTrue("AdMob's splash was shown", runUntil(() -> reportedFor("302", "3", "108"), 5000));
    }
}
