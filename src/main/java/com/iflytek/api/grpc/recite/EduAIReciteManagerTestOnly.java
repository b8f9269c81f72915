/*
 * Feeds a PCM file from storage to the speech evaluation service one chunk at a time and passes
 * the service's replies to a listener on the UI thread. initRecite copies the parameters into one
 * shared ReciteRequest and into the static save path and name in AIConfig. startReciting then runs
 * its gate checks and calls dealWithFiles, which reads the file and registers every chunk with the
 * service. The stream callbacks update isRunning, the retry counters and the score manager, and
 * dealWithFiles reads those retry counters to decide whether a chunk may be sent.
 */
package com.iflytek.api.grpc.recite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;

import com.google.protobuf.ByteString;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.param.EduAIReciteParams;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.audio.MicroRecorder;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.recite.EduAIReciteCallback;
import com.iflytek.serivces.grpc.recite.EduAISpeechReciteService;
import com.iflytek.serivces.grpc.recite.ReciteRequest;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIScoreManager;
import com.iflytek.utils.PermissionUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

// 音频文件(pcm)直接获取评测
@SuppressLint("SyntheticAccessor")
public class EduAIReciteManagerTestOnly implements EduAIReciteCallback<EduAIReciteBean> {
    private static final String TAG = AIConfig.TAG + "_EduAiReciteManager";

    //vad尾部静音超时
    private int eos = 2000;

    //vad首部静音超时
    private int bos = 3000;

    //vad是否开启，默认关闭
    private boolean vadEnable = false;

    //失败时最大重试此时
    private int maxRetryCount = 3;

    //失败时重试间隔
    private int retryInterval = 3000;

    //当前重试次数
    private int retryCount = 0;

    //最后一次重试时间
    private long lastRetryTime = 0;

    /**
     * Used for the permission check and by isDestroyContext. A destroyed Activity here stops
     * result callbacks and skips the end-of-file stop.
     */
    private Context context;
    /**
     * One request object is reused for the whole run. dealWithFiles overwrites its audio content
     * before each registration, so it only ever holds the latest chunk.
     */
    private ReciteRequest reciteResult;//评测请求信息

    //录音工具,当前使用
    private MicroRecorder microRecorder;

    //评分管理器
    private EduAIScoreManager scoreManager;

    //评测结果接口
    private EduAIReciteListener reciteListener;

    private EduAISpeechReciteService speechReciteService;

    //是否正在评测
    private boolean isRunning;

    //上次开始评测的时间
    private long timeLimitStartRecite;

    /**
     * Passes true, where both failure paths pass false. It does not change isRunning or
     * isNeedStoped.
     */
    public void cancelReciting() {
        speechReciteService.stopReciteServiceNow(true);
    }

    public EduAIReciteManagerTestOnly(@NotNull Context context) {
        this.context = context;
        reciteResult = new ReciteRequest();
        microRecorder = new MicroRecorder();
        scoreManager = new EduAIScoreManager();
        speechReciteService = new EduAISpeechReciteService();
        // SDK_INT above 30 means API 31 or later. This writes a static default that every instance
        // shares. initRecite copies it into BASE_VOICE_SAVE_PATH only when the params give no
        // folder.
        if (Build.VERSION.SDK_INT > 30 && null != context.getExternalCacheDir()){
            //Android 12及以上使用外部缓存目录
            AIConfig.DEFAULT_VOICE_SAVE_PATH = context.getExternalCacheDir().getAbsolutePath() + "/AudioRecordFile";
        }
    }


    /**
     * Returns false only for null params. The timeout and retry fields are replaced only by
     * positive values, so a later call that passes 0 keeps whatever the previous call set, not the
     * initial default.
     */
    public boolean initRecite(EduAIReciteParams params){
        if (params==null){
            return false;
        }
        //注册录音设置
        if (!BaseUtils.isEmptyStr(params.getAudioContent())){
            // Stores the string's UTF-8 bytes. dealWithFiles replaces this content with file
            // chunks once a run starts.
            reciteResult.setAudioContent(ByteString.copyFromUtf8(params.getAudioContent()));
        }
        reciteResult.setEngineParam(params.getEngineParam());
        reciteResult.setLanguage(params.getLanguage());
        reciteResult.setDwa(params.isDwa());
        reciteResult.setHotWordId(params.getHotWordId());
        reciteResult.setSmapleRate(params.getSampleRate());
        reciteResult.setText(params.getContent());
        //设置首尾延迟
        if (params.getFrontTimeout()>0){
            bos = params.getFrontTimeout();
        }
        if (params.getBackTimeout()>0){
            eos = params.getBackTimeout();
        }
        vadEnable = params.isVadEnable();
        if (params.getRetryCount()>0){
            maxRetryCount = params.getRetryCount();
        }
        if (params.getRetryInterval()>0){
            retryInterval = params.getRetryInterval();
        }

        //注册录音设置
        if(!BaseUtils.isEmptyStr(params.getFolder())){
            // These AIConfig fields are static, so each call changes the save location for every
            // instance.
            AIConfig.BASE_VOICE_SAVE_PATH = BaseUtils.getString(params.getFolder());
        }else {
            AIConfig.BASE_VOICE_SAVE_PATH = AIConfig.DEFAULT_VOICE_SAVE_PATH;
        }


        if (microRecorder!=null){
            microRecorder.setPathName(AIConfig.BASE_VOICE_SAVE_PATH);
        }
        if (!BaseUtils.isEmptyStr(params.getFileName())){
            AIConfig.BASE_VOICE_SAVE_NAME = BaseUtils.getString(params.getFileName());
        }else {
            AIConfig.BASE_VOICE_SAVE_NAME = AIConfig.DEFAULT_VOICE_SAVE_NAME;
        }
        if (microRecorder!=null){
            microRecorder.setFileName(AIConfig.BASE_VOICE_SAVE_NAME);
        }
        return true;
    }

