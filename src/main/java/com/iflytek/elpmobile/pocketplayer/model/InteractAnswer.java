/*
 * Serializable answer to one interaction: the chosen option id, the interaction id, a
 * package-private commit flag and an option status code.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class InteractAnswer implements Serializable {

    //0:未提交   1:已提交
    int commitFlag;

    //互动选项id
    public String interactOptionId;

    public String interactId;
    //互动选项状态（0：正确；1：错误；2：未答）
    public int optionStatus;
}
