/*
 * Runs a streaming gRPC spoken-dialog call. startSpokenDialogService checks the network, creates
 * the stub if needed, opens one bidirectional stream when none is open, and sends a request built
 * from the caller's parameters. stopSpoken sends a final request carrying end audio and
 * half-closes the stream, and releaseSpoken closes both directions and shuts the channel. Each
 * push arms a main-thread timeout that a data response cancels; if it fires, the caller gets a
 * timeout failure and all state is released. Responses are mapped into EduAISpokenDialogBean
 * objects and handed to the callback read from a shared field, so clearing that field silences
 * later events.
 */
package com.iflytek.serivces.grpc.spoken;

import android.os.Handler;
import android.os.Looper;

import priririo.SpokenDialogGpt;
import priririo.SpokenDialogServiceGrpc;

import com.google.protobuf.ByteString;
import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.spoken.EduAISpokenDialogBean;
import com.iflytek.api.grpc.spoken.EduAISpokenDialogParam;
import com.iflytek.config.AIConfig;
import com.iflytek.enums.ErrorCodeEnum;
import com.iflytek.enums.ErrorCodeUtil;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.GrpcStatusRuntimeExceptionUtil;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAINetUtils;

import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时问答
 */
public class EduAISpokenDialogService extends BaseService {
    private final String TAG = "AI_Service_" + EduAISpokenDialogService.class.getSimpleName();

    private SpokenDialogServiceGrpc.SpokenDialogServiceStub serviceGrpc;
    /**
     * Cached request header built on the first request after a release, then reused for every
     * later request until releaseResource clears it.
     */
    private SpokenDialogGpt.Base base;


    /**
     * Client side of the open call; null means no call is open, and the next start creates one.
     */
    private StreamObserver<SpokenDialogGpt.SpokenDialogRequest> requestStream;
    private StreamObserver<SpokenDialogGpt.SpokenDialogResponse> responseStream;


    private BaseEduAICallback<EduAISpokenDialogBean> eduAICallback;

