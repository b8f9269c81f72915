/*
 * Runs the subclass's execute step inside run. Any Exception, including the declared
 * JSONException, is printed, and when a callback exists it is reported through onFail with
 * JsApiUtils.failResult built from the exception message.
 */
package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

import org.json.JSONException;

abstract class SafeRunnable implements Runnable {

    private final ResponseCallback<String> callback;

    SafeRunnable(final ResponseCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFail(JsApiUtils.failResult(e.getMessage()));
        }
    }

    abstract void execute() throws JSONException;

}
