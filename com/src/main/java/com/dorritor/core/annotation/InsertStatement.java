/*
 * Holds one SQL string for a method and has SOURCE retention, so reflection never sees it and only
 * annotation processing can use it.
 */
package com.dorritor.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mapper方法执行的SQL, 参数写作 :name
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface InsertStatement {
    String value();
}
