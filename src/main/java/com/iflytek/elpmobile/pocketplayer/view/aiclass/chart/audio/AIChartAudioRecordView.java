/*
 * A press-and-hold record button. Holding past the system long-press timeout starts PCM recording,
 * sliding the finger switches a cancel state using the listener's hit-tests, and releasing stops
 * the recording. When the recorder finishes, a recording that was not cancelled and lasted at
 * least one second is converted to WAV and uploaded with synchPutObjectFromLocalFile; otherwise
 * the PCM file is deleted. The URL, duration and cancel flag then go to OnRecordResultListener.
 * mStatus decides which touch events act, and a once-a-second timer on the main-looper handler
 * stops recording at 60 seconds.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.englishweekly.speech.utils.Pcm2WavUtil;

import java.io.File;

/**
 * description: 录音按钮
 */
public class AIChartAudioRecordView extends AppCompatTextView {

    private static final String TAG = AIChartAudioRecordView.class.getSimpleName();
    // 长按事件触发时间
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    // 最大录音时长
    private static final int MAX_RECORD_TIME = 60;
    // 最小录音时长
    private static final int MIN_RECORD_TIME = 1;
    // 提示录音时长
    private static final int PROMPT_RECORD_TIME = 50;

    // 未录音
    private static final int NO_RECORDING = 0;
    // 录音中
    private static final int RECORDING_START = 1;
    // 录音结束
    private static final int RECORD_OVER = 2;

    // 录音控制器
    private AudioRecorder mAudioRecorder;
    // 是否取消
    private boolean isCancel;

    /**
     * ACTION_DOWN resets this to NO_RECORDING, startRecord sets RECORDING_START and stopRecord
     * sets RECORD_OVER. Only RECORDING_START lets moves switch the cancel state and lets ACTION_UP
     * stop the recorder.
     */
    private int mStatus = NO_RECORDING;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mRecordTime = 0;

