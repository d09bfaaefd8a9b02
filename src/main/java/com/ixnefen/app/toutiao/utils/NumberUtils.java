package com.ixnefen.app.toutiao.utils;

/**
 * 数字转换工具类.
 */
public class NumberUtils {

    /**
     * Parses a decimal int. Null, empty or non-numeric text gives 0.
     */
    public static int transformatInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Parses a decimal long. Null, empty or non-numeric text gives 0.
     */
    public static long transformatLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
