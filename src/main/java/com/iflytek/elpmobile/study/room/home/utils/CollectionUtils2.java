/*
 * Null-tolerant helpers that search and walk collections with a Predicate. The Predicate takes a
 * plain Object, so it can test any element type, and its and/or combinators delegate to
 * PredicateUtils. A null collection or predicate makes find return null, select return an empty
 * list, and forEach make no calls.
 */
package com.iflytek.elpmobile.study.room.home.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 集合工具类：判空、按条件查找/筛选、带下标遍历。
 */
public class CollectionUtils2 {

    /**
     * 对单个对象求值的条件，可用 and/or 组合。
     */
    public interface Predicate {

        boolean evaluate(Object object);

        /**
         * Builds a combined predicate through PredicateUtils without evaluating anything yet.
         */
        default Predicate and(Predicate other) {
            return PredicateUtils.and(this, other);
        }

        default Predicate or(Predicate other) {
            return PredicateUtils.or(this, other);
        }
    }

    /**
     * 遍历时对每个元素（及其下标）执行的操作。
     */
    public interface Closure<T> {
        void execute(int index, T item);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** 返回第一个满足条件的元素，没有则返回 null。 */
    public static <T> T find(Collection<T> collection, Predicate predicate) {
        if (collection != null && predicate != null) {
            for (T item : collection) {
                // Elements are checked in the collection's own iteration order, so for a List the
                // lowest matching index wins.
                if (predicate.evaluate(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** 返回所有满足条件的元素（新列表，不会为 null）。 */
    public static <T> List<T> select(Collection<T> collection, Predicate predicate) {
        List<T> result = new ArrayList<>();
        if (collection != null && predicate != null) {
            for (T item : collection) {
                if (predicate.evaluate(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static <T> void forEach(List<T> list, Closure<T> closure) {
        if (list == null || closure == null) {
            return;
        }
        // The index is 0-based and passed with the element; for example, [a, b] gives execute(0,
        // a) and then execute(1, b).
        for (int i = 0; i < list.size(); i++) {
            closure.execute(i, list.get(i));
        }
    }
}
