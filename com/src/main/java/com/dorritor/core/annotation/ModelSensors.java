/*
 * A container with RUNTIME retention that lets ModelSensor repeat on one type; reflection returns
 * the repeated sensors through its value array.
 */
package com.dorritor.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ModelSensor 的容器
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModelSensors {
    ModelSensor[] value();
}
