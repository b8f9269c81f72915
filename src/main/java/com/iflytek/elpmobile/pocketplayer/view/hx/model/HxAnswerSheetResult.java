/*
 * Serializable result of an answer sheet: streak count, the student's answer and the correct
 * answer, a right flag kept as a string, a chest drop type and a list of named scores.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;
import java.util.List;

public class HxAnswerSheetResult implements Serializable {
    //连对
    private int continuousRightNum;
    //学生答案
    private String userAnswer;
    //正确答案
    private String rightAnswer;
    private String rightFlag;
    public int boxFlag;// 宝箱掉落类型

    private List<Score> scores;

    public int getContinuousRightNum() {
        return continuousRightNum;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getRightFlag() {
        return rightFlag;
    }

    public List<Score> getScores() {
        return scores;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setContinuousRightNum(int continuousRightNum) {
        this.continuousRightNum = continuousRightNum;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setRightFlag(String rightFlag) {
        this.rightFlag = rightFlag;
    }

    public void setScores(List<Score> scores) {
        this.scores = scores;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * Score is an inner, non-static class, so in plain Java each instance needs an enclosing
     * HxAnswerSheetResult to be created. It implements Serializable, as does the outer class it
     * refers to.
     */
    public class Score implements Serializable {

        private String name;

        private int score;

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

}
