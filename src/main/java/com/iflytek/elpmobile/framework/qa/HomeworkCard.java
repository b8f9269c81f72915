package com.iflytek.elpmobile.framework.qa;

import java.io.Serializable;

/**
 * The homework card sent along with a question: Gson turns it into the question's JSON params,
 * where subType tells an automatic card (SubType.AUTO) from one the user added (SubType.HAND).
 */
public class HomeworkCard implements Serializable {

    private String subType;

    public HomeworkCard(String subType) {
        this.subType = subType;
    }

    public String getSubType() {
        return subType;
    }
}
