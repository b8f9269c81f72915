/*
 * Wraps the app's network manager for two school requests. querySchools passes the fetch result
 * unchanged to the caller's TypedCallback. updateSchool saves a school id and name as the user's
 * tag. After a successful save, it writes the same id and name into the tag info cached by
 * UserManager, creating an empty VirtualTagInfo first if none exists, and then calls the listener.
 * In updateSchool the listener is checked for null before each call.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.school;

import android.content.Context;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

/**
 * 学校工具类
 */
public class UpdateSchoolNetHelper {

    /**
     * Reports the outcome of one updateSchool request.
     */
    public interface OnUpdateUserInfoListener{
        void onUpdateUserInfoSuccess();
        void onUpdateUserInfoFail();
    }

    public void querySchools(Context context,String areaCode, String gradeCode, final NetworkCallbacks.TypedCallback callback){
        AppCore.getInstance().getNetworkManager().fetchSchools(context, areaCode, gradeCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object data) {
                // Results that carry error data go to CallbackUtils.notifyCallback with this inner
                // callback and are not forwarded to the caller's callback.
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, data);
            }
        });
    }

    public void updateSchool(Context context, final String schoolId, final String schoolName, final OnUpdateUserInfoListener listener){
        // Only the school id and name are given, with null for the other tag arguments. schoolId
        // is itself null when the name was typed by hand.
        AppCore.getInstance().getNetworkManager().addOrUpdateUserTag(context, null, null, schoolId, schoolName,null, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onUpdateUserInfoFail();
                }
            }

            @Override
            public void onSuccess(Object o) {
                try {
                    // Creates the cached tag info when it is absent, so the two setters below have
                    // an object to write to.
                    if(UserManager.getInstance().getTagInfo() == null){
                        UserManager.getInstance().setTagInfo(new VirtualTagInfo());
                    }
                    UserManager.getInstance().getTagInfo().setSchoolName(schoolName);
                    UserManager.getInstance().getTagInfo().setSchoolId(schoolId);

                    if (listener != null) {
                        listener.onUpdateUserInfoSuccess();
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onUpdateUserInfoSuccess();
                    }
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, data);
            }
        });
    }

}
