package com.weltaria.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltaria.common.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络状态工具。
 */
public class NetworkUtils {
    private static final NetworkUtils instance = new NetworkUtils();

    public static NetworkUtils getInstance() {
        return instance;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /** 网络类型（WIFI、MOBILE 等），无网络时返回 "" */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        String name = info.getTypeName();
        if (name == null) {
            name = info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        }
        return name;
    }

    /** 广告事件上报的路径 */
    public static final String REPORT_PATH = "/AdsUpServ/app/upAds.do";

    /**
     * 上报（在调用线程中执行）：GET host:port 上的上报路径，参数为查询串；域名请求失败时改用 ip:port
     */
    public static boolean sendReport(String params, String host, String ip, int port) {
        if (sendReport("http://" + host + ":" + port + REPORT_PATH + "?" + params)) {
            return true;
        }
        return ip != null && !ip.equals(host) && sendReport("http://" + ip + ":" + port + REPORT_PATH + "?" + params);
    }

    private static boolean sendReport(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            LogUtils.d("NetworkUtils", "sendReport " + code);
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            LogUtils.d("NetworkUtils", "sendReport failed: " + e.getMessage());
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 请求失败时是否改用备用地址：有网络时说明是服务器问题，改用备用地址 */
    public boolean shouldUseBackup(Context context) {
        return isNetworkAvailable(context);
    }
}
