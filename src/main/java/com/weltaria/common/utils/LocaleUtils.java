package com.weltaria.common.utils;

import android.content.Context;

import java.util.Locale;

/**
 * 系统语言：语言名与语言码。
 */
public class LocaleUtils {
    private static final LocaleUtils instance = new LocaleUtils();

    public static LocaleUtils getInstance() {
        return instance;
    }

    /** 如 zh_CN、en_US */
    public String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** 1 中文，2 英文，0 其他 */
    public int getLanguageCode(Context context) {
        String language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        if ("zh".equals(language)) {
            return 1;
        }
        if ("en".equals(language)) {
            return 2;
        }
        return 0;
    }
}
