package com.weltaria.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the maker's servers (remotecfg, ops, pay, cdn, announcement, share-v2, feedback,
 * bvcfg, dads, adscfg): one local HTTP server on a free 127.0.0.1 port. The start class and the
 * tests start it and point the setting dbt.server.base (ServerUrlManager) at {@link #baseUrl()}.
 * <p>
 * Each path has a {@link Handler} (path -> handler, {@link #handle}); replies are built from the
 * request and from the data files in data/ beside this class. Every request is recorded
 * ({@link #requests}). Requests carry ENCODE_DATA (AES/CBC, URL-safe Base64, the client's
 * placeholder request key); replies are encrypted with the placeholder key the client code uses
 * for that path, so they decrypt as the real replies would.
 */
public final class ServerStandIn {
    /** 客户端 RequestSigner 的占位密钥 */
    public static final String REQUEST_KEY = "YOUR_REQ_KEY_16B";
    public static final String IV = "0000000000000000";
    /** 在线参数（新）的回复密钥，见 OnlineConfigManager */
    public static final String REMOTECFG_KEY = "YOUR_AES_KEY_16B";
    /** 运营参数（旧）的回复密钥，见 OnlineConfigSyncer */
    public static final String OPS_KEY = "REPLACE_WITH_KEY";
    /** 广告配置的回复密钥，见 DAUConfigFileManger */
    public static final String ADZCFG_KEY = "YOUR_ADZ_KEY_16B";
    /** 公告的回复密钥，见 announcement.net.NetUtil */
    public static final String ANNOUNCEMENT_KEY = "YOUR_16B_AES_KEY";

    /** 一次收到的请求 */
    public static final class Request {
        public final String method;
        public final String path;
        /** URL 参数与表单参数 */
        public final Map<String, String> params;
        public final String body;
        /** ENCODE_DATA 解密后的内容（没有时为 null） */
        public final String data;

        Request(String method, String path, Map<String, String> params, String body, String data) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.data = data;
        }

        @Override
        public String toString() {
            Map<String, String> shown = new LinkedHashMap<>(params);
            shown.remove("ENCODE_DATA");
            return method + " " + path + " " + shown + (data != null ? " ENCODE_DATA=" + data : "");
        }
    }

    /** 一个路径的应答：返回回复正文（HTTP 200）；抛异常时回复 500 */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    private static final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private static final List<Request> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static volatile boolean announcementPublished;

    static {
        handle("/DbtRemoteConfig/getParameter/obtain", request -> encrypt("{\"code\":\"0000\",\"unixTimeStamp\":"
                + System.currentTimeMillis() + ",\"zoneTime\":\"Asia/Shanghai\",\"paramValueMap\":"
                + data("remotecfg.json") + "}", REMOTECFG_KEY));
        handle("/OpsServ/query.do", request -> encrypt("{\"code\":\"0\",\"opsContents\":" + data("ops.json") + "}", OPS_KEY));
        // 广告配置：code 以 0 结尾表示新配置（见 AdzConfigManager）
        handle("/AdsCfgServ/app/getAdzCfg.do", request -> encrypt(data("adzcfg.json"), ADZCFG_KEY));
        // 广告事件上报（见 NetworkUtils.sendReport）
        handle("/AdsUpServ/app/upAds.do", request -> "ok");
        // 公告：默认没有发布的公告；publishAnnouncement 之后答 data/announcement.json
        handle("/AnnouncementServ/announcement/getInfo", request -> encrypt("{\"code\":\"0\",\"msg\":\"success\",\"data\":"
                + (announcementPublished ? data("announcement.json") : "{}") + "}", ANNOUNCEMENT_KEY));
        handle("/FeedbackServer/feedback/new.do", request -> data("feedback.html"));
        handle("/FeedbackServer/feedback/submit", request -> "{\"code\":\"0\",\"msg\":\"success\"}");
        handle("/ShareServ/getShare.do", request -> data("share.json"));
        // 归因配置：dbt_attribution_config 的值是配置的 JSON 文本
        handle("/DistributeConfigServ/buyConf/selectBuyConf", request -> encrypt("{\"code\":\"0000\",\"paramValueMap\":{\"dbt_attribution_config\":"
                + new com.google.gson.JsonPrimitive(data("attribution.json")).toString() + "}}", REMOTECFG_KEY));
        handle("/dbt/getMyArea.do", request -> data("area.json"));
        PayServerStandIn.register();
        BiddingServerStandIn.register();
    }

    private ServerStandIn() {
    }

    /** 启动（已启动时不重复启动），返回基础地址 */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            server.createContext("/", ServerStandIn::serve);
            server.start();
            System.out.println("[ServerStandIn] up at " + baseUrl());
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** 发布（或撤下）data/announcement.json 中的公告 */
    public static void publishAnnouncement(boolean published) {
        announcementPublished = published;
    }

    /** 设置（或替换）一个路径的应答 */
    public static void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** 收到的某路径的请求 */
    public static List<Request> requests(String path) {
        List<Request> result = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                result.add(request);
            }
        }
        return Collections.unmodifiableList(result);
    }

    public static void clearRequests() {
        requests.clear();
    }

    /** data/ 下的数据文件 */
    public static String data(String name) throws Exception {
        try (InputStream in = ServerStandIn.class.getResourceAsStream("data/" + name)) {
            if (in == null) {
                throw new IllegalStateException("no data file " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** 回复加密：AES/CBC/PKCS5Padding，标准 Base64 */
    public static String encrypt(String text, String key) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static Cipher aes(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** 请求的 ENCODE_DATA：URL 安全的 Base64，客户端请求密钥 */
    private static String decodeRequest(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            byte[] plain = aes(Cipher.DECRYPT_MODE, REQUEST_KEY).doFinal(Base64.getUrlDecoder().decode(encoded));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void serve(HttpExchange exchange) {
        int status = 200;
        String reply;
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(buf);
            String body = buf.toString(StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            parseParams(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(body, params);
            }
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange.getRequestMethod(), path, params, body, decodeRequest(params.get("ENCODE_DATA")));
            requests.add(request);
            System.out.println("[ServerStandIn] " + request);
            Handler handler = handlers.get(path);
            if (handler == null) {
                status = 404;
                reply = "no stand-in for " + path;
            } else {
                reply = handler.handle(request);
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        try {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            System.out.println("[ServerStandIn] reply failed: " + e);
        } finally {
            exchange.close();
        }
    }
}
