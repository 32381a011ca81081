package com.weltaria.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 图片尺寸计算。
 */
public class ImageUtil {

    /**
     * 两数相除，结果保留 scale 位小数（四舍五入）
     */
    public static double divide(int dividend, int divisor, int scale) {
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
