/*
 * Null-safe emptiness check: true for null or zero-length strings.
 */
package com.dorritor.spijdk16.util;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
