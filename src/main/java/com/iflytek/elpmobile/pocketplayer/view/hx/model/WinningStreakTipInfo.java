package com.iflytek.elpmobile.pocketplayer.view.hx.model;

/**
 * Plain holder; boxFlag uses 0 or 1 as its comment says, and defaults to 0.
 */
public class WinningStreakTipInfo {

    public int num;// 连胜次数
    public int level;// pk等级
    public int score;// 积分数
    public int boxFlag;//0讲台连胜，1盒子连胜
}
