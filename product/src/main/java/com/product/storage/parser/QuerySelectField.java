/*
 * Holds one column's name, table alias, and filter value or sort direction.
 */
package com.product.storage.parser;

import lombok.Data;

/**
 * 查询sql select 字段中定义
 */
@Data
public class QuerySelectField {
    String fieldName;
    String aliasName;
    Object fieldValue;
}
