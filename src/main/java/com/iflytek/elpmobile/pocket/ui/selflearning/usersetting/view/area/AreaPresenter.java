/*
 * Requests area lists from the network and hands them to an attached AreaView. loadAreasByCode
 * posts an areaCode, and loadAllAreas sends no parameters to a second endpoint. Both success paths
 * parse the response with Gson into AreaInfo objects, sort them, and stamp each non-null entry
 * with a type and a one-character groupTag before calling back. Failures, parse errors included,
 * reach the view as a null list with success false. A view must be attached through BasePresenter
 * first; results that arrive while none is attached are dropped.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.area;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.ApiUrls;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaErrorType;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;

import java.util.Collections;
import java.util.List;

public class AreaPresenter extends BasePresenter<AreaPresenter.AreaView> {

    /**
     * On failure both callbacks get a null list and success false. On success the list is whatever
     * Gson produced, so it is null when the response parses to null.
     */
    public interface AreaView {

        /**
         * 根据地区编码加载成功或失败的回调方法，具体内容包含
         * @param areaList 地区信息列表
         * @param areaCode 根据该地区编码请求的地区信息
         * @param success 请求成功或者失败
         * @param errorType 成功时为null，失败时为错误信息
         * @param errorMessage 成功时为null，失败时为错误信息
         */
        void onAreasByCodeLoaded(List<AreaInfo> areaList, String areaCode, boolean success, AreaErrorType errorType, String errorMessage);

        /**
         * 成功加载到所有地区信息的回调方法
         * @param areaList 地区列表信息
         * @param success 请求成功或者失败
         */
        void onAllAreasLoaded(List<AreaInfo> areaList, boolean success);
    }

    /**
     * 根据地区编码请求下级地区信息
     * @param areaCode 地区编码
     */
    public void loadAreasByCode(final String areaCode) {
        //首先请求网络
        RequestParams params = new RequestParams();
        params.add("areaCode", areaCode);
        params.setUseJsonStreamer(true);

        AppCore.getInstance().getNetworkManager().request(ApiUrls.apiAreasUrl, params, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int err, String msg) {
                if (getView() != null) {
                    // Only a code equal to AREA_NOT_EXIST's getErrCode() maps to AREA_NOT_EXIST;
                    // every other code becomes OTHER_ERROR, and msg is forwarded unchanged.
                    getView().onAreasByCodeLoaded(null, areaCode, false, err == AreaErrorType.AREA_NOT_EXIST.getErrCode() ? AreaErrorType.AREA_NOT_EXIST : AreaErrorType.OTHER_ERROR, msg);
                }
            }

            @Override
            public void onSuccess(Object data) {

                List<AreaInfo> list = null;
                // A parse failure is logged and reported to the view as a failed load.
                try {
                    // data.toString() is inside the try, so a null data also lands in the catch,
                    // as a NullPointerException.
                    list = new Gson().fromJson(data.toString(), new TypeToken<List<AreaInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getView() != null) {
                        // A parse failure carries no message, while a network failure forwards
                        // msg.
                        getView().onAreasByCodeLoaded(null, areaCode, false, AreaErrorType.OTHER_ERROR, null);
                    }
                    return;
                }

                if (list != null) {
                    // Orders by areaInitial; null entries come first, then entries with a null
                    // initial.
                    Collections.sort(list, AreaInfo.INITIAL_ORDER);
                    for (AreaInfo dto : list) {
                        if (dto == null)
                            continue;
                        // Entries from this call get type 1, and those from loadAllAreas get type
                        // 0.
                        dto.type = 1;
                        // groupTag is the first character of areaInitial, e.g. "a" for "abc"; a
                        // null or empty initial gives "".
                        dto.groupTag = TextUtils.isEmpty(dto.areaInitial) ? "" : dto.areaInitial.substring(0, 1);
                    }
                }

                if (getView() != null) {
                    getView().onAreasByCodeLoaded(list, areaCode, true, null, null);
                }
            }
        });

    }

    /**
     * 加载全部地区信息
     */
    public void loadAllAreas() {
        //首先请求网络

        AppCore.getInstance().getNetworkManager().request(ApiUrls.apiProvincesUrl, null, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int err, String msg) {
                if (getView() != null) {
                    // Here neither the error code nor the message reaches the view; a failure is
                    // only success false.
                    getView().onAllAreasLoaded(null, false);
                }
            }

            @Override
            public void onSuccess(Object data) {
                List<AreaInfo> list = null;
                try {
                    // Same parsing as loadAreasByCode: a failure is reported as a failed load.
                    list = new Gson().fromJson(data.toString(), new TypeToken<List<AreaInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getView() != null) {
                        getView().onAllAreasLoaded(null, false);
                    }
                    return;
                }
                if (list != null) {
                    Collections.sort(list, AreaInfo.INITIAL_ORDER);
                    for (AreaInfo dto : list) {
                        if (dto == null)
                            continue;
                        // type 0 marks entries from the full load, and groupTag is derived as in
                        // loadAreasByCode.
                        dto.type = 0;
                        dto.groupTag = TextUtils.isEmpty(dto.areaInitial) ? "" : dto.areaInitial.substring(0, 1);
                    }
                }
                if (getView() != null) {
                    getView().onAllAreasLoaded(list, true);
                }
            }
        });

    }
}
