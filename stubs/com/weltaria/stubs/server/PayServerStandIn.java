package com.weltaria.stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the maker's pay server (key pay) and the test-device report: the paths of
 * com.weltaria.pay.PayServerApi, answered by {@link ServerStandIn}. It keeps the orders it created
 * (newOrder), their pay result (upPayResultNew), whether the game delivered them (upSendResultNew,
 * upResendResult), checks a purchase with the store (upPayResultNew and OrderToVerify ask the store's check in
 * {@link StoreServerStandIn}), lists the paid orders the game has not delivered (qryFixOrder) and the
 * order states (qryOrderStatus). Replies are encrypted with the client's placeholder pay key.
 */
public final class PayServerStandIn {
    /** 支付回复的密钥，见 PayNetClient */
    public static final String PAY_KEY = "YOUR_16B_AES_KEY";

    public static final String NEW_ORDER = "/PayServer/pay/v2/newOrder.do";
    public static final String SEND_RESULT = "/PayServer/pay/upSendResultNew.do";
    public static final String PAY_RESULT = "/PayServer/pay/upPayResultNew.do";
    public static final String QRY_FIX_ORDER = "/PayServer/pay/qryFixOrder.do";
    public static final String RESEND_RESULT = "/PayServer/pay/upResendResult.do";
    public static final String QRY_ORDER_STATUS = "/PayServer/pay/qryOrderStatus.do";
    public static final String VERIFY = "/PayServer/payAuth/OrderToVerify";
    public static final String TEST_DEVICE = "/DbtEventStatServ/testDeviceConf/reportAddTestDeviceNew";

    // 服务器上的订单状态
    static final String CREATED = "0";
    static final String PAID = "1";
    static final String DELIVERED = "2";
    static final String FAILED = "3";

    /** 服务器上的一个订单 */
    static final class Order {
        final String orderNo;
        final String deviceId;
        final String prodId;
        volatile String status = CREATED;
        volatile String platOrderNo = "";

        Order(String orderNo, String deviceId, String prodId) {
            this.orderNo = orderNo;
            this.deviceId = deviceId;
            this.prodId = prodId;
        }
    }

    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger sequence = new AtomicInteger();
    private static final Gson gson = new Gson();

    private PayServerStandIn() {
    }

    /** 设置（或恢复）支付服务器各路径的应答 */
    public static void register() {
        ServerStandIn.handle(NEW_ORDER, PayServerStandIn::newOrder);
        ServerStandIn.handle(PAY_RESULT, PayServerStandIn::payResult);
        ServerStandIn.handle(SEND_RESULT, PayServerStandIn::sendResult);
        ServerStandIn.handle(VERIFY, PayServerStandIn::verify);
        ServerStandIn.handle(QRY_FIX_ORDER, PayServerStandIn::fixOrders);
        ServerStandIn.handle(RESEND_RESULT, PayServerStandIn::resendResult);
        ServerStandIn.handle(QRY_ORDER_STATUS, PayServerStandIn::orderStatus);
        ServerStandIn.handle(TEST_DEVICE, request -> reply("0", "", null));
    }

    private static Map<String, Object> params(ServerStandIn.Request request) {
        Map<String, Object> params = request.data == null ? null : gson.fromJson(request.data, new TypeToken<Map<String, Object>>() {
        }.getType());
        return params != null ? params : new HashMap<>();
    }

    private static String str(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static String reply(String code, String msg, Map<String, Object> fields) throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        if (fields != null) {
            body.putAll(fields);
        }
        return ServerStandIn.encrypt(gson.toJson(body), PAY_KEY);
    }

    private static String noOrder() throws Exception {
        return reply("1002", "order not found", null);
    }

    // 申请订单：25 位订单号
    private static String newOrder(ServerStandIn.Request request) throws Exception {
        Map<String, Object> in = params(request);
        String orderNo = "2" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%010d", sequence.incrementAndGet());
        orders.put(orderNo, new Order(orderNo, str(in, "deviceId"), str(in, "prodId")));
        Map<String, Object> out = new HashMap<>();
        out.put("orderNo", orderNo);
        return reply("0", "", out);
    }

    // 平台支付结果：payStatus 1 且商店确认这次购买时已支付
    private static String payResult(ServerStandIn.Request request) throws Exception {
        Map<String, Object> in = params(request);
        Order order = orders.get(str(in, "orderNo"));
        if (order == null) {
            return noOrder();
        }
        if (!DELIVERED.equals(order.status)) {
            order.status = "1".equals(str(in, "payStatus"))
                    && StoreServerStandIn.confirms(str(in, "platOrderNo"), order.prodId, str(in, "receipt")) ? PAID : FAILED;
        }
        order.platOrderNo = str(in, "platOrderNo");
        return reply("0", "", null);
    }

    // 游戏发货结果：status 1 已发货
    private static String sendResult(ServerStandIn.Request request) throws Exception {
        Map<String, Object> in = params(request);
        Order order = orders.get(str(in, "orderNo"));
        if (order == null) {
            return noOrder();
        }
        if ("1".equals(str(in, "status"))) {
            order.status = DELIVERED;
        }
        return reply("0", "", null);
    }

    // 订单验证：向商店校验这次购买
    private static String verify(ServerStandIn.Request request) throws Exception {
        Map<String, Object> in = params(request);
        Order order = orders.get(str(in, "orderNo"));
        if (order == null) {
            return noOrder();
        }
        String productId = str(in, "productId");
        if (!order.prodId.equals(productId)
                || !StoreServerStandIn.confirms(str(in, "platOrderNo"), productId, str(in, "credentials"))) {
            return reply("1001", "verify failed", null);
        }
        if (!DELIVERED.equals(order.status)) {
            order.status = PAID;
        }
        order.platOrderNo = str(in, "platOrderNo");
        return reply("200", "success", null);
    }

    // 补单查询：这台设备已支付、还没有发货的订单
    private static String fixOrders(ServerStandIn.Request request) throws Exception {
        String deviceId = str(params(request), "deviceId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.deviceId.equals(deviceId) && PAID.equals(order.status)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("orderNo", order.orderNo);
                item.put("prodId", order.prodId);
                item.put("platOrderNo", order.platOrderNo);
                list.add(item);
            }
        }
        Map<String, Object> out = new HashMap<>();
        out.put("orderList", list);
        return reply("0", "", out);
    }

    // 补单结果：result 1 游戏已补发
    private static String resendResult(ServerStandIn.Request request) throws Exception {
        Map<String, Object> in = params(request);
        Order order = orders.get(str(in, "orderNo"));
        if (order == null) {
            return noOrder();
        }
        if ("1".equals(str(in, "result"))) {
            order.status = DELIVERED;
        }
        return reply("0", "", null);
    }

    // 订单状态查询：orderNos 以逗号分隔
    private static String orderStatus(ServerStandIn.Request request) throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String orderNo : str(params(request), "orderNos").split(",")) {
            Order order = orders.get(orderNo);
            if (order != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("orderNo", orderNo);
                item.put("status", order.status);
                list.add(item);
            }
        }
        Map<String, Object> out = new HashMap<>();
        out.put("orderList", list);
        return reply("0", "", out);
    }
}
