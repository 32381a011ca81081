package com.weltaria.common.utils;

/**
 * 在线参数值的转换。
 */
public class OnlineConfigUtil {

    /** 在线参数值转为 int，为空或不是数字时返回默认值 */
    public static int getInt(String value, int defValue) {
        return ParseUtils.toInt(value, defValue);
    }

    /** 在线参数值，为 null 时返回 "" */
    public static String getString(String value) {
        return value == null ? "" : value;
    }
}
