package com.jh.configmanager;

import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.DebugPanel;
import com.weltaria.common.utils.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 广告配置文件：网络配置保存在应用私有目录，没有网络配置时使用 assets 中随包的本地配置。
 */
public class DAUConfigFileManger {
    /** 随包的本地广告配置 */
    public static final String LOCAL_CONFIG_FILE = "AdzConfig.json";
    /** 保存的网络广告配置 */
    private static final String NET_CONFIG_FILE = "DAUNetAdzConfig.json";
    /** 配置回复的解密密钥（占位，服务端使用同一密钥） */
    public static final String CONFIG_KEY = "YOUR_ADZ_KEY_16B";
    private static final String IV = "0000000000000000";

    private static volatile DAUConfigFileManger instance;

    public static DAUConfigFileManger getInstance() {
        if (instance == null) {
            synchronized (DAUConfigFileManger.class) {
                if (instance == null) {
                    instance = new DAUConfigFileManger();
                }
            }
        }
        return instance;
    }

    /** 配置回复解密；明文 JSON 原样返回 */
    public String getDecryptConfig(String response) {
        if (response == null || response.trim().startsWith("{")) {
            return response;
        }
        String config = CryptoUtils.decrypt(response.trim(), CONFIG_KEY, IV);
        DebugPanel.LogDForConfig("getDecryptConfig length : " + (config == null ? 0 : config.length()));
        return config;
    }

    /** 保存网络配置，内容有变化时返回 true */
    public synchronized boolean modifyNetConfig(Context context, String config) {
        if (context == null || TextUtils.isEmpty(config)) {
            return false;
        }
        File file = new File(context.getFilesDir(), NET_CONFIG_FILE);
        if (TextUtils.equals(config, readFile(file))) {
            DebugPanel.LogDForConfig("modifyNetConfig 配置没有变化");
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            DebugPanel.LogDForConfig("modifyNetConfig 保存失败 : " + e);
            return false;
        }
        DebugPanel.LogDForConfig("modifyNetConfig 保存新配置");
        return true;
    }

    /** 保存的网络配置，没有时读取随包的本地配置 */
    public synchronized String getConfigContant(Context context) {
        if (context == null) {
            return null;
        }
        String config = readFile(new File(context.getFilesDir(), NET_CONFIG_FILE));
        if (!TextUtils.isEmpty(config)) {
            return config;
        }
        try (InputStream in = context.getAssets().open(LOCAL_CONFIG_FILE)) {
            return read(in);
        } catch (Exception e) {
            DebugPanel.LogDForConfig("getConfigContant 没有本地配置文件 : " + e);
            return null;
        }
    }

    private static String readFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
