/*
 * Command payload carrying one group-ban flag through a getter and setter.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandShutUpRoom extends KDKTBaseCommand {

    public boolean isGroupBan() {
        return isGroupBan;
    }

    public void setGroupBan(boolean groupBan) {
        isGroupBan = groupBan;
    }

    /**
     * A primitive boolean, so isGroupBan() returns false until setGroupBan(true) is called.
     */
    private boolean isGroupBan;

}
