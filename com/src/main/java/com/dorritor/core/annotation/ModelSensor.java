package com.dorritor.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 模型的关联表: 查询涉及 fields 中的字段时关联该表
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Repeatable(ModelSensors.class)
public @interface ModelSensor {
    /**
     * 关联表名
     */
    String tableName();

    /**
     * 关联表别名, 主表别名为 TA
     */
    String tableAlias();

    /**
     * 关联条件
     */
    String conjunction();

    /**
     * 由关联表提供的字段
     */
    String[] fields();
}
