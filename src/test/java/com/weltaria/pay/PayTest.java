package com.weltaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.weltaria.common.helper.PayManagerHelper;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.bridge.GameNativeCallback;
import com.weltaria.game.engine.GameEngineImpl;
import com.weltaria.host.ProgramHost;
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
import java.util.stream.Collectors;

/**
 * The game, after the start, buys through PayManagerHelper: the order is made on the pay server
 * (stand-in), the store (billing stand-in) answers, the result goes to the server and to the game engine.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final Duration REAL_TIME = Duration.ofMillis(20);
    private final PayManagerHelper pay = PayManagerHelper.getInstance();
    private GameEngineImpl engine;

    @BeforeClass
    public static void servers() {
        ProgramHost.startServers();
    }

    @Before
    public void start() {
        onWifi();
        MainGameAct game = ProgramHost.launch();
        assertNotNull(game);
        engine = (GameEngineImpl) game.getGameEngine();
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

    /** The arguments of each callback method the engine received, in order. */
    @SuppressWarnings("unchecked")
    private <T> List<T> received(String method) {
        return engine.calls.stream().filter(c -> method.equals(c.method)).map(c -> (T) c.args).collect(Collectors.toList());
    }

    /** The game buys: the engine is told of the new order (type 2), then of its result; returns the order. */
    private String buy(String productId, Duration step, int result) throws InterruptedException {
        pay.newOrderInfoByGameStatic(productId, "game-tx", GameNativeCallback.getInstance());
        await(() -> received("buyProductCallBack").size() >= 2, step);
        List<Map<String, Object>> told = received("buyProductCallBack");
        String orderNo = (String) told.get(0).get("orderID");
        assertEquals(2, told.get(0).get("type"));
        assertEquals(orderNo, told.get(1).get("orderID"));
        assertEquals(result, told.get(1).get("type"));
        return orderNo;
    }

    /** Waits for the engine to receive the order list of method. */
    private List<Map<String, String>> listed(String method) throws InterruptedException {
        await(() -> !received(method).isEmpty(), REAL_TIME);
        return this.<List<Map<String, String>>>received(method).get(0);
    }

    @Test
    public void unpaidPurchaseStaysFailedAndTheGameIsTold() throws Exception {
        String orderNo = buy("coins_100", REAL_TIME, 4);
        assertTrue(pay.getAllFailedOrderIDStatic().contains(orderNo));
        await(() -> sent(PayServerStandIn.PAY_RESULT, orderNo) == 1, REAL_TIME);
        assertEquals(0, sent(PayServerStandIn.VERIFY, orderNo));

        pay.getFailedOrdersByPlatStatic(GameNativeCallback.getInstance());
        assertTrue(listed("failedOrdersByPlatCallback").stream().anyMatch(o -> orderNo.equals(o.get("orderID"))));
    }

    @Test
    public void paidPurchaseIsVerifiedAndReportedToTheGameAsSuccess() throws Exception {
        BillingClient.payNextPurchase();
        String orderNo = buy("coins_500", REAL_TIME, 3);
        assertEquals(1, sent(PayServerStandIn.VERIFY, orderNo));
        assertTrue(pay.getAllUnFinishOrderIDStatic().contains(orderNo));

        // the game delivers the coins
        AtomicReference<String> delivered = new AtomicReference<>();
        pay.buySuccessCallBackFormUserStatic(orderNo, (orderId, productId, status, time) -> delivered.set(status));
        assertEquals(PayManagerCom.G_SUCCEED, delivered.get());
        await(() -> sent(PayServerStandIn.SEND_RESULT, orderNo) == 1, REAL_TIME);
        assertFalse(pay.getAllUnFinishOrderIDStatic().contains(orderNo));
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
        String orderNo = buy("coins_100", Duration.ofSeconds(1), 4);
        assertEquals(4, sent(PayServerStandIn.VERIFY, orderNo));
        assertTrue(pay.getAllFailedOrderIDStatic().contains(orderNo));

        // the server is back; the pay result is sent again a minute later
        PayServerStandIn.register();
        long before = sent(PayServerStandIn.PAY_RESULT, orderNo);
        await(() -> sent(PayServerStandIn.PAY_RESULT, orderNo) > before, Duration.ofSeconds(5));

        pay.getFixOrdersByPlatStatic(GameNativeCallback.getInstance());
        List<Map<String, String>> fixed = listed("fixOrdersByPlatCallback");
        assertTrue(fixed.toString(), fixed.stream().anyMatch(o -> orderNo.equals(o.get("orderID"))
                && "coins_100".equals(o.get("productID")) && PayManagerCom.G_FIXED.equals(o.get("status"))));
        assertFalse(pay.getAllFailedOrderIDStatic().contains(orderNo));

        // the game delivers the fixed order
        pay.fixOrderResultByPlatStatic("coins_100", orderNo, "");
        await(() -> sent(PayServerStandIn.RESEND_RESULT, orderNo) == 1, REAL_TIME);
    }

    @Test
    public void restoreListsTheOwnedPurchase() throws Exception {
        BillingClient.payNextPurchase();
        String orderNo = buy("remove_ads", REAL_TIME, 3);
        pay.buySuccessCallBackFormUserStatic(orderNo, null);

        assertTrue(pay.isNeedResotreStatic());
        AtomicReference<List<Map<String, String>>> restored = new AtomicReference<>();
        pay.startRestoreStatic(restored::set);
        await(() -> restored.get() != null, REAL_TIME);
        assertTrue(restored.get().toString(), restored.get().stream().anyMatch(p -> "remove_ads".equals(p.get("productId"))
                && orderNo.equals(p.get("orderId")) && "0".equals(p.get("productIsConsume"))));
        assertEquals(orderNo, pay.restoreProductStatic("remove_ads"));
    }
}
