/*
 * Runs one bidirectional gRPC spoken-dialog session. multiSpoken lazily creates the stub, a shared
 * response observer and the request stream, then converts each caller parameter object into a
 * protobuf request and sends it; stopSpoken resends the last parameters with the end flag set. The
 * observer turns success codes into EduAIMultiSpokenDialogBean for the callback, and routes error
 * codes, stream errors and server completion to failure or completion callbacks followed by
 * releaseSpoken. When streamTimeout is positive, each send arms a timeout on the main looper that
 * a data-bearing response disarms; if it fires, the caller gets a timeout failure and the session
 * is torn down. releaseSpoken half-closes the call, clears the stub, streams, callback, parameters
 * and cached header, and shuts the channel down, so the next multiSpoken opens a fresh stream.
 */
package com.iflytek.serivces.grpc.multispoken;

import android.os.Handler;
import android.os.Looper;

import api_multi_gpt_spoken_dialog.MultiSpokenDialog;
import api_multi_gpt_spoken_dialog.MultiSpokenDialogServiceGrpc;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.multispoken.EduAIMultiSpokenDialogBean;
import com.iflytek.api.grpc.multispoken.EduAIMultiSpokenDialogParam;
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenGptParam;
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenInputAudioParam;
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenInputParam;
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenItransParam;
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenOutIseParam;
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenOutLipsParam;
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenOutParam;
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenOutTtsParam;
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenOutVmrParam;
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenPromptData;
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenSettingData;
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
import com.iflytek.utils.EduAIGsonUtils;
import com.iflytek.utils.EduAINetUtils;

import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds at most one open call per instance; repeated multiSpoken calls reuse it until
 * releaseSpoken runs.
 */
public class EduAIMultiSpokenDialogService extends BaseService {


    private static final String TAG = "EduAIMultiSpokenDialogService";

    /**
     * Sending side returned by spokenDialog; null means no call is open, and pushData then
     * silently sends nothing.
     */
    private StreamObserver<MultiSpokenDialog.MultiSpokenDialogRequest>
        requestStream;
    /**
     * The observer registered with the open call; besides receiving responses, its identity is
     * compared in onCompleted to tell a server-side end from a local release.
     */
    private StreamObserver<MultiSpokenDialog.MultiSpokenDialogResponse>
        responseStream;

    /**
     * Request header cached for the whole session and reused in every request; releaseResource
     * clears it so the next session builds a new one.
     */
    private MultiSpokenDialog.Base base;

    private MultiSpokenDialogServiceGrpc.MultiSpokenDialogServiceStub
        serviceGrpc;
    /**
     * Last parameters passed to multiSpoken; stopSpoken mutates and resends this same object.
     */
    private EduAIMultiSpokenDialogParam mParam;

