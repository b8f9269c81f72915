/*
 * Matches InteractAnswer elements against a key fixed at construction, handing the test to
 * InteractHelper.matchesInteractAnswer. Each key needs its own instance, and and/or build combined
 * predicates through PredicateDefaults.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import com.iflytek.elpmobile.pocketplayer.model.InteractAnswer;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.PredicateDefaults;

public final class InteractAnswerPredicate implements CollectionUtils.Predicate {

    public final String key;

    public InteractAnswerPredicate(String key) {
        this.key = key;
    }

    @Override
    public CollectionUtils.Predicate and(CollectionUtils.Predicate predicate) {
        return PredicateDefaults.$default$and(this, predicate);
    }

    @Override
    public boolean evaluate(Object o) {
        // The cast means a collection holding other element types throws ClassCastException here.
        return InteractHelper.matchesInteractAnswer(key, (InteractAnswer) o);
    }

    @Override
    public CollectionUtils.Predicate or(CollectionUtils.Predicate predicate) {
        return PredicateDefaults.$default$or(this, predicate);
    }

}
