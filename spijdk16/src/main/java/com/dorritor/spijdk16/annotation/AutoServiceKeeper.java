/*
 * Marks a class for entry in META-INF/spi/servicekeeper.factories under the listed interfaces,
 * optionally with a service name and up to five identify key/value pairs; it is kept in class
 * files but not at runtime.
 */
package com.dorritor.spijdk16.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 将实现类登记到 META-INF/spi/servicekeeper.factories
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AutoServiceKeeper {

    /**
     * 实现的接口
     */
    Class<?>[] value();

    /**
     * 服务名, 为空时按类名分组
     */
    String serviceName() default "";

    /**
     * The pairs are positional: key N goes with value N.
     */
    String identifyKey1() default "";

    String identifyValue1() default "";

    String identifyKey2() default "";

    String identifyValue2() default "";

    String identifyKey3() default "";

    String identifyValue3() default "";

    String identifyKey4() default "";

    String identifyValue4() default "";

    String identifyKey5() default "";

    String identifyValue5() default "";
}
