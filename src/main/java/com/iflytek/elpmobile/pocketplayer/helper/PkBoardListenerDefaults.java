/*
 * Supplies an empty default body for PkBoardListener's onRefreshPkScore, so calling it does
 * nothing.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

public final class PkBoardListenerDefaults {

    public static void $default$onRefreshPkScore(PkBoardHelper.PkBoardListener _this, String id, String headPath, int score, int expression) {
    }

}
