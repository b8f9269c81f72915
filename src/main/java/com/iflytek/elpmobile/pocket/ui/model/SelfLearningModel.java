/*
 * Acts as the model side of the self-learning screen. Each request method asks a network manager
 * for one kind of data, parses the response's string form with Gson, and reports the outcome
 * through the one OnSelfLearningModelCallback given at construction. The press list, default
 * stage, self-learning list and exam level points go through AppEngine's network manager, while
 * hot videos go through AppCore's. onFilterDataSelected needs no network and only maps a label to
 * an index. Results reach the caller only through the listener, never as return values, and each
 * report is skipped when the listener is null.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.contract.SelfLearningMvpContract;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.ModelLevelUtil;

import java.util.List;

/**
 * Its only state is the listener field.
 */
public class SelfLearningModel implements SelfLearningMvpContract.ISelfLearningMvpModel {

    /**
     * Listener the model reports to. Most requests get a success/fail pair, but
     * getPressListSuccess and getHotVideoFinish also carry failures (as false or null), and an
     * unknown filter label sends nothing at all.
     */
    public interface OnSelfLearningModelCallback {

        /**
         * result is the raw response string, and isInit echoes unchanged the flag given to
         * getDefaultStage, as it does for the fail method too.
         */
        void getDefaultStageSuccess(String result, boolean isInit);

        void getDefaultStageFail(int code, String message, boolean isInit);

        void OnRequestSelfLearningSuccess(SelfLearningListEntity listEntity);

        void OnRequestSelfLearningFail(String message);

        /**
         * hasPressList is false for an empty list, a null response and a failed request alike.
         */
        void getPressListSuccess(boolean hasPressList);

        /**
         * filterType is only ever 0, 1 or 2; the -1 "no match" value is never sent.
         */
        void onFilterDataSelectedSuccess(int filterType);

        void OnGetExamLevelPointFail(String message);

        void OnGetExamLevelPointSuccess(List<ModelLevelEntity> list);

        /**
         * videoList is null when the request fails, the response is null or empty, or parsing
         * throws.
         */
        void getHotVideoFinish(List<SelfHotVideoInfo.SelfHotVideo> videoList);
    }

    /**
     * Nullable: every report checks it first, so a model built with null still runs requests but
     * tells no one.
     */
    private OnSelfLearningModelCallback mCallback;

    /**
     * The listener is fixed for the model's lifetime, since no setter replaces it.
     */
    public SelfLearningModel(OnSelfLearningModelCallback callback) {
        mCallback = callback;
    }


