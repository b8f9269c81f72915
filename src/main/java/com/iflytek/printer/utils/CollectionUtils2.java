/*
 * Walks a list from its last index down to zero, passing each index and element to a callback; a
 * null list does nothing.
 */
package com.iflytek.printer.utils;

import java.util.List;

public class CollectionUtils2 {
    public static void forEachReversed(List<?> list, IndexedConsumer consumer) {
        if (null == list) {
            return;
        }
        Object t;
        for (int i = list.size() - 1; i >= 0; --i) {
            t = list.get(i);
            consumer.accept(i, t);
        }
    }

    public interface IndexedConsumer {
        void accept(int index, Object value);
    }
}
