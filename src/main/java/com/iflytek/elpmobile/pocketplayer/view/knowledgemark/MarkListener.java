/*
 * The callback for a chosen mark: the popup implements it, and the input window calls it with type
 * 3.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark;

public interface MarkListener {

    void onMark(int type, String content);
}
