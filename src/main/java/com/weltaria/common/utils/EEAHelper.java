package com.weltaria.common.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 欧洲经济区（EEA）判断：按设备的地区（Locale 的国家）判断。
 */
public class EEAHelper {
    private static final String TAG = "EEAHelper";

    // 欧盟27国 + 冰岛、列支敦士登、挪威
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO"));

    /**
     * 设备地区是否在欧洲经济区
     */
    public static boolean isEEA() {
        String country = Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
        boolean eea = EEA_COUNTRIES.contains(country);
        LogUtils.d(TAG, "country:" + country + ",isEEA:" + eea);
        return eea;
    }

    /**
     * 是否豁免EEA的处理：没有豁免名单，总是不豁免
     */
    public static boolean isExempt() {
        return false;
    }
}
