package ads.config.holder;

import static ads.config.holder.AdManagerTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.weltaria.game.MainGameAct;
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

/** 热启动开屏（app open）：游戏回到前台时经 AdManager 加载并展示 MAX 聚合的开屏。 */
@RunWith(RobolectricTestRunner.class)
public class HotSplashTest {

    private static final String ADZ_CFG = "/AdsCfgServ/app/getAdzCfg.do";

    /** 配置服务器的应答多一个 SPLASH2（热启动开屏）广告位，聚合类型 3（MAX） */
    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
        ServerStandIn.handle(ADZ_CFG, request -> {
            JSONObject config = new JSONObject(ServerStandIn.data("adzcfg.json"));
            config.getJSONArray("adzs").put(new JSONObject()
                    .put("zoneType", 2).put("zkey", "SPLASH2").put("adzId", "205")
                    .put("jhType", 3).put("jhId", "max-app-open-unit")
                    .put("reqTimeout", 3).put("timesLimit", "0,0,0,0").put("idsInfo", new JSONArray()));
            return ServerStandIn.encrypt(config.toString(), ServerStandIn.ADZCFG_KEY);
        });
    }

    @AfterClass
    public static void defaultConfig() {
        ServerStandIn.handle(ADZ_CFG, request -> ServerStandIn.encrypt(ServerStandIn.data("adzcfg.json"), ServerStandIn.ADZCFG_KEY));
    }

    private static int count(AdManagerTest.Events events, String name) {
        int n = 0;
        for (String event : events.list) {
            if (name.equals(event)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void hotSplashIsLoadedShownAndLoadedAgain() {
        MainGameAct game = ProgramHost.launch();
        assertNotNull("the game activity did not come up", game);
        AdManager ads = AdManager.getInstance();
        assertTrue("the server's config is in use", runUntil(() -> "2".equals(ads.cfgVer), 10000));
        assertTrue("the config has a hot splash zone", ads.hasHotSplash());
        assertEquals(3, ads.getSplashConfig(2, 1).adzUnionType);

        // 游戏开始请求广告、进入游戏（MAX 在进入游戏 5 秒后初始化）
        ads.startRquestAds(game);
        ads.onEnterGame();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // 回到前台前加载
        AdManagerTest.Events events = new AdManagerTest.Events();
        ads.initAndLoadHotSplash(game, events);
        assertTrue("hot splash loaded: " + events.list, runUntil(() -> events.has("loaded"), 10000));
        assertFalse("a hot splash is not shown by its load: " + events.list, events.has("shown"));

        // 回到前台时展示：开屏的容器盖在游戏之上
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        int loads = count(events, "loaded");
        ads.ShowHotSplash(game, events);
        assertEquals(views + 1, content.getChildCount());
        assertTrue("hot splash shown and closed: " + events.list,
                runUntil(() -> events.has("shown") && events.has("closed"), 10000));
        assertTrue(events.list.indexOf("shown") < events.list.indexOf("closed"));

        // 关闭后为下次回到前台再加载一次，下次可再展示
        assertTrue("loaded again after the close: " + events.list, runUntil(() -> count(events, "loaded") > loads, 10000));
        ads.ShowHotSplash(game, events);
        assertTrue("shown a second time: " + events.list, runUntil(() -> count(events, "shown") == 2, 10000));

        ads.removeHotSplash(game);
        assertEquals(views, content.getChildCount());
    }
}
