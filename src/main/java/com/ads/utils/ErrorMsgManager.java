/*
 * Counts failed ad requests with error code 0 and, when a count reaches its online threshold, asks
 * the ad config manager once to reset its request queue. init() reads four thresholds from
 * "admob_request_error_msg_count" and zeroes the four counters, reportErrorMsg() increments them
 * and checks them through shouldRequestAdConfig(), and reportAdSuccess() zeroes them. After the
 * reset request, hasRequested stays set for the life of the singleton, which stops further
 * counting and zeroing. Without a valid config no method changes the counters.
 */
package com.ads.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jh.configmanager.AdzConfigManager;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.TypeUtil;

import ads.config.holder.AdManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 统计admob请求错误信息，达到在线参数配置的次数时重新请求广告配置
 */
public class ErrorMsgManager {
    private static final String TAG = "DAU-ErrorMsgManager";

    /**
     * Counter keys and the exact messages that select them; only a message matching the text
     * exactly counts beyond errorCode0.
     */
    private static final String key_errorCode0 = "errorCode0";//contains net errors..
    private static final String value_net_error = "net error 网络错误";//statusCode = 0
    private static final String key_net_error = "net_error";

    private static final String value_connect_error = "Error while connecting to ad server: Unable to resolve host \"googleads.g.doubleclick.net\": No address associated with hostname";//statusCode = 0
    private static final String key_connect_error = "connect_error";

    private static final String value_fail_load = "FailedToLoad = 0";
    private static final String key_fail_load = "fail_load";


    /**
     * Volatile so the double-checked lazy creation in getInstance() publishes a fully built
     * instance.
     */
    private static volatile ErrorMsgManager mInstance = null;

