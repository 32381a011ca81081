/*
 * Polls the ops service for key-value settings on a one-thread scheduled executor. The result is
 * kept both in SharedPreferences (spName/jsonKey) and in an in-memory ConcurrentHashMap. init must
 * run before start, because start and SyncTask use the context and request queue that init stores.
 * Each SyncTask run sends encoded common parameters and decrypts the reply; on code 0 it saves and
 * reloads the cache, then swaps its executor for one that waits 30 minutes. Failures retry every 5
 * seconds, and after ten in a row they also back off 30 minutes. Readers lazily fill the cache
 * from the saved JSON when memory holds nothing yet.
 */
package com.weltaria.common.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltaria.common.AppType;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.SwitchConfig;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.timing.TaskTimer;
import com.weltaria.common.net.NetworkUtils;
import com.weltaria.common.net.ServerUrlManager;
import com.weltaria.common.utils.CryptoUtils;
import com.weltaria.common.utils.AppIdHelper;
import com.weltaria.common.utils.NamedThreadFactory;
import com.weltaria.common.utils.RequestSigner;
import com.tallara.common.statistic.EventStatistic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 旧版运营参数同步：定期从ops服务拉取配置，并缓存到SharedPreferences和内存中
 */
@Deprecated
class OnlineConfigSyncer {

    public static String spName = "onlineSp";
    public static String jsonKey = "onlineJson";
    private static final Object instanceLock = new Object();
    private static volatile OnlineConfigSyncer instance = null;
    /**
     * Stays null until the first updateCache call; null is the signal for readers to load from
     * SharedPreferences.
     */
    private ConcurrentHashMap<String, String> configCache;
    private Context context;
    /**
     * Read from ServerUrlManager under "ops" at construction, again in getFullUrl when empty, and
     * again after every network error.
     */
    private String baseUrl;// 当前请求使用的基础URL
    private Timer syncTimer;
    private RequestQueue requestQueue;

    private OnlineConfigSyncer() {
        baseUrl = ServerUrlManager.getInstance().getUrl("ops");
    }

