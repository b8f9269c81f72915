/*
 * Combines two predicates into one whose evaluate hands both operands and the tested object to
 * PredicateDefaults.evaluateOr. Calling and or or on it wraps this instance again through
 * PredicateDefaults, so chained calls build nested combinations.
 */
package com.iflytek.elpmobile.pocketplayer.util;

/**
 * OR谓词：组合两个谓词
 */
public final class OrPredicate implements CollectionUtils.Predicate {
    /**
     * The operands are public and final, so a built chain can be read but not rewired.
     */
    public final CollectionUtils.Predicate first;
    public final CollectionUtils.Predicate second;

    public OrPredicate(CollectionUtils.Predicate first, CollectionUtils.Predicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public CollectionUtils.Predicate and(CollectionUtils.Predicate predicate) {
        return PredicateDefaults.and(this, predicate);
    }

    @Override
    public final boolean evaluate(Object obj) {
        return PredicateDefaults.evaluateOr(first, second, obj);
    }

    @Override
    public CollectionUtils.Predicate or(CollectionUtils.Predicate predicate) {
        return PredicateDefaults.or(this, predicate);
    }
}
