/*
 * Streams caller-supplied audio chunks to a gRPC transfer service without owning a recorder, and
 * passes each streamed result or failure to a listener on the UI thread. Callers run initTransfer
 * to build the request from the params, then startTransferingWithoutRecorder to register the
 * callback and raise the running flag. They then feed chunks through inputAudioData and finish
 * with stopTransferingWithoutRecorder or onDestroy. The isRunning flag gates input and stopping,
 * and the stream failure callback clears it from the service side.
 */
package com.iflytek.api.grpc.transfer;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.param.EduAITransferParams;
import com.iflytek.config.AIConfig;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.transfer.EduAITransferService;
import com.iflytek.serivces.grpc.transfer.TransferRequest;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAINetUtils;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class EduAITransferNoRecordManager {

    private static final String TAG = AIConfig.TAG + "_EduAITransferNoRecordManager";

    private Context mContext;

    private EduAITransferService transferService;

    private TransferRequest transferRequest;

    private EduAITransferParams transferParams;

    /**
     * Volatile, so a value cleared on one thread is seen by the next check on another thread.
     */
    private volatile boolean isRunning;

    /**
     * Defaults of 2000 and 3000. initTransfer replaces them only when getBackTimeout or
     * getFrontTimeout, respectively, returns a positive value.
     */
    private int eos = 2 * 1000;

    private int bos = 3 * 1000;

    private boolean vadEnable = false;

    /**
     * Default of 60000. It is always overwritten by params.getStreamTimeout() once initTransfer
     * accepts non-null params, even when that value is zero.
     */
    private long streamTimeout = 60 * 1000;

    private EduAITransferListener transferListener;

    /**
     * The service is created and initialised once here and reused across start and stop cycles;
     * onDestroy closes it.
     */
    public EduAITransferNoRecordManager(@NotNull Context context) {
        this.mContext = context;
        transferService = new EduAITransferService();
        transferService.init(mContext);
    }

    /**
     * Returns false and changes nothing for null params. Otherwise it builds a fresh request and
     * writes defaults back into the caller's params object. It must run before
     * startTransferingWithoutRecorder and inputAudioData, which use the request and params set
     * here.
     */
    public boolean initTransfer(EduAITransferParams params) {
        if (params == null) {
            return false;
        }
        this.transferRequest = new TransferRequest();
        this.transferParams = params;
        streamTimeout = params.getStreamTimeout();


        // A map that isEmptyMap treats as empty is replaced with a new HashMap before being handed
        // to the request.
        if (BaseUtils.isEmptyMap(transferParams.getExtParams())) {
            transferParams.setExtParams(new HashMap<>());
        }
        transferRequest.setExtParams(transferParams.getExtParams());

        // The hot word id is set only when it is non-empty; otherwise the request keeps whatever
        // the new TransferRequest holds.
        if (!BaseUtils.isEmptyStr(transferParams.getHotWordId())) {
            transferRequest.setHotWordId(transferParams.getHotWordId());
        }
        if (BaseUtils.isEmptyStr(transferParams.getLanguage())) {
            transferParams.setLanguage("cn");
        }
        transferRequest.setLanguage(transferParams.getLanguage());
        transferRequest.setSampleRate(transferParams.getSampleRate());
        if (BaseUtils.isEmptyStr(transferParams.getTransLanguage())) {
            transferParams.setTransLanguage("");
        }
        transferRequest.setTransLanguage(transferParams.getTransLanguage());
        // Example: a getFrontTimeout() of 0 leaves bos at 3000, while a value of 1500 sets bos to
        // 1500.
        if (transferParams.getFrontTimeout() > 0) {
            bos = transferParams.getFrontTimeout();
        }
        if (transferParams.getBackTimeout() > 0) {
            eos = transferParams.getBackTimeout();
        }
        vadEnable = transferParams.isVadEnable();
        return true;
    }

    /**
     * Ignored until start has set isRunning. Each chunk replaces the request's audio with a
     * protobuf copy, so the caller may reuse its buffer. The same request object is then sent
     * again through startTransferService.
     */
    public void inputAudioData(byte[] data) {
        if (!isRunning) {
            return;
        }
        transferRequest.setAudioContent(ByteString.copyFrom(data));
        transferService.startTransferService(transferRequest);
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Stops first, which does nothing if not running, then closes the service. It drops the
     * listener so that UI-thread callbacks already posted find it null and do nothing.
     */
    public void onDestroy() {
        stopTransferingWithoutRecorder();
        transferService.closeListenWriteService();
        transferListener = null;
    }

    /**
     * grpc流回调，失败时释放资源并停止传输
     */
    private BaseEduAICallback<EduAITransferBean> callBack = new BaseEduAICallback<EduAITransferBean>() {

        @Override
        public void onStreamComplete() {
        }

        @Override
        public void onStreamResponse(String code, String msg, EduAITransferBean responseBean) {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (transferListener != null) {
                        transferListener.onTransferStreamResponse(code, msg, responseBean);
                    }
                }
            });
        }

        // Posts the failure, then releases service resources and stops. The stop runs while
        // isRunning is still true, so stopTransferService is called before the flag is cleared.
        @Override
        public void onStreamFailure(EduAIError error) {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (transferListener != null) {
                        transferListener.onTransferFailure(error);
                    }
                }
            });
            transferService.releaseResource();
            stopTransferingWithoutRecorder();
            isRunning = false;
        }
    };

    /**
     * 无录音器，开始音频数据持续流输入
     */
    public void startTransferingWithoutRecorder(EduAITransferListener listener) {
        // A null listener is ignored silently. Other precondition failures are reported to the
        // listener directly on the calling thread, not posted to the UI thread.
        if (listener == null) {
            return;
        }
        if (mContext == null) {
            listener.onTransferFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            return;
        }

        if (!EduAINetUtils.isNetworkAvailable(mContext.getApplicationContext())) {
            listener.onTransferFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            return;
        }

        // The listener is stored before registering so that early responses reach it. isRunning is
        // set last, so inputAudioData drops chunks until registration has been issued.
        transferListener = listener;
        transferService.setEduAIParams(transferParams);
        transferService.setStreamTimeout(streamTimeout);
        transferService.registerTransferService(callBack);
        isRunning = true;
    }


    /**
     * 停止音频数据输入并关闭流
     */
    public void stopTransferingWithoutRecorder() {
        // Repeated calls do nothing extra: only the first call after a start sends the stop to the
        // service.
        if (!isRunning) {
            return;
        }
        isRunning = false;
        transferService.stopTransferService(transferRequest);
    }
}