    @Override
    public void getPressList(String stageCode, String subjectCode, String gradeCode) {
        AppEngine.getInstance().getNetworkManager().requestPressList(stageCode, subjectCode, gradeCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object bean) {
                if (bean != null) {
                    // Parses the body as a JSON array, but only whether it has any elements
                    // reaches the listener; the parsed entries are dropped.
                    List<PressListEntity> list = new Gson().fromJson(bean.toString(), new TypeToken<List<PressListEntity>>() {
                    }.getType());

                    if (mCallback != null) {
                        if (ListUtils2.isEmpty(list)) {
                            mCallback.getPressListSuccess(false);
                        } else {
                            mCallback.getPressListSuccess(true);
                        }
                    }
                } else if (mCallback != null) {
                    mCallback.getPressListSuccess(false);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (mCallback != null) {
                    // A failed request reports the same false as an empty list, so the listener
                    // cannot tell the two apart.
                    mCallback.getPressListSuccess(false);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                // Hands this callback itself, with the code, message and data, to CallbackUtils.
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }

    @Override
    public void getDefaultStage(String subjectCode, boolean isInit) {

        AppEngine.getInstance().getNetworkManager().requestDefaultStage(subjectCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object bean) {
                try {
                    // A null or empty body calls neither success nor failure, so the listener
                    // hears nothing for that request.
                    if (bean != null && !TextUtils.isEmpty(bean.toString())) {
                        if (mCallback != null) {
                            mCallback.getDefaultStageSuccess(bean.toString(), isInit);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        // Failures from this branch use code -1, with the exception text as the
                        // message.
                        mCallback.getDefaultStageFail(-1, e.toString(), isInit);
                    }
                }

            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (mCallback != null) {
                    mCallback.getDefaultStageFail(code, errorMsg, isInit);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }

    @Override
    public void onFilterDataSelected(String filterString) {
        // Maps the three fixed labels to 0, 1 and 2 in the order checked; e.g. the third label
        // gives 2. Any other text, including null, leaves -1 and sends nothing.
        int index = -1;
        if ("全部".equals(filterString)) {
            index = 0;
        } else if ("仅看薄弱".equals(filterString)) {
            index = 1;
        } else if ("仅看免费".equals(filterString)) {
            index = 2;
        }

        if (index != -1 && mCallback != null) {
            mCallback.onFilterDataSelectedSuccess(index);
        }
    }

    @Override
    public void requestSelfLearning(String stageCode, String subjectCode, String gradeCode, String pressCode, String chapterId, String showType) {
        AppEngine.getInstance().getNetworkManager().requestSelfLearningList(stageCode, subjectCode, gradeCode, pressCode, chapterId, showType, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object bean) {
                try {
                    // A null body still counts as success and delivers a null entity, so the
                    // listener must accept null. A Gson parse error instead goes to
                    // OnRequestSelfLearningFail with the exception text.
                    SelfLearningListEntity listEntity = null;
                    if (bean != null) {
                        listEntity = new Gson().fromJson(bean.toString(), SelfLearningListEntity.class);
                    }
                    if (mCallback != null) {
                        mCallback.OnRequestSelfLearningSuccess(listEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.OnRequestSelfLearningFail(e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (mCallback != null) {
                    mCallback.OnRequestSelfLearningFail(errorMsg);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        }, "getSelfLearningList");
    }

    /**
     * Not part of the contract interface. It fetches home configuration through AppCore with the
     * context and three codes, and passes on only the hot video list extracted by
     * parseHotVideoInfo.
     */
    public void getHotVideoData(Context mContext,String stageCode,String subjectCode,String gradeCode){
        AppCore.getInstance().getNetworkManager().fetchHomeConfig(mContext, stageCode, subjectCode, gradeCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // Every path here ends in getHotVideoFinish; failure paths pass null rather
                    // than calling a separate fail method.
                    List<SelfHotVideoInfo.SelfHotVideo> hotVideoList = null;
                    if (object != null) {
                        hotVideoList = parseHotVideoInfo(object.toString());
                    }
                    if (mCallback != null) {
                        mCallback.getHotVideoFinish(hotVideoList);
                    }
                } catch (Exception e) {
                    if (mCallback != null) {
                        mCallback.getHotVideoFinish(null);
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (mCallback != null) {
                    mCallback.getHotVideoFinish(null);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }

    /**
     * 解析热门视频数据
     */
    private List<SelfHotVideoInfo.SelfHotVideo> parseHotVideoInfo(String jsonStr){

        // Returns null for empty input, a null parse result or a parse exception; otherwise it
        // returns whatever getVideoList gives.
        if (!TextUtils.isEmpty(jsonStr)){
            try {
                SelfHotVideoInfo hotVideoInfo = new Gson().fromJson(jsonStr, SelfHotVideoInfo.class);
                if (hotVideoInfo != null){
                    return hotVideoInfo.getVideoList();
                }else {
                    return null;
                }
            }catch (Exception e){
                e.toString();
            }
        }
        return null;
    }

    @Override
    public void getExamLevelPoint(String subjectCode) {
        AppEngine.getInstance().getNetworkManager().requestExamLevelPoint(subjectCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object bean) {
                try {
                    // A null bean throws on toString and lands in the catch, so it is reported as
                    // a failure carrying the exception text.
                    List<ModelLevelEntity> list = GsonUtils.fromJson(bean.toString(), new TypeToken<List<ModelLevelEntity>>() {
                    }.getType());
                    // Caches the list under subjectCode in ModelLevelUtil before the listener is
                    // told.
                    ModelLevelUtil.getInstance().setList(subjectCode,list);
                    if (mCallback != null) {
                        mCallback.OnGetExamLevelPointSuccess(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.OnGetExamLevelPointFail(e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (mCallback != null) {
                    mCallback.OnGetExamLevelPointFail(errorMsg);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }
}
