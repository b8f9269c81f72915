/*
 * Does the network and lookup work for the exam-point review screen and reports each outcome to
 * the one OnMiddleExamReviewCallback given at construction. Two methods go through the app's
 * NetworkManager, parse JSON with GsonUtils and turn each response into a success or failure
 * callback. The filter method maps a title to an index synchronously. The callback may be null,
 * and then results are dropped, since every call checks it before use.
 */
package com.iflytek.elpmobile.ailearning.ui.middlelearnreview.model;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.ui.middlelearnreview.contract.MiddleExamReviewVPContract;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;
import com.iflytek.elpmobile.pocket.ui.utils.ModelLevelUtil;

import java.util.List;

public class MiddleExamReviewModel implements MiddleExamReviewVPContract.IMiddleExamReviewMvpModel {

    /**
     * The presenter implements this interface. On the onSuccess and onFailed paths, each request
     * reports through one Success or Fail method.
     */
    public interface OnMiddleExamReviewCallback{

        void OnGetExamLevelPointFail(String msg);
        void OnGetExamLevelPointSuccess(List<ModelLevelEntity> data);
        void OnRequestMiddleExamReviewFail(String msg);
        void OnRequestMiddleExamReviewSuccess(SelfLearningListEntity entity);
        void onFilterDataSelectedSuccess(int selectIndex);

    }

    private OnMiddleExamReviewCallback mCallback;

    public MiddleExamReviewModel(OnMiddleExamReviewCallback callback){
        mCallback = callback;
    }

    @Override
    public void getExamLevelPoint(final String code) {
        AppEngine.getInstance().getNetworkManager().requestExamLevelPoint(code,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The response is read through toString() and parsed as a JSON array. A
                        // null result or malformed JSON throws here and is reported through
                        // OnGetExamLevelPointFail with the exception text. An exception thrown by
                        // the success callback itself is also caught here and reported as a
                        // failure.
                        try {
                            List<ModelLevelEntity> entities = GsonUtils
                                    .fromJson(result.toString(),
                                            new TypeToken<List<ModelLevelEntity>>() {
                                            }.getType());
                            // The parsed list is stored in ModelLevelUtil under the requested code
                            // before the callback runs, so code that reads that shared list during
                            // the callback already sees the new data.
                            ModelLevelUtil.getInstance().setList(code, entities);

                            if (mCallback != null) {
                                mCallback.OnGetExamLevelPointSuccess(entities);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mCallback != null) {
                                mCallback.OnGetExamLevelPointFail(e.toString());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int stateCode, String msg) {
                        if (mCallback != null) {
                            mCallback.OnGetExamLevelPointFail(msg);
                        }
                    }

                    // Error responses that carry data are handed to CallbackUtils.notifyCallback
                    // with this callback object, so this method itself never calls mCallback.
                    @Override
                    public void onErrorWithData(int stateCode, String msg, Object data) {
                        // shared default handling
                        CallbackUtils.notifyCallback(this, stateCode, msg, data);
                    }

                });
    }

    @Override
    public void onFilterDataSelected(String title) {
        // Maps a filter title to an index: "全部" gives 0, "仅看薄弱" gives 1 and "仅看免费" gives 2. Any
        // other title, including null, leaves -1 and fires no callback; null cannot throw here
        // because the literal is the receiver of equals.
        int selectIndex = -1;
        if ("全部".equals(title)) {
            selectIndex = 0;
        } else if ("仅看薄弱".equals(title)) {
            selectIndex = 1;
        } else if ("仅看免费".equals(title)) {
            selectIndex = 2;
        }
        if (selectIndex != -1 && mCallback != null) {
            mCallback.onFilterDataSelectedSuccess(selectIndex);
        }
    }

    @Override
    public void requestMiddleExamReview(String subject_code, String level_ID, String is_free, String only_weak,
                                        String page, String pageSize, String kpId) {
        AppEngine.getInstance().getNetworkManager()
                .getPressResourceList(subject_code, level_ID, is_free, only_weak, page, pageSize,
                        new NetworkCallbacks.TypedCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    // Unlike the exam level call, a null result is not an error
                                    // here. It is reported as a success with a null entity, so the
                                    // view must accept null.
                                    SelfLearningListEntity entity = null;
                                    if (result != null) {
                                        entity = GsonUtils
                                                .fromJson(result.toString(),
                                                        SelfLearningListEntity.class);
                                    }

                                    if (mCallback != null) {
                                        mCallback.OnRequestMiddleExamReviewSuccess(entity);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (mCallback != null) {
                                        mCallback.OnRequestMiddleExamReviewFail(e.toString());
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int stateCode, String msg) {
                                if (mCallback != null) {
                                    mCallback.OnRequestMiddleExamReviewFail(msg);
                                }
                            }

                            @Override
                            public void onErrorWithData(int stateCode, String msg, Object data) {
                                // shared default handling
                                CallbackUtils.notifyCallback(this, stateCode, msg, data);
                            }
                        }, "getMiddleExamReviewList");
    }

}
