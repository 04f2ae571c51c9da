package com.dallazo.common.utils;

public class Arrays {
    /**
     * 判断指定arrays中是否含有指定的item
     *
     * @param arrays 数组
     * @param item   对象
     * @return 是否存在指定的obj
     */
    public static boolean contain(Object[] arrays, Object item) {
        // Null or empty returns false. Elements must be non-null, since equals is called on each.
        if (arrays == null || arrays.length == 0) {
            return false;
        }
        for (Object obj : arrays) {
            if (obj.equals(item)) {
                return true;
            }
        }

        return false;
    }
}
