package ads.config.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.engine.GameEngineImpl;
import com.weltaria.host.ProgramHost;
import com.weltaria.stubs.server.ServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** 广告：游戏在启动完成后经 AdsManager 调用插屏、激励视频；启动页的开屏；广告配置的刷新与广告事件上报。 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    /** 运行主线程（时间随真实时间前进），直到条件满足 */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        return ProgramHost.runUntil(done, timeoutMs, 20);
    }

    /** 启动程序，进入游戏（AdMob 在进入游戏 5 秒后初始化） */
    private static MainGameAct startGame() {
        MainGameAct game = ProgramHost.launch();
        assertNotNull("the game activity did not come up", game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return game;
    }

    /** 游戏经 AdsManager 展示插屏：展示上报到服务器，关闭时告诉游戏 */
    @Test
    public void interstitialIsShownAndItsCloseReachesTheGame() {
        MainGameAct game = startGame();
        GameEngineImpl engine = (GameEngineImpl) game.getGameEngine();
        assertTrue("interstitial loaded", runUntil(() -> AdManager.getInstance().isInterstitialReady("home", "0"), 10000));

        AdsManager.getInstance().showInterstitialAtOnce("home");
        assertTrue("the close reached the game", runUntil(() -> engine.calls.stream()
                .anyMatch(call -> call.method.equals("interstitialCloseCallback")), 10000));
        assertTrue("the show was reported", runUntil(() -> report("1", "3") != null, 10000));
        ServerStandIn.Request report = report("1", "3");
        assertEquals("10001", report.params.get("appId"));
        assertNotNull(report.params.get("sign"));
        assertFalse(AdManager.getInstance().isInterstitialReady("home", "0"));
    }

    /** 游戏经 AdsManager 播放激励视频：没准备好时告诉游戏失败；展示、奖励都带着游戏给的位置回到游戏 */
    @Test
    public void rewardedVideoThroughAdsManagerReachesTheGameWithItsPosition() {
        MobileAds.failNextLoads = true;
        MainGameAct game = startGame();
        GameEngineImpl engine = (GameEngineImpl) game.getGameEngine();
        AdsManager.getInstance().showVideo(game, 3);
        MobileAds.failNextLoads = false;
        // AdMob 在加载失败 30 秒后重新加载
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue("video loaded", runUntil(AdManager.getInstance()::isVideoReady, 10000));

        AdsManager.getInstance().showVideo(game, 7);
        List<String> videoCalls = new CopyOnWriteArrayList<>();
        assertTrue("the reward reached the game: " + videoCalls, runUntil(() -> {
            videoCalls.clear();
            for (GameEngineImpl.Call call : engine.calls) {
                if (call.method.contains("ideo")) {
                    videoCalls.add(call.method + " " + ((Map<?, ?>) call.args).get("videoFlag"));
                }
            }
            return videoCalls.contains("afterVideo 7");
        }, 10000));
        assertEquals(List.of("afterVideoFailed 3", "videoShow 7", "afterVideo 7"), videoCalls);
    }

    /** 启动页先展示开屏，开屏关闭后才进入游戏 */
    @Test
    public void splashIsShownOnTheLauncherBeforeTheGame() {
        ServerStandIn.clearRequests();
        assertNotNull(ProgramHost.launch());
        assertTrue("the launcher's splash was shown", runUntil(() -> report("2", "3") != null, 5000));
        List<String> launcher = new ArrayList<>();
        ShadowLog.getLogsForTag("Launch-WelcomeAct").forEach(log -> launcher.add(log.msg));
        assertTrue(launcher.toString(), launcher.contains("splash closed"));
        assertTrue(launcher.toString(), launcher.indexOf("splash closed") < launcher.indexOf("initSuccess, start MainGameAct"));
    }

    @Test
    public void configFromTheServerReplacesTheLocalConfig() {
        // 随包的本地配置
        assertEquals("100", com.jh.configmanager.DAULocalConfig.getInstance()
                .jsonBeanToConfig(readAsset("AdzConfig.json")).get("BANNER").adzId);
        // 启动时（Application 的启动任务）向配置服务器请求
        startGame();
        List<ServerStandIn.Request> requests = ServerStandIn.requests("/AdsCfgServ/app/getAdzCfg.do");
        assertFalse("the config server was asked", requests.isEmpty());
        ServerStandIn.Request request = requests.get(requests.size() - 1);
        assertNotNull(request.data);
        assertTrue(request.data, request.data.contains("appId=10001"));

        AdManager ads = AdManager.getInstance();
        assertTrue("the server's config is in use", runUntil(() -> "2".equals(ads.cfgVer), 10000));
        assertEquals("200", ads.getBannerConfig(0, 0).adzId);
        assertEquals("201", ads.getIntersConfig(1, 0).adzId);
        assertEquals("204", ads.getVideoConfig(4, 0).adzId);
        assertEquals("202", ads.getSplashConfig(2, 0).adzId);
    }

    private static ServerStandIn.Request report(String adzType, String upType) {
        for (ServerStandIn.Request request : ServerStandIn.requests("/AdsUpServ/app/upAds.do")) {
            if (adzType.equals(request.params.get("adzType")) && (upType == null || upType.equals(request.params.get("upType")))) {
                return request;
            }
        }
        return null;
    }

    private static String readAsset(String name) {
        try (java.io.InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
