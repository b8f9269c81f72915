/*
 * Implements the correction-screen presenter over two network calls. requestQaCheck fetches a
 * consultation status and parses it with Gson. When the sobot part has a blackSw of 1, it first
 * runs QaManager's user status check. Both branches then hand the response to
 * handleQaCheckResponse, which picks showConversation or showNoConversation. loadHomeComposition
 * sends the grade code and passes the parsed HomeComposition, or null, to showComposition. Each
 * view call is guarded by getView(), so a detached view is skipped.
 */
package com.iflytek.elpmobile.ailearning.correction.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.correction.HomeComposition;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.qa.QaCheckResponse;
import com.iflytek.elpmobile.framework.qa.QaManager;

public class AICorrectionPresenter extends AICorrectionContract.Presenter {

    /**
     * 4 and "03" are passed through unchanged to fetchSubjectPaper.
     */
    @Override
    public void requestQaCheck(Context context) {
        AppCore.getInstance().getNetworkManager().fetchSubjectPaper(context, 4, "03", false, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int statusCode, String description) {
                if (getView() != null) {
                    getView().showError(statusCode, description);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Stays null if parsing fails. That null then reaches handleQaCheckResponse and
                // yields showNoConversation rather than showError.
                QaCheckResponse qaCheckResponse = null;
                try {
                    Gson gson = new Gson();
                    qaCheckResponse = gson.fromJson(data.toString(), QaCheckResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: a response with sobot present and blackSw 1 goes through the user
                // status check first; blackSw 0 or a missing sobot goes straight to handling.
                if (qaCheckResponse != null && qaCheckResponse.getSobot() != null && qaCheckResponse.getSobot().getBlackSw() == 1) {
                    // Copied to a new local so the anonymous callback can capture it, since
                    // qaCheckResponse is reassigned after declaration and is not effectively
                    // final.
                    QaCheckResponse checkResponse = qaCheckResponse;
                    // The view update waits until QaManager calls onDone, so the screen gets no
                    // result before that call.
                    QaManager.getInstance().checkUserStatusAndRun(
                            qaCheckResponse.getSobot().getGetUserUrl(),
                            qaCheckResponse.getSobot().getSobotToken(),
                            qaCheckResponse.getPartnerId(),
                            qaCheckResponse.getSobot().getInBlackTip(), new QaManager.DoneCallback() {
                                @Override
                                public void onDone() {
                                    handleQaCheckResponse(checkResponse);
                                }
                            });
                } else {
                    handleQaCheckResponse(qaCheckResponse);
                }
            }
        });
    }

    @Override
    public void loadHomeComposition(String gradeCode) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        AppEngine.getInstance().getNetworkManager().sendRequestDefault(ApiUrls.aqCorrectInitUrl,
                params, new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onFailed(int statusCode, String description) {
                        if (getView() != null) {
                            // Failure reports null, the same as a success whose body fails to
                            // parse, so the view treats both as no data.
                            getView().showComposition(null);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        HomeComposition result = null;
                        try {
                            Gson gson = new Gson();
                            // A data value that is not a String fails the cast inside the try, so
                            // the exception is caught and result stays null.
                            result = gson.fromJson((String) data, HomeComposition.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (getView() != null) {
                            getView().showComposition(result);
                        }
                    }
                });
    }

    private void handleQaCheckResponse(QaCheckResponse qaCheckResponse) {
        // Only an existConversation of exactly 1 counts. A null response or any other value, such
        // as 0, shows no conversation.
        if (qaCheckResponse != null && qaCheckResponse.getExistConversation() == 1) {
            if (getView() != null) {
                getView().showConversation(qaCheckResponse);
            }
        } else {
            if (getView() != null) {
                getView().showNoConversation();
            }
        }
    }
}
