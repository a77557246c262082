/*
 * Compiles in-memory sources under the ServiceKeeperProcessor with the system Java compiler, then
 * reads back the META-INF/spi/servicekeeper.factories file the processor leaves in the class
 * output. Each line of that file is parsed as a JSON object whose single key is a group name and
 * whose value is an array of entries. The tests check how entries are grouped, that a second
 * compile into the same output merges with the existing file, and that the file is not rewritten
 * when nothing new is added.
 */
package com.dorritor.spijdk16.processor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServiceKeeperProcessorTest {

    /**
     * JUnit injects a fresh directory for each test, so repeated compiles within one test share
     * the same factories file.
     */
    @TempDir
    Path output;

    private static JavaFileObject source(String simpleName, String code) {
        // javac requires a public top-level class to sit in a file named after it, so simpleName
        // must match the class declared in code.
        return new SimpleJavaFileObject(URI.create("string:///demo/" + simpleName + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                // Every source is put in package demo, which gives class names such as
                // demo.Circle.
                return "package demo;\n" + code;
            }
        };
    }

    private static JavaFileObject shape(String simpleName, String annotationArgs) {
        // annotationArgs is spliced in after value = Shape.class, so it must be empty or begin
        // with a comma.
        return source(simpleName, "@com.dorritor.spijdk16.annotation.AutoServiceKeeper(value = Shape.class" + annotationArgs
                + ") public class " + simpleName + " implements Shape {}");
    }

    private File factories() {
        return output.resolve("META-INF/spi/servicekeeper.factories").toFile();
    }

    /**
     * 编译并返回 servicekeeper.factories: 分组名 -> 配置项
     */
    private Map<String, List<JSONObject>> compile(JavaFileObject... implementations) throws IOException {
        List<JavaFileObject> sources = new ArrayList<>(Arrays.asList(implementations));
        // Shape is always compiled alongside, so the implementations resolve.
        sources.add(source("Shape", "public interface Shape {}"));
        // -d makes the temp directory the class output where the processor writes, and the test
        // JVM's classpath lets javac find the annotation type.
        JavaCompiler.CompilationTask task = ToolProvider.getSystemJavaCompiler().getTask(null, null, null,
                Arrays.asList("-d", output.toString(), "-classpath", System.getProperty("java.class.path")), null, sources);
        task.setProcessors(Collections.singletonList(new ServiceKeeperProcessor()));
        // call() is true only when compilation finished without errors.
        assertTrue(task.call());
        Map<String, List<JSONObject>> groups = new HashMap<>();
        for (String line : ServiceKeeperFiles.readServiceFile(new FileInputStream(factories()))) {
            JSONObject group = JSON.parseObject(line);
            // A line carrying more than one group would fail here.
            assertEquals(1, group.size());
            // The array is serialized back to text and reparsed as entries; a group name repeated
            // on a later line would replace the earlier list.
            group.forEach((name, entries) -> groups.put(name, JSON.parseArray(entries.toString(), JSONObject.class)));
        }
        return groups;
    }

    @Test
    void writesOneLineAGroupByServiceNameOrClassName() throws IOException {
        Map<String, List<JSONObject>> groups = compile(
                shape("Circle", ", serviceName = \"shapes\""),
                shape("Square", ", serviceName = \"shapes\", identifyKey1 = \"project\", identifyValue1 = \"demo\""),
                shape("Triangle", ", identifyKey2 = \"project\""),
                source("Holder", "public class Holder { @com.dorritor.spijdk16.annotation.AutoServiceKeeper(Shape.class) public static class Inner implements Shape {} }"));

        // Expected groups are shapes, demo.Triangle and demo.Holder$Inner, so an entry without a
        // serviceName is grouped under its class name.
        assertEquals(3, groups.size());
        List<JSONObject> shapes = groups.get("shapes");
        assertEquals(Arrays.asList("demo.Circle", "demo.Square"), Arrays.asList(
                shapes.get(0).getString("className"), shapes.get(1).getString("className")));
        assertEquals("demo.Shape", shapes.get(0).getString("interfaceName"));
        assertEquals(1, shapes.get(0).getIntValue("sortIndex"));
        // An identify key that was not set is expected to be left out of the entry.
        assertFalse(shapes.get(0).containsKey("identifyKey1"));
        assertEquals("project", shapes.get(1).getString("identifyKey1"));
        assertEquals("demo", shapes.get(1).getString("identifyValue1"));

        JSONObject triangle = groups.get("demo.Triangle").get(0);
        assertEquals("", triangle.getString("serviceName"));
        // identifyKey2 given without identifyValue2 is expected not to be written.
        assertFalse(triangle.containsKey("identifyKey2"));
        // A nested class appears under its binary name, with $ before the inner name.
        assertEquals("demo.Holder$Inner", groups.get("demo.Holder$Inner").get(0).getString("className"));
    }

    @Test
    void mergesWithTheFileAlreadyInTheClassOutput() throws IOException {
        compile(shape("Circle", ", serviceName = \"shapes\""));
        Map<String, List<JSONObject>> groups = compile(shape("Square", ", serviceName = \"shapes\""),
                shape("Triangle", ""));

        // Circle from the first compile stays first, and Square is added after it.
        assertEquals(2, groups.get("shapes").size());
        assertEquals("demo.Circle", groups.get("shapes").get(0).getString("className"));
        assertEquals("demo.Triangle", groups.get("demo.Triangle").get(0).getString("className"));
    }

    @Test
    void leavesTheFileAloneWhenNothingIsNew() throws IOException {
        compile(shape("Circle", ", serviceName = \"shapes\""), shape("Triangle", ""));
        byte[] before = Files.readAllBytes(factories().toPath());
        // A fixed old timestamp means any rewrite by the next compile would show up as a changed
        // modification time.
        assertTrue(factories().setLastModified(1_000_000L));

        // Circle is already in the file, so both the timestamp and the bytes are expected to stay
        // the same, and Triangle is kept although it is not compiled again.
        compile(shape("Circle", ", serviceName = \"shapes\""));
        assertEquals(1_000_000L, factories().lastModified());
        assertEquals(new String(before, "UTF-8"), new String(Files.readAllBytes(factories().toPath()), "UTF-8"));
    }
}
