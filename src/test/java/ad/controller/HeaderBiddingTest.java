package ad.controller;

import static ad.banner.DbtWaterfallTest.reportedFor;
import static ad.banner.DbtWaterfallTest.startGame;
import static ad.banner.DbtWaterfallTest.videoCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinSdk;
import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;
import com.weltaria.host.ProgramHost;
import com.weltaria.stubs.server.BiddingServerStandIn;
import com.weltaria.stubs.server.ServerStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.function.BooleanSupplier;

import ad.banner.DbtWaterfallTest;

/** 头部竞价：自有瀑布流（adzUnionType 0）的视频广告位带竞价平台，游戏进入时请求，经 AdsManager 展示。 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HeaderBiddingTest {

    /** 视频广告位：瀑布流 AdMob（108，价格 waterfallPrice），竞价平台 bidInfos，竞价超时 bidTimeOut 秒 */
    private static String zone(String adzId, String waterfallPrice, String bidTimeOut, String bidInfos) {
        return "{\"zoneType\":4,\"zkey\":\"VIDEO\","
                + "\"adzId\":\"" + adzId + "\",\"jhType\":0,\"reqTimeout\":120,\"rotaTimeout\":40,\"reqInterTime\":5,"
                + "\"timesLimit\":\"0,0,0,0\",\"bidTime0ut\":" + bidTimeOut + ",\"idsInfo\":["
                + "{\"platformId\":108,\"idVals\":\"ca-app-pub-3940256099942544/5224354917\",\"priority\":1,\"percent\":1,"
                + "\"groupId\":1,\"price\":" + waterfallPrice + ",\"timesLimit\":\"0,0,0,0\"}],"
                + "\"bidIdsInfos\":[" + bidInfos + "]}";
    }

    private static String bid(int platformId, String idVals, String floorPrice) {
        return "{\"platformId\":" + platformId + ",\"adzPlat\":" + platformId + ",\"idVals\":\"" + idVals
                + "\",\"rate\":\"1\",\"floorPrice\":\"" + floorPrice + "\"}";
    }

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @After
    public void restore() {
        AppLovinSdk.revenueByAdUnit.clear();
        BiddingServerStandIn.register();
        DbtWaterfallTest.defaultConfig();
    }

    /** 运行主线程（时间随真实时间前进），直到条件满足 */
    private static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        return ProgramHost.runUntil(done, timeoutMs, 20);
    }

    /** 游戏在位置 pos 播放激励视频，奖励回到游戏 */
    private static void showVideo(MainGameAct game, int pos) {
        AdsManager.getInstance().showVideo(game, pos);
        assertTrue("the reward reached the game: " + videoCalls(game),
                runUntil(() -> videoCalls(game).contains("afterVideo " + pos), 20000));
        assertTrue(videoCalls(game).toString(), videoCalls(game).contains("videoShow " + pos));
    }

    @Test
    public void clientBidAboveTheWaterfallIsShown() throws Exception {
        // MAX 的竞价价格：每次展示 $0.05，高于瀑布流 AdMob 的 $0.002
        AppLovinSdk.revenueByAdUnit.put("max-bid-c2s", 0.05);
        MainGameAct game = startGame(zone("501", "0.002", "30", bid(145, "max-bid-c2s", "0.001")));

        // MAX 的出价来自它自己的网络（AppLovin），上报用 MAX 的平台 id 859
        assertTrue("MAX won the auction", runUntil(() -> reportedFor("501", "15", "859"), 30000));
        assertTrue("the bid's ad loaded", runUntil(DbtWaterfallTest::ready, 20000));
        showVideo(game, 1);
        assertTrue("the MAX bid was shown", runUntil(() -> reportedFor("501", "3", "859"), 5000));
        assertFalse("the waterfall's AdMob was not shown", reportedFor("501", "3", "108"));
    }

    @Test
    public void serverAuctionNotifiesTheWinnerAndTheLoser() throws Exception {
        // 竞价服务器：Smaato（886）出价 CPM $2.5，Vungle（790）出价 CPM $1.5（data/bidding.json）
        startGame(zone("502", "0.001", "30",
                bid(886, "smaato-pub,smaato-space", "0.00001") + "," + bid(790, "vungle-app,vungle-placement", "0.00001")));

        assertTrue("the bid list was asked", runUntil(() -> !ServerStandIn.requests(BiddingServerStandIn.BID_LIST).isEmpty(), 30000));
        String request = ServerStandIn.requests(BiddingServerStandIn.BID_LIST).get(0).data;
        assertTrue(request, request.contains("\"adzTag\":\"886\"") && request.contains("\"adzTag\":\"790\""));
        assertTrue("Smaato won the auction", runUntil(() -> reportedFor("502", "15", "886"), 20000));
        assertTrue("the win notice went to the winner",
                runUntil(() -> !ServerStandIn.requests(BiddingServerStandIn.WIN).isEmpty(), 10000));
        assertTrue("the loss notice went to the loser",
                runUntil(() -> !ServerStandIn.requests(BiddingServerStandIn.LOSS).isEmpty(), 10000));
        List<ServerStandIn.Request> wins = ServerStandIn.requests(BiddingServerStandIn.WIN);
        List<ServerStandIn.Request> losses = ServerStandIn.requests(BiddingServerStandIn.LOSS);
        assertEquals(1, wins.size());
        assertEquals("886", wins.get(0).params.get("adzTag"));
        assertEquals(1, losses.size());
        assertEquals("790", losses.get(0).params.get("adzTag"));
        assertEquals("SMAATO_BIDDER", losses.get(0).params.get("seat"));
        assertEquals("2.50", losses.get(0).params.get("price"));
    }

    @Test
    public void bidBelowTheFloorLoses() throws Exception {
        // MAX 出价每次展示 $0.05，底价 $1：出价无效，瀑布流的 AdMob 展示
        AppLovinSdk.revenueByAdUnit.put("max-bid-floor", 0.05);
        MainGameAct game = startGame(zone("503", "0.002", "30", bid(145, "max-bid-floor", "1")));

        assertTrue("MAX was asked for its price", runUntil(() -> reportedFor("503", "18", "859"), 30000));
        assertTrue("the waterfall loaded", runUntil(DbtWaterfallTest::ready, 20000));
        showVideo(game, 2);
        assertTrue("the waterfall's AdMob was shown", runUntil(() -> reportedFor("503", "3", "108"), 5000));
        assertFalse("the bid below the floor did not win", reportedFor("503", "15", "859"));
        assertFalse("the bid was not shown", reportedFor("503", "3", "859"));
    }

    @Test
    public void bidTimeoutLeavesTheWaterfallToServe() throws Exception {
        // 竞价服务器 0.9 秒后才回复，竞价超时 0.5 秒
        ServerStandIn.handle(BiddingServerStandIn.BID_LIST, request -> {
            Thread.sleep(900);
            return "";
        });
        MainGameAct game = startGame(zone("504", "0.001", "0.5", bid(886, "smaato-pub,smaato-space", "0.00001")));

        assertTrue("the bid list was asked", runUntil(() -> !ServerStandIn.requests(BiddingServerStandIn.BID_LIST).isEmpty(), 30000));
        assertTrue("the waterfall loaded", runUntil(DbtWaterfallTest::ready, 20000));
        showVideo(game, 3);
        assertTrue("the waterfall's AdMob was shown", runUntil(() -> reportedFor("504", "3", "108"), 5000));
        assertFalse("no bid won", reportedFor("504", "15", "886"));
        assertTrue("no win notice", ServerStandIn.requests(BiddingServerStandIn.WIN).isEmpty());
    }
}
