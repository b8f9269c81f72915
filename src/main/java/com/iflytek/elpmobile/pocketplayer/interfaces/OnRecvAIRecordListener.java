/*
 * Listener for the countdown start and for photo results, given either with raw data, a validity
 * flag and an offline time, or with an OCR response.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;

public interface OnRecvAIRecordListener extends OnRecvCmdListener {

    void startCountdown();

    void takePhotoDone(String imgPath, String data ,boolean valid,String mOfflineTime);

    void takePhotoDoneV2(MathOcrResponse responseBean ,String imgPath);
}
