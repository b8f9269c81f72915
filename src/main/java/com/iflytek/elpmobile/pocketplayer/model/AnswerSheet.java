/*
 * Describes one pushed answer-card question: its type, room, description, push time, id and option
 * list, with isMultiSheet defaulting to false.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;
import java.util.List;

/**
 * Title: AnswerSheet
 *
 * 文件说明： 答题卡
 */
public class AnswerSheet implements Serializable {

    public String answer;  //答案，答案要从大到小排序，例如：ACB
    // 题目类型 20-单选 25-不定项选择 ，
    //单选答题，最多有4个选项，ABCD，点击选项会自动出下一题，
    //不定项答题最多有6个选项，ABCDEF，列表显示，多选题需用确认按钮提交结果。
    public int type;

    public int roomId;

    public String questionDesc;//题目描述

    public long pushTime;//题目推送时间

    public String creatorId;//ai课中的课程列表id 是跟着实时课程一起走的

    public long questionId;

    public List<Option> optionAll;//选项

    public boolean isMultiSheet = false;

    /**
     * A selectable choice; the no-argument constructor leaves index at 0 and optionName null, and
     * isSelected always starts false.
     */
    public static class Option {

        public Option() {
        }

        public Option(int index, String optionName) {
            this.index = index;
            this.optionName = optionName;
        }

        public int index;
        public String optionName;
        public boolean isSelected = false;

    }
}
