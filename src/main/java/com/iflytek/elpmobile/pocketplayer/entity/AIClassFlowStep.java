/*
 * Steps of an AI class flow, each carrying the integer log type recorded for it, numbered 1 to 10
 * in declaration order.
 */
package com.iflytek.elpmobile.pocketplayer.entity;

public enum AIClassFlowStep {

    LOGIN(1),
    ENTER_PK(2),
    IMLOGIN(3),
    INIT(4), // 班级初始化成功
    CONFIG(5), // 安卓pk配置信息获取成功
    RESOURCE(6), // 获取pk资源成功
    PARTNER_INFO(7), // 获取对手信息成功
    PK_BOARD_DISPLAY(8), // 匹配pk资源完毕，开始展示pk对抗
    LIVE_INIT(9), // 加载直播成功
    JOIN_ROOM(10); // 进入直播课堂

    // 本流程对应日志的类型
    public int type;

    AIClassFlowStep(int type) {
        this.type = type;
    }
}
