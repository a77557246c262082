/*
 * Provides string helpers: a test for null or empty, capitalization of the first letter, and
 * placeholder substitution. The substitution scans content from left to right, copies the literal
 * text between placeholders, and appends whatever function.apply returns for each placeholder name
 * together with the map.
 */
package com.dorritor.core.utils;

import com.dorritor.spijdk16.util.BiFunction;

import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * 首字母大写, 如 "order" 得到 "Order"
     */
    public static String upperCaseFirst(String value) {
        if (isEmpty(value)) {
            return value;
        }
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    /**
     * 将 content 中每个 prefix+名称+suffix 替换为 map 中该名称的值, map 中没有的名称替换为空串
     */
    public static String parseNameHolder(String prefix, String suffix, String content, Map<String, String> map) {
        BiFunction function = new BiFunction();
        StringBuilder buffer = new StringBuilder();
        int start = 0;
        int begin = content.indexOf(prefix);
        while (begin >= 0) {
            // Searches for the suffix only after the prefix ends. Example with prefix "${", suffix
            // "}" and content "a${x}b": begin is 1, end is 4, "a" is copied, name "x" is resolved,
            // start becomes 5, and the final append adds "b".
            int end = content.indexOf(suffix, begin + prefix.length());
            // An unclosed prefix stops substitution; that prefix and everything after it are
            // copied unchanged by the final append.
            if (end < 0) {
                break;
            }
            buffer.append(content, start, begin);
            buffer.append(function.apply(content.substring(begin + prefix.length(), end), map));
            start = end + suffix.length();
            begin = content.indexOf(prefix, start);
        }
        buffer.append(content.substring(start));
        return buffer.toString();
    }
}
