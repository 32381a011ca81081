package com.weltaria.pay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.announcement.net.NetCallback;
import com.weltaria.common.announcement.net.NetResultBean;
import com.weltaria.common.utils.CryptoUtils;
import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.RequestSigner;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付服务器的请求：参数转成 json 后加密为 ENCODE_DATA，以表单 POST；
 * 回复解密后按 type 解析，code 为 200、0、0000 时成功。
 */
public class PayNetClient {
    private static final String TAG = "COM-Net";
    // 回复的解密密钥（占位，服务端使用同一密钥）
    private static final String RESPONSE_KEY = "YOUR_16B_AES_KEY";
    private static final String IV = "0000000000000000";

    public static <T extends NetResultBean> void post(Object bean, String baseUrl, String action, Type type, NetCallback<T> callback) {
        send(baseUrl + action, encodeParams(toJson(bean, false)), null, type, callback);
    }

    // 带接口版本号的请求：版本号放在请求头 headerName 中
    public static <T extends NetResultBean> void postWithApiVersion(Object bean, String baseUrl, String action, Type type, String apiVersion, String headerName, NetCallback<T> callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put(headerName, apiVersion);
        send(baseUrl + action, encodeParams(toJson(bean, false)), headers, type, callback);
    }

    // 测试设备上报：参数为 key=value&key=value 形式
    public static <T extends NetResultBean> void postTestRequest(Object bean, String baseUrl, String action, Type type, NetCallback<T> callback) {
        send(baseUrl + action, encodeParams(toJson(bean, true)), null, type, callback);
    }

    private static String toJson(Object bean, boolean isTest) {
        String json = new Gson().toJson(bean);
        if (isTest) {
            if (json.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            Map<String, String> params = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
            StringBuilder param = new StringBuilder();
            for (String key : params.keySet()) {
                if (param.length() > 0) {
                    param.append("&");
                }
                param.append(key).append("=").append(params.get(key));
            }
            json = param.toString();
        }
        LogUtils.log(TAG, "PayNetClient---入参：" + json);
        return json;
    }

    private static HashMap<String, String> encodeParams(String json) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ENCODE_DATA", RequestSigner.encrypt(json));
        return map;
    }

    private static <T extends NetResultBean> void send(final String url, final HashMap<String, String> params, final Map<String, String> headers, final Type type, final NetCallback<T> callback) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onReply(url, response, type, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log(TAG, "PayNetClient---请求错误 url:" + url + "，" + error);
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers != null ? headers : super.getHeaders();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(UserAppHelper.curApp()).addToRequestQueue(request);
    }

    @SuppressWarnings("unchecked")
    private static <T extends NetResultBean> void onReply(String url, String response, Type type, NetCallback<T> callback) {
        // 解密服务器返回内容
        String json = TextUtils.isEmpty(response) ? null : CryptoUtils.decrypt(response, RESPONSE_KEY, IV);
        LogUtils.log(TAG, "PayNetClient---出参 url:" + url + "，json：" + json);
        if (callback == null) {
            return;
        }
        NetResultBean result = null;
        try {
            result = TextUtils.isEmpty(json) ? null : (NetResultBean) new Gson().fromJson(json, type);
        } catch (Exception e) {
            LogUtils.log(TAG, "PayNetClient---解析失败：" + e);
        }
        if (result == null) {
            callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
        } else if ("200".equals(result.getCode()) || "0".equals(result.getCode()) || "0000".equals(result.getCode())) {
            callback.onSuccess((T) result);
        } else {
            callback.onFailed(result.getCode(), result.getMsg());
        }
    }
}