    /**
     * 获取已同步到缓存的各种key-value配置信息
     */
    public static String getValue(String key) {
        // Returns "" when the key is absent or anything throws. After one load from
        // SharedPreferences the cache is non-null even if it stayed empty, so later calls do not
        // read preferences again.
        String result = "";
        try {
            if (getInstance().configCache == null) { // 内存中没有，从本地缓存获取
                Context ctx = UserAppHelper.curApp();
                SharedPreferences csp = getPrefs(ctx);
                String temp = csp.getString(jsonKey, "");
                getInstance().updateCache(temp);
            }
            if (getInstance().configCache.containsKey(key)) {
                result = getInstance().configCache.get(key);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取公共参数
     */
    private Map<String, String> buildParams(Context context, String platform, String channel, String buildNumber) {
        try {
            String umengAppKey = UserAppHelper.getUmengAppKey();
            String pkgVersion = UserAppHelper.getVersionName(context);
            String appChannel = UserAppHelper.getAppChannelStatic();
            // Empty arguments fall back to app values; start passes "" for all three, so umengId,
            // chnl and appVer come from UserAppHelper.
            String finalPlatform = (TextUtils.isEmpty(platform) ? umengAppKey : platform);
            String finalChannel = (TextUtils.isEmpty(channel) ? appChannel : channel);
            String finalBuildNumber = (TextUtils.isEmpty(buildNumber) ? pkgVersion : buildNumber);
            // For SDK-type apps umengId is replaced by the app id, and proxy=1 is added below.
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                finalPlatform = AppIdHelper.getAppId(UserAppHelper.curApp());
            }
            int debug = BaseActivityHelper.getAppDebugStatic();
            Map<String, String> params = new HashMap<String, String>();
            params.put("umengId", finalPlatform);
            params.put("installVer", BaseActivityHelper.getInstallVersion(this.context));
            params.put("debug", String.valueOf(debug));
            params.put("pkg", context.getPackageName());
            params.put("chnl", finalChannel);
            params.put("appVer", finalBuildNumber);
            params.put("devType", "1");
            params.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put("proxy", "1");
            }
            return params;
        } catch (Exception e) {
            // Any failure while collecting values surfaces as a RuntimeException, which reaches
            // the caller of startSync before anything is scheduled.
            throw new RuntimeException("没有UMENG_APPKEY");
        }
    }

    private void reportSyncFailed() {
        if (!isReportEnabled()) {
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", "failed");
        EventStatistic.reportEvent("DBTOnlineConfig", map, 1);
        EventStatistic.reportCountEvent("DBTOnlineConfigFailed", 4);
    }

    private String fetchOnlineConfig(Context context, RequestQueue queue, final Map<String, String> params)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The future serves as both success and error listener, so a Volley error comes out of get
        // as an ExecutionException.
        RequestFuture<String> future = RequestFuture.newFuture();
        String requestParams = new Gson().toJson(params);
        UserAppHelper.LogD("COM-OnlineParams", "bean的内容：" + params.toString());
        String encodeParams = RequestSigner.encode(requestParams);
        // Params are sent as JSON, encoded by RequestSigner, in the ENCODE_DATA query field next
        // to scVer=5.
        StringRequest request = new StringRequest(Request.Method.GET, getFullUrl() + "?scVer=5&" + "ENCODE_DATA=" + encodeParams, future, future) {
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        queue.add(request);
        request.setTag("OnlineConfigThread");
        // Blocks the calling thread for up to 10 s, then throws TimeoutException; the only caller
        // is SyncTask.run on the executor thread.
        String jsonString = future.get(10000, TimeUnit.MILLISECONDS);
        // The body is decrypted before handleResponse parses it as JSON.
        jsonString = CryptoUtils.decrypt(jsonString, "REPLACE_WITH_KEY", "0000000000000000");
        UserAppHelper.LogD("COM-OnlineParams", "json解密成功：" + jsonString);

        return jsonString;
    }

    private void reportSyncStart() {
        if (!isReportEnabled()) {
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", "start");
        EventStatistic.reportEvent("DBTOnlineConfig", map, 1);
        EventStatistic.reportCountEvent("DBTOnlineConfigStart", 4);
    }

    /**
     * Shuts down the executor that runs the current task and builds a new executor with a fresh
     * SyncTask, so runCount starts again at 0. shutdown does not interrupt, so the run that calls
     * this still finishes.
     */
    private void rescheduleSync(ScheduledExecutorService service, Context context, RequestQueue queue, Map<String, String> params, long initialDelay, long interval) {
        shutdownService(service);
        scheduleSync(context, queue, params, initialDelay, interval);
    }

    private void saveString(Context ctx, String key, String value) {
        SharedPreferences csp = getPrefs(ctx);
        SharedPreferences.Editor editor = csp.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously; the in-memory preferences see the new value at
        // once.
        editor.apply();
    }

    private void scheduleSync(Context context, RequestQueue queue, Map<String, String> params, long initialDelay, long period) {
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, new NamedThreadFactory("OnlineConfigThreadPool"));
        SyncTask command = new SyncTask(executor, context, queue, params);
        // With a fixed delay, the wait counts from the end of a run, so a run that hits the 10 s
        // timeout is followed by another 5 s before the next attempt.
        executor.scheduleWithFixedDelay(command, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    private String getFullUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = ServerUrlManager.getInstance().getUrl("ops");

        }
        UserAppHelper.LogD("COM-OnlineParams", "getFullUrl  curBaseUrl:" + baseUrl);
        return baseUrl + "/OpsServ/query.do";

    }

    /**
     * Returns "0" only when code is "0" or the number 0, since getAsString turns both into "0". A
     * missing opsContents or a non-object root throws inside the try and leaves the result at
     * "-1", so nothing is saved and the task retries.
     */
    private String handleResponse(Context context, String jsonString) {
        String code = "-1";
        try {
            JsonElement root_json = new JsonParser().parse(jsonString);
            JsonObject root_obj = root_json.getAsJsonObject();
            JsonElement j = root_obj.get("code");// 取出code
            if (j.isJsonPrimitive() && "0".equals(j.getAsJsonPrimitive().getAsString())) {
                JsonObject o = (JsonObject) root_obj.get("opsContents");
                String json = o.toString();
                // 保存到SharedPreferences
                saveString(context, jsonKey, json);
                updateCache(json);
                code = "0";
            }
        } catch (Exception e) {
            UserAppHelper.LogD("COM-OnlineParams", "同步程序异常，返回数据解析异常:" + e);
        }
        return code;
    }

    private void shutdownService(ScheduledExecutorService service) {
        // Lets a running task finish but cancels its later periodic runs.
        service.shutdown();
    }

    /**
     * 获取保存配置的SharedPreferences
     */
    private static SharedPreferences getPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(spName, 0);
    }

    /**
     * 获取单例实例
     */
    public static OnlineConfigSyncer getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new OnlineConfigSyncer();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化一些必要的依赖
     */
    public static OnlineConfigSyncer init(Context context, RequestQueue requestQueue) {
        // Calling init again replaces context and queue on the same instance; it never starts
        // syncing.
        instance = getInstance();
        instance.syncTimer = new Timer("onlineSycTimer");
        instance.requestQueue = requestQueue;
        instance.context = context;
        return instance;
    }

    /**
     * An empty string or "{}" leaves the cache as it is. Other input clears the map and refills
     * it: primitives via getAsString, so {"a":5,"b":"x"} gives a=5 and b=x without quotes, while
     * objects and arrays are stored as JSON text. Text that is not a JSON object lands in the
     * catch and leaves the cache empty.
     */
    private void updateCache(String jsonStr) {
        if (instance.configCache == null) {
            instance.configCache = new ConcurrentHashMap<String, String>();
        }
        if (!TextUtils.isEmpty(jsonStr) && !"{}".equals(jsonStr)) {

            // 如果是无效的json字符串，则清空已有的在线参数缓存
            JsonParser parser = new JsonParser();
            try {
                JsonObject ret = (JsonObject) parser.parse(jsonStr);
                getInstance().configCache.clear();
                Set<String> entrysSet = ret.keySet();
                for (Iterator<String> localIterator = entrysSet.iterator(); localIterator.hasNext();) {
                    String key = localIterator.next();
                    JsonElement cfg = ret.get(key);
                    String value = "";
                    if (cfg != null && cfg.isJsonPrimitive()) {
                        value = cfg.getAsString();
                    } else if (cfg != null) {
                        value = cfg.toString();
                    }
                    if (value != null && key != null) {
                        getInstance().configCache.put(key, value);
                    }
                }
            } catch (Exception e) {
                getInstance().configCache.clear();
            }
        }
    }

    /**
     * count is how many failed attempts this task had before this success.
     */
    private void reportSyncSuccess(int runCount) {
        if (!isReportEnabled()) {
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("result", "success");
        map.put("count", runCount);
        EventStatistic.reportEvent("DBTOnlineConfig", map, 1);
        EventStatistic.reportCountEvent("DBTOnlineConfigSuccess", 4);
    }

    /**
     * 开始同步任务
     */
    public OnlineConfigSyncer startSync(String platform, String channel, String buildNumon) {
        // 0秒后开始，每隔5秒重试一次
        scheduleSync(context, requestQueue, buildParams(context, platform, channel, buildNumon), 0, 5000);
        return getInstance();
    }

    public boolean isReportEnabled() {
        // Event reporting stays off unless the switch is set; it defaults to false.
        return SwitchConfig.getBoolean("isReportDBTOnlineConfigSyncResult", false);
    }

    /**
     * 直接开始同步任务
     */
    public OnlineConfigSyncer start() {
        // The launcher task is registered only when the network is up, and SyncTask marks it
        // complete on success. The dbt_online_config timer started below is finished there too.
        if (NetworkUtils.isNetworkAvailable(context)) {

            /**
             * 更新在线参数
             */
            UserAppHelper.getInstance().registerLauncherTask("updateOnlineConfig", false);
        }
        TaskTimer.start("dbt_online_config");
        return startSync("", "", "");
    }

    HashMap<String, String> getAllConfig() {
        if (getInstance().configCache == null) { // 内存中没有，从本地缓存获取
            Context ctx = UserAppHelper.curApp();
            SharedPreferences csp = getPrefs(ctx);
            String temp = csp.getString(jsonKey, "");
            updateCache(temp);
        }
        // Returns a copy, so callers may change the map without affecting the cache.
        return new HashMap<String, String>(instance.configCache);
    }

    /**
     * 同步任务
     */
    class SyncTask extends TimerTask {

        private ScheduledExecutorService service;
        private Context context;
        private RequestQueue queue;
        private Map<String, String> params;

        /**
         * Counts consecutive failed attempts of this task; it is reset after a success or after
         * the tenth failure.
         */
        private int runCount;//失败次数

        public SyncTask(ScheduledExecutorService service, Context context, RequestQueue queue, Map<String, String> params) {
            this.context = context;
            this.service = service;
            this.queue = queue;
            this.params = params;
        }

        @Override
        public void run() {
            try {
                // The start event is reported only on the first attempt of a round.
                if (runCount == 0) {
                    reportSyncStart();
                }
                String jsonString = fetchOnlineConfig(context, queue, params);
                String code = handleResponse(context, jsonString);
                if ("0".equals(code)) {
                    reportSyncSuccess(runCount);
                    /**
                     * 在线参数请求成功
                     */
                    TaskTimer.finish("dbt_online_config");
                    UserAppHelper.LogD("COM-OnlineParams", "同步成功,30分钟后再次同步,数据=" + jsonString);
                    runCount = 0;
                    UserAppHelper.getInstance().notifyComplateLauncherTask("updateOnlineConfig", false);
                    // The replacement task first runs after 1,800,000 ms, which is 30 minutes; if
                    // that attempt fails, it keeps retrying every 5 s.
                    rescheduleSync(service, context, queue, params, 1800000L, 5000);
                } else {
                    onEmptyResponse();
                }
            } catch (InterruptedException e) {
                UserAppHelper.LogD("COM-OnlineParams", "网络请求异常 1，err:" + e);
                onSyncError(e);
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                UserAppHelper.LogD("COM-OnlineParams", "网络请求异常 2，err:" + e);
                onSyncError(e);
            } catch (TimeoutException e) {
                UserAppHelper.LogD("COM-OnlineParams", "网络请求异常 3，err:" + e);
                onSyncError(e);
            } catch (Exception e) {
                UserAppHelper.LogD("COM-OnlineParams", "同步程序异常，err:" + e);
                // Any other exception shuts down the executor without creating a new one, so
                // polling stops until start runs again.
                shutdownService(service);
            }
        }

        private void onEmptyResponse() {
            UserAppHelper.LogD("COM-OnlineParams", "json解析数据为空，准备重试");
            retry();
        }

        /**
         * Failures 1 to 9 just wait for the next 5 s run. The 10th reports failure, resets
         * runCount and moves to a new executor that waits 30 minutes.
         */
        private void retry() {
            runCount++;
            UserAppHelper.LogD("COM-OnlineParams", "同步失败，重试runCount:" + runCount + "--当前时间:" + System.currentTimeMillis());
            if (runCount >= 10) {
                UserAppHelper.LogD("COM-OnlineParams", "同步失败，重复" + runCount + "次，然后间隔1800000毫秒在开始同步");
                reportSyncFailed();
                runCount = 0;
                rescheduleSync(service, context, queue, params, 1800000L, 5000);
            }
        }

        private void onSyncError(Exception err) {
            if (err != null) {
                UserAppHelper.LogD("COM-OnlineParams", "同步失败，err:" + err.getMessage());
            }
            // Both branches re-read the ops URL from ServerUrlManager, so the next attempt uses
            // whatever it currently returns.
            if ("http://ops.sync-host.example".equals(baseUrl)) {
                baseUrl = ServerUrlManager.getInstance().getUrl("ops");
            } else {
                baseUrl = ServerUrlManager.getInstance().getUrl("ops");
            }
            retry();
        }

    }

}
