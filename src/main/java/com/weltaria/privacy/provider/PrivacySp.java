package com.weltaria.privacy.provider;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 隐私政策的同意状态：同意后写入 SharedPreferences，下次启动不再弹窗
 */
class PrivacySp {
    private static final String SP_NAME = "weltaria_privacy";
    private static final String KEY_AGREED = "privacy_agreed";

    // 临时同意（只在本次进程内有效）
    static boolean tempAgree = false;

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    static boolean isAgreed(Context context) {
        return tempAgree || sp(context).getBoolean(KEY_AGREED, false);
    }

    static void saveAgreed(Context context) {
        sp(context).edit().putBoolean(KEY_AGREED, true).apply();
    }
}
