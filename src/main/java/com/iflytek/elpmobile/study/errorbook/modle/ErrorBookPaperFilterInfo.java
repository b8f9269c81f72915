/*
 * Describes one real exam paper as a filter choice, keyed by topic set id, name and creation time,
 * plus a selection flag that equals leaves out, so toggling selection never changes equality;
 * fields of the superclass are not compared.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.io.Serializable;

/**
 * 真题试卷筛选条件。
 */

public class ErrorBookPaperFilterInfo extends ErrorBookFilterInfo implements Serializable {
    /**
     * 错题/原题集id
     */
    private String topicSetId;

    /**
     * 错题/原题集名称
     */
    private String topicSetName;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 是否被选中。
     */
    private boolean isSelected;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof ErrorBookPaperFilterInfo) {
            ErrorBookPaperFilterInfo info = (ErrorBookPaperFilterInfo) obj;

            // Id, name and createTime must all match; the same id and name with createTime 100
            // versus 101 gives false.
            if (StringUtils.equalsSafe(info.getTopicSetId(), getTopicSetId()) && StringUtils.equalsSafe(info.getTopicSetName(), getTopicSetName()) && info.getCreateTime() == getCreateTime()) {
                return true;
            }
        }

        return false;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public String getTopicSetName() {
        return topicSetName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Only changes the flag; equality with other instances stays the same.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public void setTopicSetName(String topicSetName) {
        this.topicSetName = topicSetName;
    }
}
