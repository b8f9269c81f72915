/*
 * Callback contract for a Q&A state check, reporting either success or failure with a numeric code
 * and message.
 */
package com.iflytek.elpmobile.framework.qa;

public interface QaCheckCallback {
    void onCheckSuccess();

    void onCheckFail(int errCode, String errMsg);
}
