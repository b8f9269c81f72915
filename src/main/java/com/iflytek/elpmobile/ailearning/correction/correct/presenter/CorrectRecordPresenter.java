/*
 * Fetches correction records over the network and passes each result to the attached view. Every
 * load method calls getPageById with an anonymous CorrectRecordHandler. The handler turns success,
 * failure and parse errors into a single onRecord call, and each override forwards that record to
 * the view method for its own request, so the view receives null when the request fails or the
 * response cannot be parsed.
 */
package com.iflytek.elpmobile.ailearning.correction.correct.presenter;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.correction.correct.mode.CorrectRecord;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

public class CorrectRecordPresenter extends CorrectRecordContract.RecordPresenterBase {

    @Override
    public void loadRecords() {
        // Uses the same request arguments as loadLatestRecords; only the view callback differs.
        AppEngine.getInstance().getNetworkManager().getPageById("", 10, new CorrectRecordHandler() {
            @Override
            public void onRecord(CorrectRecord info) {
                super.onRecord(info);
                // The view may have detached before the response arrives, so it is checked inside
                // each callback.
                if (getView() != null) {
                    getView().showRecords(info);
                }
            }
        });
    }

    @Override
    public void searchRecords(String filter) {
        // The filter is passed as the id argument, where the other two loads pass an empty string.
        AppEngine.getInstance().getNetworkManager().getPageById(filter, 10, new CorrectRecordHandler() {
            @Override
            public void onRecord(CorrectRecord info) {
                super.onRecord(info);
                if (getView() != null) {
                    getView().showSearchResult(info);
                }
            }
        });
    }

    @Override
    public void loadLatestRecords() {
        AppEngine.getInstance().getNetworkManager().getPageById("", 10, new CorrectRecordHandler() {
            @Override
            public void onRecord(CorrectRecord info) {
                super.onRecord(info);
                if (getView() != null) {
                    getView().showLatestRecord(info);
                }
            }
        });
    }

    public static class CorrectRecordHandler implements NetworkCallbacks.TypedCallback {

        @Override
        public void onSuccess(Object resp) {
            CorrectRecord record = null;
            try {
                // The response is cast to String before parsing, so a non-String response or
                // malformed JSON leaves record null.
                record = new Gson().fromJson((String) resp, CorrectRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onRecord(record);
        }

        @Override
        public void onFailed(int err, String msg) {
            onRecord(null);
        }

        @Override
        public void onErrorWithData(int code, String msg, Object resp) {
            CallbackUtils.notifyCallback(this, code, msg, resp);
        }

        public void onRecord(CorrectRecord record) {

        }

    }


}
