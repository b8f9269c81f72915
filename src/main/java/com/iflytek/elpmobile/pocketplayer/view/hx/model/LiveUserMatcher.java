package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;

public final class LiveUserMatcher implements CollectionUtils.Predicate {
    public final LiveUserInfo userInfo;

    public LiveUserMatcher(LiveUserInfo liveUserInfo){
        userInfo=liveUserInfo;
    }

    @Override
    public final boolean evaluate(Object input) {
        // Input must be a LiveUserInfo: any other type throws ClassCastException, while null
        // passes through the cast.
        return HxSeatInfoDTO.access$20600(userInfo, (LiveUserInfo) input);
    }
}
