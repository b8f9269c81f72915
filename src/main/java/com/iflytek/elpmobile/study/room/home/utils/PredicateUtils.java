/*
 * Static builders and evaluators for combining two CollectionUtils2 predicates. and and or wrap
 * the pair in new predicate objects, while evaluateAnd and evaluateOr apply Java's && and ||
 * directly to one object.
 */
package com.iflytek.elpmobile.study.room.home.utils;

/**
 * 组合与求值 {@link CollectionUtils2.Predicate}。
 */
public class PredicateUtils {

    /**
     * Returns a new object on each call, so chaining nests the pairs: a.and(b).and(c) puts the a-b
     * pair inside a second pair with c.
     */
    public static CollectionUtils2.Predicate and(CollectionUtils2.Predicate first, CollectionUtils2.Predicate second) {
        return new AndPredicate(first, second);
    }

    public static CollectionUtils2.Predicate or(CollectionUtils2.Predicate first, CollectionUtils2.Predicate second) {
        return new OrPredicate(first, second);
    }

    /** 短路求值：first 为 false 时不再对 second 求值。 */
    public static boolean evaluateAnd(CollectionUtils2.Predicate first, CollectionUtils2.Predicate second, Object object) {
        return first.evaluate(object) && second.evaluate(object);
    }

    /** 短路求值：first 为 true 时不再对 second 求值。 */
    public static boolean evaluateOr(CollectionUtils2.Predicate first, CollectionUtils2.Predicate second, Object object) {
        return first.evaluate(object) || second.evaluate(object);
    }
}
