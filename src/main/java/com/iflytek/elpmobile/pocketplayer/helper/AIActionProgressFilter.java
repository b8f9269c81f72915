/*
 * Offers one shared, stateless predicate that accepts an AIAction when
 * AIRecordClassActionHelper.isProgressAction returns true. The private constructor leaves INSTANCE
 * as the only object, and and/or build combined predicates through PredicateDefaults.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.PredicateDefaults;

public final class AIActionProgressFilter implements CollectionUtils.Predicate {

    public static final AIActionProgressFilter INSTANCE = new AIActionProgressFilter();

    private AIActionProgressFilter() {
    }

    @Override
    public CollectionUtils.Predicate and(CollectionUtils.Predicate predicate) {
        return PredicateDefaults.$default$and(this, predicate);
    }

    @Override
    public boolean evaluate(Object o) {
        // The cast is unchecked, so an element that is not an AIAction throws ClassCastException.
        return AIRecordClassActionHelper.isProgressAction((AIAction) o);
    }

    @Override
    public CollectionUtils.Predicate or(CollectionUtils.Predicate predicate) {
        return PredicateDefaults.$default$or(this, predicate);
    }

}
