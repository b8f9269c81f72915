/*
 * One rank-list entry parsed by Gson; me marks the current user's own entry.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rank;

public class AIClassRankInfo {
    public int sort;
    public String name;
    public int score;
    public long finishTime;
    public String avatar;
    public String userId;
    public boolean me;
}
