package ad.banner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.jh.configmanager.DAULocalConfig;
import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;
import com.weltaria.stubs.server.ServerStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import ad.config.model.AdConfig2;
import ads.config.holder.AdManager;
import ads.listener.VideoAdCallback;

/** 自有瀑布流（adzUnionType 0）：第一个平台加载失败时轮到下一个平台。 */
@RunWith(RobolectricTestRunner.class)
public class DbtWaterfallTest {

    /** 激励视频广告位：第 1 组 AdMob（108），第 2 组 MAX（760） */
    private static final String DBT_VIDEO_ZONE = "{\"appId\":\"10001\",\"cfgVer\":\"1\",\"adzs\":[{\"zoneType\":4,\"zkey\":\"VIDEO\","
            + "\"adzId\":\"304\",\"jhType\":0,\"reqTimeout\":120,\"rotaTimeout\":40,\"reqInterTime\":5,\"timesLimit\":\"0,0,0,0\",\"idsInfo\":["
            + "{\"platformId\":108,\"idVals\":\"ca-app-pub-3940256099942544/5224354917\",\"priority\":1,\"percent\":1,\"groupId\":1,\"timesLimit\":\"0,0,0,0\"},"
            + "{\"platformId\":760,\"idVals\":\"max-rewarded-unit\",\"priority\":2,\"percent\":1,\"groupId\":2,\"timesLimit\":\"0,0,0,0\"}]}]}";

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @After
    public void sdksLoadAgain() {
        MobileAds.failNextLoads = false;
        AppLovinSdk.failNextLoads = false;
    }

    private static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        return ProgramHost.runUntil(done, timeoutMs, 500);
    }

    private static boolean reported(String upType, String platformId) {
        return reportedFor("304", upType, platformId);
    }

    @Test
    public void waterfallMovesToTheNextPlatformWhenTheFirstFails() {
        MainGameAct game = ProgramHost.launch();
        assertNotNull(game);
        AdManager ads = AdManager.getInstance();
        assertNotNull("the own waterfall's manager is registered", ads.getAdsManagerAdapter("DAUAdsManagerDBT"));
        // 服务器给出自有瀑布流的视频广告位
        Map<String, AdConfig2> zone = DAULocalConfig.getInstance().jsonBeanToConfig(DBT_VIDEO_ZONE);
        ads.adzConfigs.put("VIDEO", zone.get("VIDEO"));

        MobileAds.failNextLoads = true;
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
        assertTrue("a platform of the waterfall loaded: " + events, runUntil(ads::isVideoReady, 60000));
        assertTrue("AdMob (group 1) was asked first", runUntil(() -> reported("1", "108"), 5000));
        assertFalse("AdMob did not fill", reported("2", "108"));
        assertTrue("MAX (group 2) filled", runUntil(() -> reported("2", "760"), 5000));

        events.clear();
        ads.showVideo();
        assertTrue("video played: " + events, runUntil(() -> events.contains("closed"), 20000));
        assertTrue(events.toString(), events.contains("started"));
        assertTrue(events.toString(), events.contains("rewarded"));
        assertTrue(events.toString(), events.indexOf("started") < events.indexOf("closed"));
    }

    /** 平台自己的每日上限：AdMob 每天只展示一次，展示过后同一广告位由下一组的 MAX 填充 */
    @Test
    public void aNetworksOwnDailyCapStopsItWhileTheNextServes() {
        MainGameAct game = ProgramHost.launch();
        AdManager ads = AdManager.getInstance();
        Map<String, AdConfig2> zone = DAULocalConfig.getInstance().jsonBeanToConfig(DBT_VIDEO_ZONE.replace("\"304\"", "\"314\"")
                .replace("\"groupId\":1,\"timesLimit\":\"0,0,0,0\"", "\"groupId\":1,\"timesLimit\":\"0,0,1,0\""));
        ads.adzConfigs.put("VIDEO", zone.get("VIDEO"));
        List<String> events = new CopyOnWriteArrayList<>();
        ads.initVideo(game, new VideoAdCallback() {
            @Override public void onVideoAdLoaded() { }
            @Override public void onVideoAdFailedToLoad(String error) { }
            @Override public void onVideoStarted() { }
            @Override public void onVideoCompleted() { }
            @Override public void onVideoRewarded(String type) { }
            @Override public void onVideoAdClick() { }
            @Override public void onVideoAdClosed() { events.add("closed"); }
        });
        ads.loadVideo();
        assertTrue("AdMob filled", runUntil(() -> ads.isVideoReady() && reportedFor("314", "2", "108"), 60000));
        ads.showVideo();
        assertTrue("AdMob's video played", runUntil(() -> events.contains("closed") && reportedFor("314", "3", "108"), 20000));
        assertTrue("MAX filled the zone once AdMob reached its cap",
                runUntil(() -> ads.isVideoReady() && reportedFor("314", "2", "760"), 60000));
    }

    public static boolean reportedFor(String adzId, String upType, String platformId) {
        for (ServerStandIn.Request request : ServerStandIn.requests("/AdsUpServ/app/upAds.do")) {
            if (adzId.equals(request.params.get("adzId")) && upType.equals(request.params.get("upType"))
                    && platformId.equals(request.params.get("platformId"))) {
                return true;
            }
        }
        return false;
    }
}
