package com.weltaria.common.utils;

import android.text.TextUtils;

/**
 * 类型转换：字符串、对象与数值之间的转换，转换失败时返回默认值。
 */
public class TypeUtil {

    public static int parseInt(Object value) {
        return parseInt(value == null ? null : String.valueOf(value), 0);
    }

    public static int parseInt(String value, int defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "true"/"1" 为 true，"false"/"0" 为 false，其它返回默认值 */
    public static boolean parseBoolean(String value, boolean defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        String v = value.trim();
        if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
            return false;
        }
        return defValue;
    }

    public static boolean toBoolean(String value, boolean defValue) {
        return parseBoolean(value, defValue);
    }

    public static int toInt(double value) {
        return (int) value;
    }

    public static int toInt(String value) {
        return parseInt(value, 0);
    }

    public static double toDouble(String value) {
        return parseDouble(value);
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static String objectToString(Object value) {
        return objectToString(value, "");
    }

    public static String objectToString(Object value, String defValue) {
        return value == null ? defValue : String.valueOf(value);
    }

    public static int objectToInt(Object value, int defValue) {
        return parseInt(value == null ? null : String.valueOf(value), defValue);
    }

    public static float objectToFloat(Object value, float defValue) {
        if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
            return defValue;
        }
        try {
            return Float.parseFloat(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** 价格（微单位）的普通小数字符串 */
    public static String formatDouble(double value) {
        return NumberUtil.doubleToString(value);
    }

    public static String formatMicros(long valueMicros) {
        return NumberUtil.formatMicros(valueMicros);
    }

    public static double toPriceValue(String price) {
        return parseDouble(price);
    }
}
