/*
 * Loads an ExamRankHistory for one exam and subject from the memory cache, then a copy saved in
 * preferences, then the network. Outcomes reach the success or fail listener with the caller's int
 * index. Memory and preference answers arrive during getChangTrend itself, so listeners must be
 * set first. A result parsed from either preferences or the network is put into memory, so a later
 * call with the same key answers from there.
 */
package com.iflytek.elpmobile.paper.ui.exam.utils;

import android.content.Context;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.cache.MemoryCache;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamRankHistory;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamTrendQueryHelper extends ExamBaseQueryHelper {
    private ILoadSuccessListener mLoadSuccessListener;
    private ILoadFailListener mLoadFailListener;

    public interface ILoadSuccessListener {
        abstract void loadSuccess(int index, ExamRankHistory scorePhaseInfo);
    }

    public interface ILoadFailListener {
        abstract void loadFail(int index);
    }

    private String mChildrenId;
    private String mUserId;
    private String mExamId;

    /**
     * A failed user info lookup is only printed; the ids stay null and appear as "null" in every
     * key.
     */
    public ExamTrendQueryHelper(String examId) {
        try {
            mUserId = CommonUserInfo.getInstance().getUserId();
            mChildrenId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        this.mExamId = examId;
    }

    /**
     * Any non-null entry counts as a hit and ends the call, even when no success listener is set.
     */
    private boolean cacheHit(int type, String key) {
        Object data = MemoryCache.getInstance().get(key);
        if (data != null) {
            if (mLoadSuccessListener != null) {
                mLoadSuccessListener.loadSuccess(type, (ExamRankHistory) data);
            }
            return true;
        }
        return false;
    }

    public void getChangTrend(final Context context, final int type, final String subjectId) {
        // For user u1, child c1, exam e1 and subject s1 this gives "getChangTrend&u1c1&e1&s1"; the
        // preference key has no separators: "getChangTrendu1c1e1s1".
        String key = "getChangTrend&" + mUserId + mChildrenId + "&" + mExamId + "&" + subjectId;
        if (cacheHit(type, key)) {
            return;
        }
        String result = PreferenceUtils.getString2("getChangTrend" + mUserId + mChildrenId + mExamId + subjectId, "");
        // An unset flag reads as true, so until it is stored as false each call that misses memory
        // deletes the saved copy and fetches.
        boolean clearFlag = PreferenceUtils.getBoolean2("KEY_CLEAR_FLAG" + mUserId, true);
        if (clearFlag) {
            PreferenceUtils.remove3("getChangTrend" + mUserId + mChildrenId + mExamId + subjectId);
        } else {
            if (result.equals("") || result.equals("{}")) {
                // 无用户缓存信息，发起网络请求
            } else {
                try {
                    ExamRankHistory examRankHistory = ExamRankHistory.parseExamRankHistory(new JSONObject(result), mExamId);
                    if (examRankHistory != null) {
                        // Moving the saved copy into memory lets later calls skip the parse.
                        MemoryCache.getInstance().put(key, examRankHistory);
                        if (mLoadSuccessListener != null) {
                            mLoadSuccessListener.loadSuccess(type, examRankHistory);
                        }
                    } else {
                        if (mLoadFailListener != null) {
                            mLoadFailListener.loadFail(type);
                        }
                    }
                } catch (JSONException e) {
                    if (mLoadFailListener != null) {
                        mLoadFailListener.loadFail(type);
                    }
                }
                // Both success and failure return here, so a saved copy that fails to parse is not
                // fetched again while the flag stays false.
                return;
            }
        }
        // The request carries the child, exam and subject ids; the listener fields are read when
        // the response arrives, not when the request is made.
        EngineManager.getInstance().getNetworkManager().getTopicSetOrExam(context, mChildrenId, mExamId, subjectId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object object) {

                try {
                    ExamRankHistory examRankHistory = ExamRankHistory.parseExamRankHistory(new JSONObject((String) object), mExamId);
                    if (examRankHistory != null) {
                        MemoryCache.getInstance().put(key, examRankHistory);
                        if (mLoadSuccessListener != null) {
                            mLoadSuccessListener.loadSuccess(type, examRankHistory);
                        }
                    } else {
                        // onFailed ignores both arguments and only calls the fail listener.
                        onFailed(7340033, "");
                    }
                } catch (JSONException e) {
                    onFailed(7340033, "");
                }
                // Runs after the parse, whatever its outcome, saving the raw response string for
                // the preference step.
                PreferenceUtils.putString3("getChangTrend" + mUserId + mChildrenId + mExamId + subjectId, (String) object);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (mLoadFailListener != null) {
                    mLoadFailListener.loadFail(type);
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String message, Object object) {
                CallbackUtils.notifyCallback(this, errorCode, message, object);
            }
        });
    }

    public void setILoadFailListener(ILoadFailListener listener) {
        this.mLoadFailListener = listener;
    }

    public void setILoadSuccessListener(ILoadSuccessListener listener) {
        this.mLoadSuccessListener = listener;
    }
}
