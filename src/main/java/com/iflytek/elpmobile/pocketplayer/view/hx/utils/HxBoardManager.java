/*
 * Holds one eagerly created shared instance, returned by getInstance, and defines nothing else.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.utils;

public class HxBoardManager {

    private static final HxBoardManager sInstance = new HxBoardManager();

    public static HxBoardManager getInstance() {
        return sInstance;
    }

}
