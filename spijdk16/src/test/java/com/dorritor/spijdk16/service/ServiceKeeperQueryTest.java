/*
 * Exercises ServiceKeeperQuery through the ServiceQuery interface against a
 * servicekeeper.factories resource on the test classpath. The expectations assume that resource
 * lists the nested Shape implementations, one of them flagged as a project entry, plus an entry
 * for a Runner class.
 */
package com.dorritor.spijdk16.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 读取测试类路径上的 META-INF/spi/servicekeeper.factories
 */
class ServiceKeeperQueryTest {

    public interface Shape {
        String name();
    }

    public static class Circle implements Shape {
        public String name() {
            return "circle";
        }
    }

    public static class Square implements Shape {
        public String name() {
            return "square";
        }
    }

    public static class ProjectCircle implements Shape {
        public String name() {
            return "project circle";
        }
    }

    private final ServiceQuery serviceQuery = new ServiceKeeperQuery();

    /**
     * Arguments alternate key and value; an odd count overruns the array and a non-String key
     * fails the cast.
     */
    private static Map<String, Object> options(Object... keyValues) {
        Map<String, Object> options = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            options.put((String) keyValues[i], keyValues[i + 1]);
        }
        return options;
    }

    private List<String> classNames(Map<String, Object> options, boolean isProject) {
        // The greedy regex drops everything up to the last $, so a.b.ServiceKeeperQueryTest$Square
        // becomes Square.
        return serviceQuery.query(options, isProject).stream()
                .map(entry -> entry.get("className").toString().replaceAll(".*\\$", ""))
                .collect(Collectors.toList());
    }

    @Test
    void findsAProjectImplementationAndMakesAnInstance() {
        // The same filter returns ProjectCircle with isProject true and Square with false, and
        // queryFirst hands back a ready instance.
        Shape shape = serviceQuery.queryFirst(options("interfaceName", Shape.class.getName()), true);
        assertEquals("project circle", shape.name());
        Shape plain = serviceQuery.queryFirst(options("interfaceName", Shape.class.getName()), false);
        assertEquals("square", plain.name());
    }

    @Test
    void keepsEntriesMatchingEveryOptionOrderedBySortIndex() {
        String shapeName = Shape.class.getName();
        assertEquals(Arrays.asList("Square", "Circle"), classNames(options("interfaceName", shapeName), false));
        assertEquals(Collections.singletonList("ProjectCircle"), classNames(options("interfaceName", shapeName), true));
        // Empty options match every non-project entry.
        assertEquals(Arrays.asList("Square", "Circle", "Runner"), classNames(options(), false));
        assertEquals(Collections.singletonList("Square"), classNames(options("serviceName", "shapes", "dataId", "2"), false));
        assertEquals(Collections.singletonList("Runner"), classNames(options("serviceName", ""), false));
        // A key that no entry carries rules out every entry.
        assertTrue(classNames(options("interfaceName", shapeName, "nosuchkey", "x"), false).isEmpty());
        // No match gives null rather than an exception.
        assertNull(serviceQuery.queryFirst(options("interfaceName", "java.util.List"), false));
    }
}
