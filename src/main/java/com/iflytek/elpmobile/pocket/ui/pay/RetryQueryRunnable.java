/*
 * Runs one more order-status query on the helper, keeping the retry mode of the callback that
 * scheduled it.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

class RetryQueryRunnable implements Runnable {

    final PayStatusCallback callback;

    RetryQueryRunnable(PayStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.helper.queryOrderStatus(callback.shouldRetry);
    }
}
