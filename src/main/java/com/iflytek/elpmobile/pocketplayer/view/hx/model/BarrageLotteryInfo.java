/*
 * Serializable state of one barrage lottery: its id, whether it has finished, the seconds left and
 * its keyword.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class BarrageLotteryInfo implements Serializable {
    public String barrageLotteryId;
    public boolean finish;
    public int leftSecs;
    public String keyword;
}
