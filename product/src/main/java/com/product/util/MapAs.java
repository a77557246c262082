/*
 * Builds a LinkedHashMap from alternating keys and values, keeping insertion order.
 */
package com.product.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按插入顺序构造Map
 */
public class MapAs {

    /**
     * MapAs.of(k1, v1, k2, v2, ...)
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> of(K key, V value, Object... keyValues) {
        Map<K, V> map = new LinkedHashMap<>();
        map.put(key, value);
        // A trailing key without a value is dropped, and a repeated key keeps the later value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((K) keyValues[i], (V) keyValues[i + 1]);
        }
        return map;
    }
}
