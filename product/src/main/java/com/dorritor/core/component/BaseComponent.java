/*
 * A match is exact and case-sensitive on the trimmed name, and every model field is scanned for
 * each requested name. Example: [" sheetid", "x"] against a model that declares sheetid returns
 * ["sheetid"] and adds "x" to returnSet. A name requested twice appears twice in the result, and
 * returnSet collapses repeats.
 */
package com.dorritor.core.component;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 组件公用方法
 */
public class BaseComponent {

    /**
     * 返回请求字段中是模型非静态字段的部分(去掉首尾空白), 其余放入 returnSet
     */
    public static String[] checkFields(String[] paramFields, Set<String> returnSet, Field[] modelFields) {
        List<String> fieldList = new ArrayList<>();
        for (String paramField : paramFields) {
            String fieldName = paramField.trim();
            boolean found = false;
            for (Field modelField : modelFields) {
                // Static fields are skipped, so constants declared on the model are never accepted
                // as fields.
                if (!Modifier.isStatic(modelField.getModifiers()) && modelField.getName().equals(fieldName)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                fieldList.add(fieldName);
            } else {
                returnSet.add(fieldName);
            }
        }
        return fieldList.toArray(new String[0]);
    }
}
