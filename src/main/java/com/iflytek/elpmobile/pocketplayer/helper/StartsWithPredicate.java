/*
 * Tests whether the stored string begins with the evaluated element, so the collection elements
 * act as prefixes and the field holds the full string. and/or build combined predicates through
 * PredicateDefaults.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.PredicateDefaults;

public final class StartsWithPredicate implements CollectionUtils.Predicate {

    public final String prefix;

    public StartsWithPredicate(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public CollectionUtils.Predicate and(CollectionUtils.Predicate predicate) {
        return PredicateDefaults.$default$and(this, predicate);
    }

    @Override
    public boolean evaluate(Object o) {
        // A null stored string throws NullPointerException, and a non-String element fails the
        // cast.
        return prefix.startsWith((String) o);
    }

    @Override
    public CollectionUtils.Predicate or(CollectionUtils.Predicate predicate) {
        return PredicateDefaults.$default$or(this, predicate);
    }

}
