/*
 * Keeps a set of remote configuration strings in step with a server and provides them, along with
 * an estimate of the server clock. startSync builds the request parameter map once. A
 * single-thread scheduler then runs SyncTask, which posts the encoded, signed parameters and
 * decrypts the reply. It hands the reply to parseResponse, which saves the config JSON in
 * preferences and rebuilds configMap. Failed attempts repeat every 5 seconds; after 10 failures,
 * or after a success, the scheduler is replaced by one whose first run is 30 minutes later. init
 * must supply the context and request queue before refreshConfig or startSync runs.
 */
package com.weltaria.common.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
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
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.SwitchConfig;
import com.weltaria.common.net.NetworkUtils;
import com.weltaria.common.net.ServerUrlManager;
import com.weltaria.common.timing.TaskTimer;
import com.weltaria.common.privacy.ToggleConfig;
import com.weltaria.common.utils.CryptoUtils;
import com.weltaria.common.utils.ChannelHelper;
import com.weltaria.common.utils.LaunchCounter;
import com.weltaria.common.utils.LocaleUtils;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.RequestSigner;
import com.weltaria.common.utils.AppIdHelper;
import com.weltaria.common.utils.NamedThreadFactory;
import com.tallara.common.statistic.EventStatistic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Used as a process-wide single instance obtained through getInstance; the constructor is private.
 */
class OnlineConfigManager {
    private static final String TAG = "COM-NewOnlineParams";
    public static String PREF_NAME = "onlineSp2";
    // 只保存配置json部分
    public static String CONFIG_JSON_KEY = "onlineJson2";
    /**
     * Set only by init, so it stays null until init has run.
     */
    private Context context;
    private RequestQueue requestQueue;
    /**
     * Null until loadConfigMap first runs; getConfig and getAllConfigs take null as the signal to
     * load the JSON saved in preferences.
     */
    private ConcurrentHashMap<String, String> configMap;
    private static volatile OnlineConfigManager instance;
    private static final Object LOCK = new Object();
    /**
     * Becomes true after the first successful sync; nothing shown here sets it back to false.
     */
    private boolean syncCompleted = false;
    /**
     * True only while SyncTask.run is executing, not for as long as a scheduler exists.
     */
    boolean syncing = false;
    /**
     * Resolved when the instance is built, and resolved again after each network error.
     */
    private String baseUrl = ServerUrlManager.getInstance().getBaseUrl("remotecfg");
    /**
     * Null means the value has not yet been read from preferences in this process; see
     * getStoredServerTime.
     */
    private Long serverTimeMs;
    private String timeZoneId;
    public Long elapsedRealtimeAtSync; // 上一次同步服务器时，SystemClock.elapsedRealtime 的时间戳，单位毫秒
    /**
     * The executor most recently created by scheduleTask.
     */
    ScheduledExecutorService scheduler;
    /**
     * Kept so that resumeSync can restart with the same parameters that startSync built.
     */
    private Map<String, Object> requestParams;

