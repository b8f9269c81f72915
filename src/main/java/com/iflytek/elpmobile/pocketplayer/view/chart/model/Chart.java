/*
 * Holds one chat message: its sender, time, sequence number taken from the message id, and the
 * class codes it belongs to. It can check whether it belongs to a class code, and its hash is
 * built from time, sender id and sequence.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.model;

import android.text.TextUtils;

public class Chart {
    public String id;
    public String teamId;
    public boolean isRemoved = false;
    public long time;
    public String content;
    public String userName;
    public boolean isMVP;
    public String version;
    public int fromtype;
    public int pos = -1;
    public String bubbleCode;
    public boolean open;
    public String msgId = "";
    public long msgSeq;
    public int level = 0;
    public boolean isShowReport = false;

    public Chart() {
    }

    public Chart(int type, String contnet) {
        this.fromtype = type;
        this.content = contnet;
    }

    public Chart(int type, String content, String id, String msgId, String userName) {
        this.fromtype = type;
        this.content = content;
        this.id = id;
        this.msgId = msgId;
        // A non-numeric msgId prints the exception and leaves msgSeq at 0; for example, "42" gives
        // 42.
        try {
            this.msgSeq = Long.parseLong(msgId);
        }catch (Exception e){
            e.printStackTrace();
        }
        this.userName = userName;

    }

    public String smallClassCode;
    public String smallClassName;

    public boolean containClassCode(String smallClassCode) {
        // smallClassCode is a comma-separated list that must match exactly; for example, "a,b"
        // contains "b" but not "a,b".
        String[] allCodes = this.smallClassCode.split(",");
        for (String code : allCodes) {
            if(TextUtils.equals(code, smallClassCode)) {
                return true;
            }
        }
        return false;
    }

    public String getChartPersonId() {
        return id;
    }

    @Override
    public int hashCode() {
        // The long values are cast to int, keeping their low 32 bits, and summed with the id's
        // hash when the id is non-empty.
        int result = (int) time;
        if (!TextUtils.isEmpty(id)) {
            result += id.hashCode();
        }

        result += (int) msgSeq;

        return result;
    }
}
