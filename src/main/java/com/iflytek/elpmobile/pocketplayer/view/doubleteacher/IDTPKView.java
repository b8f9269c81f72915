/*
 * Declares the callbacks a view gets while loading PK class info and showing a PK result: a list
 * on success, an error code and message on failure, and a result to display. Each default body
 * hands the call, together with this instance, to DTPKViewDefaults, so an implementer overrides
 * only the callbacks it needs.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher;

import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTPKClassInfo;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTPKResult;

import java.util.List;

public interface IDTPKView {

    /**
     * @brief 获取pk班级信息
     *
     * @param infoList
     */
    default void onGetPKInfoSuccess(List<DTPKClassInfo> infoList) {
        DTPKViewDefaults.$default$onGetPKInfoSuccess(this, infoList);
    }

    /**
     * @brief 获取pk班级信息失败
     *
     * @param errorCode
     * @param errorMsg
     */
    default void onGetPKInfoFail(int errorCode, String errorMsg) {
        DTPKViewDefaults.$default$onGetPKInfoFail(this, errorCode, errorMsg);
    }

    /**
     * @brief 显示pk结果
     *
     * @param pkResult
     */
    default void onShowPkResult(DTPKResult pkResult) {
        DTPKViewDefaults.$default$onShowPkResult(this, pkResult);
    }
}
