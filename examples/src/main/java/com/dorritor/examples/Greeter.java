package com.dorritor.examples;

/**
 * 由 @AutoServiceKeeper 登记实现的接口
 */
public interface Greeter {
    String greet(String name);
}