    /**
     * Converts caller parameters into one protobuf request. Null strings become empty strings
     * because protobuf-java setters reject null. Optional blocks are attached only when the caller
     * object is non-null, and inside them each field is set only when non-null, so unset fields
     * keep protobuf defaults.
     */
    private MultiSpokenDialog.MultiSpokenDialogRequest getRequest(EduAIMultiSpokenDialogParam param) {
        // Built once per session from createBase, so the uid, request id and access token are
        // those current when the first request of the session is built; the device id is always
        // sent empty.
        if (base == null) {
            Base baseEntity = createBase(mContext);
            base =
                MultiSpokenDialog.Base.newBuilder().setUid(baseEntity.getUid())
                    .setVersion(baseEntity.getVersion()).setDf(baseEntity.getDf())
                    .setRequestId(baseEntity.getRequestId()).setAppId(baseEntity.getAppId())
                    .setDeviceId("").setAccessToken(baseEntity.getAccessToken()).build();
        }

        // Type, dialog id, flags and chat id are copied into every request; a null dialog or chat
        // id goes out as an empty string.
        MultiSpokenDialog.MultiSpokenDialogRequest.Builder builder =
            MultiSpokenDialog.MultiSpokenDialogRequest.newBuilder()
                .setBase(base)
                .setType(param.getType())
                .setDialogId(param.getDialogId() == null ? "" : param.getDialogId())
                .setDialogLast(param.isDialogLast())
                .setEndFlag(param.isEndFlag())
                .setChatId(param.getChatId()==null?"":param.getChatId());

        if(param.getInput()!=null){
            EduAlMultiSpokenInputParam input = param.getInput();
            // Unlike the other strings, a null language falls back to "en" rather than to an empty
            // string.
            MultiSpokenDialog.InputParam.Builder input2Build = MultiSpokenDialog.InputParam.newBuilder()
                    .setContentType(input.getContentType()==null?"":input.getContentType())
                    .setContent(input.getContent()==null?"":input.getContent())
                    .setModel(input.getModel()!=null?input.getModel():"")
                    .setLanguage(input.getLanguage()==null?"en":input.getLanguage());
            // Audio bytes are attached only when present, so a text-only turn carries no audio
            // content.
            if(input.getAudioContent()!=null){
                input2Build.setAudioContent(input.getAudioContent());
            }
            EduAlMultiSpokenInputAudioParam audioParam = input.getAudioParam();
            // Each audio setting is copied only when non-null; an audio block whose fields are all
            // null is still attached as an empty message.
            if(audioParam != null) {
                MultiSpokenDialog.AudioParam.Builder audioParamDTO = MultiSpokenDialog.AudioParam.newBuilder();
                if(audioParam.getFormat()!=null){
                    audioParamDTO.setFormat(audioParam.getFormat());
                }
                if(audioParam.getSampleRate()!=null){
                    audioParamDTO.setSampleRate(audioParam.getSampleRate());
                }
                if(audioParam.getDwa()!=null){
                    audioParamDTO.setIsDwa(audioParam.getDwa());
                }
                if(audioParam.getStream()!=null){
                    audioParamDTO.setIsStream(audioParam.getStream());
                }
                if(audioParam.getHotWordId() !=null){
                    audioParamDTO.setHotWordId(audioParam.getHotWordId());
                }
                if(audioParam.getHotWords() !=null){
                    audioParamDTO.setHotWords(audioParam.getHotWords());
                }
                if(audioParam.getVadEnable() !=null){
                    audioParamDTO.setVadEnable(audioParam.getVadEnable());
                }
                if(audioParam.getVadSpeechTail() !=null){
                    audioParamDTO.setVadSpeechTail(audioParam.getVadSpeechTail());
                }
                if(audioParam.getVadTimeout() !=null){
                    audioParamDTO.setVadTimeout(audioParam.getVadTimeout());
                }
                if(audioParam.getWvadParamNFrameGap() !=null){
                    audioParamDTO.setWvadParamNFrameGap(audioParam.getWvadParamNFrameGap());
                }
                if(audioParam.getPuncproc() !=null){
                    audioParamDTO.setPuncproc(audioParam.getPuncproc());
                }
                input2Build.setAudioParam(audioParamDTO.build());
            }
            builder.setInput(input2Build.build());
        }
        EduAlMultiSpokenOutParam output = param.getOutput();
        if (output != null) {
            // Attaching a sub-message, even an empty one, makes it present on the wire, which is
            // different from leaving it out; each block below is therefore added only when the
            // caller supplied that block.
            MultiSpokenDialog.OutputParam.Builder outputParamDTO = MultiSpokenDialog.OutputParam.newBuilder();
            EduAlMultiSpokenOutIseParam iseParam = output.getIseParam();
            // Enable, group and grade are each copied only when non-null.
            if(output.getIseParam()!=null){
                if(iseParam !=null){
                    MultiSpokenDialog.IseParam.Builder iseBuilder = MultiSpokenDialog.IseParam.newBuilder();
                    if(iseParam.isEnable()!=null){
                        iseBuilder.setEnable(iseParam.isEnable());
                    }
                    if(iseParam.getGroup()!=null){
                        iseBuilder.setGroup(iseParam.getGroup());
                    }
                    if(iseParam.getGradle()!=null){
                        iseBuilder.setGrade(iseParam.getGradle());
                    }
                    outputParamDTO.setIseParam(iseBuilder.build());
                }
            }
            // Speech output settings: enable, voice, speed, volume, pitch and sample rate, each
            // forwarded only when set.
            EduAlMultiSpokenOutTtsParam ttsParam = output.getTtsParam();
            if(ttsParam !=null){
                MultiSpokenDialog.TtsParam.Builder ttsBuilder = MultiSpokenDialog.TtsParam.newBuilder();
                if(ttsParam.getEnable()!=null){
                    ttsBuilder.setEnable(ttsParam.getEnable());
                }
                if(ttsParam.getVoiceName()!=null){
                    ttsBuilder.setVoiceName(ttsParam.getVoiceName());
                }
                if(ttsParam.getSpeed()!=null){
                    ttsBuilder.setSpeed(ttsParam.getSpeed());
                }
                if(ttsParam.getVolume()!=null){
                    ttsBuilder.setVolume(ttsParam.getVolume());
                }
                if(ttsParam.getPitch()!=null){
                    ttsBuilder.setPitch(ttsParam.getPitch());
                }
                if(ttsParam.getSampleRate()!=null){
                    ttsBuilder.setSampleRate(ttsParam.getSampleRate());
                }
                outputParamDTO.setTtsParam(ttsBuilder.build());
            }
            // Only the enable switch is carried for this block.
            EduAlMultiSpokenItransParam itransParam = output.getItransParam();
            if(itransParam !=null){
                MultiSpokenDialog.ItransParam.Builder itransParamBuilder = MultiSpokenDialog.ItransParam.newBuilder();
                if(itransParam.isEnable()!=null){
                    itransParamBuilder.setEnable(itransParam.isEnable());
                }
                outputParamDTO.setItransParam(itransParamBuilder.build());
            }
            // Avatar output settings; every field, from type and protocol through size, control
            // command and voice settings, is optional and copied only when non-null.
            EduAlMultiSpokenOutVmrParam vmrParam = output.getVmrParam();
            if(vmrParam!=null){
                MultiSpokenDialog.VmrParam.Builder vmrParam2Build = MultiSpokenDialog.VmrParam.newBuilder();
                if(vmrParam.getEnable()!=null){
                    vmrParam2Build.setEnable(vmrParam.getEnable());
                }
                if(vmrParam.getVmrType()!=null){
                    vmrParam2Build.setVmrType(vmrParam.getVmrType());
                }
                if(vmrParam.getProtocol()!=null){
                    vmrParam2Build.setProtocol(vmrParam.getProtocol());
                }
                if(vmrParam.getFps()!=null){
                    vmrParam2Build.setFps(vmrParam.getFps());
                }
                if(vmrParam.getAvatarId()!=null){
                    vmrParam2Build.setAvatarId(vmrParam.getAvatarId());
                }
                if(vmrParam.getWidth()!=null){
                    vmrParam2Build.setWidth(vmrParam.getWidth());
                }
                if(vmrParam.getHeight()!=null){
                    vmrParam2Build.setHeight(vmrParam.getHeight());
                }
                if(vmrParam.getControlCommand()!=null){
                    vmrParam2Build.setControlCommand(vmrParam.getControlCommand());
                }
                if(vmrParam.getIndividuationResourceId()!=null){
                    vmrParam2Build.setIndividuationResourceId(vmrParam.getIndividuationResourceId());
                }
                if(vmrParam.getVoiceName()!=null){
                    vmrParam2Build.setVoiceName(vmrParam.getVoiceName());
                }
                if(vmrParam.getSpeed()!=null){
                    vmrParam2Build.setSpeed(vmrParam.getSpeed());
                }
                if(vmrParam.getVolume()!=null){
                    vmrParam2Build.setVolume(vmrParam.getVolume());
                }
                if(vmrParam.getPitch()!=null){
                    vmrParam2Build.setPitch(vmrParam.getPitch());
                }
                outputParamDTO.setVmrParam(vmrParam2Build.build());
            }
            // Enable and anchor id, each forwarded only when set.
            EduAlMultiSpokenOutLipsParam lipsParam = output.getLipsParam();
            if(lipsParam!=null){
                MultiSpokenDialog.LipsParam.Builder lipsParamBuiler = MultiSpokenDialog.LipsParam.newBuilder();
                if(lipsParam.getEnable()!=null){
                    lipsParamBuiler.setEnable(lipsParam.getEnable());
                }
                if(lipsParam.getAnchorId()!=null){
                    lipsParamBuiler.setAnchorId(lipsParam.getAnchorId());
                }
                outputParamDTO.setLipsParam(lipsParamBuiler.build());
            }
            builder.setOutput(outputParamDTO.build());
        }

        EduAlMultiSpokenPromptData prompt = param.getPrompt();
        if (prompt != null) {
            MultiSpokenDialog.PromptData.Builder promptBuilder = MultiSpokenDialog.PromptData.newBuilder();
            // putAllTemplateParam adds every entry of the caller's map to the request's template
            // map.
            if(prompt.getTemplateParam() != null){
                promptBuilder.putAllTemplateParam(prompt.getTemplateParam());
            }
            if(prompt.getTemplateTypeCode()!=null){
                promptBuilder.setTemplateTypeCode(prompt.getTemplateTypeCode());
            }
            builder.setPrompt(promptBuilder.build());
        }

        // Max tokens, temperature and top-k are optional; omitted ones keep the protobuf default
        // of zero.
        EduAlMultiSpokenGptParam gptParam = param.getGptParam();
        if(gptParam!= null){
            MultiSpokenDialog.GptParam.Builder gptParamBuilder = MultiSpokenDialog.GptParam.newBuilder();
            if(gptParam.getMaxTokens()!=null){
                gptParamBuilder.setMaxTokens(gptParam.getMaxTokens());
            }
            if(gptParam.getTemperature()!=null){
                gptParamBuilder.setTemperature(gptParam.getTemperature());
            }
            if(gptParam.getTopK()!=null){
                gptParamBuilder.setTopK(gptParam.getTopK());
            }
            builder.setGptParam(gptParamBuilder.build());
        }

        // History entries are converted in list order; an entry with null content and category
        // still becomes an empty SettingData, so the count sent always matches the caller's list.
        // A null or empty list sends no history.
        List<EduAlMultiSpokenSettingData> dialogHis = param.getDialogHis();
        if(dialogHis!=null && !dialogHis.isEmpty()){
            List<MultiSpokenDialog.SettingData> dialogHisList = new ArrayList<>();
            for(EduAlMultiSpokenSettingData setting : dialogHis){
                MultiSpokenDialog.SettingData.Builder settingBuilder = MultiSpokenDialog.SettingData.newBuilder();
                if(setting.getContent()!=null){
                    settingBuilder.setContent(setting.getContent());
                }
                if(setting.getCategory()!=null){
                    settingBuilder.setCategory(setting.getCategory());
                }
                dialogHisList.add(settingBuilder.build());
            }
            builder.addAllDialogHis(dialogHisList);
        }

        // Extension entries are merged only when the map has at least one entry.
        if (param.getExt() != null && !param.getExt().isEmpty()) {
            builder.putAllExt(param.getExt());
        }
        return builder.build();
    }

