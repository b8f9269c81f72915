/*
 * Performs the network calls behind the course list screen and reports each outcome through the
 * single callback given at construction. The list request sends page and filter parameters and
 * parses the response into a course list plus search info. The two token requests differ only in
 * the network manager method they call; on success each stores the returned token and third-party
 * user id in UserManager and resets the shared request token before signalling success. Failures,
 * including malformed JSON, are reported through the failure callbacks rather than thrown.
 */
package com.iflytek.elpmobile.live.ui.mycourse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.core.BaseApplication;
import com.iflytek.app.zxcorelib.network.request.RequestBuilder2;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.live.ui.mycourse.modle.MyCourseSearchInfo;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewMyCourseMvpModel implements NewMyCourseMvpContract.IMyCourseMvpModel {

    /**
     * 回调
     */
    private OnMyCourseMvpModelCallback mOnMyCourseMvpModelCallback;

    /**
     * This callback receives every result; the list request calls it without a null check, so it
     * must not be null when a list is requested.
     */
    public NewMyCourseMvpModel(OnMyCourseMvpModelCallback onMyCourseMvpModelCallback) {
        mOnMyCourseMvpModelCallback = onMyCourseMvpModelCallback;
    }

    @Override
    public void requestCourseList(Context context, boolean isNew, String subjectCode, String courseType, String status, int page, int pageSize, String openArea) {
        final boolean isNewPage = isNew;
        // The context is cast to Activity, so callers must pass an Activity or a
        // ClassCastException is thrown before any request is made.
        PocketApi.getCourseList((Activity) context, subjectCode, courseType, status, page, pageSize, openArea, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestFailure(BaseRequest request, int code, String message) {
                mOnMyCourseMvpModelCallback.requestCourseListFailure(isNewPage);
            }

            @Override
            public void onRequestSuccess(BaseRequest request, String message) {
                try {
                    List<MyCourseInfo> myCourseList = new ArrayList<>();
                    // Expects a JSON object holding a searchParam object and a coursePager object
                    // with a list array; a missing coursePager gives an empty string, which new
                    // JSONObject rejects, so the catch reports a failure.
                    JSONObject json = new JSONObject(message);
                    MyCourseSearchInfo courseSearchInfo = GsonUtils.fromJson(json.optString("searchParam"), MyCourseSearchInfo.class);
                    String coursePager = json.optString("coursePager");

                    JSONObject jsonList = new JSONObject(coursePager);
                    String list = jsonList.optString("list");
                    // A missing or empty list leaves the empty ArrayList, which the presenter
                    // treats as no data rather than as an error.
                    if (!TextUtils.isEmpty(list)) {
                        myCourseList = GsonUtils.fromJson(list, new TypeToken<List<MyCourseInfo>>() {
                        }.getType());
                    }

                    // hasMore is passed as true here; the presenter recomputes it from the list
                    // size.
                    mOnMyCourseMvpModelCallback.requestCourseListSuccess(isNewPage, myCourseList, courseSearchInfo, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    mOnMyCourseMvpModelCallback.requestCourseListFailure(isNewPage);
                }
            }
        });
    }

    /**
     * 获取直播 token 及用户 id
     */
    @Override
    public void requestGetZXToken(Context context) {
        AppEngine.getInstance().getNetworkManager().requestZxLiveToken(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String msg) {
                String errorMsg = code + "   " + msg;
                if (mOnMyCourseMvpModelCallback != null) {
                    mOnMyCourseMvpModelCallback.requestGetZXUserInfoFailure();
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    if (response != null) {
                        JSONObject json = new JSONObject(response.toString());
                        String token = json.optString("token");
                        String userId = json.optString("thirdId");
                        // A token or thirdId that is absent, empty or the literal text null is
                        // reported as no permission, not as a network failure.
                        if (TextUtils.isEmpty(token) || TextUtils.equals("null", token) ||
                                TextUtils.isEmpty(userId) || TextUtils.equals("null", userId)) {
                            if (mOnMyCourseMvpModelCallback != null) {
                                mOnMyCourseMvpModelCallback.requestGetZXUserInfoNoPermission();
                            }
                        } else {
                            // The ids are stored before the success callback, so the list reload
                            // it triggers runs with them already set.
                            UserManager.getInstance().setZxLiveToken(token);
                            UserManager.getInstance().setZxLiveUserId(userId);
                            UserManager.getInstance().setLiveUserId(userId);

                            BaseApplication baseApplication = (BaseApplication) Utils.getApp();
                            // The request token is read from the application's getZxToken, not
                            // taken from the token parsed above.
                            RequestBuilder2.setToken(baseApplication.getZxToken());

                            if (mOnMyCourseMvpModelCallback != null) {
                                mOnMyCourseMvpModelCallback.requestGetZXUserInfoSuccess();
                            }
                        }
                    } else {
                        // A null response counts as a failure, not as no permission.
                        if (mOnMyCourseMvpModelCallback != null) {
                            mOnMyCourseMvpModelCallback.requestGetZXUserInfoFailure();
                        }
                    }
                } catch (Exception e) {
                    // Any parsing exception is reported as a failure as well.
                    e.printStackTrace();
                    if (mOnMyCourseMvpModelCallback != null) {
                        mOnMyCourseMvpModelCallback.requestGetZXUserInfoFailure();
                    }
                }
            }
        });
    }

    /**
     * 获取直播 token 及用户 id（新接口）
     */
    @Override
    public void requestGetZXTokenNew(Context context) {
        // Same handling as requestGetZXToken, but through the network manager's
        // requestZxLiveTokenNew.
        AppEngine.getInstance().getNetworkManager().requestZxLiveTokenNew(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String msg) {
                String errorMsg = code + "   " + msg;
                if (mOnMyCourseMvpModelCallback != null) {
                    mOnMyCourseMvpModelCallback.requestGetZXUserInfoFailure();
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    if (response != null) {
                        JSONObject json = new JSONObject(response.toString());
                        String token = json.optString("token");
                        String userId = json.optString("thirdId");
                        if (TextUtils.isEmpty(token) || TextUtils.equals("null", token) ||
                                TextUtils.isEmpty(userId) || TextUtils.equals("null", userId)) {
                            if (mOnMyCourseMvpModelCallback != null) {
                                mOnMyCourseMvpModelCallback.requestGetZXUserInfoNoPermission();
                            }
                        } else {
                            UserManager.getInstance().setZxLiveToken(token);
                            UserManager.getInstance().setZxLiveUserId(userId);
                            UserManager.getInstance().setLiveUserId(userId);

                            BaseApplication baseApplication = (BaseApplication) Utils.getApp();
                            RequestBuilder2.setToken(baseApplication.getZxToken());

                            if (mOnMyCourseMvpModelCallback != null) {
                                mOnMyCourseMvpModelCallback.requestGetZXUserInfoSuccess();
                            }
                        }
                    } else {
                        if (mOnMyCourseMvpModelCallback != null) {
                            mOnMyCourseMvpModelCallback.requestGetZXUserInfoFailure();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mOnMyCourseMvpModelCallback != null) {
                        mOnMyCourseMvpModelCallback.requestGetZXUserInfoFailure();
                    }
                }
            }
        });
    }


    /**
     * 我的列表的回调
     */
    public interface OnMyCourseMvpModelCallback {
        /**
         * 获取课程列表失败
         *
         * @param isNew 是否获取的是最新的
         */
        void requestCourseListFailure(boolean isNew);

        /**
         * 获取课程列表成功
         *
         * @param isNew          是否获取的是最新
         * @param courseInfoList 课程列表内容
         * @param info           筛选条件
         * @param hasMore        是否有更多
         */
        void requestCourseListSuccess(boolean isNew, List<MyCourseInfo> courseInfoList, MyCourseSearchInfo info, boolean hasMore);

        /**
         * Token request failed, returned nothing or could not be parsed.
         */
        void requestGetZXUserInfoFailure();

        /**
         * Token response lacked a usable token or user id.
         */
        void requestGetZXUserInfoNoPermission();

        /**
         * Token and user id have been stored in UserManager.
         */
        void requestGetZXUserInfoSuccess();
    }
}
