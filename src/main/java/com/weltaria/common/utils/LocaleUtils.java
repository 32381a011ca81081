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

    /** 语言码：1 简体中文，2 繁体中文，22 印尼语，0 其他 */
    public int getLanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            boolean traditional = "Hant".equals(locale.getScript())
                    || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? 2 : 1;
        }
        if ("id".equals(language) || "in".equals(language)) {
            return 22;
        }
        return 0;
    }
}
