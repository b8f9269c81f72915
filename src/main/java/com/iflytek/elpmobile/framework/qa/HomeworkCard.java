package com.iflytek.elpmobile.framework.qa;

/**
 * The homework card a question is sent with, as JSON: its subtype (SubType's code, AUTO or HAND).
 */
public class HomeworkCard {

    private String subType;

    public HomeworkCard(String subType) {
        this.subType = subType;
    }

    public String getSubType() {
        return subType;
    }
}
