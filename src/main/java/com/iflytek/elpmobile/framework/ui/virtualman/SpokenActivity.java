/*
 * Runs a timed spoken-English video call with a virtual presenter: it shows a dialing screen,
 * loads partner config from the network, authenticates the AI SDK, then streams microphone audio
 * to it and types out recognised text word by word. Control goes initData →
 * requestLanguagePartnerConfig → authenticateSdk → registerBusListener →
 * twoDListener.onEnterRoom/onVideoAvailable → initSpokenDialog, after which spokenSdkListener and
 * the recorder listener drive the turns. Every timer (countdown, heartbeat, idle hang-up, record
 * limit, room-entry timeout) is a Runnable on the one main-looper Handler, so all of them share
 * mainHandler and are cleared together in onDestroy. Button enabling flows only through
 * canSpeakLiveData.
 */
package com.iflytek.elpmobile.framework.ui.virtualman;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.google.protobuf.ByteString;
import com.iflytek.ai.virtualman.callback.OnAIVir2DTypeListener;
import com.iflytek.ai.virtualman.callback.OnAIVirInitSdkListener;
import com.iflytek.ai.virtualman.callback.OnAIVirSpokenSdkListener;
import com.iflytek.ai.virtualman.config.AIVirDialogConfig;
import com.iflytek.ai.virtualman.config.AIVirLocalConfig;
import com.iflytek.ai.virtualman.exception.AIVirError;
import com.iflytek.ai.virtualman.log.AIVirLogPrinter;
import com.iflytek.ai.virtualman.manager.AIVirProxyManager;
import com.iflytek.ai.virtualman.model.AIVirModelType;
import com.iflytek.ai.virtualman.pojo.AIVir2DSendModel;
import com.iflytek.ai.virtualman.pojo.AIVirSpokenSendModel;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.LanguagePartnerConfig;
import com.iflytek.elpmobile.framework.model.VirtualManSpokenParam;
import com.iflytek.elpmobile.framework.model.VirtualManStatus;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.serivces.audio.MicroRecorder;
import com.iflytek.serivces.audio.listener.MicroRecordListener;
import com.iflytek.xrtcsdk.conference.ui.IXCloudVideoView;

import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the action, cancel and report views; most state below is read and written on
 * the main thread through mainHandler posts, while SDK and recorder callbacks hop back to it via
 * post, runOnUiThread or LiveData.postValue.
 */
