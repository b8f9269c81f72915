/*
 * Base for evaluators that send audio to the evaluation service, either from a file (offline) or
 * from the microphone (online), and pass results on to a listener supplied by the caller. Both
 * paths share one EvaluationRequest. Its audio data is overwritten with each chunk before the
 * chunk goes to AIEvaluatingService, so chunks are sent one at a time in the order they arrive.
 * The recorder's finish and error callbacks, and the offline completion and failure callbacks,
 * stamp one of four timestamp fields chosen by isById. Subclasses supply setParameter and the two
 * stop methods, which these flows call back into.
 */
package com.iflytek.serivces.grpc.evaluating;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.evaluating.EvaluatorListener;
import com.iflytek.api.evaluating.EvaluatorResult;
import com.iflytek.api.evaluating.OfflineEvaluatorListener;
import com.iflytek.mp3recorder.IChangeMp3ToPcmCallback;
import com.iflytek.mp3recorder.VoiceUtils;
import com.iflytek.serivces.audio.MicroRecorder;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.utils.FileUtils;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class BaseEvaluating {

    protected Context context;

    protected MicroRecorder microRecorder;//录音
    /**
     * isRunningOnline is true from the recorder's startRecord callback until recorderFinish.
     * isRunningOffline is set when offlineDetails begins and is not cleared anywhere in this
     * class.
     */
    protected boolean isRunningOnline;  //记录当前评测的状态
    protected boolean isRunningOffline; //记录当前评测的状态

    /**
     * 输入参数
     */
    protected EvaluationRequest evaluationRequest;
    /**
     * The four timestamps hold System.currentTimeMillis() at the end of the last online or offline
     * session, split by isById. Only setOnlineLimit and setOfflineLimit write them, and nothing in
     * this class reads them.
     */
    protected long timeLimitStartEvaluatingById;//在线评测设置时间间隔
    protected long timeLimitStartEvaluatingByContent;//在线评测设置时间间隔
    protected long timeLimitStartOfflineEvaluatingById; //离线评测时间设置
    protected long timeLimitStartOfflineEvaluatingByContent; //离线评测时间设置

    /**
     * Extension of the most recent offline file, recomputed on every offlineDetails call and left
     * in this protected field afterwards.
     */
    protected String suffix;
    private EvaluatorListener listener;


    protected int eos = 2000;
    protected int bos = 3000;

    //Mp3转码方式是否停止
    protected boolean isMp3StopedOffine = true;

    /**
     * One request and one recorder are created per instance and reused across sessions, so each
     * new session's audio replaces the previous audio in the same request object.
     */
    protected BaseEvaluating(Context context) {
        this.context = context;
        evaluationRequest = new EvaluationRequest();

        microRecorder = new MicroRecorder();

    }

    /**
     * 根据对应的文件进行 加工
     *
     * @param isById
     * @param path
     * @param listener
     */
    protected void offlineDetails(final boolean isById, final String path, @NotNull final OfflineEvaluatorListener listener) {

        // new File(path) throws NullPointerException for a null path. The suffix is everything
        // after the last dot: for "a/b/read.mp3", getName gives "read.mp3", index is 4 and the
        // suffix is "mp3". A name with no dot gives index -1, so substring(0) returns the whole
        // name and the default branch is taken. The match is case-sensitive, so "READ.MP3" also
        // goes to the default branch.
        File mFile = new File(path);

        String partFileName = mFile.getName();

        int index = partFileName.lastIndexOf(".");

        suffix = partFileName.substring(index + 1);  //后缀

        isRunningOffline = true;

        switch (suffix) {
            case "mp3":
                // MP3 input is decoded to PCM first. Each chunk passed to onSuccess is copied into
                // the shared request and sent as its own offline evaluation call.
                VoiceUtils.getInstance().mp32Pcm(path, new IChangeMp3ToPcmCallback() {
                    @Override
                    public void onSuccess(byte[] bytes) {

                        //设置数据
                        evaluationRequest.setAudioData(ByteString.copyFrom(bytes));

                        offlineEvaluating(isById, listener);
                    }

                    @Override
                    public void formatOver() {
                        // When decoding ends, the session is stopped before the listener is told
                        // of the end, and the timestamp is taken last.
                        stopOfflineEvaluating();
                        listener.onEndOfEvaluating();
                        setOfflineLimit(isById);
                    }

                    @Override
                    public void onFail() {
                        stopOfflineEvaluating();
                        listener.onError(new AiError(AiErrorCodeMsg.CODE_CHANGER_TO_MP3,
                                AiErrorCodeMsg.FAIL_SYNTHESIZER_CHANGER_TO_MP3));
                        setOfflineLimit(isById);
                    }
                });

                break;
            default:
                // Any other extension is read as raw bytes by FileUtils.readOfflineDelay, and each
                // piece passed to onProgress is sent the same way as a decoded MP3 chunk. Here
                // onComplete tells the listener before stopping, the reverse of the order in
                // formatOver.
                FileUtils.readOfflineDelay(path,
                        120L, new FileUtils.OnReadBytesListener() {
                            @Override
                            public void onProgress(byte[] bytes, long len) {

                                //设置数据
                                evaluationRequest.setAudioData(ByteString.copyFrom(bytes));

                                offlineEvaluating(isById, listener);
                            }

                            @Override
                            public void onComplete() {
                                listener.onEndOfEvaluating();
                                stopOfflineEvaluating();
                                setOfflineLimit(isById);
                            }

                            @Override
                            public void onError(Exception e) {
                                stopOfflineEvaluating();
                                listener.onError(new AiError(AiErrorCodeMsg.CODE_EVALUATING_ERROR, e.getMessage()));
                                setOfflineLimit(isById);
                            }
                        });
                break;
        }


    }

    /**
     * 离线评测二次封装
     *
     * @param isById
     * @param listener
     */
    protected void offlineEvaluating(final boolean isById, @NotNull final OfflineEvaluatorListener listener) {

        // Sends whatever audio the shared request holds at the moment of the call. The callback
        // passes start and results on to the listener, and on failure or completion it stops the
        // offline session and stamps the offline timestamp. onStart also clears isMp3StopedOffine,
        // which starts out true.
        AIEvaluatingService.getInstance().registerEvaluationServiceOffline(evaluationRequest,
                new AIEvaluationCallback() {

                    @Override
                    public void onStart() {
                        isMp3StopedOffine = false;
                        listener.onBeginEvaluating();
                    }

                    @Override
                    public void onProgress(EvaluatorResult modelData, boolean isCompleted) {
                        listener.onResult(modelData, isCompleted);
                    }

                    @Override
                    public void onFail(AiError error) {
                        //调用停止离线评测的方法
                        stopOfflineEvaluating();
                        setOfflineLimit(isById);
                        listener.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        setOfflineLimit(isById);
                        stopOfflineEvaluating();
                    }
                });
    }


    /**
     * 在线评测二次封装
     *
     * @param isById
     * @param listener
     */
    protected void onlineEvaluatingDetails(final boolean isById, @NotNull final EvaluatorListener listener) {

        this.listener = listener;
        // The recorder listener is installed before startRecord at the end of this method, so it
        // is already in place when recording begins.
        microRecorder.setMicroRecordListener(new MicroRecordListener() {

            @Override
            public void startRecord() {
                isRunningOnline = true;

                listener.onBeginOfSpeech();
            }

            @Override
            public void recorderFinish(Map<String, String> fileVip) {

                // On a normal finish the timestamp is taken first, then the evaluation service is
                // told to stop, and only then does the caller get onEndOfSpeech with the
                // recorder's file map.
                setOnlineLimit(isById);

                AIEvaluatingService.getInstance().stopEvaluationService(false);

                listener.onEndOfSpeech(fileVip);
                isRunningOnline = false;
            }

            @Override
            public void onError(Exception e) {

                setOnlineLimit(isById);

                stopEvaluating();

                listener.onError(new AiError(AiErrorCodeMsg.CODE_EVALUATING_ERROR, e.getMessage()));

            }

            @Override
            public void onRecordData(byte[] buffer, long offset, int byteOfMax) {

                // Each recorded buffer is reported as a volume change, then copied into the shared
                // request (ByteString.copyFrom copies the bytes, so the recorder can reuse its
                // buffer) and sent with a fresh callback. Results for any chunk go straight to
                // listener.onResult.
                listener.onVolumeChanged(byteOfMax, buffer);

                evaluationRequest.setAudioData(ByteString.copyFrom(buffer));

                AIEvaluatingService.getInstance().registerEvaluationService(evaluationRequest, new AIEvaluationCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(EvaluatorResult modelData, boolean isCompleted) {
                        listener.onResult(modelData, isCompleted);
                    }

                    @Override
                    public void onFail(AiError error) {
                        stopEvaluating();
                        listener.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        stopEvaluating();
                    }
                });


            }
        });

        microRecorder.startRecord();
    }


    /**
     * 设置通过id请求【请求离线评测】
     */
    protected void setOfflineLimit(boolean isById) {
        // isById picks which offline timestamp is written; the other one keeps its earlier value.
        if (isById) {
            timeLimitStartOfflineEvaluatingById = System.currentTimeMillis();
        } else {
            timeLimitStartOfflineEvaluatingByContent = System.currentTimeMillis();
        }
    }

    /**
     * 设置在线评测的时间限制
     *
     * @param isById
     */
    protected void setOnlineLimit(boolean isById) {
        //记录接口调用时间
        if (isById) {
            // As with the offline stamps, only the field chosen by isById changes.
            timeLimitStartEvaluatingById = System.currentTimeMillis();
        } else {
            timeLimitStartEvaluatingByContent = System.currentTimeMillis();
        }
    }

    public abstract void setParameter(String key, Object email);

    /**
     * stopEvaluating is reached from the online error path and from every chunk's failure and
     * completion callback, and stopOfflineEvaluating from every offline end path, so one session
     * can call either of them several times.
     */
    public abstract void stopEvaluating();

    public abstract void stopOfflineEvaluating();
}
