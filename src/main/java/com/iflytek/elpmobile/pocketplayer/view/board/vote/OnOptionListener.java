/*
 * Callback a poll option row fires after its option is toggled.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.vote;

import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.Option;

public interface OnOptionListener {
    void onOptionSelected(Option option);
}