    /**
     * 创建请求参数 map
     */
    private Map<String, Object> buildParams(Context context, String curPkgName, String curChnlName, String curappVer) {
        // Each empty argument falls back to the app's own value, for example an empty curChnlName
        // becomes the app channel.
        String appId= null;
        try {
            appId = UserAppHelper.getUmengAppKey();
            String verName = UserAppHelper.getVersionName(context);
            String chnl = UserAppHelper.getAppChannelStatic();
            if (TextUtils.isEmpty(curPkgName)) {
                curPkgName = appId;
            }
            if (TextUtils.isEmpty(curChnlName)) {
                curChnlName = chnl;
            }
            if (TextUtils.isEmpty(curappVer)) {
                curappVer = verName;
            }
            // For SDK-type apps this id replaces both the argument and its fallback.
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                curPkgName = AppIdHelper.getDbtId(UserAppHelper.curApp());
            }
            // The install time is formatted as yyyy-MM-dd HH:mm:ss in the fixed Asia/Shanghai
            // zone, whatever the device zone is.
            TimeZone china = TimeZone.getTimeZone("Asia/Shanghai");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long instTime = UserAppHelper.getFirstInstallTime();
            sdf.setTimeZone(china);
            String time = sdf.format(new Date(instTime));
            boolean isdebug = BaseActivityHelper.getAppDebugStatic() != 0;
            Map<String, Object> params = new HashMap<>();
            params.put("_pkg", UserAppHelper.getAppPkgName(context));
            params.put("_manufacturer", Build.MANUFACTURER != null ? Build.MANUFACTURER : "UNKNOWN");
            params.put("_brand", Build.BRAND != null ? Build.BRAND : "UNKNOWN");
            params.put("afsource", UserAppHelper.getAppsflyerMedia());
            params.put("afcampaign", UserAppHelper.getAppsflyerCamp());
            params.put("zone", UserAppHelper.getOsTimeZone(context));
            params.put("_ad_id", BaseActivityHelper.getAdzConfigAppId());
            params.put("_dev_model", Build.MODEL != null ? Build.MODEL : "UNKNOWN");

            params.put("_inst_time", time);
            params.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
            params.put("_ori_chnl", UserAppHelper.getUmengChannel());
            params.put("_os_version", Build.VERSION.SDK_INT);
            params.put("_chnl_flag", ChannelHelper.getInstance().getChannelFlag());
            params.put("_chnl2_flag", ChannelHelper.getInstance().getChannel2Flag());
            params.put("_chnl_country", ChannelHelper.getInstance().getChannelCountry());
            params.put("_chnl_azb", ChannelHelper.getInstance().getChannelAzb());
            // 记录A/B（A:0B:1）
            params.put("_chnl_ab", ChannelHelper.getInstance().getChannelAb());
            params.put("_dbt_id", curPkgName);
            // The device id is sent only when ToggleConfig allows it; otherwise an empty string is
            // sent.
            params.put("_dev_id", ToggleConfig.isDeviceIdAllowed() ? UserAppHelper.getDeviceId(false) : "");
            params.put("_chnl", curChnlName);

            params.put("lang", LocaleUtils.getInstance().getLanguage(context));
            params.put("_app_version", curappVer);
            // True when the launch count is 0 or 1.
            params.put("is_new", isNewUser());

            // In debug builds is_test is added; in other builds the key is left out rather than
            // set to false.
            if (isdebug) {
                params.put("is_test", true);
            }
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put("proxy", "1");
            }
            if (!TextUtils.isEmpty(AppIdHelper.getCompanyName())) {
                params.put("_company_name", AppIdHelper.getCompanyName());
            }
            return params;
        } catch (Exception e) {
            // Any failure while building the map is rethrown with this message, and the original
            // exception is not attached.
            throw new RuntimeException("没有UMENG_APPKEY");
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    void beginSyncing() {
        syncing = true;
    }

    /**
     * Reads preferences once and caches the result; returns 0 when no server time has ever been
     * stored.
     */
    private long getStoredServerTime() {
        if (serverTimeMs == null) {
            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
            serverTimeMs = sharedPreferencesUtil.getLong(UserAppHelper.curApp(), "DBT_ServerTimeKey", 0);
        }
        return serverTimeMs;
    }

    private long getElapsedSyncTime() {
        if (elapsedRealtimeAtSync == null) {
            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
            elapsedRealtimeAtSync = sharedPreferencesUtil.getLong(UserAppHelper.curApp(), "DBT_DynamicServerTimeKey", 0);
        }
        return elapsedRealtimeAtSync;
    }

    /**
     * 定时器更新任务
     */
    class SyncTask extends TimerTask {

        /**
         * Counts consecutive failed attempts for this task; a task created by restartSync starts
         * again at 0.
         */
        private int runCount;
        private RequestQueue queue;
        private Context context;
        private ScheduledExecutorService scheduler;
        private Map<String, Object> params;

        public SyncTask(ScheduledExecutorService scheduler, Context context, RequestQueue queue, Map<String, Object> params) {
            this.context = context;
            this.scheduler = scheduler;
            this.queue = queue;
            this.params = params;
        }

        /**
         * Reached for any result other than "0000", including replies that could not be parsed.
         */
        private void onEmptyResponse() {
            UserAppHelper.LogD(TAG, "json解析数据为空，准备重试");
            scheduleRetry();
        }

        /**
         * Below 10 failures nothing is rescheduled here, because the fixed-delay schedule already
         * runs the task again 5 seconds later. The tenth failure reports the failure and swaps in
         * a new executor whose first run is 1,800,000 ms (30 minutes) away.
         */
        private void scheduleRetry() {
            runCount++;
            UserAppHelper.LogD(TAG, "同步失败，重试runCount:" + runCount + "--当前时间:" + System.currentTimeMillis());
            if (runCount >= 10) {
                UserAppHelper.LogD(TAG, "同步失败，重复" + runCount + "次，然后间隔" + 30 * 60 * 1000 + "毫秒在开始同步");
                reportSyncFailure();
                runCount = 0;
                restartSync(scheduler, context, queue, params, 30 * 60 * 1000, 5 * 1000);
            }
        }

        private void onError(Exception e) {
            if (e != null) {
                UserAppHelper.LogD(TAG, "同步失败，err:" + e.getMessage());
            }
            // Resolving the base URL again lets the next attempt use whatever address
            // ServerUrlManager now gives.
            baseUrl = ServerUrlManager.getInstance().getBaseUrl("remotecfg");
            scheduleRetry();
        }

        @Override
        public void run() {
            // 开始同步
            beginSyncing();

            try {
                // 只在第一次同步时上报开始事件
                if (runCount == 0) {
                    reportSyncStart();
                }
                String json = fetchConfig(context, queue, params);
                String resultCode = parseResponse(context, json);
                if ("0000".equals(resultCode)) {
                    // The count passed is the number of failed attempts before this success.
                    reportSyncSuccess(runCount);
                    TaskTimer.finish("dbt_online_config");
                    UserAppHelper.LogD(TAG, "同步成功,30分钟后再次同步,数据=" + json);
                    // 重置同步计数
                    runCount = 0;

                    // 标记任务完成
                    UserAppHelper.getInstance().notifyComplateLauncherTask("updateOnlineConfig2", false);
                    // 同步成功
                    restartSync(scheduler, context, queue, params, 30 * 60 * 1000, 5 * 1000);
                    // 标记同步已经完成
                    markSyncCompleted();
                }else {
                    onEmptyResponse();
                }
            } catch (InterruptedException e) {
                // Timeouts, Volley errors and interrupts all count as failures and feed the same
                // retry counter.
                onError(e);
                Thread.currentThread().interrupt(); // 重置中断标志
            } catch (ExecutionException e) {
                onError(e);
            } catch (TimeoutException e) {
                onError(e);
            } catch (Exception e) {
                // 其他未知异常处理
                UserAppHelper.LogD(TAG, "同步程序异常，err:" + e);
                // Any other exception shuts down this executor, so no more attempts happen until
                // resumeSync or startSync schedules a new one.
                shutdownService(scheduler);
            } finally {
                // Runs whatever the outcome, so syncing is never left true after an attempt.
                finishSyncing();
            }
        }
    }

    void finishSyncing() {
        syncing = false;
    }

    /**
     * Creates a new single-thread executor on each call. With a fixed delay, the 5-second wait is
     * measured from the end of one run, so a fetch that blocks for 10 seconds cannot overlap the
     * next run.
     */
    private void scheduleTask(Context context, RequestQueue queue, Map<String, Object> params, long delay, long refreshDel) {
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, new NamedThreadFactory("OnlineConfigNewThreadPool"));
        executor.scheduleWithFixedDelay(new SyncTask(executor, context, queue, params), delay, refreshDel, TimeUnit.MILLISECONDS);
        scheduler= executor;
    }

    /**
     * When this is called from inside a running task, the current run still finishes, but shutting
     * down its executor cancels that executor's periodic repeats, so only the new executor keeps
     * syncing.
     */
    private void restartSync(ScheduledExecutorService scheduler, Context context, RequestQueue queue, Map<String, Object> params, long pushDelay, long refreshDel){
        shutdownService(scheduler);
        scheduleTask(context, queue, params, pushDelay, refreshDel);
    }

    private void reportSyncStart() {
        // Reporting stays off unless the switch named here is set; the default is false.
        if (!isReportEnabled()) return;
        HashMap<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("name", "start");
        EventStatistic.onEvent("DBTOnlineConfig2", localHashMap, 1);
        EventStatistic.onSimpleEvent("DBTOnlineConfigStart2", 4);
    }

    private void reportSyncFailure() {

        if (!isReportEnabled()) return;

        HashMap<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("result", "failed");
        EventStatistic.onEvent("DBTOnlineConfig2", localHashMap, 1);
        EventStatistic.onSimpleEvent("DBTOnlineConfigFailed2", 4);
    }

    public boolean isReportEnabled() {
        return SwitchConfig.getBoolean("isReportDBTOnlineConfigSyncResult", false);
    }

    private void reportSyncSuccess(int runCount) {

        if (!isReportEnabled()) return;

        HashMap<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("result", "success");
        localHashMap.put("count", runCount);
        EventStatistic.onEvent("DBTOnlineConfig2", localHashMap, 1);
        EventStatistic.onSimpleEvent("DBTOnlineConfigSuccess2", 4);
    }

    /**
     * 标记同步已经完成。
     */
    public void markSyncCompleted() {
        syncCompleted = true;
    }

    /**
     * 恢复在线参数同步
     * 如果当前没有正在进行的同步，重新启动同步任务
     */
    public boolean resumeSync() {
        // A false flag means no attempt is currently in flight. In that case the current executor
        // is shut down and a new one makes its first attempt immediately.
        if (!syncing) {
            restartSync(scheduler, context, requestQueue, requestParams, 0, 5 * 1000);
            return true;
        }
        return false;
    }

    /**
     * 设置请求队列和上下文
     */
    public static OnlineConfigManager init(Context context, RequestQueue requestQueue) {
        // Must be called before refreshConfig or startSync, because both read context and
        // requestQueue.
        OnlineConfigManager instance = getInstance();
        instance.requestQueue = requestQueue;
        instance.context = context;
        return instance;
    }


    public OnlineConfigManager refreshConfig() {

        // 网络可用时注册启动任务
        if (NetworkUtils.isNetworkAvailable(context)) {
            UserAppHelper.getInstance().registerLauncherTask("updateOnlineConfig2", false);
        }
        TaskTimer.start("dbt_online_config");

        ServerUrlManager.getInstance().refreshServerUrls();
        // Empty strings make buildParams use the app's own package, channel and version values.
        return startSync("", "", "");
    }


    /**
     * 解析服务器响应。<br/>
     * 同步成功后，保存相应的配置Map<br/>
     * 每次同步后，保存服务器响应的时间
     */
    private String parseResponse(Context context, String response) {
        // Returns "0000" only when the server code matches and paramValueMap has been stored;
        // every other outcome, including exceptions, yields "-1".
        String resultCode = "-1";
        try {
            JsonObject jRet = new JsonParser().parse(response).getAsJsonObject();
            JsonElement codeEl = jRet.get("code");
            JsonElement serverTimeMs = jRet.get("unixTimeStamp");
            // The server time and zone are saved even when the response code is not a success.
            if (serverTimeMs != null) {
                saveServerTime(serverTimeMs.getAsLong());
            }
            JsonElement timeZone = jRet.get("zoneTime");
            if (timeZone != null) {
                saveTimeZone(timeZone.getAsString());
            }

            // 如果请求成功，保存返回的参数
            if (codeEl.isJsonPrimitive() && "0000".equals(codeEl.getAsJsonPrimitive().getAsString())) {
                JsonObject paramValueMap = (JsonObject) jRet.get("paramValueMap");
                String configJsonString = paramValueMap.toString();
                // 保存返回json字符串
                saveToPrefs(context, CONFIG_JSON_KEY, configJsonString);
                // 以 json字符串初始化 configMap 配置字典
                // 解析 Json 到 Map
                loadConfigMap(configJsonString);
                resultCode = "0000";
            }
        } catch (Exception e) {
            UserAppHelper.LogD(TAG, "同步程序异常，返回数据解析异常:" + e);
        }
        return resultCode;
    }

    /**
     * json 转换为 configMap
     */
    private void loadConfigMap(String json) {
        // 在使用之前，先在初始化一次
        if (getInstance().configMap == null) {
            getInstance().configMap = new ConcurrentHashMap<>();
        }
        // An empty string or an empty object returns early and leaves the current entries in
        // place.
        if (TextUtils.isEmpty(json) || "{}".equals(json)) {
            return;
        }
        JsonObject kvJson = null;
        try {
            kvJson = (JsonObject) new JsonParser().parse(json);
            // The map is cleared before refilling, so keys the server no longer sends disappear.
            getInstance().configMap.clear();
            for (String key : kvJson.keySet()) {
                String value = "";

                JsonElement ele = kvJson.get(key);
                // A primitive is stored as its string form, for example 5 becomes "5" and the JSON
                // string "x" becomes x. Objects and arrays are stored as their JSON text, for
                // example {"a":1}.
                if (ele != null && ele.isJsonPrimitive()) {
                    value = ele.getAsString();
                } else if (ele != null) {
                    value = ele.toString();
                }

                if (value != null && key != null) {
                    getInstance().configMap.put(key, value);
                }
            }
        } catch (Exception e) {
            // 解析出错，清空配置
            getInstance().configMap.clear();
        }

    }

    /**
     * 请求配置数据
     */
    private String fetchConfig(Context context, RequestQueue queue, Map<String, Object> params)  throws Exception{
        RequestFuture<String> future = RequestFuture.newFuture();
        Gson gson = new Gson();
        // The whole parameter map is serialized with Gson. It is then encoded and signed by
        // RequestSigner, and the results go into the query string of the POST.
        String paramJson = gson.toJson(params);
        UserAppHelper.LogD(TAG, "请求参数为 == " + paramJson);
        String encryptData = RequestSigner.encodeData(paramJson);
        String sign = RequestSigner.sign(paramJson);
        String scVer = "1.1";
        String requestQueyArgs = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s&scVer=%s", encryptData, sign, scVer);
        String url = "/DbtRemoteConfig/getParameter/obtain";
        String fullUrl = getFullUrl(url + requestQueyArgs);
        Request<String> request = new StringRequest(Request.Method.POST, fullUrl, future, future) {
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        request.setTag("OnlineConfigNewThread");
        queue.add(request);
        // Blocks this scheduler thread for up to 10 seconds. A timeout raises TimeoutException,
        // and a Volley error reaches the caller wrapped in ExecutionException.
        String body = future.get(10000, TimeUnit.MILLISECONDS);
        // 解密，并获得真正的 json 串数据
        String pDecodeData="YOUR_AES_KEY_16B";
        String pIv="0000000000000000";
        // The body is decrypted with the fixed key and IV strings, and the plain text is what
        // parseResponse parses.
        String decryptData = CryptoUtils.decrypt(body, pDecodeData, pIv);
        String result = decryptData;
        UserAppHelper.LogD(TAG, "json解密成功：" + result);
        return result;
    }

    /**
     * Loads the saved JSON on first use when the map is null. A missing key, or any exception,
     * gives an empty string.
     */
    public static String getConfig(String key) {
        String value = "";
        try {
            if (getInstance().configMap == null) {
                SharedPreferences prefs = getPrefs(UserAppHelper.curApp());
                String jsonStr = prefs.getString(CONFIG_JSON_KEY, "");
                getInstance().loadConfigMap(jsonStr);
            }
            if (getInstance().configMap.containsKey(key)) {
                value = getInstance().configMap.get(key);
            }
        } catch (Exception e) {
        }
        return value;
    }

    HashMap<String, String> getAllConfigs(){
        if (getInstance().configMap == null) {
            SharedPreferences prefs = getPrefs(UserAppHelper.curApp());
            String jsonStr = prefs.getString(CONFIG_JSON_KEY, "");
            loadConfigMap(jsonStr);
        }
        // Returns a copy, so callers cannot change the shared map.
        HashMap<String, String> newMap = new HashMap<>(instance.configMap);
        return newMap;
    }


    /**
     * Zeroing both values, in memory and in preferences, makes getCurrentServerTime return 0 until
     * the next sync stores a time.
     */
    private void resetTimes() {
        serverTimeMs = 0L;
        elapsedRealtimeAtSync = 0L;
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        sharedPreferencesUtil.setLong(UserAppHelper.curApp(), "DBT_ServerTimeKey", 0);
        sharedPreferencesUtil.setLong(UserAppHelper.curApp(), "DBT_DynamicServerTimeKey", 0);
    }

    private void shutdownService (ScheduledExecutorService executor) {
        if (executor != null) {
            executor.shutdown();
        }
    }

    private String getFullUrl(String requestInfo) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = ServerUrlManager.getInstance().getBaseUrl("remotecfg");
        }
        UserAppHelper.LogD(TAG, "getFullUrl  curBaseUrl:" + baseUrl);
        return baseUrl + requestInfo;
    }

    /**
     * Pairs the server time with the elapsedRealtime at that moment, so later calls can add the
     * time that has passed since.
     */
    private void saveServerTime(long serverTimeInMs) {
        serverTimeMs = serverTimeInMs;
        elapsedRealtimeAtSync = SystemClock.elapsedRealtime();
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        sharedPreferencesUtil.setLong(UserAppHelper.curApp(), "DBT_ServerTimeKey", serverTimeInMs);
        sharedPreferencesUtil.setLong(UserAppHelper.curApp(), "DBT_DynamicServerTimeKey", elapsedRealtimeAtSync);
    }
    
    void saveTimeZone(String timeZone) {
        if ( timeZone == null) {
            return;
        }
        timeZoneId = timeZone;
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        sharedPreferencesUtil.setString(UserAppHelper.curApp(), "DBT_ServerTimeZoneKey", timeZone);
    }

    public String  getTimeZone() {
        if (timeZoneId == null) {
            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
            timeZoneId = sharedPreferencesUtil.getString(UserAppHelper.curApp(), "DBT_ServerTimeZoneKey", "");
        }
        // An empty stored zone is reported as null.
        return TextUtils.isEmpty(timeZoneId) ? null : timeZoneId;
    }

    /**
     * Example: a stored server time of 1,000,000 ms, a sync at elapsed 50,000 ms and now at 80,000
     * ms give 1,030,000 ms. Returns 0 when no time has been stored.
     */
    public long getCurrentServerTime() {
        long storedServerTime = getStoredServerTime();
        if (storedServerTime == 0) {
            return 0;
        }
        long now = SystemClock.elapsedRealtime();
        long sTime = getElapsedSyncTime();

        // elapsedRealtime restarts from zero at boot, so a sync mark above now means the device
        // has rebooted since the sync and the offset no longer holds.
        if (sTime == 0 || sTime > now) {
            resetTimes();
            return 0;
        }

        return storedServerTime + (now - sTime);
    }

    private void saveToPrefs(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but the in-memory preferences reflect the change at
        // once.
        editor.apply();
    }

    public OnlineConfigManager startSync(String curPkgName, String curChnlName, String curappVer) {
        // The parameters are built once and reused by every attempt until startSync is called
        // again. The first attempt runs immediately, then again every 5 seconds until a success or
        // the tenth failure reschedules.
        Map<String, Object> params = buildParams(context, curPkgName, curChnlName, curappVer);
        requestParams = params;
        scheduleTask(context, requestQueue, params, 0, 5 * 1000);
        return getInstance();
    }

    public boolean isSyncCompleted() {
        return syncCompleted;
    }


    /**
     * 获取 实例
     */
    public static OnlineConfigManager getInstance() {
        // Double-checked locking on the volatile field ensures only one instance is created even
        // when threads race.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OnlineConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否是新用户
     */
    public boolean isNewUser() {
        return  LaunchCounter.getInstance().getLaunchCount(UserAppHelper.curApp()) < 2;
    }

    private OnlineConfigManager() {
    }


}
