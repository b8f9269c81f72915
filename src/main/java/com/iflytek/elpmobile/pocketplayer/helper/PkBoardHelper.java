/*
 * Drives the PK scoreboard for a player screen: it decides whether the board shows, fetches class
 * and personal PK scores, and awards video-watching points through PkBoardPresenter. Each request
 * method checks that the top activity is alive, and the async callbacks check again, so most
 * replies that arrive after the screen closes are dropped. Results reach callers through the
 * PkBoardListener given to setListener, or through a per-call PkBoardSuccessListener. Class-score
 * polling is a self-reposting runnable on a main-looper handler, and pauseRefreshPk stops it.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.entity.ConfigEntity;
import com.iflytek.elpmobile.pocketplayer.interfaces.CustomRequestHandler;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.PkUserInfo;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.presenter.pkboard.PkBoardPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;

import org.json.JSONObject;

/**
 * @Summary pk面板相关逻辑类
 */
public class PkBoardHelper {
    private PkBoardPresenter mPresenter;
    private boolean isStartRefreshPk = false;
    private boolean isNeedRefreshPk = false;
    /**
     * Polling period in seconds; it stays 0 until setRefreshInterval is called.
     */
    private int refreshInterval;
    private boolean isShowTaskBoard = true;

    private PkBoardHelper.PkBoardListener mListener;
    /**
     * Study durations in seconds, 120 and 300, that the scoring methods pass to
     * updateVideoStudyTime(AIAction, int).
     */
    private final int twoMin = 2 * 60;
    private final int fiveMin = 5 * 60;

    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Runs refreshPkScore, then reposts itself, so once posted it repeats every refreshInterval
     * seconds (30 gives 30000 ms) until pauseRefreshPk clears the handler.
     */
    private final Runnable mPkScoreRunnable = new Runnable() {
        @Override
        public void run() {
            // 请求pk积分
            refreshPkScore();
            if (null != mHandler) {
                mHandler.postDelayed(this, getRefreshInterval() * 1000);
            }
        }
    };

    public PkBoardHelper() {
        mPresenter = new PkBoardPresenter();
    }

    /**
     * 判断activity是否存活
     */
    private boolean isActivityAlive() {
        Activity activity = ActivityUtils.getTopActivity();
        if (null == activity) {
            return false;
        }
        return ActivityUtils.isActivityAlive(activity);
    }

    /**
     * pk相关接口
     */
    public interface PkBoardListener {
        void onAddVideoScoreSuccess(boolean isFiveMinItem);
        void onAddVideoScoreFailed(boolean isFiveMinItem);
        /**
         * Optional for implementers that only handle scoring results; the default body delegates
         * to PkBoardListenerDefaults.
         */
        default void onRefreshPkScore(String clazzName, String pkClazzName, int clazzScore, int pkClazzScore) {
            PkBoardListenerDefaults.$default$onRefreshPkScore(this, clazzName, pkClazzName, clazzScore, pkClazzScore);
        }
    }

    /**
     * 获取个人pk积分的回调，失败时返回null
     */
    public interface PkBoardSuccessListener {
        void onSuccess(PkUserInfo pkUserInfo);
    }

    public boolean isShowTaskBoard() {
        return isShowTaskBoard;
    }

    private void setShpwTaskBoard(boolean showTaskBoard) {
        isShowTaskBoard = showTaskBoard;
    }

    public boolean isNeedRefreshPk() {
        return isNeedRefreshPk;
    }

    public PkBoardHelper setNeedRefreshPk(boolean needRefreshPk) {
        isNeedRefreshPk = needRefreshPk;
        return this;
    }

