/*
 * Matches the current user's MemberInfo through the shared INSTANCE, as CollectionUtils.find uses
 * it when moving that member to the front.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.adapter;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.MemberInfo;

/**
 * 是否是我
 */
public final class IsMePredicate implements CollectionUtils.Predicate {

    public final static IsMePredicate INSTANCE = new IsMePredicate();

    private IsMePredicate() {
    }

    /**
     * @param object 要拿来判断的成员
     * @return 是否是我
     */
    @Override
    public boolean evaluate(Object object) {
        // The cast accepts only MemberInfo; any other object throws ClassCastException.
        return ((MemberInfo) object).isMe();
    }
}
