package com.weltaria.pay;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;
import com.weltaria.common.ConfigReader;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.announcement.net.NetCallback;
import com.weltaria.common.announcement.net.NetResultBean;
import com.weltaria.common.login.ThirdLoginDelegate;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.pay.PaySqliteHelper.PayStatus;
import com.weltaria.route.pay.callback.CertificationDelegate;
import com.weltaria.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.weltaria.route.pay.callback.GetFixOrdersByPlatCallback;
import com.weltaria.route.pay.callback.NewOrderInfoCallback;
import com.weltaria.route.pay.callback.StartRestoreStaticCallback;
import com.weltaria.route.pay.callback.SubscriptionResultCallback;
import com.weltaria.route.pay.callback.TrackPayResultToServerCallback;
import com.weltaria.route.pay.callback.TrackPlatPayResultToServerCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 支付核心，PayProviderImpl 的调用都委托到这里。<br>
 * 一次购买：向支付服务器申请订单（newOrder）→ 订单写入本地订单库 → 向商店发起购买 →
 * 平台支付结果上报服务器（upPayResultNew，失败后重试）→ 服务器验证订单（OrderToVerify，网络错误时重试）→ 回调告诉游戏。<br>
 * 游戏发货后上报发货结果（upSendResultNew）；已支付但没有验证完成的订单由补单（qryFixOrder / upResendResult）补发。
 */
public class PayManagerCom {
    private static final String TAG = "COM-PayManagerCom";
    // 支付接口版本
    private static final String PAY_VERSION = "2.2";
    // 上报服务器的支付、发货、补单结果
    private static final String RESULT_SUCCESS = "1";
    private static final String RESULT_FAILED = "0";
    // 订单类型：应用内商品
    private static final int ORDER_TYPE_INAPP = 0;
    // 服务器上的订单状态（qryOrderStatus）
    private static final String SERVER_STATUS_PAID = "1";
    private static final String SERVER_STATUS_DELIVERED = "2";
    private static final String SERVER_STATUS_FAILED = "3";
    // 订单状态查询的重试间隔
    private static final long QUERY_ORDER_DELAY = 3000;

    // 告诉游戏的订单状态（G_ 游戏，P_ 平台）
    public static final String G_SUCCEED = "G_SUCCEED";
    public static final String G_FAILED = "G_FAILED";
    public static final String G_FIXED = "G_FIXED";
    public static final String P_SUCCEED = "P_SUCCEED";
    public static final String P_FAILED = "P_FAILED";

    // getPayStatusStatic：最近一次购买的状态
    public static final int PAY_STATUS_NONE = 0;
    public static final int PAY_STATUS_PAYING = 1;
    public static final int PAY_STATUS_SUCCESS = 2;
    public static final int PAY_STATUS_FAILED = 3;

    private static volatile PayManagerCom instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    // 已查询到的商品详情
    private final Map<String, ProductDetails> products = new HashMap<>();
    // 商店中账户拥有的购买
    private final List<Purchase> owned = new CopyOnWriteArrayList<>();
    // 等待商店连接完成的调用
    private final List<Runnable> waitingStore = new ArrayList<>();
    private BillingClient billingClient;
    // 当前这次购买的结果去处
    private PurchasesUpdatedListener purchaseResult;
    private Context appContext;
    private boolean inited;
    private int payStatus = PAY_STATUS_NONE;

    /** 一次购买的进度（内部） */
    private interface PayListener {
        void onOrderCreated(String orderNo);

        void onPlatResult(PayData order, Purchase purchase, String msg);

        void onSucceed(String orderNo, String productId);

        void onFailed(String orderNo, String productId, String msg);
    }

    private PayManagerCom() {
    }

    public static PayManagerCom getInstance() {
        if (instance == null) {
            synchronized (PayManagerCom.class) {
                if (instance == null) {
                    instance = new PayManagerCom();
                }
            }
        }
        return instance;
    }

    private static void log(String msg) {
        LogUtils.log(TAG, msg);
    }

    /************************************** 初始化与生命周期 **************************************/

    // 进程启动：只打开本地订单库，隐私同意前不联网
    public void initInApplication(Application app) {
        log("initInApplication");
        appContext = app.getApplicationContext();
        inited = false;
        payStatus = PAY_STATUS_NONE;
        products.clear();
        owned.clear();
        waitingStore.clear();
        billingClient = null;
        PayDBUtil.getInstance().init(appContext);
    }

