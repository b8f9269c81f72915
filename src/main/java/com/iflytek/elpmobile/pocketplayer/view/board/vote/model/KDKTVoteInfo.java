/*
 * Holds one vote's state as Gson fills it in, where the option list may arrive under either the
 * "options" or "optResult" key. It answers questions about the user's choices, the vote type and
 * whether raw counts or percentages should be shown. isVoted and each option's select field use 1
 * for true.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.vote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KDKTVoteInfo implements Serializable {
    public String voteId;
    public String type;
    public String voteStatus;
    public int votedCnt;
    public int totalOnlineCnt;
    public int isVoted;
    @SerializedName(value = "options", alternate = {"optResult"})
    public List<Option> options;


    /**
     * Joins the ids of all selected options in list order, so selected ids "A" and "C" give "AC".
     * Returns an empty string when options is null or nothing is selected.
     */
    public String getSelectedOption() {
        String result = "";
        if (options != null) {
            for (Option option : options) {
                if (option.isSelected()) {
                    result += option.id;
                }
            }
        }

        return result;
    }

    public boolean isSelectOption() {
        if (options != null) {
            for (Option option : options) {
                if (option.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSingle() {
        return "1".equals(type);
    }

    public boolean isVote() {
        return isVoted == 1;
    }

    public boolean needShowCount() {
        // With 60 or more users online, getShowResult shows raw counts; below that it shows
        // percentages.
        return totalOnlineCnt >= 60;
    }

    public void setVoted(boolean voted) {
        this.isVoted = voted ? 1 : 0;
    }

    public void updateOptionSelectedStatus(Option option) {
        if (option == null || options == null || !isSingle()) {
            return;
        }

        for (int i = 0; i < options.size(); i++) {
            Option entry = options.get(i);
            if (entry == null) {
                continue;
            }

            // Only entries with a different id are cleared; the matching entry keeps its own flag,
            // and each non-null entry needs a non-null id.
            if (!entry.id.equals(option.id)) {
                entry.setSelected(false);
                continue;
            }
        }
    }
}
