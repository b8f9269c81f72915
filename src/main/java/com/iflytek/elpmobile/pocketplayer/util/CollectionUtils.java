/*
 * Collection helpers that tolerate null. The emptiness checks treat null as empty, and the
 * iteration helpers do nothing or return an empty result when either the collection or the
 * function is null. find, selectList and exists walk the collection in its own iteration order.
 * Predicate's default and/or build combined predicates through PredicateDefaults.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 集合相关的工具类
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * A null collection counts as empty.
     */
    public static boolean isEmpty(Collection<?> coll) {
        return coll == null || coll.isEmpty();
    }

    /**
     * A null map counts as empty.
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 集合、Map 或数组为 null 或没有元素
     */
    public static boolean sizeIsEmpty(Object object) {
        if (object == null) {
            return true;
        } else if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        } else if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        } else if (object instanceof Object[]) {
            return ((Object[]) object).length == 0;
        }
        // Only collections, maps and object arrays are accepted; a primitive array such as int[]
        // is not an Object[], so it throws here like any other type.
        throw new IllegalArgumentException("Unsupported object type: " + object.getClass().getName());
    }

    /**
     * 对每个元素执行 closure，带上元素的下标
     */
    public static <E> void forAllDo(Collection<E> collection, Closure<? super E> closure) {
        if (collection == null || closure == null) {
            return;
        }
        // The index counts visits from 0, so for a set or other unordered collection it is the
        // visit position, not a stored position.
        int index = 0;
        for (E item : collection) {
            closure.execute(index++, item);
        }
    }

    /**
     * 第一个满足 predicate 的元素，没有时为 null
     */
    public static <E> E find(Collection<E> collection, Predicate<? super E> predicate) {
        if (collection != null && predicate != null) {
            for (E item : collection) {
                if (predicate.evaluate(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 所有满足 predicate 的元素（按原顺序）
     */
    public static <E> List<E> selectList(Collection<E> collection, Predicate<? super E> predicate) {
        // Always a new mutable list, empty rather than null when nothing matches or an argument is
        // null.
        List<E> result = new ArrayList<>();
        if (collection != null && predicate != null) {
            for (E item : collection) {
                if (predicate.evaluate(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static <E> boolean exists(Collection<E> collection, Predicate<? super E> predicate) {
        return find(collection, predicate) != null;
    }

    public interface Closure<E> {
        void execute(int index, E item);
    }

    public interface Predicate<E> {
        boolean evaluate(E item);

        /**
         * Combining goes through PredicateDefaults, so these defaults and the raw-typed helpers
         * there share one path.
         */
        default Predicate<E> and(Predicate<E> predicate) {
            return PredicateDefaults.and(this, predicate);
        }

        default Predicate<E> or(Predicate<E> predicate) {
            return PredicateDefaults.or(this, predicate);
        }
    }
}
