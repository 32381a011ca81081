package com.weltaria.common.utils;

/**
 * 字符串转数字。
 */
public class ParseUtils {

    /** 转为 int，为空或不是数字时返回默认值 */
    public static int toInt(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