    public void initAfterPrivacy(Context context) {
        log("initAfterPrivacy");
        init(context);
    }

    public void initInStartAct(Context context) {
        log("initInStartAct");
        init(context);
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        log("initInGameFirstSceneLoadEnd");
        init(context);
    }

    public void init(Context context) {
        init(context, false);
    }

    // 每次启动一次：向服务器查询上次没有结果的订单
    public void init(Context context, boolean isSupportDebugBillingClient) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            PayDBUtil.getInstance().init(appContext);
        }
        if (inited) {
            return;
        }
        inited = true;
        log("init");
        queryUnFinishOrderFromServerStatic();
        queryOwned(null);
    }

    public void onStart() {
        log("onStart");
    }

    public void onStop() {
        log("onStop");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult requestCode:" + requestCode);
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }

    public void launcherOnCreate(Intent intent) {
        log("launcherOnCreate");
    }

    // 当前渠道没有游戏中心
    public boolean launcherByGameCenter() {
        return false;
    }

    /************************************** 内购 **************************************/

    private Context context() {
        return appContext != null ? appContext : UserAppHelper.curApp();
    }

    private static String plat() {
        return UserAppHelper.getAppChannel();
    }

    private static Activity activity() {
        Context context = UserAppHelper.getInstance().getMainAct();
        return context instanceof Activity ? (Activity) context : null;
    }

    private PayData findOrder(String orderNum) {
        if (TextUtils.isEmpty(orderNum)) {
            return null;
        }
        List<PayData> list = PayDBUtil.getInstance().queryAll(context(), orderNum);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 商店客户端，购买结果交给当前这次购买 */
    private BillingClient store() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context()).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
                    if (result.getResponseCode() == BillingResponseCode.OK && list != null) {
                        owned.addAll(list);
                    }
                    onPurchaseResult(result, list);
                }
            }).enablePendingPurchases().build();
        }
        return billingClient;
    }

    private void onPurchaseResult(BillingResult result, List<Purchase> list) {
        PurchasesUpdatedListener listener = purchaseResult;
        purchaseResult = null;
        if (listener != null) {
            listener.onPurchasesUpdated(result, list);
        }
    }

    /** 连接商店后执行 action（已连接时立即执行）；连接失败时商店的调用给出自己的错误结果 */
    private void withStore(Runnable action) {
        if (store().isReady()) {
            action.run();
            return;
        }
        waitingStore.add(action);
        if (waitingStore.size() > 1) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                log("billing setup code:" + result.getResponseCode() + ",msg:" + result.getDebugMessage());
                List<Runnable> actions = new ArrayList<>(waitingStore);
                waitingStore.clear();
                for (Runnable waiting : actions) {
                    waiting.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                log("billing service disconnected");
            }
        });
    }

    /** 向商店查询商品详情，结果放入缓存（不存在的商品不在结果里） */
    private void queryProducts(List<String> productIds, final Runnable then) {
        final List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for (String productId : productIds) {
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
        }
        if (list.isEmpty()) {
            then.run();
            return;
        }
        withStore(new Runnable() {
            @Override
            public void run() {
                store().queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(list).build(), new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
                        for (ProductDetails product : details) {
                            products.put(product.getProductId(), product);
                        }
                        then.run();
                    }
                });
            }
        });
    }

    /** 向商店查询账户拥有的购买，更新 owned */
    private void queryOwned(final Runnable then) {
        withStore(new Runnable() {
            @Override
            public void run() {
                store().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
                        log("queryPurchases code:" + result.getResponseCode() + ",count:" + list.size());
                        if (result.getResponseCode() == BillingResponseCode.OK) {
                            owned.clear();
                            owned.addAll(list);
                        }
                        if (then != null) {
                            then.run();
                        }
                    }
                });
            }
        });
    }

    /** 查询商品详情（先看缓存），商品不存在时回调 null */
    private void queryProduct(final String productId, final ProductConsumer consumer) {
        ProductDetails cached = products.get(productId);
        if (cached != null) {
            consumer.accept(cached);
            return;
        }
        queryProducts(Arrays.asList(productId), new Runnable() {
            @Override
            public void run() {
                consumer.accept(products.get(productId));
            }
        });
    }

    private interface ProductConsumer {
        void accept(ProductDetails product);
    }

    private static float price(ProductDetails product) {
        return product.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000f;
    }

    // 消耗型商品（发货后在商店中消耗，可重复购买）；本地配置 NonConsumableProducts 中的商品一直归账户所有，可恢复
    private static boolean isConsumable(String productId) {
        return !Arrays.asList(ConfigReader.getString("NonConsumableProducts", "").split(",")).contains(productId);
    }

    // 购买时带上的应用订单号
    private static String orderNoOf(Purchase purchase) {
        AccountIdentifiers ids = purchase.getAccountIdentifiers();
        return ids != null ? ids.getObfuscatedAccountId() : null;
    }

    /**
     * 发起一次购买。orderNo 为空时先向服务器申请订单，否则使用游戏给的订单号。
     */
    private void startPay(final String productId, final String body, final String orderNo, final PayListener listener) {
        log("startPay productId:" + productId + ",orderNo:" + orderNo);
        payStatus = PAY_STATUS_PAYING;
        final Activity activity = activity();
        if (activity == null) {
            payStatus = PAY_STATUS_FAILED;
            listener.onFailed(orderNo != null ? orderNo : "", productId, "no activity");
            return;
        }
        queryProduct(productId, new ProductConsumer() {
            @Override
            public void accept(final ProductDetails product) {
                if (product == null) {
                    payStatus = PAY_STATUS_FAILED;
                    listener.onFailed(orderNo != null ? orderNo : "", productId, "商品不存在");
                    return;
                }
                if (!TextUtils.isEmpty(orderNo)) {
                    purchase(activity, saveOrder(orderNo, product), listener);
                    return;
                }
                PayServerApi.createOrder(activity, productId, product.getName(), body, price(product), plat(),
                        PayStatisticUtil.getRemoveAdsStatus(), new NetCallback<DBTPayNewOrderOut>() {
                            @Override
                            public void onSuccess(DBTPayNewOrderOut result) {
                                PayData order = saveOrder(result.getOrderNo(), product);
                                listener.onOrderCreated(order.orderNum);
                                purchase(activity, order, listener);
                            }

                            @Override
                            public void onFailed(String code, String msg) {
                                log("newOrder failed code:" + code + ",msg:" + msg);
                                payStatus = PAY_STATUS_FAILED;
                                listener.onFailed("", productId, msg);
                            }
                        });
            }
        });
    }

    private PayData saveOrder(String orderNo, ProductDetails product) {
        PayData order = new PayData();
        order.orderNum = orderNo;
        order.productId = product.getProductId();
        order.productName = product.getName();
        order.amount = price(product);
        order.currency = product.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        order.packName = plat();
        order.payStatus = PayStatus.CREATED;
        order.createTime = System.currentTimeMillis();
        PayDBUtil.getInstance().insertOrderSign(context(), order);
        return order;
    }

    // 向商店购买，商店的订单号随后用于验证
    private void purchase(final Activity activity, final PayData order, final PayListener listener) {
        final BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Arrays.asList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(products.get(order.productId)).build()))
                .setObfuscatedAccountId(order.orderNum)
                .build();
        purchaseResult = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
                int code = result.getResponseCode();
                String msg = result.getDebugMessage();
                Purchase purchase = list != null && !list.isEmpty() ? list.get(0) : null;
                log("purchase result orderNo:" + order.orderNum + ",code:" + code + ",msg:" + msg);
                if (code != BillingResponseCode.OK || purchase == null) {
                    PayDBUtil.getInstance().modifyPayStatus(context(), order.orderNum, PayStatus.PAY_FAILED, order.platOrderId, msg, 0, String.valueOf(code));
                    PayServerApi.reportPayStatus(order.orderNum, RESULT_FAILED, "", msg, "", order.amount, order.currency,
                            String.valueOf(ORDER_TYPE_INAPP), 1, null);
                    payStatus = PAY_STATUS_FAILED;
                    listener.onPlatResult(order, null, msg);
                    listener.onFailed(order.orderNum, order.productId, msg);
                    return;
                }
                order.platOrderId = purchase.getOrderId();
                PayDBUtil.getInstance().modifyPayStatus(context(), order.orderNum, PayStatus.PAID, purchase.getOrderId(), "", 0, "");
                // 上报平台支付结果，失败后按 RetryNetSender 的间隔重发
                PayServerApi.reportPayStatus(order.orderNum, RESULT_SUCCESS, purchase.getOrderId(), "", purchase.getPurchaseToken(),
                        order.amount, order.currency, String.valueOf(ORDER_TYPE_INAPP), purchase.getQuantity(), new NetCallback<NetResultBean>() {
                            @Override
                            public void onSuccess(NetResultBean result) {
                                log("upPayResult success orderNo:" + order.orderNum);
                            }

                            @Override
                            public void onFailed(String code, String msg) {
                                log("upPayResult failed orderNo:" + order.orderNum + ",code:" + code + ",msg:" + msg);
                            }
                        });
                listener.onPlatResult(order, purchase, "");
                verify(order, purchase, listener);
            }
        };
        withStore(new Runnable() {
            @Override
            public void run() {
                // 购买界面没有打开时，商店的结果只在这里
                BillingResult launched = store().launchBillingFlow(activity, params);
                if (launched.getResponseCode() != BillingResponseCode.OK) {
                    onPurchaseResult(launched, null);
                }
            }
        });
    }

    // 服务器验证订单
    private void verify(final PayData order, final Purchase purchase, final PayListener listener) {
        // verifyOrder 的参数依次写入：chnl、orderNo、platOrderNo、productId、orderType、credentials、quantity
        PayServerApi.verifyOrder(plat(), order.orderNum, purchase.getOrderId(), purchase.getProducts().get(0), ORDER_TYPE_INAPP,
                purchase.getPurchaseToken(), purchase.getQuantity(), new DBTVerifyNetCallback<NetResultBean>() {
                    @Override
                    public void onOrderSuccess(NetResultBean resultBean) {
                        log("verify success orderNo:" + order.orderNum);
                        PayDBUtil.getInstance().modifyPayStatus(context(), order.orderNum, PayStatus.SUCCESS, "");
                        payStatus = PAY_STATUS_SUCCESS;
                        listener.onSucceed(order.orderNum, order.productId);
                    }

                    @Override
                    public void onOrderFailed(String errorCode, String errorMsg) {
                        log("verify order failed orderNo:" + order.orderNum + ",code:" + errorCode + ",msg:" + errorMsg);
                        PayDBUtil.getInstance().modifyPayStatus(context(), order.orderNum, PayStatus.PAY_FAILED, purchase.getOrderId(), errorMsg, 0, errorCode);
                        payStatus = PAY_STATUS_FAILED;
                        listener.onFailed(order.orderNum, order.productId, errorMsg);
                    }

                    @Override
                    public void onVerifyFailed() {
                        log("verify failed orderNo:" + order.orderNum);
                        PayDBUtil.getInstance().modifyPayStatus(context(), order.orderNum, PayStatus.VERIFY_FAILURE, purchase.getOrderId(),
                                "服务器验证失败", 0, ErrorCode.NET_ERR.code);
                        payStatus = PAY_STATUS_FAILED;
                        listener.onFailed(order.orderNum, order.productId, "服务器验证失败");
                    }
                });
    }

    // 游戏发起购买：先申请订单，结果经 NewOrderInfoCallback 告诉游戏
    public static void newOrderInfoByGameStatic(final String productId, String transactionId, final NewOrderInfoCallback callback) {
        getInstance().startPay(productId, transactionId, null, new PayListener() {
            @Override
            public void onOrderCreated(String orderNo) {
                callback.startNewOrderCallback(orderNo);
            }

            @Override
            public void onPlatResult(PayData order, Purchase purchase, String msg) {
            }

            @Override
            public void onSucceed(String orderNo, String productId) {
                callback.platSucceedCallback(orderNo, productId);
            }

            @Override
            public void onFailed(String orderNo, String productId, String msg) {
                callback.payFailedCallback(orderNo, productId);
            }
        });
    }

    // cocos 点击支付：结果由 getPayStatusStatic 查询
    public static String buyProductStatic(String productId) {
        getInstance().startPay(productId, "", null, new PayListener() {
            @Override
            public void onOrderCreated(String orderNo) {
            }

            @Override
            public void onPlatResult(PayData order, Purchase purchase, String msg) {
            }

            @Override
            public void onSucceed(String orderNo, String productId) {
            }

            @Override
            public void onFailed(String orderNo, String productId, String msg) {
            }
        });
        return "";
    }

    // 使用游戏的订单号购买，平台支付结果经 callback 交给游戏
    public static void buyProductStatic(String productId, String orderId, final TrackPlatPayResultToServerCallback callback) {
        getInstance().startPay(productId, "", orderId, new PayListener() {
            // 平台支付结果已交给游戏
            private boolean reported;

            @Override
            public void onOrderCreated(String orderNo) {
            }

            @Override
            public void onPlatResult(PayData order, Purchase purchase, String msg) {
                reported = true;
                if (callback == null) {
                    return;
                }
                if (purchase != null) {
                    callback.trackPlatPayResultToServer(order.orderNum, order.productId, purchase.getOrderId(), P_SUCCEED,
                            purchase.getPurchaseTime(), orderNoOf(purchase));
                } else {
                    callback.trackPlatPayResultToServer(order.orderNum, order.productId, "", P_FAILED, System.currentTimeMillis(), "");
                }
            }

            @Override
            public void onSucceed(String orderNo, String productId) {
            }

            @Override
            public void onFailed(String orderNo, String productId, String msg) {
                // 没有到商店就失败（商品不存在等）
                if (!reported && callback != null) {
                    callback.trackPlatPayResultToServer(orderNo, productId, "", P_FAILED, System.currentTimeMillis(), "");
                }
            }
        });
    }

    // 游戏发货后调用：上报发货结果，消耗型商品在商店中消耗
    public static void buySuccessCallBackFormUserStatic(String orderId, TrackPayResultToServerCallback callback) {
        PayManagerCom manager = getInstance();
        PayData order = manager.findOrder(orderId);
        log("buySuccessCallBackFormUser orderId:" + orderId + "," + order);
        if (order == null) {
            if (callback != null) {
                callback.trackPayResultToServer(orderId, "", G_FAILED, System.currentTimeMillis());
            }
            return;
        }
        String receipt = manager.consumeIfConsumable(order);
        PayServerApi.reportSendStatus(order.orderNum, RESULT_SUCCESS, order.platOrderId, "", receipt, null);
        PayDBUtil.getInstance().modifyPayStatus(manager.context(), order.orderNum, PayStatus.FINISHED, "");
        if (callback != null) {
            callback.trackPayResultToServer(order.orderNum, order.productId, G_SUCCEED, System.currentTimeMillis());
        }
    }

    // 已发货的消耗型商品在商店中消耗，返回购买凭证
    private String consumeIfConsumable(final PayData order) {
        final Purchase purchase = ownedPurchase(order.orderNum, null);
        if (purchase == null) {
            return "";
        }
        if (isConsumable(order.productId)) {
            withStore(new Runnable() {
                @Override
                public void run() {
                    store().consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult result, String purchaseToken) {
                            log("consume orderNo:" + order.orderNum + ",code:" + result.getResponseCode());
                            if (result.getResponseCode() == BillingResponseCode.OK) {
                                owned.remove(purchase);
                            }
                        }
                    });
                }
            });
        }
        return purchase.getPurchaseToken();
    }

    // 商店中账户拥有的购买：按订单号或商品查找
    private static Purchase ownedPurchase(String orderNo, String productId) {
        for (Purchase purchase : getInstance().owned) {
            if ((orderNo != null && orderNo.equals(orderNoOf(purchase))) || (productId != null && purchase.getProducts().contains(productId))) {
                return purchase;
            }
        }
        return null;
    }

    /************************************** 订单查询与补单 **************************************/

    public static String getAllFailedOrderIDStatic() {
        return PayDBUtil.getInstance().getAllFailedOrderID(getInstance().context());
    }

    private static List<PayData> unFinishOrders() {
        return PaySqliteHelper.getInstance(getInstance().context()).queryOrders(plat(), PayStatus.PAID, PayStatus.SUCCESS, PayStatus.FIXED);
    }

    // 已支付、游戏还没有发货的订单
    public static String getAllUnFinishOrderIDStatic() {
        StringBuilder builder = new StringBuilder();
        for (PayData order : unFinishOrders()) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(order.orderNum);
        }
        return builder.toString();
    }

    public static boolean hasUnFinishOrderStatic(String productId) {
        for (PayData order : unFinishOrders()) {
            if (order.productId != null && order.productId.equals(productId)) {
                return true;
            }
        }
        return false;
    }

    // 本平台支付失败与验证没有完成的订单
    public static void getFailedOrdersByPlatStatic(final GetFailedOrdersByPlatCallback callback) {
        PayDBUtil.getInstance().queryAll(getInstance().context(), plat(), new PaySqliteHelper.QueryCallback() {
            @Override
            public void onQueryResult(List<PayData> list) {
                List<Map<String, String>> result = new ArrayList<>();
                for (PayData order : list) {
                    if (order.payStatus == PayStatus.PAY_FAILED || order.payStatus == PayStatus.VERIFY_FAILURE) {
                        result.add(orderMap(order.productId, order.orderNum, order.payStatus == PayStatus.PAY_FAILED ? P_FAILED : G_FAILED));
                    }
                }
                if (callback != null) {
                    callback.getFailedOrdersByPlatCallback(result);
                }
            }
        });
    }

    private static Map<String, String> orderMap(String productId, String orderId, String status) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("productID", productId);
        map.put("orderID", orderId);
        map.put("status", status);
        return map;
    }

    // 补单：服务器上已支付、游戏没有发货的订单，本地记为补单后交给游戏
    public static void getFixOrdersByPlatStatic(final GetFixOrdersByPlatCallback callback) {
        final PayManagerCom manager = getInstance();
        Activity activity = activity();
        if (activity == null) {
            if (callback != null) {
                callback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            }
            return;
        }
        PayServerApi.queryFixOrder(activity, new NetCallback<DBTPayQryFixOrderOut>() {
            @Override
            public void onSuccess(DBTPayQryFixOrderOut result) {
                List<Map<String, String>> list = new ArrayList<>();
                if (result.getOrderList() != null) {
                    for (DBTPayQryFixOrderOut.FixOrder fixOrder : result.getOrderList()) {
                        PayData order = manager.findOrder(fixOrder.getOrderNo());
                        // 已告诉游戏成功的订单由游戏自己发货
                        if (order != null && (order.payStatus == PayStatus.SUCCESS || order.payStatus == PayStatus.FINISHED)) {
                            continue;
                        }
                        if (order == null) {
                            order = new PayData();
                            order.orderNum = fixOrder.getOrderNo();
                            order.productId = fixOrder.getProdId();
                            order.packName = plat();
                            order.platOrderId = fixOrder.getPlatOrderNo();
                            order.payStatus = PayStatus.FIXED;
                            order.createTime = System.currentTimeMillis();
                            PayDBUtil.getInstance().insertOrderSign(manager.context(), order);
                        } else {
                            PayDBUtil.getInstance().modifyPayStatus(manager.context(), order.orderNum, PayStatus.FIXED, fixOrder.getPlatOrderNo(), "", order.retry, "");
                        }
                        list.add(orderMap(fixOrder.getProdId(), fixOrder.getOrderNo(), G_FIXED));
                    }
                }
                log("getFixOrdersByPlat:" + list);
                if (callback != null) {
                    callback.getFixOrdersByPlatCallback(list);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                log("qryFixOrder failed code:" + code + ",msg:" + msg);
                if (callback != null) {
                    callback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
                }
            }
        });
    }

    // 游戏补发了订单：error 为空时补发成功
    public static void fixOrderResultByPlatStatic(String productId, String orderId, String error) {
        PayManagerCom manager = getInstance();
        boolean success = TextUtils.isEmpty(error);
        log("fixOrderResultByPlat productId:" + productId + ",orderId:" + orderId + ",error:" + error);
        PayServerApi.reportResendResult(orderId, success ? RESULT_SUCCESS : RESULT_FAILED, error, new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean result) {
                log("upResendResult success orderId:" + orderId);
            }

            @Override
            public void onFailed(String code, String msg) {
                log("upResendResult failed orderId:" + orderId + ",code:" + code);
            }
        });
        PayData order = manager.findOrder(orderId);
        if (order == null) {
            return;
        }
        if (success) {
            manager.consumeIfConsumable(order);
            PayDBUtil.getInstance().modifyPayStatus(manager.context(), orderId, PayStatus.FINISHED, "");
        } else {
            PayDBUtil.getInstance().modifyPayStatus(manager.context(), orderId, PayStatus.FIXED, error);
        }
    }

    // 按服务器上的状态更新本地订单
    private void applyServerStatus(DBTPayQryStatusOut result) {
        if (result.getOrderList() == null) {
            return;
        }
        for (DBTPayQryStatusOut.OrderStatus status : result.getOrderList()) {
            PayData order = findOrder(status.getOrderNo());
            if (order == null) {
                continue;
            }
            if (SERVER_STATUS_DELIVERED.equals(status.getStatus())) {
                PayDBUtil.getInstance().modifyPayStatus(context(), order.orderNum, PayStatus.FINISHED, "");
            } else if (SERVER_STATUS_PAID.equals(status.getStatus())
                    && (order.payStatus == PayStatus.CREATED || order.payStatus == PayStatus.PAID || order.payStatus == PayStatus.VERIFY_FAILURE)) {
                PayDBUtil.getInstance().modifyPayStatus(context(), order.orderNum, PayStatus.FIXED, "");
            } else if (SERVER_STATUS_FAILED.equals(status.getStatus()) && order.payStatus == PayStatus.CREATED) {
                PayDBUtil.getInstance().modifyPayStatus(context(), order.orderNum, PayStatus.PAY_FAILED, "");
            }
        }
    }

    // 向服务器查询一个订单，服务器还没有结果时隔一段时间再查，最多 times 次
    public static void queryOrderFromServerStatic(final String orderId, final int times) {
        final PayManagerCom manager = getInstance();
        PayServerApi.queryPayStatus(orderId, new NetCallback<DBTPayQryStatusOut>() {
            @Override
            public void onSuccess(DBTPayQryStatusOut result) {
                manager.applyServerStatus(result);
                PayData order = manager.findOrder(orderId);
                if (order != null && (order.payStatus == PayStatus.CREATED || order.payStatus == PayStatus.PAID)) {
                    retry();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                retry();
            }

            private void retry() {
                if (times > 1) {
                    manager.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryOrderFromServerStatic(orderId, times - 1);
                        }
                    }, QUERY_ORDER_DELAY);
                }
            }
        });
    }

    // 向服务器查询本地没有结果的订单，返回是否有订单要查
    public static boolean queryUnFinishOrderFromServerStatic() {
        final PayManagerCom manager = getInstance();
        List<PayData> orders = PaySqliteHelper.getInstance(manager.context()).queryOrders(plat(), PayStatus.CREATED, PayStatus.PAID, PayStatus.VERIFY_FAILURE);
        if (orders.isEmpty()) {
            return false;
        }
        StringBuilder orderNos = new StringBuilder();
        for (PayData order : orders) {
            if (orderNos.length() > 0) {
                orderNos.append(",");
            }
            orderNos.append(order.orderNum);
        }
        PayServerApi.queryPayStatus(orderNos.toString(), new NetCallback<DBTPayQryStatusOut>() {
            @Override
            public void onSuccess(DBTPayQryStatusOut result) {
                manager.applyServerStatus(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                log("qryOrderStatus failed code:" + code + ",msg:" + msg);
            }
        });
        return true;
    }

    // 订单在本地订单库中的状态，没有该订单时为 -1
    public static int getServerStatusStatic(String orderId) {
        PayData order = getInstance().findOrder(orderId);
        return order == null ? -1 : order.payStatus.code;
    }

    public static int getPayStatusStatic() {
        return getInstance().payStatus;
    }

    public static void setPayStatusStatic(int code, String orderId) {
        log("setPayStatus code:" + code + ",orderId:" + orderId);
        getInstance().payStatus = code;
    }

    /************************************** 恢复购买 **************************************/

    // 商店中是否有账户拥有、可以恢复的购买
    public static boolean isNeedRestoreStatic() {
        return !getInstance().owned.isEmpty();
    }

    // 恢复购买：商店中账户拥有的购买
    public static void startRestoreStatic(final StartRestoreStaticCallback callback) {
        final PayManagerCom manager = getInstance();
        manager.queryOwned(new Runnable() {
            @Override
            public void run() {
                final List<Purchase> owned = new ArrayList<>(manager.owned);
                List<String> ids = new ArrayList<>();
                for (Purchase purchase : owned) {
                    ids.add(purchase.getProducts().get(0));
                }
                manager.queryProducts(ids, new Runnable() {
                    @Override
                    public void run() {
                        List<Map<String, String>> result = new ArrayList<>();
                        for (Purchase purchase : owned) {
                            String productId = purchase.getProducts().get(0);
                            Map<String, String> map = new HashMap<>();
                            map.put("productId", productId);
                            map.put("orderId", orderNoOf(purchase));
                            map.put("productIsConsume", manager.products.get(productId) != null && isConsumable(productId) ? "1" : "0");
                            result.add(map);
                        }
                        log("startRestore:" + result);
                        if (callback != null) {
                            callback.startRestoreStaticCallback(result);
                        }
                    }
                });
            }
        });
    }

    // 恢复一个商品：返回账户拥有的该商品购买的订单号，没有时为空
    public static String restoreProductStatic(String productId) {
        Purchase purchase = ownedPurchase(null, productId);
        log("restoreProduct productId:" + productId + ",purchase:" + (purchase != null ? orderNoOf(purchase) : null));
        return purchase != null ? orderNoOf(purchase) : "";
    }

    // 订阅状态：账户拥有该商品时为 1
    public static void getSubscriptionResultStatic(String productId, String orderId, SubscriptionResultCallback callback) {
        Purchase purchase = ownedPurchase(null, productId);
        if (callback != null) {
            callback.getSubscriptionResultCallBack(productId, purchase != null ? orderNoOf(purchase) : orderId, purchase != null ? 1 : 0, "");
        }
    }

    public void manageSubscriptionStatic(String productId) {
        log("manageSubscription productId:" + productId + "，当前渠道没有订阅管理");
    }

    /************************************** 商品信息 **************************************/

    // 预先查询商品详情，productIds 以逗号分隔
    public static void loadProductInfoStatic(String productIds) {
        if (TextUtils.isEmpty(productIds)) {
            return;
        }
        getInstance().queryProducts(Arrays.asList(productIds.split(",")), new Runnable() {
            @Override
            public void run() {
                log("loadProductInfo:" + getInstance().products.keySet());
            }
        });
    }

    // 商品详情（json），没有查询到时为空
    public static String getProductInfoStatic(String productId) {
        ProductDetails product = getInstance().products.get(productId);
        if (product == null) {
            return "";
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("productId", product.getProductId());
        info.put("name", product.getName());
        info.put("description", product.getDescription());
        info.put("price", price(product));
        info.put("currency", product.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
        return new Gson().toJson(info);
    }

    public static String getProductNameStatic(String productId) {
        ProductDetails product = getInstance().products.get(productId);
        return product != null ? product.getName() : "";
    }

    public static String getPayVarStatic() {
        return PAY_VERSION;
    }

    // 平台固有参数（申请订单的 ext1），当前渠道没有
    public static String getPlatKeyStatic() {
        return "";
    }

    public static boolean isSupportPayStatic() {
        return true;
    }

    public static boolean supportMsgPayStatic() {
        return false;
    }

    public static boolean isShowBuyPriceMoreThen30Static() {
        return false;
    }

    public boolean isLimitPay() {
        return false;
    }

    public int getMarketType() {
        return 0;
    }

    /************************************** 打点 **************************************/

    public static void payShowEventStatic(String payPoint) {
        StatisticUtils.onEvent("pay_show", payPoint);
    }

    public static void payClickEventStatic(String payPoint) {
        StatisticUtils.onEvent("pay_click", payPoint);
    }

    public static void payFailEventStatic(String payPoint) {
        StatisticUtils.onEvent("pay_fail", payPoint);
    }

    public static void buyProductEventStatic(String productName, String payPoint) {
        StatisticUtils.onEvent("buy_product", productName + "_" + payPoint);
    }

    /************************************** 渠道功能 **************************************/

    private Intent storeCommentIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // 是否有应用市场可以打开本应用的页面
    public boolean canJumpStoreComment() {
        return storeCommentIntent().resolveActivity(context().getPackageManager()) != null;
    }

    public void jumpStoreComment() {
        try {
            context().startActivity(storeCommentIntent());
        } catch (ActivityNotFoundException e) {
            log("jumpStoreComment: no market");
        }
    }

    // 当前渠道没有退出框，由游戏自己处理退出
    public boolean supportExit() {
        return false;
    }

    public void exit(Context context) {
        log("exit: 当前渠道没有退出框");
    }

    public void jumpGameCenter() {
        log("jumpGameCenter: 当前渠道没有游戏中心");
    }

    public void jumpLeisureSubject() {
        log("jumpLeisureSubject: 当前渠道没有休闲专题");
    }

    public static void gameCenterStatic() {
        log("gameCenterStatic: 当前渠道没有游戏中心");
    }

    public static void jumpGameRecommendStatic() {
        log("jumpGameRecommendStatic: 当前渠道没有游戏推荐");
    }

    // 当前渠道没有实名认证
    public boolean needCertification(boolean isStartPay) {
        return false;
    }

    public void startCertification(CertificationDelegate certificationDelegate) {
        startCertification(certificationDelegate, 0);
    }

    public void startCertification(CertificationDelegate certificationDelegate, int type) {
        log("startCertification: 当前渠道没有实名认证，跳过");
        if (certificationDelegate != null) {
            certificationDelegate.onSkip(0);
        }
    }

    // 当前渠道没有渠道账号登录
    public void thirdUserLogin(ThirdLoginDelegate loginDelegate) {
        log("thirdUserLogin: 当前渠道没有渠道登录");
        if (loginDelegate != null) {
            loginDelegate.onLoginResult(1, "");
        }
    }
}