    /**
     * A value of 0 falls back to 30 seconds; any other value, negative ones included, is stored as
     * given.
     */
    public PkBoardHelper setRefreshInterval(int refreshInterval) {
        if (refreshInterval == 0) {
            this.refreshInterval = 30;
        } else {
            this.refreshInterval = refreshInterval;
        }
        return this;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public PkBoardHelper setListener(PkBoardListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * aiAction must be non-null, because the flag write below dereferences it. Study time and
     * isAddVideoScore are set before the request, so they stay set even if the server call fails.
     */
    public void addVideoScore(AIAction aiAction, boolean isFiveMin) {
        if (!isActivityAlive() || null == mPresenter) {
            return;
        }
        updateVideoStudyTime(aiAction, isFiveMin ? fiveMin : twoMin);
        aiAction.isAddVideoScore = isFiveMin;
        String subjectType = isFiveMin ? "learning_subject_five_min" : "learning_subject_two_min";
        mPresenter.addUserScore(aiAction.subjectId, subjectType, "video", new CustomRequestHandler() {
            @Override
            public void onSuccess(String data) {
                // The activity is rechecked because the reply comes later; if the activity is gone
                // or no listener is set, the integral is not recorded either.
                if (isActivityAlive() && null != mListener) {
                    OperateRecordUtils.aiRecordIntegral(aiAction.subjectId, data);
                    // The five-minute flag on success comes from the reply equalling "5", not from
                    // isFiveMin; the failure path reports the requested isFiveMin.
                    mListener.onAddVideoScoreSuccess(TextUtils.equals(data, "5"));
                }
            }

            @Override
            public void onFailed(int code, String s) {
                if (isActivityAlive() && null != mListener) {
                    mListener.onAddVideoScoreFailed(isFiveMin);
                }
            }
        });
    }

    /**
     * 加分的时候更新视频的持续时长
     *
     * @param aiAction      加分的视频
     * @param VideoTimeSecs 视频持续时长，单位秒
     */
    public void updateVideoStudyTime(AIAction aiAction, int VideoTimeSecs) {
        // Acts only inside the AI learning module and only when AI login data and its resource
        // exist; any gap, or no resource for the subject, changes nothing.
        if (null == aiAction
                // 兼容ai学习数据为空的情况
                || null == KDKTManager.getInstance().aiLoginInfo
                || null == KDKTManager.getInstance().aiLoginInfo.aiResource
                // 仅ai学习模块更新
                || !KDKTManager.getInstance().isAILearningModule()) {
            return;
        }
        AIResource.UserResource userResource = KDKTManager.getInstance().aiLoginInfo.aiResource
                .getResource(aiAction.subjectId);
        if (userResource == null) {
            return;
        }
        // Stores one second more than given, e.g. fiveMin 300 becomes 301.
        userResource.showSubjectVideoTime = VideoTimeSecs + 1;
    }

    /**
     * Like the int overload, but it also marks the action's scored flag; it tolerates a null
     * aiAction and sends no request.
     */
    public void updateVideoStudyTime(AIAction aiAction, boolean isFiveMin) {
        updateVideoStudyTime(aiAction, isFiveMin ? fiveMin : twoMin);
        if (null != aiAction) {
            aiAction.isAddVideoScore = isFiveMin;
        }
    }

    /**
     * 视频加分接口
     */
    public void obtainVideoScore(boolean isFiveMinItem, String subjectCode) {
        if (!isActivityAlive() || null == mPresenter) {
            return;
        }
        // Uses the presenter overload keyed by flag and subject code; it neither updates study
        // time nor records the integral.
        mPresenter.addUserScore(isFiveMinItem, subjectCode, new CustomRequestHandler() {
            @Override
            public void onSuccess(String data) {
                if (isActivityAlive() && null != mListener) {
                    mListener.onAddVideoScoreSuccess(TextUtils.equals(data, "5"));
                }
            }

            @Override
            public void onFailed(int code, String s) {
                if (isActivityAlive() && null != mListener) {
                    mListener.onAddVideoScoreFailed(isFiveMinItem);
                }
            }
        });
    }

    /**
     * 判断是否显示pk板
     */
    public boolean judgePkScoreDisplay() {
        if (!isActivityAlive() || null == mPresenter) {
            return false;
        }

        ConfigEntity configEntity = KDKTManager.getInstance().getConfigEntity();

        // On ZXS hosts the KDKTManager flag alone decides, even without a config; elsewhere the
        // config must exist and have selfPKOpen set.
        if (HostManger.getInstance().isZXS()) {
            return KDKTManager.getInstance().isShowZxsPkBoard;
        }

        if (null == configEntity || !configEntity.selfPKOpen) {
            return false;
        }
        return true;
    }

    /**
     * 刷新pk积分
     */
    public void refreshPkScore() {
        if (!isActivityAlive() || null == mPresenter) {
            return;
        }
        mPresenter.getClassPkScore(new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String data) {
                if (isActivityAlive() && null != mListener) {
                    try {
                        // Missing keys give empty names and 0 scores through optString and optInt.
                        // A reply that isn't a JSON object is only logged. Request failures are
                        // ignored, so the board keeps its last values.
                        JSONObject jsonObject = new JSONObject(data);
                        mListener.onRefreshPkScore(jsonObject.optString("clazzName"),
                                jsonObject.optString("pkclazzName"), jsonObject.optInt("clazzIntegral"),
                                jsonObject.optInt("pkclazzIntegral"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {

            }
        });
    }

    /**
     * The listener gets parsed info, or null on a ZXS host, a parse error or a request failure.
     * The failure path calls it whatever the activity state. It gets no call when the activity is
     * gone or the reply is empty. With a null listener on a ZXS host the request is still sent.
     */
    public void refreshPkSelfScore(final PkBoardHelper.PkBoardSuccessListener pkBoardSuccessListener) {
        if (!isActivityAlive() || null == mPresenter) {
            return;
        }
        // On ZXS hosts the listener gets null at once and no request is made.
        if (HostManger.getInstance().isZXS() && null != pkBoardSuccessListener) {
            pkBoardSuccessListener.onSuccess(null);
            return;
        }
        mPresenter.getSelfPkScore(new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String data) {
                if (isActivityAlive() && !TextUtils.isEmpty(data)) {
                    try {
                        PkUserInfo pkUserInfo = GsonUtils.fromJson(data, PkUserInfo.class);
                        if (null != pkBoardSuccessListener) {
                            pkBoardSuccessListener.onSuccess(pkUserInfo);
                        }
                    } catch (Exception e) {
                        if (null != pkBoardSuccessListener) {
                            pkBoardSuccessListener.onSuccess(null);
                        }
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (null != pkBoardSuccessListener) {
                    pkBoardSuccessListener.onSuccess(null);
                }
            }
        });
    }

    public void pauseRefreshPk() {
        try {
            if (null != mHandler) {
                // Removes every pending callback and message, which ends the mPkScoreRunnable
                // loop; it runs again only if posted anew.
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
