/*
 * Listener that is given the screen width and height through onInitPopSize.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnInitPopSizeListener extends OnRecvCmdListener {

    void onInitPopSize(int screenWidth, int screenHeight);
}
