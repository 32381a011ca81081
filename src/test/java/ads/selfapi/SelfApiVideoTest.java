package ads.selfapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jh.configmanager.DAULocalConfig;
import com.self.api.act.VideoAct;
import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.config.model.AdConfig2;
import ads.config.holder.AdManager;
import ads.config.holder.AdManagerTest;
import ads.listener.VideoAdCallback;

/** 自有 API 广告（平台 517）：激励视频经 AdManager 加载，展示时播放 VideoAct，播完发奖励并关闭。 */
@RunWith(RobolectricTestRunner.class)
public class SelfApiVideoTest {

    /** 激励视频广告位：自有 API 平台 517（api id 1），idVals 为 appid,位置 id */
    private static final String API_VIDEO_ZONE = "{\"appId\":\"10001\",\"cfgVer\":\"1\",\"adzs\":[{\"zoneType\":4,\"zkey\":\"VIDEO\","
            + "\"adzId\":\"304\",\"jhType\":0,\"reqTimeout\":120,\"rotaTimeout\":40,\"reqInterTime\":5,\"timesLimit\":\"0,0,0,0\",\"idsInfo\":["
            + "{\"platformId\":517,\"idVals\":\"1,7001\",\"priority\":1,\"percent\":1,\"groupId\":1,\"timesLimit\":\"0,0,0,0\"}]}]}";

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @Test
    public void apiVideoIsLoadedPlayedAndRewarded() {
        MainGameAct game = ProgramHost.launch();
        assertNotNull(game);
        AdManager ads = AdManager.getInstance();
        Map<String, AdConfig2> zone = DAULocalConfig.getInstance().jsonBeanToConfig(API_VIDEO_ZONE);
        ads.adzConfigs.put("VIDEO", zone.get("VIDEO"));

        List<String> events = new CopyOnWriteArrayList<>();
        ads.initVideo(game, new VideoAdCallback() {
            @Override public void onVideoAdLoaded() { events.add("loaded"); }
            @Override public void onVideoAdFailedToLoad(String error) { events.add("failed"); }
            @Override public void onVideoStarted() { events.add("started"); }
            @Override public void onVideoCompleted() { events.add("completed"); }
            @Override public void onVideoRewarded(String type) { events.add("rewarded"); }
            @Override public void onVideoAdClick() { events.add("clicked"); }
            @Override public void onVideoAdClosed() { events.add("closed"); }
        });
        ads.loadVideo();
        assertTrue("the API video loaded: " + events, AdManagerTest.runUntil(ads::isVideoReady, 20000));

        events.clear();
        ads.showVideo();
        assertNotNull("the SDK's video player came up: " + events, ProgramHost.runUntil(VideoAct.class, 5000));
        assertTrue("video played: " + events, AdManagerTest.runUntil(() -> events.contains("closed"), 5000));
        assertTrue(events.toString(), events.contains("started"));
        assertTrue(events.toString(), events.contains("rewarded"));
        assertTrue(events.toString(), events.indexOf("started") < events.indexOf("closed"));
    }
}
