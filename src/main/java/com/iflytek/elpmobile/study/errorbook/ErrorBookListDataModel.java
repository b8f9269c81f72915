/*
 * Fetches the error book list one page at a time and reports results to a listener held only
 * through a weak reference. requestMonthPagerData clears the paging and filter state, bumps the
 * query id and asks for page one; requestNextPaperPager then reuses the stored filters with the
 * current page index. Each accepted success advances mPageIndex, and a response whose captured
 * query id is out of date is ignored. addDownloadErrorBook builds an export request from its
 * options and the stored subject code and tag, then reports the returned task id, tips and wait
 * time.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.app.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorBookListDataModel {
    /**
     * Always 10, set once in the constructor; requestPagerData passes the same value as a literal.
     */
    private final int PAGE_SIZE;
    private long mBeginTime;
    /**
     * If the listener has been collected, getCallback returns null and every response handler
     * drops its result without reporting.
     */
    private WeakReference<ErrorBookListModelCallback> mCallBack;
    private long mEndTime;
    /**
     * One-based page to request next: 1 after construction or reset, then raised by one for each
     * accepted success, so after page 1 arrives the next request asks for page 2.
     */
    private int mPageIndex;
    /**
     * Generation counter raised by resetParams; each request captures it so its handlers can tell
     * whether a newer query has started since.
     */
    private int mQueryId;
    private String mSubjectCode;
    private String mTopicSetId;
    private String mWrongTopicTag;

    /**
     * First-page results carry isHeadRefresh back to the listener, next-page results use separate
     * methods, and export requests report through the download pair.
     */
    public interface ErrorBookListModelCallback {
        void onAddDownloadFailed(int code, String message);

        void onAddDownloadSuccess(long id, String tips, long time);

        void onRequestDataFailed(int code, String message, boolean isHeadRefresh);

        void onRequestDataSuccess(Object data, boolean isHeadRefresh);

        void onRequestNextDataFailed(int code, String message);

        void onRequestNextDataSuccess(Object data);
    }

    public ErrorBookListDataModel(ErrorBookListModelCallback callBack) {
        this.PAGE_SIZE = 10;
        this.mPageIndex = 1;
        this.mCallBack = new WeakReference<>(callBack);
    }

    public int getPageIndex() {
        return this.mPageIndex;
    }

    /**
     * Gives the live listener, or null when none was set or it has been collected.
     */
    private ErrorBookListModelCallback getCallback() {
        if (this.mCallBack == null) {
            return null;
        }
        WeakReference<ErrorBookListModelCallback> weakReference = this.mCallBack;
        ErrorBookListModelCallback callback = weakReference.get();
        if (callback != null) {
            return callback;
        }
        return null;
    }

    /**
     * The month range takes priority over the term range when both are given; when both are null
     * the times stay 0 from resetParams.
     */
    public void requestMonthPagerData(Context context, String subjectCode, String wrongTopicTag, ErrorBookTermFilterInfo termFilterInfo, ErrorBookMonthFilterInfo monthFilterInfo, boolean isHeadRefresh) {
        resetParams();
        this.mSubjectCode = subjectCode;
        this.mWrongTopicTag = wrongTopicTag;
        if (monthFilterInfo != null) {
            this.mBeginTime = monthFilterInfo.getMonthBeginTime();
            this.mEndTime = monthFilterInfo.getMonthEndTime();
        } else if (termFilterInfo != null) {
            this.mBeginTime = termFilterInfo.getTermBeginTime();
            this.mEndTime = termFilterInfo.getTermEndTime();
        }
        requestPagerData(context, isHeadRefresh, false);
    }

    /**
     * Keeps the filters and query id from the last requestMonthPagerData, so the response still
     * counts as current and asks for mPageIndex as it stands.
     */
    public void requestNextPaperPager(Context context) {
        requestPagerData(context, false, true);
    }

    /**
     * isNextPager chooses between the next-page and first-page callbacks; isHeadRefresh only
     * reaches the first-page ones.
     */
    private void requestPagerData(Context context, final boolean isHeadRefresh, final boolean isNextPager) {
        // A response to a query that a newer requestMonthPagerData has replaced is dropped.
        final int queryId = this.mQueryId;
        AppEngine.getInstance().getNetworkManager().queryErrorBookList(context, this.mSubjectCode, this.mTopicSetId, this.mPageIndex, 10, this.mBeginTime, this.mEndTime, this.mWrongTopicTag, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, data);
            }

            @Override
            public void onSuccess(Object o) {
                if (queryId != ErrorBookListDataModel.this.mQueryId) {
                    return;
                }
                // The page advances before the listener check, so a collected listener still moves
                // paging forward, as in page 1 succeeding and mPageIndex becoming 2.
                ErrorBookListDataModel.this.mPageIndex = ErrorBookListDataModel.this.mPageIndex + 1;
                ErrorBookListModelCallback callback = ErrorBookListDataModel.this.getCallback();
                if (callback == null) {
                    return;
                }

                if (isNextPager) {
                    callback.onRequestNextDataSuccess(o);
                    return;
                }
                callback.onRequestDataSuccess(o, isHeadRefresh);
            }

            @Override
            public void onFailed(int errorCode, String failed) {
                ErrorBookListModelCallback callback = ErrorBookListDataModel.this.getCallback();
                // A failure leaves mPageIndex unchanged, so the next requestNextPaperPager asks
                // for the same page again.
                if (callback == null || queryId != ErrorBookListDataModel.this.mQueryId) {
                    return;
                }

                if (isNextPager) {
                    callback.onRequestNextDataFailed(errorCode, failed);
                    return;
                }
                callback.onRequestDataFailed(errorCode, failed, isHeadRefresh);
            }
        });
    }

    private void resetParams() {
        // Raising the id makes any request still in flight fail the queryId comparison in its
        // handlers.
        this.mQueryId++;
        this.mPageIndex = 1;
        this.mEndTime = 0;
        this.mBeginTime = 0;
        this.mSubjectCode = null;
        this.mTopicSetId = null;
        this.mWrongTopicTag = null;
    }

    public void addDownloadErrorBook(Context context, String subjectCode, String mWrongTopicTag, boolean isExportAnswer, boolean isExportAnalysis, boolean isExportCorrect, String exportFileType) {
        // Export options are sent as one JSON string; the wrongTopicTag key takes the field set by
        // the last requestMonthPagerData, while the parameter with the same name goes separately
        // to queryErrorTopics.
        JSONObject params = new JSONObject();
        try {
            params.put("isExportTopic", true);
            params.put("wrongTopicTag", this.mWrongTopicTag);
            params.put("isExportAnswer", isExportAnswer);
            params.put("isExportAnalysis", isExportAnalysis);
            params.put("isExportCorrect", isExportCorrect);
            params.put("exportFileType", exportFileType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String subjectCodes = this.mSubjectCode;
        AppEngine.getInstance().getNetworkManager().queryErrorTopics(context, subjectCodes, params.toString(), mWrongTopicTag, subjectCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, data);
            }

            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject result = new JSONObject(o.toString());
                    // A missing id falls back to -1, which is reported as a failure with the
                    // timeout reason; a missing time falls back to 30.
                    long id = result.optLong("id", -1);
                    String tips = result.optString("tips", "");
                    long time = result.optLong("time", 30L);
                    if (id == -1) {
                        onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                        return;
                    }
                    ErrorBookListModelCallback callback = ErrorBookListDataModel.this.getCallback();
                    if (callback == null) {
                        return;
                    }

                    callback.onAddDownloadSuccess(id, tips, time);
                    return;
                } catch (Exception e) {
                    // Any error while parsing the response, including a null or non-JSON body, is
                    // reported as a timeout failure.
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String failed) {
                ErrorBookListModelCallback callback = ErrorBookListDataModel.this.getCallback();
                if (callback != null) {
                    callback.onAddDownloadFailed(errorCode, failed);
                }
            }
        });
    }
}
