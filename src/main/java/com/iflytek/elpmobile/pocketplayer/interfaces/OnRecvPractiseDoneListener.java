/*
 * Single callback reporting a finished practise action together with whether the answer was
 * correct.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;

public interface OnRecvPractiseDoneListener extends OnRecvCmdListener {

    void onRecvPractiseDone(RecordClassBaseActionInfo info,boolean iscorrect);

}
