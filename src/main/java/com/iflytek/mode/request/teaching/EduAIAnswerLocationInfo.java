/*
 * Numbers a group of answer entries: an int no (0 until set) with a list of answer info objects
 * that starts empty and is shared by reference through its accessors.
 */
package com.iflytek.mode.request.teaching;

import java.util.ArrayList;
import java.util.List;

public class EduAIAnswerLocationInfo {
    private List<EduAIAnswerInfo> answerInfo = new ArrayList<>();
    private int no;
    public List<EduAIAnswerInfo> getAnswerInfo() {
        return answerInfo;
    }

    public int getNo() {
        return no;
    }

    public void setAnswerInfo(List<EduAIAnswerInfo> answerInfo) {
        this.answerInfo = answerInfo;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
