/*
 * One answer sheet: card id, creation time, a question type code, the option list and an answers
 * string, plus a flag for sheets that keep refreshing. Selection state lives on each Option, while
 * answers is a single string written through setAnswer.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.util.List;

public class HxAnswerSheet {
    private long createTime;
    // 答题卡ID
    private String exerciseCardId;
    /**
     * Stays null until setOptionAll runs. The getter returns the stored list itself, so changes to
     * an Option show through this sheet.
     */
    private List<Option> optionAll;
    // 题目类型：单选0，多选1，判断5；
    private int type;
    /**
     * 用于标记支持持续刷新答题卡
     * */
    public boolean isMultiSheet = false;

    private String answers;

    public String getAnswer() {
        return answers;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getExerciseCardId() {
        return exerciseCardId;
    }

    public List<Option> getOptionAll() {
        return optionAll;
    }

    public int getType() {
        return type;
    }

    /**
     * The flag is also a public field, so code can read or set it directly without these
     * accessors.
     */
    public boolean isMultiSheet(){
        return isMultiSheet;
    }

    public void setAnswer(String options) {
        this.answers = options;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExerciseCardId(String exerciseCardId) {
        this.exerciseCardId = exerciseCardId;
    }

    public void setMultiSheet(boolean multiSheet) {
        isMultiSheet = multiSheet;
    }

    public void setOptionAll(List<Option> optionAll) {
        this.optionAll = optionAll;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class Option
    {
        // 选项索引
        private int index;
        // 选项描述内容
        private String optionName;
        // 是否被选中
        private boolean isSelected = false;

        public Option() {}

        public Option(int index, String optionName) {
            this.index = index;
            this.optionName = optionName;
        }

        public int getIndex() {
            return index;
        }

        public String getOptionName() {
            return optionName;
        }

        public boolean isSelected()
        {
            return isSelected;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setOptionName(String optionName) {
            this.optionName = optionName;
        }

        public void setSelected(boolean selected)
        {
            isSelected = selected;
        }
    }

}
