package com.dorritor.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 由Mapper接口生成实现类
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface DmlStatement {
    /**
     * 表名
     */
    String tableName();

    /**
     * 主键字段
     */
    String keyName();

    /**
     * NamedParameterJdbcTemplate 的 bean 名
     */
    String jdbcTemplate();
}
