package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密：密钥 16 字节，iv 一般为 "0000000000000000"，密文为 Base64。
 */
public class CryptoUtils {
    private static final String TAG = "COM-CryptoUtils";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    static byte[] aes(int mode, byte[] data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec((iv == null ? "0000000000000000" : iv).getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }

    /** 加密，返回 Base64 密文；失败返回 null */
    public static String encrypt(String data, String key, String iv) {
        try {
            byte[] out = aes(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), key, iv);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.d(TAG, "加密失败: " + e);
            return null;
        }
    }

    /** 解密 Base64 密文；失败返回 null */
    public static String decrypt(String data, String key, String iv) {
        try {
            byte[] out = aes(Cipher.DECRYPT_MODE, decodeBytes(data), key, iv);
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.d(TAG, "解密失败: " + e);
            return null;
        }
    }

    /** Base64 解码 */
    public static byte[] decodeBytes(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
