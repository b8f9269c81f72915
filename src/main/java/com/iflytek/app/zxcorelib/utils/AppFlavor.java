/*
 * Collection helpers: a null-or-empty check, and a list deep copy made by serializing the list to
 * an in-memory byte array and reading it back.
 */
package com.iflytek.app.zxcorelib.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.List;

/**
 * 集合工具
 */
public class AppFlavor {

    public static boolean isEmpty(Collection<?> collection) {
        // A null collection counts as empty.
        return collection == null || collection.isEmpty();
    }

    /**
     * 经序列化复制列表及其中的对象（元素须可序列化）；失败时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {
        if (src == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(src);
            // Closing flushes the stream's buffered data, so the byte array taken next holds the
            // whole serialized list.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            // Reading back builds new instances of the list and each element; the cast is
            // unchecked.
            return (List<T>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
