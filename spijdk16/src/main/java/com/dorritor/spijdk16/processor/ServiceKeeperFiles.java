/*
 * Static helpers on a non-instantiable class that read and write the one-entry-per-line UTF-8
 * format of servicekeeper.factories.
 */
package com.dorritor.spijdk16.processor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 读写 servicekeeper.factories: 每行一项, UTF-8
 */
public final class ServiceKeeperFiles {

    private ServiceKeeperFiles() {
    }

    /**
     * 读取文件中的非空行(去掉首尾空白), 读完后关闭输入流
     */
    public static Set<String> readServiceFile(InputStream input) throws IOException {
        // LinkedHashSet keeps first-seen order and drops duplicate lines, so reading and then
        // writing can shrink a file.
        Set<String> serviceEntries = new LinkedHashSet<>();
        // Closing the reader also closes the caller's stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    serviceEntries.add(line);
                }
            }
        }
        return serviceEntries;
    }

    /**
     * 每项写一行, 由调用方关闭输出流
     */
    public static void writeServiceFile(Collection<String> services, OutputStream output) throws IOException {
        // The writer is flushed but not closed, because closing it would close the caller's
        // stream.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));
        for (String service : services) {
            writer.write(service);
            // newLine writes the platform separator, and readLine accepts either kind.
            writer.newLine();
        }
        writer.flush();
    }
}
