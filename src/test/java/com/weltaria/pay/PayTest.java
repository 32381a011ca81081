package com.weltaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.weltaria.common.helper.PayManagerHelper;
import com.weltaria.host.ProgramHost;
import com.weltaria.route.pay.callback.NewOrderInfoCallback;
import com.weltaria.stubs.server.PayServerStandIn;
import com.weltaria.stubs.server.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The game, after the start, buys through PayManagerHelper: the order is made on the pay server
 * (stand-in), the store (billing stand-in) answers, the result goes to the server and the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final Duration REAL_TIME = Duration.ofMillis(20);
    private final PayManagerHelper pay = PayManagerHelper.getInstance();

    /** What the game is told about its order. */
    private static class GameOrder implements NewOrderInfoCallback {
        volatile String created;
        volatile String succeeded;
        volatile String failed;

        @Override
        public void startNewOrderCallback(String orderId) {
            created = orderId;
        }

        @Override
        public void platSucceedCallback(String orderId, String productID) {
            succeeded = orderId;
        }

        @Override
        public void payFailedCallback(String orderId, String productID) {
            failed = orderId;
        }
    }

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @Before
    public void start() {
        onWifi();
        assertNotNull(ProgramHost.launch());
    }

    /** The device is on Wi-Fi: Robolectric's default network has no type name, which a device's always has. */
    private static void onWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    @After
    public void serverUp() {
        PayServerStandIn.register();
    }

    /** Runs the main looper, the host's clock going on by step each turn, until done. */
    private static void await(BooleanSupplier done, Duration step) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                break;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        assertTrue(done.getAsBoolean());
    }

    private static long sent(String path, String orderNo) {
        return ServerStandIn.requests(path).stream().filter(r -> r.data != null && r.data.contains(orderNo)).count();
    }

    private GameOrder buy(String productId, Duration step) throws InterruptedException {
        GameOrder game = new GameOrder();
        pay.newOrderInfoByGameStatic(productId, "game-tx", game);
        await(() -> game.succeeded != null || game.failed != null, step);
        assertNotNull(game.created);
        return game;
    }

    @Test
    public void unpaidPurchaseStaysFailedAndTheGameIsTold() throws Exception {
        GameOrder game = buy("coins_100", REAL_TIME);
        assertEquals(game.created, game.failed);
        assertNull(game.succeeded);
        assertTrue(pay.getAllFailedOrderIDStatic().contains(game.created));
        await(() -> sent(PayServerStandIn.PAY_RESULT, game.created) == 1, REAL_TIME);
        assertEquals(0, sent(PayServerStandIn.VERIFY, game.created));
    }

    @Test
    public void paidPurchaseIsVerifiedAndReportedToTheGameAsSuccess() throws Exception {
        BillingClient.payNextPurchase();
        GameOrder game = buy("coins_500", REAL_TIME);
        assertEquals(game.created, game.succeeded);
        assertNull(game.failed);
        assertEquals(1, sent(PayServerStandIn.VERIFY, game.created));
        assertTrue(pay.getAllUnFinishOrderIDStatic().contains(game.created));

        // the game delivers the coins
        AtomicReference<String> delivered = new AtomicReference<>();
        pay.buySuccessCallBackFormUserStatic(game.created, (orderId, productId, status, time) -> delivered.set(status));
        assertEquals(PayManagerCom.G_SUCCEED, delivered.get());
        await(() -> sent(PayServerStandIn.SEND_RESULT, game.created) == 1, REAL_TIME);
        assertFalse(pay.getAllUnFinishOrderIDStatic().contains(game.created));
    }

    @Test
    public void failedOrderIsSentAgainByTheRetryAndThenListedAsFixed() throws Exception {
        ServerStandIn.Handler down = request -> {
            throw new IllegalStateException("pay server down");
        };
        ServerStandIn.handle(PayServerStandIn.PAY_RESULT, down);
        ServerStandIn.handle(PayServerStandIn.VERIFY, down);
        BillingClient.payNextPurchase();
        // verification is retried every 6 s: the host's clock runs fast
        GameOrder game = buy("coins_100", Duration.ofSeconds(1));
        String orderNo = game.created;
        assertEquals(orderNo, game.failed);
        assertEquals(4, sent(PayServerStandIn.VERIFY, orderNo));
        assertTrue(pay.getAllFailedOrderIDStatic().contains(orderNo));

        // the server is back; the pay result is sent again a minute later
        PayServerStandIn.register();
        long before = sent(PayServerStandIn.PAY_RESULT, orderNo);
        await(() -> sent(PayServerStandIn.PAY_RESULT, orderNo) > before, Duration.ofSeconds(5));

        AtomicReference<List<Map<String, String>>> fixed = new AtomicReference<>();
        pay.getFixOrdersByPlatStatic(fixed::set);
        await(() -> fixed.get() != null, REAL_TIME);
        assertTrue(fixed.get().toString(), fixed.get().stream().anyMatch(o -> orderNo.equals(o.get("orderID"))
                && "coins_100".equals(o.get("productID")) && PayManagerCom.G_FIXED.equals(o.get("status"))));
        assertFalse(pay.getAllFailedOrderIDStatic().contains(orderNo));

        // the game delivers the fixed order
        pay.fixOrderResultByPlatStatic("coins_100", orderNo, "");
        await(() -> sent(PayServerStandIn.RESEND_RESULT, orderNo) == 1, REAL_TIME);
    }

    @Test
    public void aPaidReportTheStoreDoesNotConfirmIsNotHandedToTheGame() throws Exception {
        String orderNo = buy("coins_100", REAL_TIME).created;
        await(() -> sent(PayServerStandIn.PAY_RESULT, orderNo) == 1, REAL_TIME);
        // a client that says the order is paid, with a store order the store never made
        PayServerApi.reportPayStatus(orderNo, "1", "GPA.forged", "", "forged-token", 0.99f, "USD", "0", 1, null);
        await(() -> sent(PayServerStandIn.PAY_RESULT, orderNo) == 2, REAL_TIME);

        AtomicReference<List<Map<String, String>>> fixed = new AtomicReference<>();
        pay.getFixOrdersByPlatStatic(fixed::set);
        await(() -> fixed.get() != null, REAL_TIME);
        assertTrue(fixed.get().toString(), fixed.get().stream().noneMatch(o -> orderNo.equals(o.get("orderID"))));
    }

    @Test
    public void restoreListsTheOwnedPurchase() throws Exception {
        BillingClient.payNextPurchase();
        GameOrder game = buy("remove_ads", REAL_TIME);
        assertEquals(game.created, game.succeeded);
        pay.buySuccessCallBackFormUserStatic(game.created, null);

        assertTrue(pay.isNeedResotreStatic());
        AtomicReference<List<Map<String, String>>> restored = new AtomicReference<>();
        pay.startRestoreStatic(restored::set);
        await(() -> restored.get() != null, REAL_TIME);
        assertTrue(restored.get().toString(), restored.get().stream().anyMatch(p -> "remove_ads".equals(p.get("productId"))
                && game.created.equals(p.get("orderId")) && "0".equals(p.get("productIsConsume"))));
        assertEquals(game.created, pay.restoreProductStatic("remove_ads"));
    }
}
