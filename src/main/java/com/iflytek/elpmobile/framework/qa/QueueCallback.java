/*
 * Callback receiving updated queue info or a failure code with message.
 */
package com.iflytek.elpmobile.framework.qa;

public interface QueueCallback {
    void onQueueUpdate(QueueInfo info);

    void onQueueFail(int errCode, String errMsg);
}
