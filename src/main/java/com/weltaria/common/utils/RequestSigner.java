package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;

/**
 * 请求参数加密（ENCODE_DATA）与签名（sign）。<br>
 * ENCODE_DATA：AES/CBC 加密后做 URL 安全的 Base64，可直接放进 URL 或表单；sign：参数串的 MD5（大写十六进制）。
 */
public class RequestSigner {
    private static final String TAG = "COM-RequestSigner";
    // 请求加密密钥（占位，服务端使用同一密钥）
    private static final String KEY = "YOUR_REQ_KEY_16B";
    private static final String IV = "0000000000000000";

    public static String encrypt(String data) {
        try {
            byte[] out = CryptoUtils.aes(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), KEY, IV);
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.d(TAG, "加密失败: " + e);
            return "";
        }
    }

    public static String encode(String data) {
        return encrypt(data);
    }

    public static String encodeData(String data) {
        return encrypt(data);
    }

    public static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.d(TAG, "签名失败: " + e);
            return "";
        }
    }
}
