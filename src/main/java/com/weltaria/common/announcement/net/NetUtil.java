/*
 * Sends form-encoded POST requests through a shared Volley queue and turns the replies into typed
 * result beans for a NetCallback. postRequest serializes the request object to JSON with Gson,
 * encrypts it into a single ENCODE_DATA form field, optionally adds an orderId-to-traceId pair,
 * and queues a FormStringRequest. The reply body is decrypted and parsed into the given type. It
 * goes to onSuccess only when its code is "200", "0" or "0000"; every other outcome goes to
 * onFailed with the server's code, SERVER_ERR or NET_ERR. Each request waits up to 10 seconds and
 * is never retried.
 */
package com.weltaria.common.announcement.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CryptoUtils;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.RequestSigner;
import com.weltaria.pay.ErrorCode;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NetUtil {

    private static String TAG = "NetUtil";

    private static RequestQueue getRequestQueue() {
        // The queue comes from a singleton built on the current application, so every request
        // shares it.
        VolleySingleton volleySingleton = VolleySingleton.getInstance(UserAppHelper.curApp());
        return volleySingleton.getRequestQueue();
    }

    private static String concat(String s1, String s2) {
        return s1 + s2;
    }

    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(final NetCallback<T> listener, final String url) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley failure, whether a timeout, a connection error or an HTTP error
                // status, reaches the listener as the same NET_ERR; the error details are only
                // logged.
                if (listener != null) {
                    listener.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (volleyError != null) {
                    log("请求错误url：" + url);
                    log("请求错误：" + volleyError.toString());
                }
            }
        };
    }

    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(final Type type, final NetCallback<T> listener, final String url) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                log(" 出参response:" + s);
                // 解密服务器返回内容
                String str = CryptoUtils.decrypt(s, "YOUR_16B_AES_KEY", "0000000000000000");
                log(" 出参url：" + url);
                log(" 出参json：" + str);
                if (listener != null) {
                    // An empty decryption result is reported as SERVER_ERR without any parsing.
                    if (!TextUtils.isEmpty(str)) {
                        Gson gson = new Gson();
                        NetResultBean netResultBean;
                        try {
                            // JsonSyntaxException is a subclass of JsonParseException, so
                            // malformed JSON is caught here and handled as a null bean.
                            netResultBean = gson.fromJson(str, type);
                        } catch (JsonParseException e) {
                            log("解析错误：" + e.toString());
                            netResultBean = null;
                        }
                        // For example, a code of "0000" goes to onSuccess, while
                        // {"code":"401","msg":"x"} becomes onFailed("401", "x"); an unparsable
                        // body becomes SERVER_ERR.
                        if (netResultBean != null
                                && ("200".equals(netResultBean.getCode()) ||
                                "0".equals(netResultBean.getCode())
                                || "0000".equals(netResultBean.getCode())
                        )) {
                            // The cast is unchecked, so the Type passed to postRequest must
                            // describe the same T the listener expects.
                            listener.onSuccess((T) netResultBean);
                        } else {
                            if (netResultBean != null) {
                                listener.onFailed(netResultBean.getCode(), netResultBean.getMsg());
                            } else {
                                listener.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                            }
                        }
                    } else {
                        listener.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    private static <T extends NetResultBean> FormStringRequest createRequest(Object o, String baseUrl, String url, int method, Type type, String traceId, String orderId, NetCallback<T> listener) {
        // The full URL is baseUrl plus url, used both for the request and for the listeners' log
        // lines; the params are built and encrypted right here, when the request is created.
        return new FormStringRequest(method, concat(baseUrl, url), buildParams(false, o, traceId, orderId), createSuccessListener(type, listener, concat(baseUrl, url)), createErrorListener(listener, concat(baseUrl, url)));
    }

    private static HashMap<String, String> buildParams(boolean isTest, Object o, String traceId, String orderId) {
        String json;
        Gson g = new Gson();
        json = g.toJson(o);
        log("getParams---str:" + json);
        if (isTest) {
            if (json.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer param = new StringBuffer();
            Type paramsType = new TypeToken<Map<String, String>>() {
            }.getType();
            Gson gson = new Gson();
            Map<String, String> params = gson.fromJson(json, paramsType);
            for (String key : params.keySet()) {
                param.append(key).append("=").append(params.get(key)).append("&");
            }
            json = param.toString();
            if (!json.isEmpty() && json.endsWith("&")) {
                json = json.substring(0, json.length() - 1);
            }
        }
        log("入参json：" + json);
        return encodeParams(json, traceId, orderId);
    }

    private static HashMap<String, String> encodeParams(String json, String traceId, String orderId) {
        HashMap<String, String> map = new HashMap<>();
        // The pair is added only when traceId and orderId are both non-empty, with orderId as the
        // key and traceId as the value.
        if (!TextUtils.isEmpty(traceId) && !TextUtils.isEmpty(orderId)) {
            map.put(orderId, traceId);
        }
        // The whole JSON payload is encrypted into one field, so the form carries only ENCODE_DATA
        // and the optional pair.
        String paramsJson = RequestSigner.encrypt(json);
        map.put("ENCODE_DATA", paramsJson);
        log("加密后：" + map.toString());
        return map;
    }

    private static void addToQueue(FormStringRequest request) {
        getRequestQueue().add(request);
    }

    /**
     * Returns as soon as the request is queued; the listener is called later, when Volley delivers
     * the response or the error.
     */
    public static <T extends NetResultBean> void postRequest(Object o, String baseUrl, String url, Type type, String traceId, String orderId, NetCallback<T> listener) {
        addToQueue(createRequest(o, baseUrl, url, Request.Method.POST, type, traceId, orderId, listener));
    }

    private static void log(String msg) {
        LogUtils.log("COM-AnnouncementManager", TAG + "-" + msg);
    }

    public static class FormStringRequest extends StringRequest {

        private HashMap<String, String> params;

        public FormStringRequest(int method, String url, HashMap<String, String> params, Response
                .Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // A 10,000 ms timeout with zero retries, so each request is sent at most once.
            setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {

            // Volley calls getParams to build the form-encoded body, so the encrypted map becomes
            // the POST body; a null map falls back to StringRequest's default.
            if (null != params) {
                return params;
            } else {
                return super.getParams();
            }
        }
    }
}
