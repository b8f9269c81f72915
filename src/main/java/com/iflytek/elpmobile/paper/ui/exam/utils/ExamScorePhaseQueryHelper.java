/*
 * Loads a ScorePhaseInfo for one exam and objective from three places in turn: an in-memory cache,
 * a copy saved in preferences, then a network request. Results and failures go to the success and
 * fail listeners, tagged with the caller's int index. A memory or preference answer fires inside
 * getScoreDistribution itself, so listeners must be set before calling. The user and child ids
 * read at construction, plus the exam id, form the cache keys, and a per-user clear flag decides
 * whether the saved copy is used or deleted.
 */
package com.iflytek.elpmobile.paper.ui.exam.utils;

import android.content.Context;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.cache.MemoryCache;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.exam.model.ScorePhaseInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.json.JSONException;

public class ExamScorePhaseQueryHelper extends ExamBaseQueryHelper {
    private ILoadSuccessListener mLoadSuccessListener;
    private ILoadFailListener mLoadFailListener;

    public interface ILoadSuccessListener {
        abstract void loadSuccess(int index, ScorePhaseInfo scorePhaseInfo);
    }

    public interface ILoadFailListener {
        abstract void loadFail(int index);
    }

    private String mChildrenId;
    private String mUserId;
    private String mExamId;

    /**
     * If the user info lookup throws, the ids stay null and every key below contains the text
     * "null" in their place.
     */
    public ExamScorePhaseQueryHelper(String examId) {
        try {
            mUserId = CommonUserInfo.getInstance().getUserId();
            mChildrenId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        this.mExamId = examId;
    }

    /**
     * Any memory hit returns true, even when no success listener is set, so the caller stops
     * without a request.
     */
    private boolean cacheHit(int type, String key) {
        Object data = MemoryCache.getInstance().get(key);
        if (data != null) {
            if (mLoadSuccessListener != null) {
                mLoadSuccessListener.loadSuccess(type, (ScorePhaseInfo) data);
            }
            return true;
        }
        return false;
    }

    public void getScoreDistribution(final Context context, final int type, final String objectiveId) {
        // For user u1, child c1, exam e1 and objective o1 the memory key is
        // "getScoreDistribution&u1c1&e1o1", while the preference key below is
        // "getScoreDistributionu1c1e1o1".
        String key = "getScoreDistribution&" + mUserId + mChildrenId + "&" + mExamId + objectiveId;
        if (cacheHit(type, key)) {
            return;
        }
        String result = PreferenceUtils.getString2("getScoreDistribution" + mUserId + mChildrenId + mExamId + objectiveId, "");
        // An unset flag reads as true, which deletes the saved copy and goes to the network.
        boolean clearFlag = PreferenceUtils.getBoolean2("KEY_CLEAR_FLAG" + mUserId, true);
        if (clearFlag) {
            PreferenceUtils.remove3("getScoreDistribution" + mUserId + mChildrenId + mExamId + objectiveId);
        } else {
            if (result.equals("") || result.equals("{}")) {
                // 无用户缓存信息，发起网络请求
            } else {
                try {
                    ScorePhaseInfo scorePhaseInfo = ScorePhaseInfo.createFromJson(result);
                    // A preference hit is reported but not put into the memory cache, so the next
                    // call reads and parses it again.
                    if (scorePhaseInfo != null) {
                        if (mLoadSuccessListener != null) {
                            mLoadSuccessListener.loadSuccess(type, scorePhaseInfo);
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
                // Returns after either outcome, so a saved copy that fails to parse is not fetched
                // again while the clear flag stays false.
                return;
            }
        }
        // The request sends the child id and objectiveId; the exam id only enters the cache keys.
        EngineManager.getInstance().getNetworkManager().getTopicSetChildren(context, mChildrenId, objectiveId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object object) {
                String result = (String) object;
                try {
                    ScorePhaseInfo scorePhaseInfo = ScorePhaseInfo.createFromJson(result);
                    if (scorePhaseInfo != null) {
                        MemoryCache.getInstance().put(key, scorePhaseInfo);
                        if (mLoadSuccessListener != null) {
                            mLoadSuccessListener.loadSuccess(type, scorePhaseInfo);
                        }
                    } else {
                        // onFailed ignores its arguments, so this only notifies the fail listener.
                        onFailed(7340033, "");
                    }
                } catch (JSONException e) {
                    onFailed(7340033, "");
                }
                // The raw response is saved after the parse attempt, whatever its outcome.
                PreferenceUtils.putString3("getScoreDistribution" + mUserId + mChildrenId + mExamId + objectiveId, result);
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
