/*
 * Serializable lottery result: a chest count, a keyword and a list of danmaku entries.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;
import java.util.List;

public class DanmakuLotteryResultDTO implements Serializable {
    public  int chest;
    public  String keyword;
    public List<DanmakuLotteryInfo> barrages;
}
