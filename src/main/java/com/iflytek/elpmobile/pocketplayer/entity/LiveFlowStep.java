/*
 * Live-class loading steps with their log types 1 to 4; SUCCESS marks the whole flow done.
 */
package com.iflytek.elpmobile.pocketplayer.entity;

public enum LiveFlowStep {

    LOGIN(1),
    IMLOGIN(2),
    JOINCLASSROOM(3),
    SUCCESS(4); // 整个加载流程完成

    // 本流程对应日志的类型
    public int type;

    LiveFlowStep(int type) {
        this.type = type;
    }
}
