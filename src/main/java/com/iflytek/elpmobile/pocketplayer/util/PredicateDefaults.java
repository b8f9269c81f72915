/*
 * Static and/or helpers over the raw CollectionUtils.Predicate type. and and or hand both
 * predicates to AndPredicate or OrPredicate, the $default$ methods forward to them unchanged, and
 * evaluateAnd and evaluateOr apply two predicates to one object. The raw types mean no element
 * type is checked here.
 */
package com.iflytek.elpmobile.pocketplayer.util;

/**
 * and/or of CollectionUtils.Predicate, for the predicate classes that spell out the interface's
 * default methods.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class PredicateDefaults {

    private PredicateDefaults() {
    }

    public static CollectionUtils.Predicate and(CollectionUtils.Predicate first, CollectionUtils.Predicate second) {
        return new AndPredicate(first, second);
    }

    public static CollectionUtils.Predicate or(CollectionUtils.Predicate first, CollectionUtils.Predicate second) {
        return new OrPredicate(first, second);
    }

    public static CollectionUtils.Predicate $default$and(CollectionUtils.Predicate first, CollectionUtils.Predicate second) {
        return and(first, second);
    }

    public static CollectionUtils.Predicate $default$or(CollectionUtils.Predicate first, CollectionUtils.Predicate second) {
        return or(first, second);
    }

    public static boolean evaluateAnd(CollectionUtils.Predicate first, CollectionUtils.Predicate second, Object obj) {
        // Short-circuits: second is not evaluated when first returns false.
        return first.evaluate(obj) && second.evaluate(obj);
    }

    public static boolean evaluateOr(CollectionUtils.Predicate first, CollectionUtils.Predicate second, Object obj) {
        // Likewise, second is skipped when first returns true.
        return first.evaluate(obj) || second.evaluate(obj);
    }
}
