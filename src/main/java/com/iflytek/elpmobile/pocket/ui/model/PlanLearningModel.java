/*
 * Implements the model layer of the plan-learning screen: each public method starts one request
 * through AppEngine's network manager and reports the parsed result to the
 * OnPlanLearningModelCallback given to the constructor. Replies arrive as objects whose toString
 * is JSON. Gson parses that JSON into PlanLearnTagSubjectBean, PlanLearnPressBean or a
 * SubjectTagBean list. Parse errors thrown inside onSuccess are caught and sent to the matching
 * failure method. mCallback is the only state the three requests share.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.contract.PlanLearningMvpContract;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>规划学习---M层
 */
public class PlanLearningModel implements PlanLearningMvpContract.IPlanLearningMvpModel {
    /**
     * Set once in the constructor and may be null; a null value makes the guarded callbacks do
     * nothing.
     */
    private OnPlanLearningModelCallback mCallback;

    public PlanLearningModel(OnPlanLearningModelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void getAllMap() {
        AppEngine.getInstance().getNetworkManager().queryAllMap(new NetworkCallbacks.TypedCallback() {

            @Override
            public void onFailed(int requestCode, String reason) {
                if (mCallback != null) {
                    mCallback.getAllMapFail(reason);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    // Stays null when response is null, and getAllMapSuccess is then called with
                    // null rather than getAllMapFail.
                    PlanLearnTagSubjectBean data = null;
                    if (response != null) {
                        data = new Gson().fromJson(response.toString(), PlanLearnTagSubjectBean.class);
                    }
                    if (mCallback != null) {
                        mCallback.getAllMapSuccess(data);
                    }

                } catch (Exception e) {
                    // A Gson syntax error, or any exception thrown by getAllMapSuccess itself,
                    // lands here and is reported through getAllMapFail with the exception text.
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.getAllMapFail(e.toString());
                    }
                }
            }

            @Override
            public void onErrorWithData(int requestCode, String reason, Object data) {
                // Error replies that carry data are passed, together with this callback, to
                // CallbackUtils.notifyCallback, which decides what happens next.
                CallbackUtils.notifyCallback(this, requestCode, reason, data);
            }
        });
    }

    /**
     * Answers only whether subCode has a press list: grade, phase and userID go into the request,
     * while subCode is checked locally against the returned subjects.
     */
    @Override
    public void getPressList(String grade, String phase, String userID, String subCode) {
        AppEngine.getInstance().getNetworkManager().requestPressList(grade, phase, userID, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onFailed(int requestCode, String reason) {
                if (mCallback != null) {
                    // Network failure is reported as false, the same as a reply without the
                    // subject, so the callback cannot tell the two apart.
                    mCallback.getPressListSuccess(false);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    if (response != null) {
                        PlanLearnPressBean pressBean = new Gson().fromJson(response.toString(), PlanLearnPressBean.class);
                        List<PlanLearnPressBean.SubjectListBean> subjectList = pressBean.getSubjectList();
                        if (subjectList != null && subjectList.size() > 0) {
                            // Linear search that stops at the first match: with subject codes 01
                            // and 02 and subCode 02, i=0 fails, i=1 matches, and true is sent
                            // before returning.
                            for (int i = 0; i < subjectList.size(); i++) {
                                if (subjectList.get(i).getSubjectCode().equals(subCode)) {
                                    mCallback.getPressListSuccess(true);
                                    return;
                                }
                            }
                            // Reached after a full pass with no match.
                            mCallback.getPressListSuccess(false);
                        } else {
                            if (mCallback != null) {
                                mCallback.getPressListSuccess(false);
                            }
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.getPressListSuccess(false);
                        }
                    }

                } catch (Exception e) {
                    // Parse errors and a null subject code both end here and are reported as
                    // false.
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.getPressListSuccess(false);
                    }
                }
            }

            @Override
            public void onErrorWithData(int requestCode, String reason, Object data) {

                CallbackUtils.notifyCallback(this, requestCode, reason, data);
            }
        });
    }


    @Override
    public void getTagBySubject(String stageCode, String subjectCode, String gradeCode, String userId, String pressCode) {

        AppEngine.getInstance().getNetworkManager().queryTagListBySubject(stageCode, subjectCode, gradeCode, userId, "", pressCode, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onFailed(int requestCode, String reason) {
                String errorMessage = requestCode + "   " + reason;
                if (mCallback != null) {
                    // Only the reason text is forwarded; the request code is dropped.
                    mCallback.getTagBySubjectFail(reason);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    // A null response yields an empty list rather than null, unlike getAllMap; the
                    // TypeToken keeps the element type, so Gson builds SubjectTagBean objects
                    // instead of maps.
                    List<SubjectTagBean> subjectInfo = response != null ? GsonUtils.fromJson(response
                            .toString(), new TypeToken<List<SubjectTagBean>>() {
                    }.getType()) : new ArrayList<>();

                    if (mCallback != null) {
                        mCallback.getTagBySubjectSuccess(subjectInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.getTagBySubjectFail(e.toString());
                    }
                }
            }

            @Override
            public void onErrorWithData(int requestCode, String reason, Object data) {
                CallbackUtils.notifyCallback(this, requestCode, reason, data);
            }
        });
    }

    /**
     * Receives the results of all three requests; getPressList has no failure method and reports
     * every failure as getPressListSuccess(false).
     */
    public interface OnPlanLearningModelCallback {

        /**
         * 获取标签与科目数据成功
         */
        void getAllMapSuccess(PlanLearnTagSubjectBean data);

        /**
         * 获取标签与科目数据失败
         */
        void getAllMapFail(String errorStr);

        /**
         * 当前科目是否存在教材列表
         */
        void getPressListSuccess(boolean isTherePressList);

        /**
         * 按科目获取标签成功
         */
        void getTagBySubjectSuccess(List<SubjectTagBean> data);

        /**
         * 按科目获取标签失败
         */
        void getTagBySubjectFail(String errorStr);
    }

}
