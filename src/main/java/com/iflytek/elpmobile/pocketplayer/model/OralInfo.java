/*
 * One leaderboard entry: user id and name, numeric rank with its display text, and score.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * 口语助手排行榜数据
 */

public class OralInfo {

    public String userId;

    public String userName;

    public int rank;

    public String rankTxt;

    public int score;


}
