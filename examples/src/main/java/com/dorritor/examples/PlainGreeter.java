/*
 * A Greeter registered under the service name greeter with no identify keys; it returns "Hello, "
 * followed by the given name.
 */
package com.dorritor.examples;

import com.dorritor.spijdk16.annotation.AutoServiceKeeper;

/**
 * 通用实现
 */
@AutoServiceKeeper(value = Greeter.class, serviceName = "greeter")
public class PlainGreeter implements Greeter {
    @Override
    public String greet(String name) {
        return "Hello, " + name;
    }
}