    public static ErrorMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (ErrorMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new ErrorMsgManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Current counts; all four keys are present once init() has parsed a config.
     */
    public HashMap<String, Integer> errorMsgMap = new HashMap();
    /**
     * Thresholds per key; empty when the parameter is absent or malformed, which disables counting
     * and the check.
     */
    public HashMap<String, Integer> configErrorMsgMap = new HashMap();

    private boolean hasRequested = false;//触发了无广告条件是否进行过二次请求
    /**
     * Created when the config is read; getErrorMsgJson() only uses it when counters exist, and
     * they only exist after that point.
     */
    private Gson gson = null;

    /**
     * 获取在线参数的配置数值
     * <p>
     * errorCode0,net_error,connect_error,fail_load
     */
    private void getOnlineParamErrorCount() {

        gson = new Gson();

        String Str = BaseActivityHelper.getOnlineConfigParams("admob_request_error_msg_count");
        String ErrorCount = TypeUtil.objectToString(Str, "");
        Log.e(TAG, "getOnlineParamErrorCount Str " + ErrorCount);
        // Cleared before validation, so a missing or wrong-length value disables the check even
        // after an earlier valid config.
        configErrorMsgMap.clear();
        if (TextUtils.isEmpty(ErrorCount)) {
            return;
        }
        String[] split = ErrorCount.split(",");
        // Exactly four entries in the order errorCode0, net_error, connect_error, fail_load, e.g.
        // "3,0,2,0"; a 0 entry never triggers.
        if (split.length != 4) {
            return;
        }

        //put configs
        configErrorMsgMap.put(key_errorCode0, TypeUtil.objectToInt(split[0], 0));
        configErrorMsgMap.put(key_net_error, TypeUtil.objectToInt(split[1], 0));
        configErrorMsgMap.put(key_connect_error, TypeUtil.objectToInt(split[2], 0));
        configErrorMsgMap.put(key_fail_load, TypeUtil.objectToInt(split[3], 0));
        Log.e(TAG, "getOnlineParamErrorCount configErrorMsgMap " + configErrorMsgMap);

        //init common values
        errorMsgMap.put(key_errorCode0, 0);
        errorMsgMap.put(key_net_error, 0);
        errorMsgMap.put(key_connect_error, 0);
        errorMsgMap.put(key_fail_load, 0);
    }

    /**
     * 检查是否要重新走admob请求，触发条件
     *
     * @return 是否需要重新请求广告配置
     */
    private boolean shouldRequestAdConfig() {
        if (configErrorMsgMap.size() == 0) {
            return false;
        }
        // e.g. with "3,0,2,0", two connect errors give errorCode0 2, below 3, and connect_error 2,
        // at 2, so this returns true.
        Set<Map.Entry<String, Integer>> entries = configErrorMsgMap.entrySet();
        for (Map.Entry<String, Integer> entry : entries) {
            String key = entry.getKey();
            int value = entry.getValue();
            if (value != 0) { //0 代表无此错误码条件，不作为请求条件
                // Unboxing is safe because every configured key was given a counter in the same
                // parse.
                int eValue = errorMsgMap.get(key);
                if (eValue >= value) { //预置的错误码次数大于等于配置的次数
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回错误计数的Json字符串
     *
     * @return Json字符串，无数据或出错时为空字符串
     */
    public String getErrorMsgJson() {
        // Returns "" while nothing has been counted.
        if (errorMsgMap != null && errorMsgMap.size() > 0) {
            String errorMsgJson = "";
            try {
                errorMsgJson = gson.toJson(errorMsgMap);
                DebugPanel.LogE(" getErrorMsgJson: " + errorMsgJson);
            } catch (Exception e) {
                errorMsgJson = "";
                DebugPanel.LogE(" getErrorMsgJson Exception: " + e);
            }
            return errorMsgJson;
        }
        return "";
    }

    /**
     * 初始化，读取在线参数
     */
    public void init() {
        getOnlineParamErrorCount();
    }

    /**
     * 用户显示广告成功，清零
     */
    public void reportAdSuccess() {
        // Once the reset was requested, counts stay frozen.
        if (hasRequested) {
            Log.e(TAG, "reportAdSuccess 已触发条件，请求成功不需要清零 ");
            return;
        }
        if (configErrorMsgMap.size() == 0) {
            return;
        }
        errorMsgMap.put(key_errorCode0, 0);
        errorMsgMap.put(key_net_error, 0);
        errorMsgMap.put(key_connect_error, 0);
        errorMsgMap.put(key_fail_load, 0);
    }


    /**
     * 工具类，定义自己的接收错误信息的类，并包含错误code和自定义的错误信息
     */
    public static class ErrorMsg {
        int code;
        String message;

        public ErrorMsg(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }


    /**
     * 累加错误码 errorCode0,net_error,connect_error,fail_load
     *
     * @param adError 上报错误信息
     */
    public void reportErrorMsg(ErrorMsg adError) {
        Log.e(TAG, "reportErrorMsg code " + adError.getCode() + " msg " + adError.getMessage());
        // Only code 0 is counted; any other code is ignored.
        if (adError.getCode() != 0) {
            return;
        }
        if (hasRequested) {
            Log.e(TAG, "reportErrorMsg 已触发条件，不需要本地累计并再次统计上报 ");
            return;
        }
        if (configErrorMsgMap.size() == 0) {
            return;
        }
        try {
            //先累加 errorCode0
            if (errorMsgMap.containsKey(key_errorCode0)) {
                int iValue = errorMsgMap.get(key_errorCode0);
                errorMsgMap.put(key_errorCode0, iValue + 1);
            } else {
                errorMsgMap.put(key_errorCode0, 1);
            }

            String msgValue = adError.getMessage();
            // A null message throws here and is logged by the catch after errorCode0 was already
            // counted; other messages match no case.
            switch (msgValue) {
                case value_net_error:
                    if (errorMsgMap.containsKey(key_net_error)) {
                        int iValue = errorMsgMap.get(key_net_error);
                        errorMsgMap.put(key_net_error, iValue + 1);
                    } else {
                        errorMsgMap.put(key_net_error, 1);
                    }
                    break;
                case value_connect_error:
                    if (errorMsgMap.containsKey(key_connect_error)) {
                        int iValue = errorMsgMap.get(key_connect_error);
                        errorMsgMap.put(key_connect_error, iValue + 1);
                    } else {
                        errorMsgMap.put(key_connect_error, 1);
                    }
                    break;
                case value_fail_load:
                    if (errorMsgMap.containsKey(key_fail_load)) {
                        int iValue = errorMsgMap.get(key_fail_load);
                        errorMsgMap.put(key_fail_load, iValue + 1);
                    } else {
                        errorMsgMap.put(key_fail_load, 1);
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, " reportErrorMsg e : " + e.getMessage());
        }
        Log.e(TAG, " reportErrorMsg errorMsgMap : " + errorMsgMap);
        //统计有没有触发admob请求的条件
        boolean shouldRequest = shouldRequestAdConfig();
        Log.e(TAG, " shouldRequest " + shouldRequest);
        if (!shouldRequest) {
            return;
        }
        // Set before the reset call, so later reports stop counting even when no net config is
        // available.
        hasRequested = true;
        AdzConfigManager mNetConfig = AdManager.getInstance().getDAUNetConfig();
        if (mNetConfig != null) {
            mNetConfig.reSetRequestQueue(UserAppHelper.curApp());
        }
    }


}
