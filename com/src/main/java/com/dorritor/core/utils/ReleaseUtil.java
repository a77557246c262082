/*
 * Closes a Closeable and swallows any IOException; a null argument is not checked and throws
 * NullPointerException.
 */
package com.dorritor.core.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 资源释放工具
 */
public class ReleaseUtil {

    /**
     * 关闭流或读取器, 忽略关闭时的异常
     */
    public static void release(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // 关闭失败无需处理
        }
    }
}
