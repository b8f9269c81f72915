/*
 * Carries out the error-book download model's work through AppEngine's network manager and reports
 * each outcome to the one presenter callback given to the constructor. Each request uses this
 * object's hashCode as its tag. Every reply path checks for a null callback, and parse failures
 * are reported as failures with the timeout cancel reason. Paged loads parse the JSON reply into
 * an ErrorBookDownloadList with Gson.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.elpmobile.app.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDownloadList;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class ErrorBookDownloadModelImpl implements ErrorBookDownloadPresenter.IErrorBookDownloadModel {
    /**
     * May be null. Every use below checks for it, so in that case replies are ignored.
     */
    private ErrorBookDownloadPresenter.IErrorBookDownloadModelCallBack mCallBack;

    public ErrorBookDownloadModelImpl(ErrorBookDownloadPresenter.IErrorBookDownloadModelCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Sends the ids of the given items to the network manager and reports success or failure along
     * with the same list. A null or empty list is reported at once as a failure, with no request
     * made.
     */
    @Override
    public void deleteErrorBook(final ArrayList<ErrorBookItemInfo> deleteItems) {
        if (CollectionUtils2.isEmpty(deleteItems)) {
            if (mCallBack != null) {
                mCallBack.onDeleteErrorBookResult(false, deleteItems);
            }
            return;
        }
        // Copies the ids in list order, so for items with ids 7 and 9 the array is {7, 9}.
        long[] ids = new long[deleteItems.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = deleteItems.get(i).getId();
        }
        AppEngine.getInstance().getNetworkManager().queryErrorBooksByIds(String.valueOf(hashCode()), ids, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object freeCount) {
                if (mCallBack != null) {
                    mCallBack.onDeleteErrorBookResult(true,deleteItems);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (mCallBack != null) {
                    mCallBack.onDeleteErrorBookResult(false, deleteItems);
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String message, Object data) {
                // Error replies that carry data go to CallbackUtils.notifyCallback with this
                // callback, which decides which of the methods above runs.
                CallbackUtils.notifyCallback(this, errorCode, message, data);
            }
        });
    }

    /**
     * Loads a page of the download list. It differs from requestNextPagerList only in which
     * callback pair it reports to, so the presenter can tell a first load from a follow-on page.
     */
    @Override
    public void requestDownloadList(int pageSize, int pageIndex) {
        AppEngine.getInstance().getNetworkManager().queryErrorBookPage(String.valueOf(hashCode()), pageSize, pageIndex, null, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object freeCount) {
                try {
                    ErrorBookDownloadList errorBookDownloadList = new Gson().fromJson(freeCount.toString(), ErrorBookDownloadList.class);
                    if (mCallBack != null) {
                        mCallBack.onRequestDownloadListSuccess(errorBookDownloadList);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON for ErrorBookDownloadList, or a throw inside
                    // the success callback, goes to onFailed, so the presenter sees a failure and
                    // no exception escapes.
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (mCallBack != null) {
                    mCallBack.onRequestDownloadListFailed();
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String message, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, message, data);
            }
        });
    }

    /**
     * Same request as requestDownloadList, but reported through the next-page callbacks.
     */
    @Override
    public void requestNextPagerList(int pageSize, int pageIndex) {
        AppEngine.getInstance().getNetworkManager().queryErrorBookPage(String.valueOf(hashCode()), pageSize, pageIndex, null, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object freeCount) {
                try {
                    ErrorBookDownloadList errorBookDownloadList = new Gson().fromJson(freeCount.toString(), ErrorBookDownloadList.class);
                    if (mCallBack != null) {
                        mCallBack.onRequestNextPagerListSuccess(errorBookDownloadList);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (mCallBack != null) {
                    mCallBack.onRequestNextPagerListFailed();
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String message, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, message, data);
            }
        });
    }

    /**
     * Asks the server to recreate the download task for one item. The reply must be a JSON object
     * with an "id"; "time" is optional and defaults to 30.
     */
    @Override
    public void retryDownloadErrorBook(long errorBookId) {
        AppEngine.getInstance().getNetworkManager().updateErrorBookItem(String.valueOf(hashCode()), String.valueOf(errorBookId), new NetworkCallbacks.TypedCallback() {
            // Join point descriptors for the two catch blocks in onSuccess, built when this
            // callback object is created.
            private final JoinPoint.StaticPart ajc$tjp_0;
            private final JoinPoint.StaticPart ajc$tjp_1;

            {
                // join points of the exception handler in onSuccess
                Factory factory = new Factory("ErrorBookDownloadModelImpl.java", getClass());
                ajc$tjp_0 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadModelImpl$4", "java.lang.Exception", "e"), 124);
                ajc$tjp_1 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadModelImpl$4", "java.lang.Exception", "e"), 124);
            }

            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    long id = jsonObject.optLong("id", -1);
                    long time = jsonObject.optLong("time", 30);
                    // A missing id reads back as -1 and is treated as a failure, so
                    // onRetryDownloadSuccess never gets -1.
                    if (id == -1) {
                        onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                        return;
                    }
                    // An exception thrown by the callback itself is logged to both aspects and
                    // rethrown. The outer catch then logs it again and reports
                    // onRetryDownloadFailed, so the presenter may get a failure after a success
                    // call it started.
                    try {
                        if (mCallBack != null) {
                            mCallBack.onRetryDownloadSuccess(id, time);
                        }
                    } catch (Exception e) {
                        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, e);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        LoggerAspectJ.getInstance().logException(joinPoint);
                        throw e;
                    }
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    // Malformed JSON lands here too, so every path out of onSuccess either reaches
                    // a success callback or reports a failure.
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (mCallBack != null) {
                    mCallBack.onRetryDownloadFailed(errorCode, message);
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String message, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, message, data);
            }
        });
    }
}
