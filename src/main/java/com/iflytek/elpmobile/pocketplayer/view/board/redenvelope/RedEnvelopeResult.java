/*
 * Server reply to opening an envelope, parsed from JSON and shown by the result view.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.redenvelope;

public class RedEnvelopeResult {

    public String code;//状态 "1" 为成功

    public String msg;

    public int integral;

    public int teacherSendCnt;

    public boolean isSuccess() {
        return "1".equals(code);
    }
}
