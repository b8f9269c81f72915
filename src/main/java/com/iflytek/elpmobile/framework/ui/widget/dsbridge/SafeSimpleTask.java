/*
 * Background task that hands its compute result and any captured error message to
 * JsApiUtils.respondWithResult in onSuccess. Exceptions from compute are caught rather than
 * rethrown, so onSuccess still runs when compute fails.
 */
package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

import com.blankj.utilcode.util.ThreadUtils;

abstract class SafeSimpleTask extends ThreadUtils.SimpleTask<String> {

    private final ResponseCallback<String> callback;
    protected String errorMessage;

    SafeSimpleTask(final ResponseCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public String doInBackground() throws Throwable {
        // Stays empty when compute throws, so onSuccess then receives "" along with errorMessage.
        String compute = "";
        try {
            compute = compute();
        } catch (Exception e) {
            e.printStackTrace();
            // Kept for onSuccess, which passes it to respondWithResult beside the result.
            this.errorMessage = e.getMessage();
        }
        return compute;
    }

    @Override
    public void onSuccess(String result) {
        JsApiUtils.respondWithResult(result, errorMessage, callback);
    }

    abstract String compute();

}
