/*
 * Command payload holding a private C2C ban flag behind a getter and setter, plus a public boolean
 * field named userId.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandShutUpMe extends KDKTBaseCommand {

    public boolean isC2CBan() {
        return isC2CBan;
    }

    public void setC2CBan(boolean c2CBan) {
        isC2CBan = c2CBan;
    }


    public boolean userId;

    /**
     * Reads false until setC2CBan is called.
     */
    private boolean isC2CBan;

}
