/*
 * Loads the error book's paper list from the network page by page for a subject, time window and
 * wrong-topic tag, and reports results to an ErrorBookFilterPaperCallback. requestPaper must run
 * first: it cancels pending requests under the shared tag, stores the filter and fetches page 1.
 * requestNextPagerPapers then reuses the stored filter with the current pageIndex. Each successful
 * non-empty page advances pageIndex, so pages of up to 200 are fetched in order. Responses arrive
 * as JSON strings that Gson parses into ErrorBookPaperFilterInfo lists.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.elpmobile.app.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;

import java.util.List;

/**
 * Description:错题本试卷过滤Model
 */
public class ErrorBookFilterPaperModel {

    /**
     * Request tag shared by both queries, so the cancelTag in requestPaper also targets an
     * in-flight next-page request.
     */
    private static final String TAG = "ErrorBookFilterPaperModel";

    /**
     * Page size passed as the count argument of every query.
     */
    private static final int PAPER_COUNT = 200;

    private ErrorBookFilterPaperCallback mListener;

    /**
     * 1-based page to ask for next: 1 after requestPaper starts, 2 after a non-empty first page,
     * then incremented by each non-empty next page.
     */
    private int pageIndex;

    /**
     * The filter fields are written only by requestPaper and reused unchanged by every later
     * next-page call.
     */
    private long beginTime;

    private long endTime;

    private String subjectCode;
    private String wrongTopicTag;

    public ErrorBookFilterPaperModel(ErrorBookFilterPaperCallback listener) {
        this.mListener = listener;
    }

    /**
     * 加载下一页的数据
     */
    public void requestNextPagerPapers() {
        // Without a prior requestPaper, subjectCode and wrongTopicTag are null, both times are 0
        // and pageIndex is 0.
        AppEngine.getInstance().getNetworkManager().queryPapers(TAG,
                subjectCode,
                PAPER_COUNT,
                pageIndex,
                beginTime,
                endTime,
                wrongTopicTag,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onFailed(int errID, String errMsg) {
                        // Unlike the handler in requestPaper, every error code is forwarded here,
                        // including the user-cancel code.
                        if (mListener != null) {
                            mListener.onNextPagerFailed(errID, errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // Only a String result is parsed; any other result type is reported
                        // through onFailed with the timeout reason.
                        if (result instanceof String) {
                            // Malformed JSON makes Gson throw JsonSyntaxException out of
                            // onSuccess, so no failure callback is sent for it.
                            List<ErrorBookPaperFilterInfo> papers = new Gson().fromJson(result.toString(), new TypeToken<List<ErrorBookPaperFilterInfo>>() {
                            }.getType());
                            // pageIndex advances only on a non-empty page, so after an empty page
                            // the next call asks for the same page again.
                            if (!CollectionUtils2.isEmpty(papers)) {
                                pageIndex++;
                            }
                            if (mListener != null) {
                                // The listener receives the parsed list even when it is empty.
                                mListener.onNextPagerSuccessed(papers);
                            }
                        } else {
                            onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                        }
                    }

                    @Override
                    public void onErrorWithData(int errorID, String errorMsg, Object data) {
                        // Error-with-data is delegated to CallbackUtils with this callback as the
                        // target.
                        CallbackUtils.notifyCallback(this, errorID, errorMsg, data);
                    }
                });
    }


    /**
     * 通过时间来请求试卷
     *
     * @param subjectCode
     */
    public void requestPaper(String subjectCode, long beginTime, long endTime, String wrongTopicTag) {

        // 每次请求新数据都先取消原有的同类型请求
        AppEngine.getInstance().getNetworkManager().cancelTag(TAG, true, CancelReason.CANCEL_REASON_USER);

        // Stored before querying so later next-page calls reuse the same filter.
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.subjectCode = subjectCode;
        this.wrongTopicTag = wrongTopicTag;
        // A new filter restarts paging at the first page.
        pageIndex = 1;
        AppEngine.getInstance().getNetworkManager().queryPapers(TAG, subjectCode, PAPER_COUNT, pageIndex, beginTime, endTime,
                wrongTopicTag,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onFailed(int errID, String errMsg) {
                        // Failures carrying the user-cancel code, the reason passed to cancelTag
                        // above, are dropped without notifying the listener.
                        if (errID != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                            if (mListener != null) {
                                mListener.onRequestPaperFailed(errID, errMsg);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (result instanceof String) {
                            List<ErrorBookPaperFilterInfo> papers = new Gson().fromJson(result.toString(), new TypeToken<List<ErrorBookPaperFilterInfo>>() {
                            }.getType());
                            if (!CollectionUtils2.isEmpty(papers)) {
                                // Set rather than incremented: after a non-empty first page the
                                // next page is 2 regardless of earlier paging.
                                pageIndex = 2;
                            }
                            if (mListener != null) {
                                mListener.onRequestPaperSuccessed(papers);
                            }
                        } else {
                            // Same timeout mapping as the next-page path for non-String results.
                            onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                        }
                    }

                    @Override
                    public void onErrorWithData(int errorID, String errorMsg, Object data) {
                        CallbackUtils.notifyCallback(this, errorID, errorMsg, data);
                    }
                });
    }

    /**
     * 请求试卷过滤条件的回调
     */
    public static interface ErrorBookFilterPaperCallback {

        /**
         * 加载下一页试卷成功的回调
         *
         * @param filterPaperList 试卷List
         */
        void onNextPagerSuccessed(List<ErrorBookPaperFilterInfo> filterPaperList);

        /**
         * 加载下一页试卷失败的回调
         *
         * @param errorCode 请求失败的错误码
         * @param errorMsg  请求失败的原因
         */
        void onNextPagerFailed(int errorCode, String errorMsg);


        /**
         * 首次请求试卷的回调
         *
         * @param filterPaperList 试卷List
         */
        void onRequestPaperSuccessed(List<ErrorBookPaperFilterInfo> filterPaperList);

        /**
         * 首次请求试卷的回调
         *
         * @param errorCode 请求失败的错误码
         * @param errorMsg  请求失败的原因
         */
        void onRequestPaperFailed(int errorCode, String errorMsg);

    }

}
