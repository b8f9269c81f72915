/*
 * Loads class info and the class student roster over the network and uses the roster to decide
 * which chat messages are shown. It owns a main-looper handler and a background thread that the
 * subclasses share. build picks the live or replay subclass, and setCourseIdAndLessonId fires both
 * requests. Until the first roster succeeds, failed roster requests are retried once a second, up
 * to 100 times. destroy detaches the view, drops queued main-thread work and stops the background
 * thread.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.jni.gif.BackgroundThread;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassInfo;
import com.iflytek.elpmobile.pocketplayer.model.ClassStudentInfo;
import com.iflytek.elpmobile.pocketplayer.view.chart.live.LiveChartPresenter;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.elpmobile.pocketplayer.view.chart.replay.ReplayChartPresenter;

/**
 * presenter
 */
public class ChartPresenter extends BaseChartPresenter {
    private Context mContext;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    private final static int GET_CLASS_USER_LIST_INTERVAL_TIME = 1000 * 60 * 10;

    public BackgroundThread mBackgroundThread;
    public IChartView mChartView;
    public ClassStudentInfo mClassStudentInfo;
    /**
     * Starts negative, so the first roster request omits lastDataTime; each successful response
     * then sets it to the response's data time.
     */
    private long mLastDataTime = -1000;
    /**
     * Counts roster retries made before the first success, capped at 100 by onFailed.
     */
    private int mCurrentTryCount = 0;
    private boolean isPlayback = false;

    public ChartPresenter(Context context) {
        mContext = context;
        // The background thread is prepared here and stopped only by destroy.
        mBackgroundThread = new BackgroundThread();
        mBackgroundThread.prepareThread();
    }

    public static ChartPresenter build(Context context, boolean isLive) {
        ChartPresenter presenter;
        if (isLive) {
            presenter = new LiveChartPresenter(context);
        } else {
            presenter = new ReplayChartPresenter(context);
        }
        // Playback is the inverse of isLive: replay presenters are flagged as playback.
        presenter.setPlayback(!isLive);
        return presenter;
    }

    private void requestClassInfo(String courseId) {
        String url = NetworkConstants.getZBPTUrl("/smallclass/getSmallClassOfStu");
        RequestParams requestParams = new RequestParams();
        // Up to 3 retries are set on the class-info request.
        requestParams.setRetryCount(3);
        requestParams.put("courseId", courseId);
        requestParams.put("token", KDKTManager.getInstance().mToken);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, mContext, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int statusCode, String body) {
                // Failure, a parse exception and a null parse result all reach
                // initClassInfoResult, so the subclass hook runs for each outcome.
                initClassInfoResult(null);
            }

            @Override
            public void onSuccess(String body) {
                try {
                    ClassInfo classInfo = new Gson().fromJson(body, ClassInfo.class);
                    // Only a non-null result replaces the class info held by KDKTManager;
                    // otherwise the previous value stays.
                    if (classInfo != null) {
                        KDKTManager.getInstance().mClassInfo = classInfo;
                    }
                    initClassInfoResult(classInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    initClassInfoResult(null);
                }
            }
        });
    }

    public void initClassInfoResult(ClassInfo classInfo) {
    }

    private void requestClassStudentInfo(String lessonId, long datatime) {
        String url = NetworkConstants.URL_GET_CLASS_USERS;
        RequestParams requestParams = new RequestParams();
        requestParams.put("lessionId", lessonId);
        // A positive data time is sent as lastDataTime, so the initial -1000 is never sent.
        if (datatime > 0) {
            requestParams.put("lastDataTime", datatime);
        }
        requestParams.put("token", KDKTManager.getInstance().mToken);

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, mContext
                , new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int statusCode, String body) {
                        // Retries only while no roster has ever been stored. Each retry reads
                        // mLastDataTime when it runs, and after 100 failures retrying stops, about
                        // 100 seconds in.
                        if (mClassStudentInfo == null && mCurrentTryCount < 100) {// 没有成功一次就重试，最多100次
                            mCurrentTryCount++;
                            mHandler.postDelayed(() -> requestClassStudentInfo(lessonId, mLastDataTime), 1000);
                        }
                    }

                    @Override
                    public void onSuccess(String body) {
                        try {
                            ClassStudentInfo info = new Gson().fromJson(body, ClassStudentInfo.class);
                            if (info == null) {
                                return;
                            }
                            // The roster is replaced when none is stored yet or when info.isNew()
                            // returns false; otherwise the stored roster and the view stay as they
                            // are.
                            if (mClassStudentInfo == null || !info.isNew()) {
                                mClassStudentInfo = info;
                                mClassStudentInfo.updateUsersSet();
                                // Checked because destroy nulls mChartView, and a response can
                                // arrive afterwards.
                                if (mChartView != null) {
                                    mChartView.updateClassStudentInfo(mClassStudentInfo);
                                }
                            }
                            // Advances even when the roster was not replaced, so the next request
                            // carries the newest data time.
                            mLastDataTime = info.getDataTime();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 清除后台线程队列
     */
    public void clearBackgroundRunnable() {
        if (mBackgroundThread != null && mBackgroundThread.getHandler() != null) {
            mBackgroundThread.getHandler().removeCallbacksAndMessages(null);
        }
    }

    /**
     * 清除主线程队列
     */
    public void clearRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 清除主线程队列，停止后台线程
     */
    public void destroy() {
        // The view is cleared first so that late network callbacks skip the view update.
        mChartView = null;
        mHandler.removeCallbacksAndMessages(null);
        mBackgroundThread.destroyThread();
    }

    /**
     * 消息是否需要展示
     */
    public boolean needShowMessage(Chart chart) {
        //条件： 没有数据 || 不是小班课 || id在班级用户id集合里
        return mClassStudentInfo == null
                || !mClassStudentInfo.isSmallClass()
                || mClassStudentInfo.containerUser(chart.getChartPersonId());
    }

    public void setChartView(IChartView chartView) {
        mChartView = chartView;
    }

    public void setCourseIdAndLessonId(String courseId, String lessonId) {
        // Both requests are asynchronous; the roster request is issued before the class-info
        // request.
        requestClassStudentInfo(lessonId, mLastDataTime);
        requestClassInfo(courseId);
    }

    public void setPlayback(boolean currentZJD) {
        isPlayback = currentZJD;
    }
}
