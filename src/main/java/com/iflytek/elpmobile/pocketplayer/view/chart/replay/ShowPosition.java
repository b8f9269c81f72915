/*
 * Holds the shown index for the full and teacher chat lists, and the last play time.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.replay;

public class ShowPosition {
    public int show = -1;
    public int teacherShow = -1;
    public long currentPlayTime;
}
