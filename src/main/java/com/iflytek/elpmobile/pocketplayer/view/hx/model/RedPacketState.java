/*
 * Integer codes 0 to 7 for red-packet screen stages, running from entry through requesting to an
 * opened success or failure; the class holds no state.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class RedPacketState implements Serializable {

    public static final int STATE_ENTERING = 0; //进场
    public static final int STATE_RED_PACKET_BG_IN = 1; //抢红包背景进场
    public static final int STATE_RED_PACKET_IN = 2; //红包进场
    public static final int STATE_WAITING = 3; //等待
    public static final int STATE_REQUESTING  = 4;//请求开抢接口
    public static final int STATE_OPENING  = 5; //接口请求成功后开抢
    /**
     * Codes 6 and 7 are the two alternative outcomes after opening.
     */
    public static final int STATE_OPENED_SUCCESS  = 6; //开抢成功的界面
    public static final int STATE_OPENED_FAILED  = 7; //开抢失败的界面
}
