/*
 * Looks up content as a key in options and returns its value, or an empty string when the key is
 * absent.
 */
package com.dorritor.spijdk16.util;

import java.util.Map;

/**
 * 按key从map中取值,不存在时返回空串
 */
public class BiFunction implements BiFunctionCallback<String, Map<String, String>, String> {

    @Override
    public String apply(String content, Map<String, String> options) {
        if (options.containsKey(content)) {
            return options.get(content);
        }
        return "";
    }

}
