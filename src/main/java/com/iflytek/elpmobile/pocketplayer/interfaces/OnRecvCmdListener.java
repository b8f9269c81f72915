/*
 * Empty marker interface that most listener interfaces in this package extend.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface OnRecvCmdListener {
}