    //清除重试相关数据
    private void cleanRetryData(){
        // Zeroing both makes isRetry false, which lets dealWithFiles send chunks again without
        // waiting for the retry interval.
        retryCount = 0;
        lastRetryTime = 0;
    }

    /**
     * 非重试时延迟停止评测服务
     */
    private void sendCompleteCommand(){
        // Runs only from the UI-thread runnable in onStreamResponseError, and only when a listener
        // is set.
        Logcat.d("reciveRpcDataSuccess", " isRetry=" + isRetry());
        if (!isRetry()){
            Logcat.i("zsh", "recorderFinish:stopReciteServiceDelay");

            speechReciteService.stopReciteServiceDelay();
            setRunning(false);
        }
    }

    private void setRunning(boolean b) {
        isRunning = b;
        Logcat.d(TAG, "是否可用:" + isRunning);
    }

    //流结束回调
    @Override
    public void onStreamComplete() {

        // isRunning is cleared once retries are used up or when no retry is in progress. It stays
        // set during an active retry. Either way, onReciteAudioPath(null) is posted.
        if (retryCount >= maxRetryCount) {
            Logcat.i(TAG, "onStreamComplete retryCount greater than 3!");
            setRunning(false);
        } else if (!isRetry()) {
            Logcat.i(TAG, "onStreamComplete is not retry!");
            setRunning(false);
        }
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(reciteListener!=null){
                    reciteListener.onReciteAudioPath(null);
                }
            }
        });

    }

    //请求失败返回
    @Override
    public void onStreamFailure(final EduAIError t) {
        //重试或发送报错
        Logcat.i(TAG, "onFailure:", t);
        // With maxRetryCount 3, the first three failures raise retryCount to 1, 2 and 3 and each
        // stamps a time. The fourth failure takes the else branch and reports to the listener.
        if (retryCount < maxRetryCount) {
            retryCount++;
            Logcat.i(TAG, "重试第:" + retryCount + "次，maxRetryCount:" + maxRetryCount);
            //重试时不上传取消命令,直接销毁再注册
            speechReciteService.stopReciteServiceNow(false);
            // A nonzero stamp makes isRetry true and makes dealWithFiles hold back chunks until
            // retryInterval has passed.
            lastRetryTime = System.currentTimeMillis();
        } else {
            //失败后,停止本次评测,回调失败
            speechReciteService.stopReciteServiceNow(false);
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (reciteListener != null) {
                        reciteListener.onReciteFailure(t);
                    }
                }
            });
        }
    }


    /**
     * This error path never retries. On the UI thread it reports a null audio path, then the
     * error, then runs sendCompleteCommand.
     */
    @Override
    public void onStreamResponseError(final EduAIError t) {
        //发送报错
        Logcat.i(TAG, "onStreamComplete retryCount greater than 3!");
        setRunning(false);
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reciteListener != null) {
                    reciteListener.onReciteAudioPath(null);
                    reciteListener.onReciteFailure(t);
                    sendCompleteCommand();
                }
            }
        });
    }

    public void startReciting(String pcmPath , @NotNull String content, @NotNull EduAIReciteListener reciteListener) {
        // timeLimitStartRecite is set both when reading starts and when the file ends. For
        // example, if reading ends at t=10000, a start at t=11500 is rejected and one at t=12001
        // goes ahead.
        if (timeLimitStartRecite != 0 && System.currentTimeMillis() - timeLimitStartRecite <= 2000) {
            reciteListener.onReciteFailure( new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_CLICK_TOO_FAST, "too fast to deal with"));
            return;
        }

        if (isRunning) {
            reciteListener.onReciteFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_UNAVAILABLE, "recite is running"));
            return;
        }

        //检查权限和评测内容
        if (!PermissionUtils.getInstance().hasAllPermissions(context) || BaseUtils.isEmptyStr(content)) {
            reciteListener.onReciteFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_UNAVAILABLE, "no permission or no content"));
            return;
        }

        //重置上一次的配置数据
        this.scoreManager = new EduAIScoreManager();
        this.reciteListener = reciteListener;
        reciteResult.setText(content);
        if (null != scoreManager) {
            scoreManager.cleanData();
            scoreManager.setLanguage(reciteResult.getLanguage());
        }
        //读取pcm文件并发送
        dealWithFiles(pcmPath);

    }

    private void dealWithFiles(String sdcardPath) {
        Logcat.d("zsh", "dealWithFiles  sdcardPath " + sdcardPath);
        setRunning(true);
        //重置停止标记
        isNeedStoped = false;


        timeLimitStartRecite = System.currentTimeMillis();
        // The chunk size is fixed by a 16 kHz mono 16-bit track, whatever sample rate the request
        // carries.
        final int BUFFER_SIZE = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int length = BUFFER_SIZE;

        // 从指定路径读取pcm并且放入缓冲区
        FileInputStream is = null;
        try {
            is = new FileInputStream(sdcardPath);
            byte[] audiodata = new byte[length];
            int readLen;
            // read returns -1 at end of file. The last read may be short, which is why only
            // readLen bytes are copied on the next lines.
            while ((readLen = is.read(audiodata)) != -1) {
                if (isNeedStoped) {
                    return;
                }
                Logcat.d("eeeeee", " buffer= " + audiodata);
                Logcat.d("eeeeee", " ByteString.copyFrom(buffer)= " + ByteString.copyFrom(audiodata));
                reciteResult.setAudioContent(ByteString.copyFrom(audiodata, 0, readLen));

                //重试时等待重试间隔后发送,无重试时直接发送
                if (lastRetryTime != 0 && System.currentTimeMillis() - lastRetryTime > retryInterval) {
                    speechReciteService.registerReciteService(isRetry(), reciteResult,
                            this);

                } else if (lastRetryTime == 0) {
                    speechReciteService.registerReciteService(isRetry(), reciteResult, this);
                }
            }
            Logcat.i("zsh", "pcm文件读取已终止，后续不再执行");
            timeLimitStartRecite = System.currentTimeMillis();
            // Returning here skips the service stop and the retry reset, but the finally block
            // still closes the stream.
            if (isDestroyContext()) {
                return;
            }

            // cleanRetryData runs whether or not the stop was sent, so the next run starts out of
            // retry state.
            if (!isRetry()) {
                //非重试时才结束评测
                Logcat.i("zsh","recorderFinish:stopReciteServiceDelay");
                speechReciteService.stopReciteServiceDelay();
            }
            cleanRetryData();


        } catch (FileNotFoundException e) { // 文件未找到
            setRunning(false);
            reciteListener.onReciteFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_UNAVAILABLE, "pcm file not found"));
        } catch (IOException e) { // 输入/输出(i/o)例外
            setRunning(false);
            reciteListener.onReciteFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_UNAVAILABLE, "pcm file read error"));
        } finally { // 总是关闭流
            // Errors from closing the stream are ignored, so they never reach the listener.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) { // 输入/输出(i/o)例外
            }
        }



    }

    //是否是重试
    private boolean isRetry(){
        // A retry counts as active only when a failure has both raised the counter and stamped a
        // time.
        return retryCount != 0 && lastRetryTime != 0;
    }

    /**是否已经结束了context*/
    private boolean isDestroyContext(){
        // && binds tighter than ||, so this is true for a destroyed Activity or a null context.
        // instanceof is false for null, so the cast never sees null.
        return (context instanceof Activity) && BaseUtils.isActivityDestroy((Activity) context) || context == null;
    }
    //判断是否点击了停止
    private boolean isNeedStoped;

    /**
     * Each reply marks the run active and clears the retry state, so one successful reply after a
     * failure ends the retry.
     */
    @Override
    public void onStreamResponse(final String code, final String desc, final  EduAIReciteBean bean) {
        Logcat.i(TAG, "onStreamResponse =" + bean.isLast());
        //是否已经结束了context，已经结束了就不用回调了
        if (isDestroyContext()){
            Logcat.i("recite already stop");
            return;
        }
        //标记已经开始评测了
        setRunning(true);
        //清除重试的一些缓存
        cleanRetryData();
        Logcat.i("onStreamResponse_ise",bean.toString());
       // Recreated if null, so parsing always has a manager to write into.
       if (scoreManager == null){
            scoreManager = new EduAIScoreManager();
        }
        if (bean.getType().equals("ise")) {
            //解析音频评测结果内容
            scoreManager.parse(bean.getIseResult());
        }
        if (bean.getType().equals("ist")){
            scoreManager.istResultFromJson(bean.getIstResult());
        }
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reciteListener != null) {

                    // On the last reply the score goes out before that reply itself is forwarded.
                    if (bean.isLast()) {
                        reciteListener.onReciteScore(scoreManager.getReciteScore());
                    }

                    Logcat.d(TAG, bean);
                    // An "ise" reply with an empty result is forwarded only when it is the last
                    // one. Every other reply is forwarded each time.
                    if (bean.getType().equals("ise") && BaseUtils.isEmptyStr(bean.getIseResult())) {
                        Logcat.i(TAG, "shuju: ", bean);

                        if (bean.isLast()) {
                            reciteListener.onReciteStreamResponse(code, desc, bean);
                        }
                        Logcat.i(TAG, "------" + bean.isLast());
                    } else {
                        reciteListener.onReciteStreamResponse(code, desc,bean);
                    }

                }
            }
        });

    }
}
