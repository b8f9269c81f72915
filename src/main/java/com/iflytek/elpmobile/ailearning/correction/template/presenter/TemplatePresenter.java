/*
 * Loads pages of composition templates for three separate lists that share one request. Each load
 * builds an anonymous TemplateResponseHandler, which turns the reply string into a TemplateInfo
 * with Gson and overrides the handleTemplate hook to route the result to the matching view method.
 * Network failure and parse failure both reach that hook as null.
 */
package com.iflytek.elpmobile.ailearning.correction.template.presenter;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.correction.template.mode.TemplateInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

public class TemplatePresenter extends TemplateContract.Presenter {

    public static class TemplateResponseHandler implements NetworkCallbacks.TypedCallback {
        @Override
        public void onFailed(int errorCode, String error) {
            handleTemplate(null);
        }

        @Override
        public void onSuccess(Object object) {
            // Stays null if Gson throws, so a malformed reply is handled like a failed request.
            TemplateInfo templateInfo = null;
            try {
                templateInfo = new Gson().fromJson((String) object, TemplateInfo.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            handleTemplate(templateInfo);
        }

        @Override
        public void onErrorWithData(int errorCode, String error, Object data) {
            CallbackUtils.notifyCallback(this, errorCode, error, data);
        }

        /**
         * onFailed and onSuccess both end in this no-op hook; subclasses override it to deliver
         * the page, which may be null.
         */
        public void handleTemplate(TemplateInfo templateInfo) {

        }
    }

    @Override
    public void loadTemplate(String index, String type) {
        // Same request as the draft and review loads, with the same fixed argument 10; only the
        // view method that receives the result differs.
        AppEngine.getInstance().getNetworkManager().getPagedListByTypeId(index, type, 10, new TemplateResponseHandler() {
            @Override
            public void handleTemplate(TemplateInfo templateInfo) {
                super.handleTemplate(templateInfo);
                // Delivery is skipped when getView() returns null.
                if (getView() != null) {
                    getView().showTemplate(templateInfo);
                }
            }
        });
    }

    @Override
    public void loadDraftTemplate(String index, String type) {
        AppEngine.getInstance().getNetworkManager().getPagedListByTypeId(index, type, 10, new TemplateResponseHandler() {
            @Override
            public void handleTemplate(TemplateInfo templateInfo) {
                super.handleTemplate(templateInfo);
                if (getView() != null) {
                    getView().showDraftTemplate(templateInfo);
                }
            }
        });
    }

    @Override
    public void loadReviewTemplate(String index, String type) {
        AppEngine.getInstance().getNetworkManager().getPagedListByTypeId(index, type, 10, new TemplateResponseHandler() {
            @Override
            public void handleTemplate(TemplateInfo templateInfo) {
                super.handleTemplate(templateInfo);
                if (getView() != null) {
                    getView().showReviewTemplate(templateInfo);
                }
            }
        });
    }
}