    /**
     * Ticks once a second after startRecord posts it. On the 60th tick mRecordTime reaches 60, is
     * reset, and recording stops without a new post. From tick 50 on, the remaining time passed is
     * 60 - t - 1, for example 9 at t=50 and 0 at t=59.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mRecordTime++;
            if (mRecordTime >= MAX_RECORD_TIME) {
                mRecordTime = 0;
                stopRecord();
            } else {
                if (mRecordTime >= PROMPT_RECORD_TIME) {
                    showPromptRecordTime(MAX_RECORD_TIME - mRecordTime - 1);
                }
                if (mHandler != null) {
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * One shared instance: each onRecording call overwrites the volume before posting, so posts
     * still queued when they run all deliver the latest value.
     */
    private AIChartAudioRecordView.RecordVolumeRunnable mRecordVolumeRunnable = new AIChartAudioRecordView.RecordVolumeRunnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onUpdateRecordVolume(getVolume());
            }
        }
    };

    /**
     * Runs after the long-press delay, carrying a copy of the DOWN event. It starts recording only
     * while the status is still idle, then checks the press position so a finger already outside
     * the record area lands in the cancel state. If the start failed, the status is RECORD_OVER
     * and the check does nothing.
     */
    private AIChartAudioRecordView.StartRecordRunnable mStartRecordRunnable = new AIChartAudioRecordView.StartRecordRunnable() {
        @Override
        public void run() {
            if (getStatus() == NO_RECORDING) {
                startRecord();
            }
            handleRecordEvent(getEvent());
        }
    };

    private OnRecordListener mListener;
    private OnRecordResultListener mResultListener;

    public AIChartAudioRecordView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AIChartAudioRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AIChartAudioRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private int getStatus() {
        return mStatus;
    }

    /**
     * isCancel changes only on a crossing between areas, so repeated moves within one area do not
     * notify the listener again.
     */
    private void handleRecordEvent(MotionEvent event) {
        if (getStatus() == RECORDING_START) {
            if (isInRecord(event) && isCancel) {
                isCancel = false;
                updateView(isCancel);
            } else if (isInCancel(event) && !isCancel) {
                isCancel = true;
                updateView(isCancel);
            }
        }
    }

    private void initView(Context context) {
        mAudioRecorder = new AudioRecorder();
        mAudioRecorder.setAudioRecordListener(new AudioRecorder.OnAudioRecordListener() {

            // These belong to the listener instance and link onRecordOver and onPostResult for the
            // same recording.
            private long startTime;
            private int recordTime;

            @Override
            public void onRecordStart() {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onRecording(int volume) {
                if (mHandler != null && mRecordVolumeRunnable != null) {
                    mRecordVolumeRunnable.setVolume(volume);
                    mHandler.post(mRecordVolumeRunnable);
                }
            }

            @Override
            public String onRecordOver(String filePath) {
                // Whole seconds, truncated. A 1.9 s recording gives 1 and passes MIN_RECORD_TIME,
                // while 0.9 s gives 0 and is discarded.
                recordTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (!isCancel && recordTime >= MIN_RECORD_TIME) {
                    // The name is the userId and a millisecond timestamp, with the current
                    // aiRecord's resourceId between them when one is set. The WAV is written
                    // beside the PCM file.
                    String fileName = String.format("%s_%s.wav", KDKTManager.getInstance().userId, System.currentTimeMillis());
                    if (KDKTManager.getInstance().aiRecord != null) {
                        fileName = String.format("%s_%s_%s.wav", KDKTManager.getInstance().userId, KDKTManager.getInstance().aiRecord.resourceId, System.currentTimeMillis());
                    }
                    String wavFilePath = new File(filePath).getParentFile().getAbsolutePath() + File.separator + fileName;
                    Pcm2WavUtil.pcmToWav(filePath, wavFilePath);

                    KdktSdkPluginManager.getInstance().setScene(7);
                    OSSUploadResult uploadResult = OSSUtil.getInstance(Utils.getApp()).synchPutObjectFromLocalFile(OSSAppId.ZX_APP, OSSPathType.KDKT, fileName, wavFilePath);

                    // Stays null unless the upload reports error code 0 with a non-empty absolute
                    // URL. A null upload result skips the log and also returns null.
                    String audioUrl = null;
                    if (uploadResult != null) {
                        if (uploadResult.getErrorCode() == 0 && !TextUtils.isEmpty(uploadResult.getAbsoluteUrl())) {
                            audioUrl = uploadResult.getAbsoluteUrl();
                        }
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("发送语音:%s_%s", uploadResult.getErrorCode(), audioUrl));
                    }
                    return audioUrl;
                } else {
                    // A cancelled or too-short recording deletes the PCM and returns an empty
                    // string, while a failed upload returns null.
                    FileUtils.delete(filePath);
                    return "";
                }
            }

            @Override
            public void onPostResult(String contentUrl) {
                // The length is checked before the cancel flag, so a cancel under one second also
                // shows the short-time toast. A cancelled recording of enough length shows no
                // toast, and the result listener is called in every case.
                if (recordTime < MIN_RECORD_TIME) {
                    KDKTCommonToast.showShort("说话时间太短");
                } else if (!isCancel && TextUtils.isEmpty(contentUrl)) {
                    KDKTCommonToast.showShort("发送语音失败");
                }
                if (mResultListener != null) {
                    mResultListener.onUpdateResult(contentUrl, recordTime, isCancel);
                }
            }
        });
    }

    /**
     * With a listener, raw screen coordinates are tested against its areas. Without one, any
     * view-local point outside this view's bounds counts as cancel.
     */
    private boolean isInCancel(MotionEvent event) {
        if (mListener != null) {
            return mListener.isInCancel((int) event.getRawX(), (int) event.getRawY());
        }
        return event.getX() < 0 || event.getX() > getWidth()
                || event.getY() < 0 || event.getY() > getHeight();
    }

    private boolean isInRecord(MotionEvent event) {
        if (mListener != null) {
            return mListener.isInRecord((int) event.getRawX(), (int) event.getRawY());
        }
        return event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight();
    }

    /**
     * Returning true for every event, including DOWN, keeps the MOVE and UP events of the gesture
     * coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Setting idle status sends nothing to the listener. Removing any pending start
                // first means only the latest press can begin a recording.
                setStatus(NO_RECORDING);
                if (mHandler != null) {
                    mHandler.removeCallbacks(mStartRecordRunnable);
                    mStartRecordRunnable.setEvent(MotionEvent.obtain(event));
                    mHandler.postDelayed(mStartRecordRunnable, LONG_PRESS_TIMEOUT);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleRecordEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release before the long-press timeout removes the pending start, so a short
                // tap never records. It also stops the volume and timer posts.
                if (mHandler != null) {
                    mHandler.removeCallbacks(mStartRecordRunnable);
                    mHandler.removeCallbacks(mRecordVolumeRunnable);
                    mHandler.removeCallbacks(mTimeRunnable);
                    mRecordTime = 0;
                }
                // Stops only a recording that is still running. After the 60 s auto-stop the
                // status is RECORD_OVER, so no second stop happens.
                if (getStatus() == RECORDING_START) {
                    stopRecord();
                    String info = "stop record : " + isCancel;
                }
                break;

        }
        return true;
    }

    private void startRecord() {
        setStatus(RECORDING_START);
        if (mAudioRecorder != null) {
            try {
                // Falls back to internal storage when the external files directory is unavailable.
                // The file is named after the current millisecond time.
                File audioDir = getContext().getExternalFilesDir("audio");
                String audioPath = (audioDir != null ? audioDir.getAbsolutePath() : getContext().getFilesDir())
                        + File.separator + System.currentTimeMillis() + ".pcm";
                mAudioRecorder.createDefaultAudio(audioPath);
                mAudioRecorder.startRecord();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The recorder reports a failed creation or start only through its status. Stopping
            // ends the recording state and releases what was created.
            if (mAudioRecorder.getStatus() != AudioRecorder.Status.STATUS_START) {
                stopRecord();
                return;
            }
        }
        // Removing the callback before posting keeps only one tick chain running, counting again
        // from zero.
        if (mHandler != null) {
            mRecordTime = 0;
            mHandler.removeCallbacks(mTimeRunnable);
            mHandler.postDelayed(mTimeRunnable, 1000);
        }
    }

    private void stopRecord() {
        // The status is set first, so the listener's onUpdateView gets isRecording false and hides
        // the overlay.
        setStatus(RECORD_OVER);
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }
    }

    /**
     * Each status change sends the current cancel state again, so the overlay updates even when
     * isCancel is unchanged.
     */
    private void setStatus(int status) {
        mStatus = status;
        updateView(isCancel);
    }

    private void updateView(boolean isCancel) {
        // Idle status is never reported, so a new DOWN does not touch the overlay. It is hidden by
        // the update sent from stopRecord.
        if (mListener != null && getStatus() != NO_RECORDING) {
            mListener.onUpdateView(getStatus() == RECORDING_START, isCancel);
        }
    }

    private void showPromptRecordTime(int remainTime) {
        String promptInfo = "record less time : " + remainTime;
    }

    public void setOnRecordListener(AIChartAudioRecordView.OnRecordListener listener) {
        mListener = listener;
    }

    public void setOnRecordResultListener(AIChartAudioRecordView.OnRecordResultListener listener) {
        mResultListener = listener;
    }

    /**
     * Every method has a default body, so an implementer overrides only the callbacks it needs.
     */
    public interface OnRecordListener {
        default boolean isInCancel(int x, int y) {
            return OnRecordListenerDefaults.$default$isInCancel(this, x, y);
        }

        default boolean isInRecord(int x, int y) {
            return OnRecordListenerDefaults.$default$isInRecord(this, x, y);
        }

        default void onUpdateRecordVolume(int volume) {
            OnRecordListenerDefaults.$default$onUpdateRecordVolume(this, volume);
        }

        default void onUpdateView(boolean isRecording, boolean isCancel) {
            OnRecordListenerDefaults.$default$onUpdateView(this, isRecording, isCancel);
        }
    }

    public interface OnRecordResultListener {
        default void onUpdateResult(String audioName, int recordTime, boolean isCancel) {
            OnRecordResultListenerDefaults.$default$onUpdateResult(this, audioName, recordTime, isCancel);
        }
    }

    /**
     * Lets the posted Runnable carry the volume value it reports.
     */
    public abstract static class RecordVolumeRunnable implements Runnable {

        private int mVolume;

        public int getVolume() {
            return mVolume;
        }

        public void setVolume(int volume) {
            mVolume = volume;
        }
    }

    /**
     * Carries the copied DOWN event into the delayed start, where its raw coordinates feed the
     * hit-test.
     */
    public abstract static class StartRecordRunnable implements Runnable {

        private MotionEvent event;

        public MotionEvent getEvent() {
            return event;
        }

        public void setEvent(MotionEvent event) {
            this.event = event;
        }

    }
}
