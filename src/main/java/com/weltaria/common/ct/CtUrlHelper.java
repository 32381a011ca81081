package com.weltaria.common.ct;

import android.text.TextUtils;

import com.weltaria.common.UserApp;

/**
 * 按名字查资源 id；"res://type/name" 形式的地址转成资源 id，找不到时为 0。
 */
public class CtUrlHelper {
    private static final String RES_PREFIX = "res://";

    public static int getIdByName(String type, String name) {
        return UserApp.curApp().getResources().getIdentifier(name, type, UserApp.curApp().getPackageName());
    }

    public static int getAndroidResourceIdOfURL(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(RES_PREFIX)) {
            return 0;
        }
        String[] parts = url.substring(RES_PREFIX.length()).split("/");
        if (parts.length != 2) {
            return 0;
        }
        return getIdByName(parts[0], parts[1]);
    }
}
