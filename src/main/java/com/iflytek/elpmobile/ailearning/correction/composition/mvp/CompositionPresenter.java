/*
 * Loads a composition through the app network manager and hands the parsed object to the view. The
 * flag picks the endpoint, the JSON key read from the response (materialInfo for materials,
 * templateInfo otherwise) and the Gson target class. Success with unusable data and outright
 * failure both end in showComposition(null).
 */
package com.iflytek.elpmobile.ailearning.correction.composition.mvp;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.correction.material.mode.CompositionMaterial;
import com.iflytek.elpmobile.ailearning.correction.template.mode.CompositionTemplate;
import com.iflytek.elpmobile.ailearning.correction.view.composition.EnglishComposition;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import org.json.JSONObject;

public class CompositionPresenter extends CompositionContract.Presenter {
    @Override
    public void loadComposition(String compositionId, boolean isMaterial) {
        requestComposition(compositionId, isMaterial, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                EnglishComposition composition = null;
                // If the expected key is absent, optJSONObject returns null and toString throws;
                // the catch leaves composition null, so the view shows its failed state.
                try {
                    JSONObject jsonObject = new JSONObject((String) data);
                    String result =isMaterial? jsonObject.optJSONObject("materialInfo").toString():jsonObject.optJSONObject("templateInfo").toString();
                    composition = isMaterial ? new Gson().fromJson(result, CompositionMaterial.class) : new Gson().fromJson(result, CompositionTemplate.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The view may already be detached when the response arrives, so it is checked
                // before each call.
                if (getView() != null) {
                    getView().showComposition(composition);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null) {
                    getView().showComposition(null);
                }
            }
        });
    }

    /**
     * Materials use getMaterialDetail; everything else goes to getGradeDetail with the same id and
     * callback.
     */
    private void requestComposition(String compositionId, boolean isMaterial, NetworkCallbacks.TypedCallback callback) {
        if (isMaterial) {
            AppEngine.getInstance().getNetworkManager().getMaterialDetail(compositionId, callback);
            return;
        }
        AppEngine.getInstance().getNetworkManager().getGradeDetail(compositionId, callback);

    }


}
