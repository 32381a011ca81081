package com.ads.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 地址解码：字符串反转后再 Base64 解码。
 */
public class Base64Utils {

    public static String getBase64Decode(String value) {
        if (value == null) {
            return "";
        }
        String reversed = new StringBuilder(value).reverse().toString();
        return new String(Base64.decode(reversed, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