    /**
     * Sends the current mParam on the open stream and, when a timeout is configured, restarts the
     * response timer.
     */
    private void pushData() {
        // Nothing to send before the first multiSpoken or after a release, which also makes
        // stopSpoken a no-op then.
        if (mParam == null) {
            return;
        }

        // Building the request also creates the cached header if it is missing, even when no
        // stream is open.
        MultiSpokenDialog.MultiSpokenDialogRequest request = getRequest(mParam);
        Logcat.d(AIConfig.TAG, new Object[] {"request"});
        try {
            if (requestStream != null) {
                // Example with streamTimeout 10000: each send posts sessionDelayRun 10 s ahead,
                // and a data-bearing response removes it; if no such response arrives within 10 s
                // of the last send, the caller gets a timeout failure and the session is released.
                // With streamTimeout 0 or less no timer runs and a "cancel" request is sent like
                // any other.
                if (streamTimeout > 0) {
                    //设置了超时时，取消命令直接返回，不发送
                    if ("cancel".equalsIgnoreCase(request.getType())) {
                        return;
                    }
                    // Removing first keeps at most one pending timeout, so a new send restarts the
                    // countdown instead of adding a second one.
                    removeCallbacks();
                    Logcat.i(AIConfig.TAG, new Object[] {"requestStream set streamTimeout"});
                    handler.postDelayed(sessionDelayRun, streamTimeout);
                }
                Logcat.i(AIConfig.TAG, new Object[] {"requestStream.onNext start"});
                // onNext can throw if the call has already closed; that lands in the catch below.
                requestStream.onNext(request);
            }
        } catch (Exception exception) {
            Logcat.e(AIConfig.TAG, new Object[] {"requestStream.Exception "
                + exception.getMessage() });
            if (eduAICallback != null) {
                eduAICallback.onStreamFailure(new EduAIError(
                    EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, exception.getMessage()));
            }
            removeCallbacks();
        }
    }

