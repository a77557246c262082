/*
 * Loads every servicekeeper.factories resource visible to the class loader, parses each line as
 * JSON that maps group names to entry lists, and flattens the entries. query filters entries by
 * option values and by whether they carry identify keys, then sorts them by sortIndex. queryFirst
 * instantiates the first match's className through its no-argument constructor. The files are
 * reread on every call.
 */
package com.dorritor.spijdk16.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorritor.spijdk16.processor.ServiceKeeperFiles;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 从类路径上所有的 META-INF/spi/servicekeeper.factories 读取SPI注册信息
 */
public class ServiceKeeperQuery implements ServiceQuery {

    static final String RESOURCE_FILE = "META-INF/spi/servicekeeper.factories";

    private ClassLoader getClassLoader() {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // Falls back to this class's loader when the thread has no context loader.
        return classLoader != null ? classLoader : ServiceKeeperQuery.class.getClassLoader();
    }

    /**
     * 每个文件每行是一个分组 {分组名:[配置项...]}, 展开为配置项列表
     */
    private List<Map<String, Object>> loadEntries() {
        List<Map<String, Object>> entryList = new ArrayList<>();
        try {
            Enumeration<URL> resources = getClassLoader().getResources(RESOURCE_FILE);
            while (resources.hasMoreElements()) {
                try (InputStream in = resources.nextElement().openStream()) {
                    for (String line : ServiceKeeperFiles.readServiceFile(in)) {
                        Map<String, List<Map<String, Object>>> groupMap = JSON.parseObject(line,
                                new TypeReference<Map<String, List<Map<String, Object>>>>() {
                                });
                        // Group names are discarded, so entries from all groups and files are
                        // mixed together.
                        groupMap.values().forEach(entryList::addAll);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return entryList;
    }

    /**
     * 带 identifyKey/identifyValue 的配置项是项目自己的实现
     */
    private boolean isProjectEntry(Map<String, Object> entry) {
        // Any key starting with identifyKey marks the entry as project-specific.
        return entry.keySet().stream().anyMatch(key -> key.startsWith("identifyKey"));
    }

    /**
     * 每个选项的值都与配置项的值相等(按文本比较)
     */
    private boolean matches(Map<String, Object> entry, Map<String, Object> options) {
        // Values are compared as text, so an option value of 1 matches an entry value of "1";
        // empty options match every entry.
        return options.entrySet().stream().allMatch(option -> entry.containsKey(option.getKey())
                && Objects.equals(String.valueOf(entry.get(option.getKey())), String.valueOf(option.getValue())));
    }

    @Override
    public List<Map<String, Object>> query(Map<String, Object> options, boolean isProject) {
        // Every matching entry needs a numeric sortIndex, because a missing one makes the
        // comparator throw during sorting.
        return loadEntries().stream()
                .filter(entry -> matches(entry, options) && isProjectEntry(entry) == isProject)
                .sorted(Comparator.comparingInt(entry -> ((Number) entry.get("sortIndex")).intValue()))
                .collect(Collectors.toList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T queryFirst(Map<String, Object> options, boolean isProject) {
        List<Map<String, Object>> entryList = query(options, isProject);
        if (entryList.isEmpty()) {
            return null;
        }
        // Only the entry with the lowest sortIndex is used; its class is initialised and needs an
        // accessible no-argument constructor.
        String className = String.valueOf(entryList.get(0).get("className"));
        try {
            return (T) Class.forName(className, true, getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked and name the class.
            throw new IllegalStateException(String.format("无法创建服务实例:%1$s", className), e);
        }
    }
}
