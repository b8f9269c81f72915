/*
 * A single success callback with no arguments; no failure method is declared.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnGetBulletListListener {

    void onSucc();
}
