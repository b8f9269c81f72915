package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;

public final class LiveUserMatcher implements CollectionUtils.Predicate {
    public final LiveUserInfo userInfo;

    public LiveUserMatcher(LiveUserInfo liveUserInfo){
        userInfo=liveUserInfo;
    }

    @Override
    public final boolean evaluate(Object input) {
        // Input must be a LiveUserInfo: any other type throws ClassCastException. It matches the
        // same user id, as getUserList's duplicate check does; null never matches.
        LiveUserInfo item = (LiveUserInfo) input;
        return item != null && TextUtils.equals(item.userId, userInfo.userId);
    }
}
