/*
 * Runs a one-second main-thread tick that, while a video action plays, periodically saves study
 * progress and uploads remaining-time reports. start posts the runnable, which increments
 * mDuration and calls onTimeTick. That method reposts itself, reads the current action and
 * position from the interface given to setReportInterface, and compares mDuration with the last
 * report marks against intervals from the manager's config. Remaining-time and learning uploads go
 * through the presenter only when isHx is true and studyStatus is not 2. pause keeps the counters,
 * while stop also clears them.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.KDKTAIRecordProgressPresenter;

public class VideoProgressReportHelper {

    /**
     * Fallback intervals, counted in timer ticks, used when configEntity is null.
     */
    private class Defaults {
        private static final int progressTick = 10;
        private static final int remindTick = 30;
        private static final int firstTime = 150;
    }

    private final AILoginHelper mLoginHelper;
    private final KDKTAIRecordProgressPresenter mPresenter;
    private ReportTimerInterface mTimerInterface;
    private long mLastProgressRecordTime = 0;//定时上报进度的时间
    private long mLastRemindRecordTime = 0;//定时上报剩余进度的时间
    private boolean isUploadedRemindFirstTime = false;//上报首次剩余时间

    /**
     * Read once at construction, so later configEntity changes do not reach an existing instance.
     */
    private final int progressTick = KDKTManager.getInstance().configEntity == null ?
            Defaults.progressTick : KDKTManager.getInstance().configEntity.hxVideoRecordInterval;

    private final int remindTick = KDKTManager.getInstance().configEntity == null ?
            Defaults.remindTick : KDKTManager.getInstance().configEntity.hxRemindGapSeconds;

    private final int firstTime = KDKTManager.getInstance().configEntity == null ?
            Defaults.firstTime : KDKTManager.getInstance().configEntity.hxFirstRemindSeconds;
    private int mDuration;
    /**
     * Uses the main looper, so ticks and the reports they trigger run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * mDuration counts ticks, not player position, and every interval check compares against it.
     */
    private final Runnable runnable = () -> {
        mDuration++;
        onTimeTick();
    };

    public VideoProgressReportHelper(KDKTAIRecordProgressPresenter presenter, AILoginHelper loginHelper) {
        this.mPresenter = presenter;
        this.mLoginHelper = loginHelper;
    }

    private boolean isStudyAgain() {
        AIRecord record = KDKTManager.getInstance().aiRecord;
        if (record == null)
            return false;
        return record.studyStatus == 2;
    }

    /**
     * Reschedules itself before any check, so ticks continue even when there is no interface or
     * action. With progressTick 10, saves happen at mDuration 10, 20, 30.
     */
    public void onTimeTick() {
        mHandler.postDelayed(runnable, 1000);
        if (mTimerInterface == null)
            return;
        AIAction currentAction = mTimerInterface.getCurrentAction();
        if (currentAction == null)
            return;

        //用于视频重进恢复进度上报
        if (mDuration - mLastProgressRecordTime >= progressTick) {
            writeInfoLog("用于视频重进恢复进度上报 ");
            mTimerInterface.forceRecord();
            saveUserVideoStudyProgress(currentAction);
            mLastProgressRecordTime = mDuration;
        }
//用于剩余时间上报，再次学习模式不处理
        if (isStudyAgain())
            return;


        // Divided by 1000 and truncated, so 95400 becomes 95.
        int currentPosition = (int) (mTimerInterface.getCurrentPosition() / 1e3f);
        //学习周期上报
        if (mDuration - mLastRemindRecordTime >= remindTick) {
            writeInfoLog("学习周期上报 " + String.valueOf(currentPosition));
            saveUserVideoRemaindProgress(currentAction, currentPosition, false);
            mLastRemindRecordTime = mDuration;
        }

        // With firstTime 150, an action spanning 0 to 600 qualifies at position 450. The flag then
        // blocks repeats until reset.
        int delta = currentAction.endTimestamp - currentAction.startTimestamp;
        //首次剩余时间小于firstTime上报
        if (!isUploadedRemindFirstTime) {
            if (delta - currentPosition <= firstTime) {
                writeInfoLog("小于指定时长上报 " + String.valueOf(currentPosition) + "配置剩余时间 " + firstTime + " 剩下：" + (delta - currentPosition));
                saveUserVideoRemaindProgress(currentAction, currentPosition, false);
                mLastRemindRecordTime = mDuration;
                isUploadedRemindFirstTime = true;
            }
        }


    }

    /**
     * Keeps mDuration and the marks, so a later start resumes the same intervals.
     */
    public void pause() {
        if (mHandler == null) return;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        mLastProgressRecordTime = 0;//定时上报进度的时间
        mLastRemindRecordTime = 0;//定时上报剩余进度的时间
        isUploadedRemindFirstTime = false;//上报首次剩余时间
        mDuration = 0;
    }

    /**
     * For example, an action from 100 to 700 at position 250 gives remainTime 350. A position past
     * the span makes it negative, and nothing is sent.
     */
    public void saveUserVideoRemaindProgress(AIAction action, int currentTimeAction, boolean isFinishVideo) {
        if (action != null && mPresenter != null && !isStudyAgain()) {
            if (KDKTManager.getInstance().isHx()) {
                int timeLength = action.endTimestamp - action.startTimestamp;
                int remainTime = timeLength - currentTimeAction;
                if (remainTime < 0)
                    return;
                // A position of 0 is sent as 1.
                int currentTime = currentTimeAction == 0 ? 1 : currentTimeAction;
                String actionType = "";
                String exerciseId = "";
                if (action.isKnowledgeVideo()) {
                    actionType = "subject_video";
                } else if (action.isWrongVideo()) {
                    actionType = "exercise_video";
                    exerciseId = action.exerciseId;
                } else {
                    // Other action kinds send their JSON form as the type.
                    actionType = GsonUtils.toJson(action);
                }
                // An empty subjectId is sent as null rather than an empty string.
                String subjectId = null;
                if (!TextUtils.isEmpty(action.subjectId)) {
                    subjectId = action.subjectId;
                }
                String videoId = "";
                // videoId stays empty unless the action's data is a Video resource.
                if (action.data instanceof AIResource.Video) {
                    videoId = ((AIResource.Video) action.data).videoId;
                }
                mPresenter.uploadVideoProgress(subjectId, remainTime, actionType, exerciseId, currentTime, isFinishVideo, videoId);
            }
        }


    }

    /**
     * Skips actions marked right, the end video, or any call made before an interface is set. For
     * example, startTimestamp 120 and position 35500 give 120 + 35 = 155.
     */
    public void saveUserVideoStudyProgress(AIAction action) {
        if (action != null && !action.isRight && !action.isEndVideo() && mLoginHelper != null && mTimerInterface != null) {
            int currentStamp = action.startTimestamp + mTimerInterface.getCurrentPosition() / 1000;
            mLoginHelper.saveUserStudyProgress(action, currentStamp);
        }
    }

    public void setReportInterface(ReportTimerInterface timerInterface) {
        this.mTimerInterface = timerInterface;
    }

    /**
     * Clearing first means repeated calls leave a single tick chain, and the counters are not
     * reset.
     */
    public void start() {
        if (mHandler == null) return;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(runnable, 1000);
    }

    public void stop() {
        if (mHandler == null) return;
        mHandler.removeCallbacksAndMessages(null);
        reset();
    }

    /**
     * Only knowledge or wrong videos are sent, and wrong videos also pass exerciseId as the
     * question id.
     */
    public void uploadLearningProcess(AIAction action) {
        if (action != null && mPresenter != null && (action.isWrongVideo() || action.isKnowledgeVideo()) && !isStudyAgain()) {
            if (KDKTManager.getInstance().isHx()) {
                String questionId = "";
                String watchRecord = "";
                if (action.isKnowledgeVideo()) {
                    watchRecord = "video_subject";
                } else if (action.isWrongVideo()) {
                    watchRecord = "video_topic";
                    questionId = action.exerciseId;
                }
                String subjectId = action.subjectId;
                String videoId = "";
                if (action.data instanceof AIResource.Video) {
                    videoId = ((AIResource.Video) action.data).videoId;
                }
                mPresenter.uploadLearningProcess(watchRecord, "", subjectId, questionId, videoId);
            }
        }
    }

    /**
     * Both callers divide getCurrentPosition by 1000 before combining it with action timestamps.
     */
    public interface ReportTimerInterface {

        public int getCurrentPosition();

        public AIAction getCurrentAction();

        public void forceRecord();
    }

    /**
     * Every entry goes through the plugin manager under the same category string.
     */
    public void writeInfoLog(String data) {
        KdktSdkPluginManager.getInstance().writeInfoLog("定时上报", data);
    }

}
