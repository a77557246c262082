package com.dorritor.spijdk16.util;

/**
 * @param <T> 第一个输入参数
 * @param <U> 第二个输入参数
 * @param <R> 返回对象
 */
public interface BiFunctionCallback<T, U, R> {

    /**
     * 此方法接受两个参数并生成一个结果
     */
    R apply(T t, U u);
}