    /**
     * Last parameters passed to start; pushData and stopSpoken rebuild requests from it, and
     * stopSpoken overwrites its audio.
     */
    private EduAISpokenDialogParam mParam;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by pushData after each send and removed when a response with data arrives; when it
     * runs, it reports a timeout on the UI thread, then drops all state and shuts the channel.
     */
    private Runnable sessionDelayRun = new Runnable() {
        @Override
        public void run() {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logcat.i(TAG, "stream connect timeout callback =" + (eduAICallback == null));
                    if (eduAICallback != null) {
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_TIMEOUT_ERROR, "FAIL_STREAM_TIME_OUT"));
                    }
                    releaseResource();
                    channelShutDown();
                }
            });
        }
    };

    public EduAISpokenDialogService() {
        serviceGrpc = SpokenDialogServiceGrpc.newStub(getChannelOfBigModel());
    }

    private SpokenDialogGpt.SpokenDialogRequest getRequest(EduAISpokenDialogParam eduAISpokenDialogParam) {
        // Because the header is cached, the version from the first parameters is kept for later
        // requests until releaseResource resets base.
        if (base == null) {
            Base base = createBase(mContext);

            this.base = SpokenDialogGpt.Base.newBuilder()
                    .setUid(base.getUid())
                    .setVersion(eduAISpokenDialogParam.getVersion())
                    .setDf(base.getDf())
                    .setRequestId(base.getRequestId())
                    .setAppId(base.getAppId())
                    .setDeviceId("")
                    .setAccessToken(base.getAccessToken())
                    .build();
        }
        // Prompt entries are copied one to one into protobuf SettingData; a null or empty prompt
        // list adds none.
        List<SpokenDialogGpt.SettingData> settingDataList = new ArrayList<>();
        if(eduAISpokenDialogParam.getPrompt()!=null&&eduAISpokenDialogParam.getPrompt().size()>0){
            for (EduAISpokenDialogParam.SettingData mSettingData : eduAISpokenDialogParam.getPrompt()) {
                SpokenDialogGpt.SettingData settingData = SpokenDialogGpt.SettingData.newBuilder()
                        .setCategory(mSettingData.getCategory())
                        .setContent(mSettingData.getContent())
                        .build();
                settingDataList.add(settingData);

            }
        }

        SpokenDialogGpt.SpokenDialogRequest.Builder builder = SpokenDialogGpt.SpokenDialogRequest.newBuilder();
        // Null content and format are sent as empty strings because generated protobuf setters
        // reject null; endFlag is set to true on every request built here.
        builder.setBase(base)
                .setLanguage(eduAISpokenDialogParam.getLanguage())
                .setType(eduAISpokenDialogParam.getType())
                .setContent(eduAISpokenDialogParam.getContent() == null ? "" : eduAISpokenDialogParam.getContent())
                .setFormat(eduAISpokenDialogParam.getFormat() == null ? "" : eduAISpokenDialogParam.getFormat())
                .setEndFlag(true);
        if (settingDataList.size() > 0) {
            builder.addAllPrompt(settingDataList);
        }
        // Audio is copied into a ByteString; a null array leaves the field unset.
        if (eduAISpokenDialogParam.getAudioContent() != null) {
            builder.setAudioContent(ByteString.copyFrom(eduAISpokenDialogParam.getAudioContent()));
        }
        if (eduAISpokenDialogParam.getExtParam() != null && !eduAISpokenDialogParam.getExtParam().isEmpty()) {
            builder.putAllExtParam(eduAISpokenDialogParam.getExtParam());
        }
        SpokenDialogGpt.SpokenDialogRequest request = builder.build();


        return request;
    }

    /**
     * 向服务端推送数据
     */
    private void pushData() {
        // Nothing is sent before a start has stored parameters.
        if (mParam == null) {
            return;
        }
        SpokenDialogGpt.SpokenDialogRequest request = getRequest(mParam);
        Logcat.d(AIConfig.TAG, request);
        try {
            if (requestStream != null) {
                // Re-arms the timeout, removing any pending run first so only one is queued. With
                // streamTimeout 5000, a data response must arrive within 5 s of the latest push or
                // the timeout failure fires.
                if (streamTimeout > 0) {
                    removeCallbacks();
                    Logcat.i(AIConfig.TAG, "requestStream set streamTimeout");
                    handler.postDelayed(sessionDelayRun, streamTimeout);
                }
                Logcat.i(AIConfig.TAG, "requestStream.onNext start");
                requestStream.onNext(request);
            }
        } catch (Exception e) {
            // A send failure is reported as a gRPC error and the timeout is cancelled, but the
            // stream and other state are kept.
            Logcat.e(AIConfig.TAG, "requestStream.Exception " + e.getMessage());
            if (eduAICallback != null) {
                eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, e.getMessage()));
            }
            removeCallbacks();
        }
    }

    /**
     * Clears shared state so the next start rebuilds the stub, stream and header; it does not
     * close the streams itself, and mParam is kept.
     */
    private void releaseResource() {
        Logcat.i(TAG, "release Resource");
        serviceGrpc = null;
        requestStream = null;
        responseStream = null;
        eduAICallback = null;
        base = null;
    }

    private void removeCallbacks() {
        Logcat.i(TAG, "remove timeout callbacks");
        if (handler != null && sessionDelayRun != null) {
            handler.removeCallbacks(sessionDelayRun);
        }
    }

    /**
     * Clears the callback first so events raised by completing the streams reach no caller, then
     * closes both directions, drops state and shuts the channel; any Exception or Error is only
     * logged.
     */
    public void releaseSpoken() {
        try {
            Logcat.i(TAG, "releaseSpoken");
            eduAICallback = null;
            if (requestStream != null) {
                requestStream.onCompleted();
            }
            if (responseStream != null) {
                responseStream.onCompleted();
            }
            releaseResource();
            channelShutDown();
        } catch (Exception | Error e) {
            Logcat.e(TAG, e.getMessage());
        }


    }

    /**
     * 初始化问答
     *
     * @param eduAISpokenDialogParam 问答参数
     * @param _eduAICallback         回调
     */
    public void startSpokenDialogService(EduAISpokenDialogParam eduAISpokenDialogParam, BaseEduAICallback<EduAISpokenDialogBean> _eduAICallback) {
        // When the network is down and a callback was given, the failure is reported and start
        // returns here.
        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.i(TAG, "startChatService: isNetworkAvailable");
            if (_eduAICallback != null) {
                _eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
                return;
            }
        }
        this.eduAICallback = _eduAICallback;
        // The stub is null again after releaseResource, so it is rebuilt on the next start.
        if (serviceGrpc == null) {
            serviceGrpc = SpokenDialogServiceGrpc.newStub(getChannelOfBigModel());
        }
        // A new response observer is built only when no call is open, so repeated starts on an
        // open call reuse the same stream and just push another request.
        if (requestStream == null) {
            responseStream = new StreamObserver<SpokenDialogGpt.SpokenDialogResponse>() {
                @Override
                public void onNext(SpokenDialogGpt.SpokenDialogResponse value) {
                    Logcat.d(AIConfig.TAG, "StreamObserver output", value);
                    // Reads the callback at event time, so after releaseResource or releaseSpoken
                    // clears it, responses are dropped.
                    final BaseEduAICallback<EduAISpokenDialogBean> eduAICallback = EduAISpokenDialogService.this.eduAICallback;
                    if (eduAICallback == null) {
                        Logcat.w(AIConfig.TAG, "StreamObserver output", "eduAICallback is null");
                        return;
                    }
                    if (value != null && value.getData() != null) {
                        // Only a code equal to this literal is mapped into a bean; any other code
                        // triggers a token refresh with that code and an auth-mapped error, then
                        // releases local state, so later events find no callback.
                        if (value.getCode().equals("000000")) {
                            SpokenDialogGpt.Data data = value.getData();
                            EduAISpokenDialogBean eduAISpokenDialogBean = new EduAISpokenDialogBean();
                            eduAISpokenDialogBean.setType(data.getType());
                            eduAISpokenDialogBean.setContent(data.getContent());

                            // Audio and lip data are converted from ByteString to plain byte
                            // arrays for the bean.
                            if (data.getAudioContent() != null) {
                                eduAISpokenDialogBean.setAudioContent(data.getAudioContent().toByteArray());
                            }
                            if (data.getLipsData() != null) {
                                eduAISpokenDialogBean.setLipsData(data.getLipsData().toByteArray());
                            }

                            eduAISpokenDialogBean.setDetectData(data.getDetectData());
                            eduAISpokenDialogBean.setAudioContentInfo(data.getAudioContentInfo());
                            eduAISpokenDialogBean.setEndFlag(data.getEndFlag());


                            eduAICallback.onStreamResponse(value.getCode(), value.getDesc(), eduAISpokenDialogBean);
                        } else {
                            AIService.getInstance().refreshToken(value.getCode());
                            ErrorCodeEnum errorCode = ErrorCodeUtil.getAuthErrorEnum(value.getCode(), value.getDesc());
                            eduAICallback.onStreamFailure(new EduAIError(errorCode.getCode(), errorCode.getMsg(), value.getDesc(), value.getTraceId()));
                            releaseResource();
                        }
                        Logcat.w(AIConfig.TAG, "StreamObserver Type", "类型为:" + value.getData().getType());
                        // Cancels the pending timeout after both the data and the error-code
                        // branch; the no-data branch below leaves it armed.
                        removeCallbacks();
                    } else {
                        setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    }

                }

                @Override
                public void onError(Throwable throwable) {
                    // A transport error is reported with the message extracted from the gRPC
                    // status, then all state is dropped and the channel is shut, so the next start
                    // opens a new stub and call.
                    Logcat.e("StreamObserver onError,error: ", BaseUtils.getJson(throwable));
                    final BaseEduAICallback<EduAISpokenDialogBean> eduAICallback = EduAISpokenDialogService.this.eduAICallback;
                    if (eduAICallback != null) {
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(throwable)));
                    }
                    releaseResource();
                    channelShutDown();
                }

                // Server completion clears the response observer and, unless a newer call has
                // replaced this one, the request stream, so the next start opens a new call.
                @Override
                public void onCompleted() {
                    Logcat.i("onCompleted");
                    if (responseStream == this) {
                        requestStream = null;
                    }
                    responseStream = null;
                    final BaseEduAICallback<EduAISpokenDialogBean> eduAICallback = EduAISpokenDialogService.this.eduAICallback;
                    if (eduAICallback != null) {
                        eduAICallback.onStreamComplete();
                    }
                }

            };
        }

        // Opens the bidirectional call with the current response observer; the stub is checked
        // because releaseResource may have cleared it.
        if (requestStream == null && serviceGrpc != null) {
            Logcat.i(TAG, "startSpokenDialogService: generate stream");
            requestStream = serviceGrpc.spokenDialog(responseStream);
        }
        // Parameters are stored before pushing because pushData reads them from the field.
        this.mParam = eduAISpokenDialogParam;
        pushData();
    }


    /**
     * 设置结束
     */
    public void stopSpoken() {
        Logcat.i(TAG, "stopSpoken ");
        try {
            // Sends the end-audio marker through the stored parameters, which re-arms the timeout,
            // then half-closes the call and nulls the stream so a later start opens a new one;
            // nothing happens if start never stored parameters.
            if (mParam != null) {
                mParam.setAudioContent(DEFAULT_END_VOICE_DATA);
                pushData();
                if (requestStream != null) {
                    requestStream.onCompleted();
                    requestStream = null;
                    Logcat.i(TAG, "close common spoken stream");
                }
            }
        } catch (Exception e) {
            Logcat.w(TAG, e);
        }
    }

}
