/*
 * Callback receiving the AIAction that a tapped study part asks to seek to.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist;

import com.iflytek.elpmobile.pocketplayer.model.AIAction;

public interface OnSeekActionListener {


    void onSeekAIAction(AIAction action);


}
