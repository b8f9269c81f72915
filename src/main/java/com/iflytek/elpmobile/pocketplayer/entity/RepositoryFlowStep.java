/*
 * Review-and-PK loading steps with their log types, numbered 1 to 5 in declaration order.
 */
package com.iflytek.elpmobile.pocketplayer.entity;

public enum RepositoryFlowStep {

    /** 题目详情成功 */
    EXAM_DETAIL( 1),
    /** 复习进度成功 */
    EXAM_PROGRESS(2),
    /** 对手信息成功 */
    PARTNER_INFO(3),
    /** 进入准备页成功 */
    ENTER_PK( 4),
    /** 开始pk 的主页显示 */
    PK_BOARD_DISPLAY(5);

    // 本流程对应日志的类型
    public int type;

    RepositoryFlowStep(int type) {
        this.type = type;
    }
}
