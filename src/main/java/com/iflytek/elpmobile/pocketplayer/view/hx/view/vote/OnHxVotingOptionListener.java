/*
 * Callback for a picked vote option; the vote view registers itself on each option row.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.vote;

import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingOption;

public interface OnHxVotingOptionListener {
    void onOptionSelected(HxVotingOption optionInfo);
}
