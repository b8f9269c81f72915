/*
 * Pairs each cancel cause with a numeric code and a Chinese user message. BaseNetworkManager maps
 * causes to its own codes, 10000 and 10001, instead.
 */
package com.iflytek.app.zxcorelib.network;

public enum CancelReason {
    CANCEL_REASON_USER(0x00010001, "操作已取消"),
    CANCEL_REASON_TIMEOUT(0x00010002, "服务器繁忙，请稍后再试。");

    private int reasonCode;
    private String reasonDes;

    CancelReason(int reasonCode, String reasonDes) {
        this.reasonCode = reasonCode;
        this.reasonDes = reasonDes;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public String getReasonDes() {
        return reasonDes;
    }
}