    /**
     * Clears all per-session references. With the callback gone, later observer events and the
     * timeout skip their callbacks; with the stub gone, the next multiSpoken asks
     * getChannelOfBigModel for a channel again.
     */
    private void releaseResource() {
        Logcat.i(TAG, "release Resource");
        serviceGrpc = null;
        requestStream = null;
        responseStream = null;
        eduAICallback = null;
        mParam = null;
        base = null;
    }

    /**
     * Tears down the session: half-closes the sending side, completes the local observer, clears
     * state and shuts the channel down.
     */
    private void releaseSpoken() {
        try {
            Logcat.i(TAG, "releaseSpoken");
            // Tells the server no more requests will follow.
            if (requestStream != null) {
                requestStream.onCompleted();
            }
            if(responseStream!=null){
                // The field is cleared before onCompleted runs, so the observer sees it is no
                // longer registered and does not call releaseSpoken again. The caller's
                // onStreamComplete still fires, because the callback is cleared only afterwards;
                // after onError, for example, the caller receives onStreamFailure and then
                // onStreamComplete.
                StreamObserver<MultiSpokenDialog.MultiSpokenDialogResponse> observer = responseStream;
                responseStream = null;
                observer.onCompleted();
            }
            // State is cleared before the channel is shut down, so any late event finds no
            // callback to invoke.
            releaseResource();
            channelShutDown();

        } catch (Exception e) {
            Logcat.e(TAG, e.getMessage());
        } catch (Error error) {
            Logcat.e(TAG, error.getMessage());
        }

    }

