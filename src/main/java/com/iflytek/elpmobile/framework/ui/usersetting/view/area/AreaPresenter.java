/*
 * Fetches province and sub-area lists over the network and hands them to an attached AreaView.
 * Each reply is parsed with Gson into AreaInfo items, sorted by initial, and each item is stamped
 * with a level type (0 for provinces, 1 for sub-areas) and a one-letter groupTag. Each callback
 * path ends in one view call, which is skipped when getView() is null. Sub-area replies echo the
 * requested areaCode and carry an error type on failure.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.area;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.ApiUrls;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.util.Collections;
import java.util.List;

public class AreaPresenter extends AreaPresenter2<AreaPresenter.AreaView> {

    public void loadProvinces(){
        AppCore.getInstance().getNetworkManager().request(ApiUrls.apiProvincesUrl, null, new NetworkCallbacks.TypedCallback(){
            @Override
            public void onSuccess(Object result) {
                List<AreaInfo> areaInfoList = null;
                // A parse failure is logged and reported to the view with a null list and
                // success=false.
                try {
                    Gson gson = new Gson();
                    // A null result makes toString() throw, and the catch reports that as a
                    // failure. A JSON literal null instead yields a null list, which is passed on
                    // with success=true.
                    areaInfoList = gson.fromJson(result.toString(), new TypeToken<List<AreaInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getView() != null) {
                        getView().showProvinces(null, false);
                    }
                    return;
                }

                if (areaInfoList != null) {
                    // Null items come first, then items with a null initial; the rest are ordered
                    // by areaInitial.
                    Collections.sort(areaInfoList, AreaInfo.INITIAL_ORDER);
                    for (AreaInfo areaInfo : areaInfoList) {
                        if (areaInfo == null) {
                            continue;
                        }
                        areaInfo.type = 0;
                        // groupTag is the first character of areaInitial, so "HB" gives "H". An
                        // empty or null initial gives "", which matches the null-initial items
                        // that the sort puts first.
                        areaInfo.groupTag = TextUtils.isEmpty(areaInfo.areaInitial) ? "" : areaInfo.areaInitial.substring(0, 1);
                    }
                }

                if (getView() != null) {
                    getView().showProvinces(areaInfoList, true);
                }
            }

            @Override
            public void onFailed(int errorType, String message) {
                if (getView() != null) {
                    getView().showProvinces(null, false);
                }
            }
        });
    }

    /**
     * areaCode is sent as the request parameter and captured by the callback, so every showAreas
     * call reports which parent it answers.
     */
    public void loadSubAreas(String areaCode){
        RequestParams params = new RequestParams();
        params.add("areaCode", areaCode);
        params.setUseJsonStreamer(true);

        AppCore.getInstance().getNetworkManager().request(ApiUrls.apiAreasUrl, params, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                List<AreaInfo> areaInfoList = null;
                try {
                    Gson gson = new Gson();
                    areaInfoList = gson.fromJson(result.toString(), new TypeToken<List<AreaInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getView() != null) {
                        // A parse failure is reported as OTHER_ERROR with a null message.
                        getView().showAreas(null, areaCode, false, AreaErrorType.OTHER_ERROR, null);
                    }
                    return;
                }

                if (areaInfoList != null) {
                    Collections.sort(areaInfoList, AreaInfo.INITIAL_ORDER);
                    for (AreaInfo areaInfo : areaInfoList) {
                        if (areaInfo == null) {
                            continue;
                        }
                        // Sub-area items get type 1 where provinces get 0; the grouping rule is
                        // the same.
                        areaInfo.type = 1;
                        areaInfo.groupTag = TextUtils.isEmpty(areaInfo.areaInitial) ? "" : areaInfo.areaInitial.substring(0, 1);
                    }
                }

                if (getView() != null) {
                    getView().showAreas(areaInfoList, areaCode, true, null, null);
                }
            }

            @Override
            public void onFailed(int errorType, String message) {
                if (getView() != null) {
                    // Only an errorType equal to AREA_NOT_EXIST's code is reported as that type;
                    // any other code becomes OTHER_ERROR. Both carry the server message.
                    getView().showAreas(null, areaCode, false,
                            errorType == AreaErrorType.AREA_NOT_EXIST.getErrCode()?
                                    AreaErrorType.AREA_NOT_EXIST : AreaErrorType.OTHER_ERROR,
                            message);
                }
            }
        });
    }

    /**
     * dataList is null whenever success is false. errorType and errorMessage are null on success.
     */
    public interface AreaView {
        public void showProvinces(List<AreaInfo> dataList, boolean success);
        public void showAreas(List<AreaInfo> dataList, String areaCode, boolean success,
                              AreaErrorType errorType, String errorMessage);
    }

}