public class SpokenActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView dialCancelButton;
    private ImageView talkingCancelButton;
    private ImageView avatarView;
    private TextView countDownView;
    private LinearLayout videoContainer;
    private ImageView waveView;
    private Button audioActionButton;
    private TextView gptMessageView;
    private FrameLayout dialingContainer;
    private FrameLayout talkingContainer;
    private FrameLayout operationContainer;
    private ImageView reportIconView;
    private VirtualManSpokenParam spokenParam;
    private ScrollView messageScrollView;
    private TextView emptyText;
    private TextView reportTextView;
    private final String logTag = "SpokenActivity";
    private MicroRecorder recorder = null;
    /**
     * Upper limit for one recording turn: 60000 ms is one minute, after which recordTimeoutTask
     * stops the recorder.
     */
    private long recordTimeoutMillis = 60000;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both are set from spokenParam.videoTime; totalSeconds - remainingSeconds is the elapsed talk
     * time reported in onDestroy.
     */
    private int totalSeconds;
    private int remainingSeconds;
    /**
     * Starts false so the action button stays disabled until the SDK reports a turn has ended or
     * an error path re-enables it; postValue lets background callbacks update it.
     */
    private MutableLiveData<Boolean> canSpeakLiveData = new MutableLiveData<>(false);
    private MediaPlayer mediaPlayer = null;
    /**
     * Accumulates partial recognition text from onGptMessage; cleared when a recording starts and
     * after each onSessionLast.
     */
    private String gptMessageBuffer = "";
    private boolean heartbeatRunning = false;
    private boolean countdownRunning = false;
    /**
     * Shared cursor for typeWords; typingSentences holds the array of the reply currently being
     * typed, and only the chain started for that same array keeps advancing.
     */
    private int sentenceIndex = 0;
    private String[] typingSentences = null;
    private boolean closeOnLast = false;

    /**
     * True only while the RECORDING status is applied; onSessionLast ignores results while it is
     * set.
     */
    private boolean recordingState = false;
    /**
     * Set once onEnterRoom reports a positive value; it cancels the effect of the 10 s entry
     * timeout and gates the pause/resume timer handling.
     */
    private boolean roomEntered = false;
    /**
     * Posted for recordTimeoutMillis when recording starts and removed when it ends normally; on
     * firing it stops the recorder, switches to AI_SPEAKING and disables the button.
     */
    private  Runnable recordTimeoutTask = () -> {
        ThreadUtils.runOnUiThread(() -> {
            AIVirLogPrinter.e(logTag, "限制1分钟，自动结束录音器");
            stopRecording();
            applyStatus(VirtualManStatus.AI_SPEAKING);
            canSpeakLiveData.postValue(false);
        });
    };
    private Runnable countdownTask;
    {
        // Ticks once per second while the call has time left; when remainingSeconds reaches 0 it
        // stops reposting and shows the hang-up dialog instead.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                if (!hasCallTimeLeft()) {
                    showErrorDialog("您当前通话时间已达上限，请再换个话题试试吧");
                } else {
                    updateCountdownText();
                    // The display is updated before decrementing, so with videoTime 90 the first
                    // tick shows 1:30, the next 1:29, and the dialog appears on the tick after
                    // 0:01.
                    remainingSeconds--;
                    mainHandler.postDelayed(this, 1000);
                }
            }
        };
    }
    /**
     * 90 s of silence; idleTask is re-armed after each AI turn ends or a turn fails, and removed
     * whenever the user presses the button or audio data arrives.
     */
    private final int idleTimeoutMillis = 90000;
    // Hangs up when the user stays silent for too long
    private Runnable idleTask = () -> showErrorDialog("由于你长时间没有对话，通话已自动挂断！");
    /**
     * Timestamp of the previous duration report; each report sends only the seconds since this
     * value and then moves it forward.
     */
    private long lastReportTimeMillis = 0;
    private Runnable heartbeatTask;
    {
        // Reports talk time every 10 s; it reposts itself until stopHeartbeat removes it.
        heartbeatTask = new Runnable() {
            @Override
            public void run() {
                reportCallDuration();
                mainHandler.postDelayed(this, 10000);
            }
        };
    }
    /**
     * The params string is JSON that initData parses into VirtualManSpokenParam; an empty or
     * unparsable value makes the activity finish at once.
     */
    public static void launch(Context context, String params) {
        Intent intent = new Intent(context, SpokenActivity.class);
        intent.putExtra("Params", params);
        context.startActivity(intent);
    }
    private void pausePlayback() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the looping dial tone on first use and resumes it afterwards; exceptions from
     * MediaPlayer are printed and swallowed.
     */
    private  void startPlayback() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(this, R.raw.virtual_man_dial);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } else {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends elapsed seconds since the last report, rounded down: 10450 ms elapsed gives
     * floor(10.45) = 10 seconds.
     */
    private void reportCallDuration() {
        int seconds = (int) Math.floor((System.currentTimeMillis() - lastReportTimeMillis) / 1000f);
        // Reset right after computing so consecutive reports cover non-overlapping intervals.
        lastReportTimeMillis = System.currentTimeMillis();
        AppCore.getInstance().getNetworkManager().fetchTalkTimeConfig(seconds, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int i, String s) {
                String failureMessage = "上报对话时长失败：" + i + s;
            }

            @Override
            public void onSuccess(Object obj) {
                String successMessage = "上报对话时长成功" + seconds;
            }

            @Override
            public void onErrorWithData(int i, String s, Object obj) {
                CallbackUtils.notifyCallback(this, i, s, obj);
            }
        });
    }

    /**
     * Every status switch is delayed 100 ms on the main handler, so callers on any thread can use
     * it; recordingState is cleared first and set again only for RECORDING.
     */
    private void applyStatus(VirtualManStatus status) {
        mainHandler.postDelayed(() -> {
            recordingState = false;
            switch (status) {
                case DIAL:
                    dialingContainer.setVisibility(View.VISIBLE);
                    talkingContainer.setVisibility(View.GONE);
                    startPlayback();
                    break;
                case AI_SPEAKING:
                    // Clearing the text also empties the view before the next reply is typed into
                    // it.
                    gptMessageView.setText("");
                    dialingContainer.setVisibility(View.GONE);
                    talkingContainer.setVisibility(View.VISIBLE);
                    waveView.setVisibility(View.GONE);
                    audioActionButton.setText("点击说话");
                    // Leaving the dial screen stops the dial tone; releasePlayer acts only while
                    // it is still playing.
                    releasePlayer();
                    break;
                case RECORDING:
                    recordingState = true;
                    gptMessageView.setText("");
                    waveView.setVisibility(View.VISIBLE);
                    canSpeakLiveData.postValue(true);
                    audioActionButton.setText("说完了");
                    break;
                default:
                    break;
            }
        }, 100);
    }

    /**
     * No-op once the activity is finishing or destroyed; otherwise it ends the heartbeat, which
     * sends one last duration report, and finishes when the user confirms.
     */
    private void showErrorDialog(String message) {
        if (!ActivityUtils.isActivityAlive(this)) return;
        stopHeartbeat();
        new AlertDialog(this).setMessage(message).setOnConfirmListener(new AlertDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        }).show();
    }

    private void showReportDialog() {
        ReportDialog dialog = new ReportDialog(this);
        dialog.showDialog();

    }

    /**
     * The running flag makes repeated calls from onEnterRoom and onResume schedule only one tick
     * chain.
     */
    private void startCountdown() {
        if (countdownRunning) return;
        countdownRunning = true;
        mainHandler.postDelayed(countdownTask, 1000);
    }
    /**
     * Safe to call with no recorder; the timeout task is removed only when a recording is actually
     * stopped, and recordingState is cleared in every case.
     */
    private void stopRecording() {
        if (recorder != null && recorder.isRecording()) {
            mainHandler.removeCallbacks(recordTimeoutTask);
            recorder.stopRecord();
        }
        recordingState = false;
    }

    /**
     * Resets the report baseline so the first heartbeat after a start or resume reports only time
     * since then.
     */
    private void startHeartbeat() {
        if (heartbeatRunning) return;
        heartbeatRunning = true;
        lastReportTimeMillis = System.currentTimeMillis();
        mainHandler.postDelayed(heartbeatTask, 10000);
    }

    private  void stopCountdown() {
        if (!countdownRunning) return;
        countdownRunning = false;
        mainHandler.removeCallbacks(countdownTask);
    }

    /**
     * Sends a final report for the partial interval before removing the task, so time after the
     * last 10 s tick is not lost.
     */
    private void stopHeartbeat() {
        if (!heartbeatRunning) return;
        heartbeatRunning = false;
        reportCallDuration();
        mainHandler.removeCallbacks(heartbeatTask);
    }

    /**
     * Returns false when either counter is exactly zero, so a videoTime of 0 ends the call on the
     * first tick.
     */
    private boolean hasCallTimeLeft() {
        return remainingSeconds != 0 && totalSeconds != 0;
    }

    /**
     * Logs the SDK error, shows a toast and closes the screen one second later so the toast is
     * visible first.
     */
    private void handleError(AIVirError aivirError) {
        AIVirLogPrinter.e(logTag, "errorAction 失败" + aivirError.getErrorCode() + " " + aivirError.getErrorMsg());
        switch (aivirError.getErrorCode()) {
            case "3007":
                KDKTCommonToast.showShort("好像哪里出错了，换个话题再来试试吧~");
                break;
            default:
                KDKTCommonToast.showShort("好像哪里出错了，换个话题再来试试吧~");
                break;
        }
        mainHandler.postDelayed(() -> finish(), 1000);
    }

    /**
     * Stops and frees the dial-tone player only when it is playing; otherwise the instance is left
     * for onStop to release.
     */
    private  void releasePlayer() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one word every 300 ms through recursive posts. Only the run for the latest reply
     * continues; sentenceIndex is reset when a reply starts or a run reaches the end. Each call scrolls using the content height
     * measured at that moment.
     */
    private  void typeWords(String[] sentences) {
        mainHandler.postDelayed(() -> {
            // Compares array references, so typing a new reply detaches any older chain even when
            // its words are identical.
            if (sentences != typingSentences) return;
            if (sentenceIndex >= sentences.length) {
                sentenceIndex = 0;
                return;
            }
            gptMessageView.append(sentences[sentenceIndex++] + " ");
            typeWords(sentences);
        }, 300);
        // Scrolls to the bottom using the height measured before the pending word is appended; a
        // non-positive difference means the text fits and no scroll is needed.
        int height = messageScrollView.getChildAt(0).getMeasuredHeight() - messageScrollView.getHeight();
        if (height > 0) {
            messageScrollView.smoothScrollTo(0, height);
        }
    }

    private void registerBusListener() {
        AIVirProxyManager.Companion.getProxyInstance().initBusComponent(twoDListener);
    }

    private void updateCountdownText() {
        int minutes = (int) Math.floor(remainingSeconds / 60f);
        int seconds = remainingSeconds % 60;
        String timeStr = String.format("%d:%02d", minutes, seconds);
        countDownView.setText(timeStr);
    }

    /**
     * Forwards the recognised speech text to the SDK as a text turn and echoes it on screen word
     * by word.
     */
    private void sendUserMessage(String message) {
        AIVirProxyManager.Companion.getProxyInstance().sendContent(new AIVir2DSendModel(message, "0", true, false));
        gptMessageView.setText("");
        // Splitting on single spaces turns "How are you" into three words typed as "How ", "are ",
        // "you " at 300 ms intervals.
        String[] words = message.split(" ");
        typingSentences = words;
        // The cursor is reset after the new array is stored so the new chain starts from its first
        // word.
        sentenceIndex = 0;
        typeWords(words);
    }

    /**
     * Authentication must succeed before the bus component is registered; on failure handleError
     * closes the screen.
     */
    @SuppressLint("SuspiciousIndentation")
    private void authenticateSdk(AIVirDialogConfig dialogConfig, AIVirLocalConfig localConfig) {
        AIVirProxyManager.Companion.getProxyInstance().initAuthSdk(this, localConfig, dialogConfig, new OnAIVirInitSdkListener() {
            @Override
            public void error(@NonNull AIVirError aivirError) {
                AIVirLogPrinter.e(logTag, "初始化失败" + aivirError.getMessage());
                handleError(aivirError);
            }

            @Override
            public void success() {
                AIVirLogPrinter.e(logTag, "初始化成功");
                registerBusListener();
            }
        });
    }

    /**
     * Schedules a 10 s check first: if onEnterRoom has not reported entry by then, the activity
     * shows a toast and finishes.
     */
    private void initData() {
        mainHandler.postDelayed(() -> {
            if (!roomEntered) {
                KDKTCommonToast.showShort("对方较忙，稍等一会再来试试");
                finish();
            }
        }, 10000);

        String stringExtra = getIntent().getStringExtra("Params");
        if (TextUtils.isEmpty(stringExtra)) {
            finish();
            return;
        }
        EmbeddingPointReporter.reportEnglishChatState(false);
        // Parses the launch JSON; a null result finishes without touching the network.
        spokenParam = GsonUtils.fromJson(stringExtra, VirtualManSpokenParam.class);
        if (spokenParam == null) {
            finish();
            return;
        }
        // The partner config holds the app credentials, URLs, video size and model type needed to
        // build both SDK configs.
        AppCore.getInstance().getNetworkManager().requestLanguagePartnerConfig(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int i, String s) {
                KDKTCommonToast.showShort("网络异常，请稍后重试");
                finish();
            }

            @Override
            public void onSuccess(Object obj) {
                // A non-String payload only shows a toast; the activity stays open until the 10 s
                // room-entry check closes it.
                if (!(obj instanceof String)) {
                    KDKTCommonToast.showShort("网络异常，请稍后重试");
                    return;
                }
                try {
                    // The countdown budget comes from the launch params, not from the network
                    // config.
                    totalSeconds = spokenParam.videoTime;
                    remainingSeconds = spokenParam.videoTime;
                    AIVirLocalConfig.Builder configBuilder = new AIVirLocalConfig.Builder();
                    LanguagePartnerConfig languagePartnerConfig = GsonUtils.fromJson((String) obj, LanguagePartnerConfig.class);
                    ImageLoader.INSTANCE.loadImage(languagePartnerConfig.videoWaitUrl, avatarView);
                    configBuilder.setAppId(languagePartnerConfig.appId).setAppKey(languagePartnerConfig.appKey).setAuthUrl(languagePartnerConfig.aiLibAuthUrl).setAvatarId(spokenParam.avatarId).setDeviceId(AppInfo.getDeviceId(Utils.getApp())).setHeight(languagePartnerConfig.height).setWidth(languagePartnerConfig.width).setIndividuationResourceId(spokenParam.individuationResourceId).setInteractiveScene(languagePartnerConfig.interactiveScene).setProtocol(languagePartnerConfig.protocolType).setUid(UserManager.getInstance().getUserId()).setVersion(languagePartnerConfig.version).setVmsType(spokenParam.vmsType).setVoiceName(spokenParam.voiceName).setWsBaseUrl(languagePartnerConfig.wsBaseUrl);
                    String modelType = languagePartnerConfig.modelType;
                    // Starts at the char maximum so any model type not matched below falls to the
                    // default branch and selects UN_KNOWN.
                    char modelIndex = 65535;
                    // The case constants are compared with modelType.hashCode() and each is
                    // confirmed with equals, so only exact "TYPE_2D_TEXT" or "TYPE_2D_GPT" set an
                    // index; a null modelType throws here and the catch below finishes the
                    // activity.
                    switch (modelType.hashCode()) {
                        case -232495371:
                            if (modelType.equals("TYPE_2D_TEXT")) {
                                modelIndex = 0;
                                break;
                            }
                            break;
                        case 408129987:
                            if (modelType.equals("TYPE_2D_GPT")) {
                                modelIndex = 1;
                                break;
                            }
                            break;
                    }
                    switch (modelIndex) {
                        case 0:
                            configBuilder.setModeType(AIVirModelType.TYPE_2D_TEXT);
                            break;
                        case 1:
                            configBuilder.setModeType(AIVirModelType.TYPE_2D_GPT);
                            break;
                        default:
                            configBuilder.setModeType(AIVirModelType.UN_KNOWN);
                            break;
                    }
                    // Combines the network-side library credentials and URLs with the channel
                    // number and theme name from the launch params.
                    AIVirDialogConfig dialogConfig = new AIVirDialogConfig(languagePartnerConfig.aiLibAppId, languagePartnerConfig.aiLibAppKey, UserManager.getInstance().getUserId(), languagePartnerConfig.aiLibAuthUrl, languagePartnerConfig.httpUrl, languagePartnerConfig.grpcUrl, languagePartnerConfig.bigGrpcUrl, spokenParam.aiLibChannelNo, spokenParam.themeEnName, "");
                    authenticateSdk(dialogConfig, configBuilder.build());

                } catch (Exception e) {
                    KDKTCommonToast.showShort("网络异常，请稍后重试");
                    e.printStackTrace();
                    finish();
                }
            }
            @Override
            public void onErrorWithData(int i, String s, Object obj) {
                CallbackUtils.notifyCallback(this, i, s, obj);
            }
        });
    }

    /**
     * Receives room and video events after registerBusListener; it moves the call from dialing
     * into talking.
     */
    private OnAIVir2DTypeListener twoDListener = new OnAIVir2DTypeListener() {
        @Override
        public void onDialogIsLast(boolean isLast) {
            AIVirLogPrinter.e(logTag, "是否可以进行下一轮对话：" + isLast);
            canSpeakLiveData.postValue(isLast);
            // A true value ends the AI turn, so the idle hang-up is re-armed from this point;
            // removing first keeps only one pending idleTask.
            if (isLast) {
                mainHandler.removeCallbacks(idleTask);
                mainHandler.postDelayed(idleTask, idleTimeoutMillis);
            }
            if (isLast && closeOnLast) {
                finish();
            }
        }

        @Override
        public void onEnterRoom(int i) {
            // Only a positive value counts as entering the room; entry starts the countdown and
            // marks the chat state as active.
            if (i > 0) {
                startCountdown();
                EmbeddingPointReporter.reportEnglishChatState(true);
                roomEntered = true;
            }
            else {
                AIVirLogPrinter.e(logTag, "进入视频失败");
            }
        }

        @Override
        public void onError(@NonNull AIVirError aivirError) {
            handleError(aivirError);
        }

        @Override
        public void onExitRoom(int i) {}

        @Override
        public void onVideoAvailable(boolean available, @Nullable IXCloudVideoView videoView) {
            // The video view is attached on the main thread; the spoken dialog, talking layout and
            // heartbeat start only once video is available.
            if (available && videoView != null) {
                mainHandler.post(() -> {
                    // Clearing the container first keeps a single video view if availability is
                    // reported more than once.
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoView);
                    AIVirProxyManager.Companion.getProxyInstance().initSpokenDialog(spokenSdkListener);
                    applyStatus(VirtualManStatus.AI_SPEAKING);
                    startHeartbeat();
                });
            }
            else {
                AIVirLogPrinter.e(logTag, "视频不可用");
            }
        }
    };


    /**
     * Receives speech-recognition results for the audio streamed from the recorder.
     */
    private OnAIVirSpokenSdkListener spokenSdkListener = new OnAIVirSpokenSdkListener() {

        @Override
        public void onDetectMessage(@NonNull String content, boolean isLast) {
            AIVirLogPrinter.d(logTag, "onDetectMessage error:" + content);
        }

        @Override
        public void onGptMessage(@NonNull String content, boolean isLast) {
            // Partial results are concatenated until onSessionLast decides what to do with the
            // whole text.
            gptMessageBuffer += content;
            AIVirLogPrinter.d(logTag, "onGptMessage " + gptMessageBuffer);
        }

        @Override
        public void onSessionLast(boolean isLast) {
            // A session end that arrives while a new recording is active is ignored, and the
            // buffer is kept for that recording.
            if (recordingState) return;
            if (!TextUtils.isEmpty(gptMessageBuffer)) {
                sendUserMessage(gptMessageBuffer);
            }
            else {
                // Empty recognition gives the turn back to the user and restarts the idle timer
                // instead of sending anything.
                KDKTCommonToast.showShort("没听清楚，请再说一次试试");
                canSpeakLiveData.postValue(true);
                mainHandler.removeCallbacks(idleTask);
                mainHandler.postDelayed(idleTask, idleTimeoutMillis);
            }
            gptMessageBuffer = "";
        }

        @Override
        public void onSpokenError(@NonNull AIVirError error) {
            AIVirLogPrinter.d(logTag, "onSpokenError error:" + error.getMessage());
            // Any spoken error re-enables the button; error code "1009" gets one message and every
            // other code another.
            canSpeakLiveData.postValue(true);
            switch (error.getErrorCode()) {
                case "1009":
                    KDKTCommonToast.showShort("好像哪里出错了，换个话题再来试试吧~");
                    break;
                default:
                    KDKTCommonToast.showShort("对方较忙，稍等一会再来试试吧~");
                    break;
            }
        }
    };

    /**
     * Must run before applyStatus and initData, since both use the views looked up here.
     */
    private void initViews() {
        FullScreenUtils2.applyFullScreenLayout(getWindow(), false);
        audioActionButton = findViewById(R.id.bt_audio_action);
        dialCancelButton = findViewById(R.id.bt_dial_cancel);
        talkingCancelButton = findViewById(R.id.bt_talking_cancel);
        gptMessageView = findViewById(R.id.tv_gpt_message);
        videoContainer = findViewById(R.id.li_container);
        dialingContainer = findViewById(R.id.container_dialing);
        talkingContainer = findViewById(R.id.container_talking);
        countDownView = findViewById(R.id.tv_count_down);
        operationContainer = findViewById(R.id.fl_operation);
        avatarView = findViewById(R.id.iv_avatar);
        ViewUtils.setViewBackground(operationContainer, R.drawable.ai_learning_virtual_man_bg);

        waveView = findViewById(R.id.iv_wave);
        messageScrollView = findViewById(R.id.sv_gpt_message);
        waveView.setImageDrawable(APNGDrawable.fromResource(this, R.raw.virtual_man_recording_wave));

        audioActionButton.setOnClickListener(this);
        dialCancelButton.setOnClickListener(this);
        talkingCancelButton.setOnClickListener(this);

        // The observer is bound to this activity's lifecycle, so postValue calls from any thread
        // reach the button only while it is started.
        canSpeakLiveData.observe(this, canSpeak -> audioActionButton.setEnabled(canSpeak));

        reportTextView = findViewById(R.id.tv_report);
        reportIconView = findViewById(R.id.iv_report);
        reportTextView.setOnClickListener(this);
        reportIconView.setOnClickListener(this);
    }

    /**
     * Asks for microphone permission and, when granted, creates a fresh recorder whose callbacks
     * stream audio to the SDK.
     */
    public void startRecording() {
        PermissionRequester.with(this).permissions(PermissionConstants.PermissionGroups.MICROPHONE_PERMISSIONS).request(CustomPermission.PERMISS_RECORD.getKey(), CustomPermission.PERMISS_RECORD.getValue(), getResources().getString(R.string.permission_record_dialog_content), new PermissionCallback() {
            @Override
            public void hasPermission(List<String> list, boolean z) {
                // A new recorder and listener are created on each grant, replacing any earlier
                // instance.
                recorder = new MicroRecorder();
                recorder.setPathName(Utils.getApp().getFilesDir().getAbsolutePath() + "/multi/ai");
                recorder.setMicroRecordListener(new MicroRecordListener() {
                    @Override
                    public void startRecord() {
                        gptMessageBuffer = "";
                        // The one-minute limit starts only when the recorder confirms it has
                        // started, not when the button is pressed.
                        mainHandler.postDelayed(recordTimeoutTask, recordTimeoutMillis);
                        applyStatus(VirtualManStatus.RECORDING);
                        mainHandler.removeCallbacks(idleTask);
                    }
                    @Override
                    public void onError(Exception e) {
                        // On a recorder failure the stream is closed with the same end packet as a
                        // normal finish, the turn returns to the user, and the idle timer is
                        // re-armed.
                        mainHandler.removeCallbacks(recordTimeoutTask);
                        ThreadUtils.runOnUiThread(() -> {
                            AIVirProxyManager.Companion.getProxyInstance().sendAudioContent(new AIVirSpokenSendModel(ByteString.copyFrom(new byte[10]), true));
                            applyStatus(VirtualManStatus.AI_SPEAKING);
                            canSpeakLiveData.postValue(true);
                            mainHandler.removeCallbacks(idleTask);
                            mainHandler.postDelayed(idleTask, idleTimeoutMillis);
                            KDKTCommonToast.showShort("好像哪里出错了，换个话题再来试试吧~");
                        });
                    }

                    @Override
                    public void onRecordData(byte[] data, long startMs, int pcmBufferSize) {
                        // Each non-null PCM chunk is sent as a non-final packet and counts as
                        // activity, cancelling the idle hang-up.
                        if (null != data) {
                            AIVirProxyManager.Companion.getProxyInstance().sendAudioContent(new AIVirSpokenSendModel(ByteString.copyFrom(data), false));
                            mainHandler.removeCallbacks(idleTask);
                        }
                    }

                    @Override
                    public void recorderFinish(Map<String, String> audioFileLists) {
                        AIVirLogPrinter.e(logTag, "---recorderFinish------");
                        // Removing the timeout here prevents it from firing after a recording that
                        // ended by button press.
                        mainHandler.removeCallbacks(recordTimeoutTask);
                        ThreadUtils.runOnUiThread(() -> {
                            // Final packet marks the end of the audio stream
                            AIVirProxyManager.Companion.getProxyInstance().sendAudioContent(new AIVirSpokenSendModel(ByteString.copyFrom(new byte[10]), true));
                            applyStatus(VirtualManStatus.AI_SPEAKING);
                        });
                    }
                });
                // Stops any recording already in progress before starting again.
                if (recorder.isRecording()) {
                    recorder.stopRecord();
                }
                recorder.startRecord();
            }

            @Override
            public void noPermission(List<String> list, boolean z, boolean z2) {
                // The settings dialog is shown only when the third argument z2 is false.
                if (!z2) {
                    PermissionRequester.showSettingDialog(SpokenActivity.this, CustomPermission.PERMISS_RECORD.getValue(), Utils.getApp().getResources().getString(R.string.permission_record_dialog_content), false);
                }
            }
        });
    }
    /**
     * Both cancel buttons simply finish; cleanup of timers, recorder and SDK happens in onDestroy.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==dialCancelButton.getId()){
            finish();
        }else if(view.getId()==talkingCancelButton.getId()){
            finish();
        }else if( view.getId() == audioActionButton.getId()) {
            // Double taps are dropped so one press cannot both start and stop a recording.
            if (ClickUtils.isFastDoubleClick()) return;
            AIVirLogPrinter.e(logTag,"btAudioAction ");
            // The same button toggles: while recording it disables itself and stops, which leads
            // to recorderFinish sending the end packet; otherwise it starts a new turn and cancels
            // the idle hang-up.
            if (recorder != null && recorder.isRecording()) {
                canSpeakLiveData.postValue(false);
                stopRecording();
            }else {
                startRecording();
                mainHandler.removeCallbacks(idleTask);
            }
        }
        else if (view.getId() == reportTextView.getId() || view.getId() == reportIconView.getId()) {
            showReportDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_spoken);
        initViews();
        // Shows the dialing layout and tone while the config and SDK setup in initData run
        // asynchronously.
        applyStatus(VirtualManStatus.DIAL);
        initData();
    }

    @Override
    protected void onDestroy() {
        try {
            // The topic report with elapsed seconds is sent only if the call actually entered the
            // room; 300 s total with 120 left reports 180.
            if (roomEntered && spokenParam != null) {
                EmbeddingPointReporter.reportEnglishChatTopic(spokenParam.themeEnName, totalSeconds - remainingSeconds);
            }
            super.onDestroy();
            // Stopping the heartbeat sends the last duration report before the SDK is
            // uninitialised.
            stopHeartbeat();
            stopRecording();
            recorder = null;
            AIVirProxyManager.Companion.getProxyInstance().unInit();
            // Clears every pending Runnable on the handler, including the countdown, idle,
            // record-timeout and room-entry tasks.
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Timers and recording pause only after room entry; before that the 10 s entry check keeps
        // running in the background.
        if (roomEntered) {
            stopHeartbeat();
            stopCountdown();
            stopRecording();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the heartbeat with a fresh baseline and resumes the countdown from the
        // remaining seconds kept in the field.
        if (roomEntered) {
            startHeartbeat();
            startCountdown();
        }
    }

    /**
     * Releases the dial-tone player whenever the screen stops, whether or not it is playing;
     * startPlayback creates a new one if the dial status is applied again.
     */
    @Override
    protected void onStop() {
        try {
            super.onStop();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
