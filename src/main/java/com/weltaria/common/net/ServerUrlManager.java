package com.weltaria.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.LogUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址管理：按 key（remotecfg、ops、pay、cdn、announcement、share-v2、feedback、bvcfg、dads、adscfg）取基础地址。<br>
 * 地址读自 assets/server_urls.properties（首次使用时读取）；
 * 设置了系统属性 dbt.server.base 时，所有 key 都使用该地址（本地运行与测试指向本机服务）。
 */
public class ServerUrlManager {
    private static final String TAG = "COM-ServerUrlManager";
    private static final String CONFIG_FILE = "server_urls.properties";
    /** 所有 key 共用的基础地址 */
    public static final String BASE_PROPERTY = "dbt.server.base";

    private static final ServerUrlManager instance = new ServerUrlManager();
    private Properties urls;

    private ServerUrlManager() {
    }

    public static ServerUrlManager getInstance() {
        return instance;
    }

    private synchronized Properties load() {
        if (urls == null) {
            Context context = UserApp.curApp();
            if (context == null) {
                return new Properties();
            }
            urls = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                urls.load(in);
            } catch (Exception e) {
                LogUtils.d(TAG, "读取服务器地址失败: " + e.getMessage());
            }
        }
        return urls;
    }

    public String getBaseUrl(String key) {
        String base = System.getProperty(BASE_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            base = load().getProperty(key, "");
        }
        LogUtils.d(TAG, "getBaseUrl " + key + " = " + base);
        return base;
    }

    public String getUrl(String key) {
        return getBaseUrl(key);
    }

    public String getServerUrl(String key) {
        return getBaseUrl(key);
    }

    public String getHost(String key) {
        return getBaseUrl(key);
    }

    public String getHostUrl(String key) {
        return getBaseUrl(key);
    }

    /** 服务的域名地址（如 adsup 广告事件上报） */
    public String getDomain(String key) {
        return getBaseUrl(key);
    }

    /** 服务的 IP（带端口）：地址去掉协议头 */
    public String getIp(String key) {
        return getBaseUrl(key).replace("https://", "").replace("http://", "");
    }

    /** 服务分组 */
    public String getGroup() {
        return load().getProperty("group", "");
    }

    /** 界面风格：空或 "O" 为正常风格 */
    public String getStyleType() {
        return load().getProperty("styleType", "");
    }

    /** 重新读取服务器地址（下次使用时生效） */
    public synchronized void refreshServerUrls() {
        urls = null;
    }
}
