/*
 * Network side of the library filter. It fetches the default filter conditions and the cities of a
 * province through the shared network manager, and parses the text of each response with Gson.
 * City results are reported to the AreaListCallback given at construction.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LibraryPageFilterModel implements LibraryPageFilterMvpContract.ILibraryPageFilterModel {
    /**
     * May be null; each callback site checks it first.
     */
    private LibraryPageFilterMvpContract.AreaListCallback listener;

    public LibraryPageFilterModel(LibraryPageFilterMvpContract.AreaListCallback callback) {
        this.listener = callback;
    }

    @Override
    public void getFilterConditions(String tag) {
        EngineManager.getInstance().getNetworkManager().fetchDefaultList(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj == null) {
                    return;
                }

                LibraryFilterConditions conditions = null;
                try {
                    Type type = new TypeToken<LibraryFilterConditions>() {
                    }.getType();
                    // Parse failures are swallowed here and leave conditions null.
                    conditions = new Gson().fromJson(obj.toString(), type);
                } catch (Exception e) {
                    // 异常由切面统一处理
                }
            }

            @Override
            public void onFailed(int errorId, String errorMessage) {

            }
        }, tag);
    }

    @Override
    public void getCityList(AreaInfo areaInfo, String tag) {
        // The area id is passed as both of the first two arguments. Every outcome reaches the
        // callback together with the requested areaInfo, so the receiver can tell which province
        // it belongs to.
        EngineManager.getInstance().getNetworkManager().getProvince(areaInfo.getAreaId(), areaInfo.getAreaId(), new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A null body is reported the same way as an empty result.
                if (obj == null) {
                    if (listener != null) {
                        listener.onCitiesEmpty(areaInfo, null);
                    }
                    return;
                }

                ArrayList<AreaInfo> cityList = null;
                try {
                    cityList = new Gson().fromJson(obj.toString(), new TypeToken<ArrayList<AreaInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    // 异常由切面统一处理
                }
                if (listener != null) {
                    // cityList stays null after a failed parse. Whatever CollectionUtils2.isEmpty
                    // reports as empty goes to onCitiesEmpty with a null list; otherwise the list
                    // goes to onCitiesLoaded.
                    if (CollectionUtils2.isEmpty(cityList)) {
                        listener.onCitiesEmpty(areaInfo, null);
                    } else {
                        listener.onCitiesLoaded(areaInfo, cityList);
                    }
                }
            }

            @Override
            public void onFailed(int errorId, String errorMessage) {
                // Network failures also end in onCitiesEmpty, and errorId and errorMessage are not
                // passed on.
                if (listener != null) {
                    listener.onCitiesEmpty(areaInfo, null);
                }
            }
        }, tag);
    }
}