    /**
     * Cancels the pending response timeout, if any; safe to call when none was posted.
     */
    private void removeCallbacks() {
        Logcat.i(TAG, "remove timeout callbacks");
        if (handler != null && sessionDelayRun != null) {
            handler.removeCallbacks(sessionDelayRun);
        }
    }

    /**
     * 设置数据
     *
     * @param param  输入数据
     * @param callback 回调
     */
    public void multiSpoken(EduAIMultiSpokenDialogParam param,
                       BaseEduAICallback<EduAIMultiSpokenDialogBean> callback) {
        // Without a network, a non-null callback gets a network failure and nothing is opened.
        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.i(TAG, "startChatService: isNetworkAvailable");
            if (callback != null) {
                callback.onStreamFailure(
                        new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
                return;
            }
        }

        // The callback is replaced on every call, and the shared observer reads this field, so
        // responses still arriving on an open stream go to the latest callback.
        this.eduAICallback = callback;
        if (serviceGrpc == null) {
            serviceGrpc = MultiSpokenDialogServiceGrpc.newStub(getChannelOfBigModel());
        }

        // One observer per session; it is reused for every request until releaseSpoken or
        // onCompleted clears it.
        if (responseStream == null) {
            responseStream =
                    new StreamObserver<MultiSpokenDialog.MultiSpokenDialogResponse>() {
                        @Override
                        public void onCompleted() {
                            Logcat.i("onCompleted");
                            // True only when the server ended the call: releaseSpoken clears the
                            // field before completing the observer, so a local release sees false
                            // here.
                            boolean serverCompleted = responseStream == this;
                            responseStream =null;
                            if(eduAICallback!=null){
                                eduAICallback.onStreamComplete();
                            }
                            // A server-side end cancels the timer and releases everything; a local
                            // release has already done that.
                            if (serverCompleted) {
                                removeCallbacks();
                                releaseSpoken();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The failure carries the message extracted by
                            // GrpcStatusRuntimeExceptionUtil, and the session is released whether
                            // or not a callback is present.
                            if (eduAICallback != null) {
                                Logcat.e("StreamObserver onError,error: " ,BaseUtils.getJson(throwable));
                                eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR,
                                        GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(throwable)));
                            }
                            releaseSpoken();
                        }

                        @Override
                        public void onNext(MultiSpokenDialog.MultiSpokenDialogResponse
                                                   detectResponse) {
                            Logcat
                                    .d(AIConfig.TAG, new Object[] {
                                            "StreamObserver output " + detectResponse.getTraceId()});
                            // Read once into a local so the whole response is handled against one
                            // callback, even if another thread clears or replaces the field
                            // meanwhile.
                            BaseEduAICallback<EduAIMultiSpokenDialogBean> currentCallback = eduAICallback;
                            if (currentCallback == null) {
                                Logcat.w(AIConfig.TAG, "StreamObserver output", "eduAICallback is null");
                                return;
                            }
                            // Only responses carrying data are treated as results or server
                            // errors; responses without data fall to the no-data branch below.
                            if (detectResponse != null && detectResponse.hasData()) {
                                //20020、20021 也按正常响应下发，内容为 desc，类型为 detect
                                if (!"000000".equals(detectResponse.getCode())
                                        && !"20020".equals(detectResponse.getCode())
                                        && !"20021".equals(detectResponse.getCode())) {
                                    //处理返回的错误，进行提示
                                    Logcat.e(AIConfig.TAG,
                                            "error_response:" + EduAIGsonUtils.toJson(detectResponse));
                                    // Any other code triggers a token refresh with that code and
                                    // is mapped to an error code and message by ErrorCodeUtil; the
                                    // failure also carries the server desc and trace id, and the
                                    // session is then released.
                                    AIService.getInstance().refreshToken(detectResponse.getCode());
                                    ErrorCodeEnum authErrorEnum =
                                            ErrorCodeUtil.getAuthErrorEnum(
                                                    detectResponse.getCode(), detectResponse.getDesc());
                                    currentCallback.onStreamFailure(new EduAIError(
                                            authErrorEnum.getCode(),
                                            authErrorEnum.getMsg(),
                                            detectResponse.getDesc(),
                                            detectResponse.getTraceId()));
                                    releaseSpoken();
                                } else {
                                    MultiSpokenDialog.Data data = detectResponse.getData();
                                    EduAIMultiSpokenDialogBean bean = new EduAIMultiSpokenDialogBean();
                                    bean.setTraceId(detectResponse.getTraceId());
                                    //20020、20021 时下发 desc 作为内容，类型为 detect
                                    if ("20020".equals(detectResponse.getCode()) || "20021".equals(detectResponse.getCode())){
                                        bean.setContent(detectResponse.getDesc());
                                        bean.setType("detect");
                                    }else {
                                        bean.setContent(data.getContent());
                                        bean.setType(data.getType());
                                    }
                                    //将正常的信息放入
                                    bean.setDialogLast(data.getDialogLast());
                                    bean.setEndFlag(data.getEndFlag());
                                    bean.setChatId(data.getChatId());
                                    bean.setDialogId(data.getDialogId());
                                    bean.setSceneLast(data.getSceneLast());
                                    bean.setDetectData(data.getDetectData());
                                    bean.setTtsData(data.getTtsData());
                                    bean.setVmrData(data.getVmrData());
                                    // Lip data is delivered to the caller as a plain byte array.
                                    if(data.getLipsData()!=null){
                                        bean.setLipsData(data.getLipsData().toByteArray());
                                    }
                                    bean.setIatData(data.getIatData());
                                    currentCallback.onStreamResponse(detectResponse.getCode(), detectResponse.getDesc(), bean);
                                    // The server's end flag closes the session after the bean has
                                    // been delivered, so no further responses reach the caller.
                                    if (data.getEndFlag()) {
                                        releaseSpoken();
                                    }
                                }
                                Logcat
                                        .d(AIConfig.TAG, new Object[] {
                                                "StreamObserver Type" + detectResponse.getTraceId()});
                                Logcat.d(AIConfig.TAG, "StreamObserver Type",
                                        "类型为:" + detectResponse.getData().getType());
                                // Any data-bearing response, success or error, cancels the pending
                                // timeout.
                                removeCallbacks();

                            } else {
                                // A response without data reports a no-data failure but keeps the
                                // session open and leaves any pending timeout running.
                                setErrorInfo(
                                        EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA,
                                        EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "",
                                        "serverError");
                                currentCallback.onStreamFailure(new EduAIError(
                                        EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA,
                                        EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                            }
                        }
                    };
        }
        try {
            if (requestStream == null && serviceGrpc != null) {
                Logcat.i(TAG, "multiSpoken: generate stream");
                requestStream = serviceGrpc.spokenDialog(responseStream);
            }
            mParam = param;
            pushData();
        } catch (Exception exception) {
            Logcat.e(AIConfig.TAG, new Object[] {
                    "requestStream.Exception1 " + exception.getMessage()
            });
            if (eduAICallback != null) {
                eduAICallback
                        .onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR,
                                exception.getMessage()));
            }
            removeCallbacks();
        }
    }

    /**
     * Timeouts are posted to the main looper, so they fire on the main thread regardless of which
     * thread sent the request.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Caller's callback; read by the observer, the timeout and the send error paths, and cleared
     * on release.
     */
    private BaseEduAICallback<EduAIMultiSpokenDialogBean> eduAICallback;
    /**
     * Fires when no data-bearing response cancelled it in time: it reports a timeout failure and
     * tears the session down.
     */
    private Runnable sessionDelayRun = new Runnable() {
        @Override
        public void run() {
            // The failure and release are run through ThreadUtils on the UI thread.
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logcat.i(TAG, "stream connect timeout callback ="+(eduAICallback==null));
                    if (eduAICallback != null) {
                        eduAICallback
                                .onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_TIMEOUT_ERROR,
                                        "FAIL_STREAM_TIME_OUT"));
                    }
                    // The session is released even when no callback is left to notify.
                    releaseSpoken();
                }
            });
        }
    };

    /**
     * Ends the dialog by setting the end flag on the caller's own last parameter object and
     * resending all of it, so its input content, audio and other settings go out again in the
     * final request. With a positive timeout and a last type of "cancel", nothing is sent.
     */
    public void stopSpoken() {
        Logcat.i(TAG, "stopSpoken ");
        try {
            if (mParam != null) {
                mParam.setEndFlag(true);
                pushData();
            }
        } catch (Exception e) {
            Logcat.w(TAG, e);
        }
    }

}
