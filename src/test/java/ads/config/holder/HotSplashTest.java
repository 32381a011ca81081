package ads.config.holder;

import static ads.config.holder.AdManagerTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.common.activity.FeedBackActivity;
import com.weltaria.common.helper.FeedBackHelper;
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
import java.util.ArrayList;
import java.util.List;

/** 热启动开屏（app open）：应用回到前台时展示 MAX 聚合的开屏；从应用自己的页面回来时不展示。 */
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
                    .put("reqTimeout", 3).put("spaceTime", 1).put("timesLimit", "0,0,0,0").put("idsInfo", new JSONArray()));
            return ServerStandIn.encrypt(config.toString(), ServerStandIn.ADZCFG_KEY);
        });
    }

    @AfterClass
    public static void defaultConfig() {
        ServerStandIn.handle(ADZ_CFG, request -> ServerStandIn.encrypt(ServerStandIn.data("adzcfg.json"), ServerStandIn.ADZCFG_KEY));
    }

    private static int shows() {
        int n = 0;
        for (ServerStandIn.Request request : ServerStandIn.requests("/AdsUpServ/app/upAds.do")) {
            if ("205".equals(request.params.get("adzId")) && "3".equals(request.params.get("upType"))) {
                n++;
            }
        }
        return n;
    }

    /** 进入游戏时加载；游戏离开超过配置的间隔（1 秒）再回到前台时展示，关闭后移除并为下次再加载 */
    @Test
    public void hotSplashIsShownEachTimeTheGameComesBack() {
        MainGameAct game = ProgramHost.launch();
        assertNotNull("the game activity did not come up", game);
        assertEquals(3, AdManager.getInstance().getSplashConfig(2, 1).adzUnionType);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();

        ProgramHost.leaveAndReturn(game, 0);
        assertFalse("not shown when the game was away for less than the interval", runUntil(() -> shows() > 0, 1000));
        // 游戏打开应用自己的页面（反馈页），用户过了间隔再关掉它：应用没有进入后台
        FeedBackHelper.showFeedback2(game);
        FeedBackActivity feedback = ProgramHost.runUntil(FeedBackActivity.class, 5000);
        assertNotNull(feedback);
        runUntil(() -> false, 1200);
        ProgramHost.closePage(feedback);
        assertFalse("not shown when an app page was closed", runUntil(() -> shows() > 0, 1000));
        List<String> calls = new ArrayList<>();
        ((GameEngineImpl) game.getGameEngine()).calls.forEach(call -> calls.add(call.method));
        assertEquals("the game is told once, when the user left the app", 1,
                calls.stream().filter("onAppEnterBackground"::equals).count());

        ProgramHost.leaveAndReturn(game, 1200);
        assertTrue("shown when the game came back", runUntil(() -> shows() == 1, 10000));
        assertEquals("closed and removed", views, content.getChildCount());
        calls.clear();
        ((GameEngineImpl) game.getGameEngine()).calls.forEach(call -> calls.add(call.method));
        assertTrue(calls.toString(), calls.lastIndexOf("onAppEnterBackground") < calls.lastIndexOf("onAppEnterForeground"));

        ProgramHost.leaveAndReturn(game, 1200);
        assertTrue("loaded again after its close and shown a second time", runUntil(() -> shows() == 2, 10000));
    }
}
