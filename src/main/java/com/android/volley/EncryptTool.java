package com.android.volley;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 框架对 Volley 的补充：把 URL 的参数部分用 AES 加密成 ENCODE_DATA。
 */
public class EncryptTool {
    private static final String IV = "0000000000000000";

    public static String getEncryptUrlPathFromOrigin(String url, String aesKey) {
        int index = url.indexOf('?');
        if (index < 0 || aesKey == null || aesKey.length() != 16) {
            return url;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
            byte[] data = cipher.doFinal(url.substring(index + 1).getBytes("UTF-8"));
            String encoded = Base64.encodeToString(data, Base64.NO_WRAP);
            return url.substring(0, index) + "?ENCODE_DATA=" + URLEncoder.encode(encoded, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }
}
