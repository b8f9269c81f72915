/*
 * Holds one vote (type, teacher, question text, id and options) plus a local voted flag and a
 * start time. The option list is shared by the selection helpers. updateOptionSelectedStatus keeps
 * single-choice votes to one selected name, hasSelectedOption and getSelectedAnswer read the
 * selections back, and clearSelectedOptions resets them.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class HxVotingInfo implements Serializable {
    private long startTime;
    /**
     * 投票类型
     */
    public int type;
    /**
     * 投票选项
     */
    public List<HxVotingOption> options;
    /**
     * 老师ID
     */
    public String teacherId;
    /**
     * 投票题目
     */
    public String votingInfo;
    /**
     * 投票id
     */
    public String votingId;

    /**
     * 是否已经投票
     */
    private boolean voted;

    /**
     * 是否只能单选
     */
    public boolean isSingle() {
        // Only types 0 and 5 are single-choice; for every other type, updateOptionSelectedStatus
        // leaves other selections alone.
        return type == 0 || type == 5;
    }

    /**
     * 是否需要直接显示投票数
     */
    public boolean needShowCount(){
        return false;
    }

    /**
     * 获取选择的答案
     */
    public String getSelectedAnswer() {
        // Names of selected options are joined in list order with no separator, so selected A and
        // C give "AC"; a null list or no selection gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (options != null) {
            for (HxVotingOption option : options) {
                if (option.isSelected()) {
                    sb.append(option.optionName);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 清除已选择的选项
     */
    public void clearSelectedOptions() {
        if (options == null) {
            return;
        }
        for (HxVotingOption option : options) {
            if (option != null) {
                option.setSelected(false);
            }
        }
    }

    /**
     * 更新选中状态
     */
    public void updateOptionSelectedStatus(HxVotingOption option) {
        // Only deselects options whose name differs from the passed one and never selects the
        // passed option itself, so the caller must do that. Example: a single-choice vote with A,
        // B and C, given B, clears A and C and leaves B unchanged. TextUtils.equals treats two
        // null names as equal.
        if (option != null && options != null && isSingle()) {
            for (HxVotingOption o : options) {
                if (o != null) {
                    if (!TextUtils.equals(o.optionName, option.optionName)) {
                        o.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * 判断是否选择了选项
     */
    public boolean hasSelectedOption() {
        if (options != null) {
            for (HxVotingOption option : options) {
                if (option.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
