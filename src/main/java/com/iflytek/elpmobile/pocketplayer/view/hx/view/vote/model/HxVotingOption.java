/*
 * One answer option of a vote, with its name, vote count, progress and local selection flag.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model;

import java.io.Serializable;

public class HxVotingOption implements Serializable {
    /**
     * 答案
     */
    public String optionName;

    /**
     * 投视频区域票数
     */
    public int optionCnt;

    /**
     * 完成进度
     */
    public int progress;

    /**
     * 是否已经选择
     */
    private boolean selected;

    /**
     * 是否已经选择
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置是否已经选择
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getShowResult(boolean showCount){
        // In both getShowResult and getResult, the flag picks the count or the progress; here the
        // int becomes a string, so progress 40 gives "40".
        String count = "";
        if(showCount){
            count += optionCnt;
        }else{
            count += progress;
        }
        return count;
    }

    public int getResult(boolean showCount){
        if(showCount){
            return optionCnt;
        }else{
            return progress;
        }
    }

}
