package com.ixnefen.app.toutiao.utils;

/**
 * 数组工具类.
 */
public class ArrayUtils {

    /**
     * True for a null array and for an array without elements.
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
