/*
 * Matches InteractInfo elements against a key fixed at construction, handing the test to
 * InteractHelper.matchesInteractInfo. Each key needs its own instance, and and/or build combined
 * predicates through PredicateDefaults.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.PredicateDefaults;

public final class InteractInfoPredicate implements CollectionUtils.Predicate {

    public final String key;

    public InteractInfoPredicate(String key) {
        this.key = key;
    }

    @Override
    public CollectionUtils.Predicate and(CollectionUtils.Predicate predicate) {
        return PredicateDefaults.$default$and(this, predicate);
    }

    @Override
    public boolean evaluate(Object o) {
        // An element that is not an InteractInfo fails the cast with ClassCastException.
        return InteractHelper.matchesInteractInfo(key, (InteractInfo) o);
    }

    @Override
    public CollectionUtils.Predicate or(CollectionUtils.Predicate predicate) {
        return PredicateDefaults.$default$or(this, predicate);
    }

}
