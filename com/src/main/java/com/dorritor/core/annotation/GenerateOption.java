package com.dorritor.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 由模型类生成 IService、ServiceImpl、ExposerImpl
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface GenerateOption {
    /**
     * 表名
     */
    String tablename();

    /**
     * 主键字段
     */
    String tablekey();

    /**
     * 表说明
     */
    String tablenote();

    /**
     * 暴露路径, 为空时使用表名
     */
    String pathKey() default "";

    /**
     * 输出模板内容
     */
    boolean debug() default false;
}
