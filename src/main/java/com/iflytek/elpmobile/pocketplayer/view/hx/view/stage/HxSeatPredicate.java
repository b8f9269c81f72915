/*
 * Wraps a seat check in a CollectionUtils predicate: evaluate casts each object to HxBoardSeat and
 * returns the wrapped HxEagleView$4's isTargetSeat answer for it.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.stage;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxBoardSeat;

public final class HxSeatPredicate implements CollectionUtils.Predicate {
    public final HxEagleView$4 eagleView;

    public HxSeatPredicate(HxEagleView$4 eagleView) {
        this.eagleView = eagleView;
    }

    @Override
    public final boolean evaluate(Object obj) {
        return this.eagleView.isTargetSeat((HxBoardSeat) obj);
    }
}
