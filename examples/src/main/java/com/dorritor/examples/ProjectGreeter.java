/*
 * A second Greeter under the same service name greeter, told apart by the identify pair project =
 * demo; SheetExample calls queryFirst with isProject true and greets with the result.
 */
package com.dorritor.examples;

import com.dorritor.spijdk16.annotation.AutoServiceKeeper;

/**
 * 项目自己的实现
 */
@AutoServiceKeeper(value = Greeter.class, serviceName = "greeter", identifyKey1 = "project", identifyValue1 = "demo")
public class ProjectGreeter implements Greeter {
    @Override
    public String greet(String name) {
        return "Hello from project demo, " + name;
    }
}
