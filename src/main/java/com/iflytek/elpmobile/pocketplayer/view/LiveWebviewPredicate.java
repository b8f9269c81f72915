/*
 * Wraps a SelfLiveWebview as a CollectionUtils.Predicate whose test is that view's
 * isCurrentKnowledge check, so collections of DTFollowClazzKnowledge can be filtered against it.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.PredicateDefaults;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTFollowClazzKnowledge;

public final class LiveWebviewPredicate implements CollectionUtils.Predicate {

    public final SelfLiveWebview webview;

    public LiveWebviewPredicate(SelfLiveWebview selfLiveWebview) {
        webview = selfLiveWebview;
    }

    @Override
    public CollectionUtils.Predicate and(CollectionUtils.Predicate predicate) {
        return PredicateDefaults.$default$and(this, predicate);
    }

    @Override
    public final boolean evaluate(Object object) {
        // The answer comes from the held webview at the moment of the call, and a non-null element
        // of any other type throws ClassCastException.
        return webview.isCurrentKnowledge((DTFollowClazzKnowledge) object);
    }

    @Override
    public CollectionUtils.Predicate or(CollectionUtils.Predicate predicate) {
        return PredicateDefaults.$default$or(this, predicate);
    }
}
