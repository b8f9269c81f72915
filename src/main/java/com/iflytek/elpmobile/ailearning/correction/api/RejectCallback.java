/*
 * Callback that delivers either a Reject result or an error message.
 */
package com.iflytek.elpmobile.ailearning.correction.api;

import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.Reject;

public interface RejectCallback {
    void onRejected(Reject reject);

    void onFailure(String error);
}
