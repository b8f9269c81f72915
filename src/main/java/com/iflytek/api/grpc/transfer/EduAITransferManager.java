/*
 * Drives a streaming speech transcription session that joins a microphone recorder to a gRPC
 * transfer service. initTransfer copies caller parameters into one shared TransferRequest and into
 * static save-name and save-path settings. startTransfering checks state, context and network,
 * then calls requestSpeechTransfer. That method registers the stream callback and a recorder
 * listener, then starts recording. Each recorded chunk is put into the request and sent. The
 * recorder finishing, a last stream response, a stream failure or a recorder error ends the
 * session. Listener callbacks are posted to the UI thread and dropped if the listener has since
 * been cleared.
 */
package com.iflytek.api.grpc.transfer;

import android.content.Context;
import android.os.Build;

import com.google.protobuf.ByteString;
import com.iflytek.api.AICallBack;
import com.iflytek.api.Ai;
import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.param.EduAITransferParams;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.serivces.audio.MicroRecorder;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig.EduAIErrorCode;
import com.iflytek.serivces.base.EduAIErrorConfig.EduAIErrorMsg;
import com.iflytek.serivces.grpc.transfer.EduAITransferService;
import com.iflytek.serivces.grpc.transfer.TransferRequest;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAINetUtils;
import com.iflytek.utils.EduAIStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EduAITransferManager {
    /**
     * Log tag built from the shared AIConfig prefix.
     */
    private static final String TAG = (AIConfig.TAG + "_EduAiTransferManager");
    /**
     * Set by startTransfering or getSpeechTransferRoute and cleared by cancelTransfering. Every
     * UI-thread runnable checks it for null at run time, so callbacks queued before a cancel are
     * dropped.
     */
    private EduAITransferListener transferListener;
    private EduAITransferParams transferParams;
    private Context mContext;
    /**
     * Becomes true only when the recorder reports startRecord. It becomes false when the recorder
     * finishes or the stream fails, and startTransfering rejects new sessions while it is true.
     */
    private boolean isRunning;

    /**
     * Defaults of 2000 and 3000; initTransfer replaces them only with positive timeouts from the
     * params.
     */
    private int eos = 2000;
    private int bos = 3000;
    private boolean vadEnable = false;
    /**
     * Sixty seconds in milliseconds by default. It is handed to the service on each
     * requestSpeechTransfer, and initTransfer replaces it with whatever the params return,
     * including zero.
     */
    private long streamTimeout = 1000 * 60;
    private long timeLimitStartListener;
    /**
     * One request object serves every chunk and every session. Fields set by initTransfer persist
     * until overwritten, and each chunk replaces the audio content.
     */
    private TransferRequest transferRequest;
    private MicroRecorder microRecorder;
    private EduAITransferService transferService;

    public EduAITransferManager(@NotNull Context mContext) {
        // With a null context mContext stays null. The service is still initialised with null, and
        // startTransfering later reports the missing context.
        if (mContext != null) {
            this.mContext = mContext.getApplicationContext();
        }
        transferRequest = new TransferRequest();
        microRecorder = new MicroRecorder();
        transferService = new EduAITransferService();

        transferService.init(this.mContext);
        // On API levels above R (31 and up), when an external cache dir exists, the default save
        // path is moved under it. initTransfer falls back to this default when no folder is given.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && null != this.mContext
                && null != this.mContext.getExternalCacheDir()) {
            AIConfig.DEFAULT_VOICE_SAVE_PATH =
                    this.mContext.getExternalCacheDir().getAbsolutePath() + "/AudioRecordFile";
        }

    }

    /**
     * The callback must be registered and the listener installed before startRecord, or early
     * chunks and the start event would have no handler.
     */
    private void requestSpeechTransfer() {
        transferService.setStreamTimeout(streamTimeout);
        transferService.registerTransferService(callBack);

        microRecorder.setMicroRecordListener(new MicroRecordListener() {
            @Override
            public void recorderFinish(final Map<String, String> pathMap) {
                // Recording has ended, so the running flag clears before the audio path is
                // reported.
                timeLimitStartListener = System.currentTimeMillis();
                isRunning = false;
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != transferListener) {
                            // The recorder reports the saved file under the "pcm" key. A missing
                            // map or entry is reported as an empty string, so the listener always
                            // gets a non-null path.
                            if (null != pathMap && null != pathMap.get("pcm")) {
                                transferListener.onTransferAudioPath(pathMap.get("pcm"));
                            } else {
                                transferListener.onTransferAudioPath("");
                            }
                        }
                    }
                });
                // This runs on the recorder's thread, so the stream may stop before the queued UI
                // callback runs.
                transferService.stopTransferService(transferRequest);
            }

            @Override
            public void onRecordData(byte[] data, long length, final int volume) {
                // ByteString.copyFrom copies the bytes, so later reuse of the recorder's array
                // does not change the request.
                transferRequest.setAudioContent(ByteString.copyFrom(data));
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (transferListener != null) {
                            transferListener.onTransferVolumeChange(volume);
                        }
                    }
                });

                // Called once per recorded chunk with the same request object, now holding this
                // chunk's audio.
                transferService.startTransferService(transferRequest);
            }

            @Override
            public void onError(final Exception e) {
                timeLimitStartListener = System.currentTimeMillis();
                // The error is recorded on the service as well as reported to the listener, and
                // the recorder is then stopped.
                transferService.setEduAIErrorInfo(EduAIErrorCode.CODE_TRANSFER_ERROR, e.getMessage());
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (transferListener != null) {
                            transferListener.onTransferFailure(new EduAIError(EduAIErrorCode.CODE_TRANSFER_ERROR, e.getMessage()));
                        }
                    }
                });
                stopTransfering();
            }

            @Override
            public void startRecord() {
                // A session counts as running from here on, not from startTransfering.
                timeLimitStartListener = System.currentTimeMillis();
                isRunning = true;
            }
        });

        microRecorder.startRecord();
    }

    /**
     * 取消转写
     */
    public void cancelTransfering() {
        // Stops the recorder, closes the service, then drops the listener so queued UI callbacks
        // do nothing.
        stopTransfering();
        transferService.closeListenWriteService();
        transferListener = null;
    }

    /**
     * Receives stream events from the transfer service; on the UI thread it forwards them to
     * whichever listener is current then.
     */
    private BaseEduAICallback<EduAITransferBean> callBack = new BaseEduAICallback<EduAITransferBean>() {
        @Override
        public void onStreamResponse(final String sid, final String from, final EduAITransferBean response) {
            // On the final response the recorder is stopped before that response is forwarded, so
            // no further audio is sent after the last result.
            if (response.isLast()) {
                stopTransfering();
            }
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (transferListener != null) {
                        transferListener.onTransferStreamResponse(sid, from, response);
                    }
                }
            });
        }

        @Override
        public void onStreamComplete() {
        }

        @Override
        public void onStreamFailure(final EduAIError error) {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (transferListener != null) {
                        transferListener.onTransferFailure(error);
                    }
                }
            });
            // After a failure the service's resources are released and recording stops; the
            // running flag is reset here because the recorder may not report a finish.
            transferService.releaseResource();
            stopTransfering();
            isRunning = false;
        }
    };

    /**
     * Looks up the service address before starting. Unlike startTransfering it skips the running,
     * context and network checks and does not pass params to the service.
     */
    public void getSpeechTransferRoute(String appId, String appKey, String service, @NotNull final EduAITransferListener listener) {
        this.transferListener = listener;
        //请求获取路由地址
        Ai.getInstance().getAIBaseRoute(appId, appKey, service, new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onResponse(EduAIRouteResponse response) {
                // The returned domain becomes the shared static gRPC address only when the
                // response, its data and the domain are all present and non-empty.
                if (null != response && null != response.getData() && EduAIStringUtils.isNotEmpty(response.getData().getDomain())) {
                    BaseService.BASEAIGRPCURL = response.getData().getDomain();
                } else {
                    // With no usable domain, or on lookup failure below, a fixed fallback address
                    // is used and the session still starts.
                    BaseService.BASEAIGRPCURL = "aiplat.example:9097";
                }

                requestSpeechTransfer();
            }

            @Override
            public void onFailure(AiError error) {
                BaseService.BASEAIGRPCURL = "aiplat.example:9097";
                requestSpeechTransfer();
            }
        });
    }

    /**
     * 初始化转写数据参数
     *
     * @return {@code true} 初始化成功
     */
    public boolean initTransfer(EduAITransferParams transferParams) {
        // A null argument leaves the earlier params and request untouched.
        if (null == transferParams) {
            return false;
        }
        this.transferParams = transferParams;
        this.streamTimeout = transferParams.getStreamTimeout();
        // An empty extension map is replaced by a new HashMap on the caller's params object, so
        // the request always gets a map.
        if (BaseUtils.isEmptyMap(transferParams.getExtParams())) {
            transferParams.setExtParams(new HashMap<>());
        }
        transferRequest.setExtParams(transferParams.getExtParams());

        // The hot word id is set only when non-empty. Because the request is reused, an id from an
        // earlier init stays in place when a later init gives none.
        if (!BaseUtils.isEmptyStr(transferParams.getHotWordId())) {
            transferRequest.setHotWordId(transferParams.getHotWordId());
        }
        // An empty language defaults to "cn", and an empty translation language becomes "", both
        // written back into the caller's params.
        if (BaseUtils.isEmptyStr(transferParams.getLanguage())) {
            transferParams.setLanguage("cn");
        }
        transferRequest.setLanguage(transferParams.getLanguage());
        transferRequest.setSampleRate(transferParams.getSampleRate());
        if (BaseUtils.isEmptyStr(transferParams.getTransLanguage())) {
            transferParams.setTransLanguage("");
        }
        transferRequest.setTransLanguage(transferParams.getTransLanguage());

        // File name and folder go into static AIConfig fields, shared process-wide, and then into
        // the recorder. Empty values fall back to the defaults.
        if (!BaseUtils.isEmptyStr(transferParams.getFileName()) && null != microRecorder) {
            AIConfig.BASE_VOICE_SAVE_NAME = transferParams.getFileName();
        } else {
            AIConfig.BASE_VOICE_SAVE_NAME = AIConfig.DEFAULT_VOICE_SAVE_NAME;
        }
        if (null != microRecorder) {
            microRecorder.setFileName(AIConfig.BASE_VOICE_SAVE_NAME);
        }

        if (!BaseUtils.isEmptyStr(transferParams.getFolder()) && null != microRecorder) {
            AIConfig.BASE_VOICE_SAVE_PATH = transferParams.getFolder();
        } else {
            AIConfig.BASE_VOICE_SAVE_PATH = AIConfig.DEFAULT_VOICE_SAVE_PATH;
        }
        if (null != microRecorder) {
            microRecorder.setPathName(AIConfig.BASE_VOICE_SAVE_PATH);
        }

        // Non-positive values keep the previous setting; for example a front timeout of 0 leaves
        // bos at 3000.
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
     * 是否正在转写
     *
     * @return {@code true} 正在转写
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 开始数据传输
     */
    public void startTransfering(@NotNull EduAITransferListener transferListener) {
        // A null listener returns silently, since there is no one to report the failure to.
        if (null == transferListener) {
            return;
        }
        // Each early failure goes straight to the given listener, on the caller's thread, not
        // through the UI thread.
        if (isRunning) {
            transferListener.onTransferFailure(new EduAIError(EduAIErrorCode.CODE_IS_RUNNING, "is running"));
            return;
        }
        //上下文
        if (null == mContext) {
            transferListener.onTransferFailure(
                    new EduAIError(EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            return;
        }
        if (!EduAINetUtils.isNetworkAvailable(mContext.getApplicationContext())) {
            //当前没有网络
            transferListener.onTransferFailure(
                    new EduAIError(EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorMsg.FAIL_NET_MSG));
            return;
        }
        // The listener is stored only after all checks pass, so a rejected start keeps the
        // listener of any session already running.
        this.transferListener = transferListener;
        // Params from the last successful initTransfer, possibly null if it was never called, go
        // to the service before recording starts.
        transferService.setEduAIParams(this.transferParams);
        requestSpeechTransfer();
    }

    /**
     * 停止数据传输
     */
    public void stopTransfering() {
        Logcat.i(TAG, "stopTransferListener");
        // Both Errors and Exceptions from stopping the recorder are caught and logged, so callers
        // such as the stream callbacks never see a failure from stopping.
        try {
            if (null != microRecorder) {
                Logcat.i(TAG,"关闭，停止录音器");
                microRecorder.stopRecord();
            }
        } catch (Error | Exception e) {
            Logcat.e(AIConfig.TAG, e.getMessage());
        }
    }
}
