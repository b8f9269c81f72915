/*
 * Requests the type list over the network, parses the reply string as JSON, copies its "types"
 * array into strings and passes them to the attached view. A failed request gives the view null,
 * while a malformed reply gives it an empty or partial list.
 */
package com.iflytek.elpmobile.ailearning.correction.template.presenter;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompositionTemplatePresenter extends CompositionTemplateContract.Presenter {

    @Override
    public void loadTypes() {
        AppEngine.getInstance().getNetworkManager().getPackageList(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String error) {
                if(getView() != null) {
                    getView().showTypes(null);
                }
            }

            @Override
            public void onSuccess(Object object) {
                List<String> types = new ArrayList<>();
                // If the reply has no "types" array, optJSONArray returns null and the length call
                // throws here, so the view gets an empty list; a bad element ends the loop but
                // keeps the strings read before it.
                try {
                    JSONObject jsonObject = new JSONObject((String) object);
                    JSONArray jsonArray = jsonObject.optJSONArray("types");
                    for (int i = 0; i < jsonArray.length(); i ++) {
                        types.add(jsonArray.getString(i));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // Delivery is skipped when getView() returns null.
                if(getView() != null) {
                    getView().showTypes(types);
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String error, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, error, data);
            }
        });
    }
}
