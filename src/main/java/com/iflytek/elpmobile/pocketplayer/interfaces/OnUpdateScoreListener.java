/*
 * Score callbacks for an initial count, an award with its title, count and icon, and a gold
 * update.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnUpdateScoreListener extends OnRecvCmdListener {
    void onInitScore(int starings);

    void onRecvAward(String awardID, String title, int awardCount, String iconImg);

    void onUpdateScore(int gold);
}
