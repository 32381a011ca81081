package com.weltaria.common.utils;

import java.math.BigDecimal;

/**
 * 数值格式：价格（微单位）输出为不带科学计数法的普通小数字符串。
 */
public class NumberUtil {

    public static double toDouble(long value) {
        return (double) value;
    }

    public static String doubleToString(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static String format(double value) {
        return doubleToString(value);
    }

    public static String toPlainString(double value) {
        return doubleToString(value);
    }

    public static String formatMicros(long valueMicros) {
        return String.valueOf(valueMicros);
    }

    public static String microsToPrice(long valueMicros) {
        return formatMicros(valueMicros);
    }
}
