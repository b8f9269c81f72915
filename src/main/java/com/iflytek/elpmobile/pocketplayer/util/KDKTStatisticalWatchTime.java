/*
 * Records video-watching analytics by turning player events into string maps and sending them
 * through OperateRecordUtils. Start, pause and end go through burialPointForVideoStatusOption,
 * which drops a repeat of the last recorded status, flushes any counted ticks, and begins a tick
 * loop only on start. Seek and speed changes are sent as action records directly. A main-looper
 * Handler ticks every delayMillis to count watched time in mDownTime, and the count is flushed as
 * a timer record once it reaches mHeartTimeLength. Progress, URL and speed are read from
 * burialInterface at the moment of each record, and every map is built by transitionModelToMap.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KDKTStatisticalWatchTime {

    /**
     * mDynamicParams is merged into every record, while mBurialCommonParams is merged only when
     * the caller asks for it and it is non-empty; both are merged after the model fields, so a
     * shared key replaces the model's value.
     */
    private Map<String, String> mDynamicParams, mBurialCommonParams;

    public boolean isSingleVideoMode = true;

    /**
     * Each constant's value is sent as the optionType field; start, pause and end are also the
     * types compared when dropping repeated status changes.
     */
    public enum OptionType {
        OPTION_TYPE_START("video_start"),
        OPTION_TYPE_PAUSE("video_pause"),
        OPTION_TYPE_FAST_FORWARD_OR_REWIND("video_fast_forward_rewind"),
        OPTION_TYPE_END("video_end"),
        OPTION_TYPE_SPEED("video_speed"),//  播放速度
        OPTION_TYPE_TIMER("video_timer");//  定时更新观看时长

        String value;

        private OptionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Holds the data for one record. Progress, length and watch time fields left at 0 are omitted
     * from the map, and oldSpeed has no initializer, so it stays 0.0 unless it is set.
     */
    public class OptionModel{
        private OptionType optionType;//  用户播放视频状态操作类型
        private long oldProgress = 0,currentProgress = 0,videoLength;//  旧的视频播放进度,新的视频播放进度,视频的总时长
        private float oldSpeed,currentSpeed = 1.f;// 旧的播放速度，新的视频播放速度
        private String oldUrl,videoUrl;//  旧的视频链接,新的视频链接
        /**
         * Counted in ticks of delayMillis, not in milliseconds; with the default of 1000 ms, each
         * tick is one second.
         */
        private long smallWatchTime = 0;// 上次记录之后累计的观看时长
        private boolean skipVideo = false;// 是否是跳播播放
        private boolean isForWord = false;// 快进还是快退
    }

    /**
     * Queried at the moment of each record for live progress in ms, URL and speed; when it is not
     * set, records carry empty URLs and speed 1.
     */
    public interface KDKTWatchTimeParamsInterface{

        long getCurrentVideoProgress();

        String getCurrentVideoUrl();

        float getCurrentSpeed();
    }

    /**
     * History of accepted start, pause and end changes; only its last element is read, to drop a
     * repeat of the same type.
     */
    private List<OptionModel> mUserOptions = new ArrayList<>();
    private int delayMillis = 1000;// 默认1000ms 即累计1s
    /**
     * Compared with mDownTime in loopExecuteFunction, so this is a count of ticks, not of
     * milliseconds.
     */
    private long mHeartTimeLength = 20;//  默认20  即累计大于等于20s


    /**
     * Created lazily on the main looper, so ticks and the records they send run on the main
     * thread; removing its callbacks is the only way the tick loop stops.
     */
    private WatchHandler timeHandler;

    private String mCurrentVideoUrl = "";
    /**
     * mDownTime is the number of ticks since the last timer record; each flush path sets it back
     * to 0.
     */
    private long mCurrentProgress, mVideoLength, mDownTime = 0;
    private float mCurrentSpeed = 1.f;

    private KDKTWatchTimeParamsInterface burialInterface;

    public void setBurialInterface(KDKTWatchTimeParamsInterface buryInterf) {
        this.burialInterface = buryInterf;
    }

    static class WatchHandler extends Handler {

        private WeakReference<KDKTStatisticalWatchTime> outter;

        public WatchHandler(Looper looper, KDKTStatisticalWatchTime reference) {
            super(looper);
            this.outter = new WeakReference<>(reference);
        }
    }

    /**
     * 点播视频渲染完成开始:进入播放
     *
     * @param videoDuration 视频总时长
     */
    public void startWatchVideo(long videoDuration) {
        //  录制播放时长:开始
        burialPointForVideoStatusOption(OptionType.OPTION_TYPE_START, videoDuration);
    }

    /**
     * 视频完成:结束
     *
     * @param videoDuration 视频总时长
     */
    public void stopWatchVideo(long videoDuration) {
        //  录制播放时长:结束
        burialPointForVideoStatusOption(OptionType.OPTION_TYPE_END, videoDuration);
    }

    /**
     * 视频中途暂停:暂停
     *
     * @param currentDuration 视频总时长
     */
    public void pauseWatchVideo(long currentDuration) {
        //  录制播放时长:暂停
        burialPointForVideoStatusOption(OptionType.OPTION_TYPE_PAUSE, currentDuration);
    }

    /**
     * 用户手动更改播放进度:跳播，用户手动改变进度条
     *
     * @param oldDuration     旧的观看长度
     * @param currentDuration 现在的观看长度
     */
    public void userChangeProgressForSingleVideo(long oldDuration, long currentDuration) {
        // Sends a seek record with code 1005 and does not flush mDownTime. For example, old 30000
        // and current 45000 send oldProgress "30", currentProgress "45" and isForWord "true";
        // equal positions give false.
        OptionModel model = new OptionModel();
        model.optionType = OptionType.OPTION_TYPE_FAST_FORWARD_OR_REWIND;
        model.oldProgress = oldDuration;
        model.currentProgress = currentDuration;
        // Reuses whatever length the last status change or speed change stored.
        model.videoLength = mVideoLength;
        String oldUrl = "", videoUrl = "";
        float oldSpeed = 1.f, currentSpeed = 1.f;
        if (burialInterface != null) {
            mCurrentProgress = burialInterface.getCurrentVideoProgress();
            // The same URL and speed fill both the old and the new fields, because a seek stays
            // within one video.
            videoUrl = oldUrl = burialInterface.getCurrentVideoUrl();
            currentSpeed = oldSpeed = burialInterface.getCurrentSpeed();
        }
        model.oldUrl = oldUrl;
        model.videoUrl = videoUrl;
        model.currentSpeed = currentSpeed;
        model.oldSpeed = oldSpeed;
        model.isForWord = currentDuration > oldDuration;

        try {
            burialPointForAction("1005", transitionModelToMap(model, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 倍速：调用此接口时，请先将界面上控件的状态值更新后再调用此接口
     *
     * @param videoDurarion 视频总时长
     * @param oldSpeed      旧的播放速度
     * @param currentSpeed  新的播放速度
     */
    public void speedVideo(long videoDurarion, float oldSpeed, float currentSpeed) {
        // Sends a speed record with code 1004, then flushes any counted ticks. A non-positive
        // duration keeps the previously stored length.
        this.mCurrentSpeed = currentSpeed;
        if (videoDurarion > 0) {
            mVideoLength = videoDurarion;
        }
        String videoUrl = "";
        if (burialInterface != null) {
            mCurrentProgress = burialInterface.getCurrentVideoProgress();
            videoUrl = burialInterface.getCurrentVideoUrl();
        }
        OptionModel model = new OptionModel();
        model.optionType = OptionType.OPTION_TYPE_SPEED;
        model.currentProgress = mCurrentProgress;
        model.videoLength = mVideoLength;
        model.videoUrl = videoUrl;
        model.oldUrl = videoUrl;
        model.oldSpeed = oldSpeed;
        model.currentSpeed = currentSpeed;

        try {
            burialPointForAction("1004", transitionModelToMap(model, true));
            // The flush reuses the same model, so the timer record carries the new speed; the tick
            // loop keeps running afterwards.
            if (mDownTime > 0){
                model.optionType = OptionType.OPTION_TYPE_TIMER;
                model.smallWatchTime = mDownTime;
                OperateRecordUtils.pointForTimerWatchVideo(transitionModelToMap(model, true));
                mDownTime = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户手动更改播放进度
     *
     * @param map 埋点回传字段
     */
    public void userChangeProgress(Map<String, String> map) {
        // Sends a seek record built from the caller's map plus a timer record for the counted
        // ticks. The model sets only its type, so no progress fields are added, oldSpeed is "0.0",
        // currentSpeed is "1.0" and both URLs become "null".
        OptionModel model = new OptionModel();
        model.optionType = OptionType.OPTION_TYPE_FAST_FORWARD_OR_REWIND;

        try {
            Map<String, String> map1 = new HashMap<>(), map2 = new HashMap<>();
            map1.putAll(map);//  map1:1005
            map2.putAll(map);//  map2:Timer

            // Model keys are put after the caller's keys, so entries such as optionType or
            // currentSpeed replace caller values of the same name.
            map1.putAll(transitionModelToMap(model,true));
            burialPointForAction("1005", map1);
            //  同时录制播放时长
            model.optionType = OptionType.OPTION_TYPE_TIMER;
            // Unlike speedVideo, the timer record is sent even when mDownTime is 0, and it then
            // has no smallWatchTime field.
            model.smallWatchTime = mDownTime;
            map2.putAll(transitionModelToMap(model,true));
            OperateRecordUtils.pointForTimerWatchVideo(map2);
            mDownTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录制累计的播放时长，并重置计时
     */
    private void burialPointForUpdateTime() {
        // Sends a timer record whatever the value of mDownTime, so a count of 0 still produces a
        // record without smallWatchTime.
        OptionModel model = new OptionModel();
        model.optionType = OptionType.OPTION_TYPE_TIMER;
        model.smallWatchTime = mDownTime;
        String oldUrl = "", videoUrl = "";
        float oldSpeed = 1.f, currentSpeed = 1.f;
        if (burialInterface != null) {
            mCurrentProgress = burialInterface.getCurrentVideoProgress();
            videoUrl = oldUrl = burialInterface.getCurrentVideoUrl();
            currentSpeed = oldSpeed = burialInterface.getCurrentSpeed();
        }
        model.currentProgress = mCurrentProgress;
        model.videoLength = mVideoLength;
        model.videoUrl = videoUrl;
        model.oldUrl = oldUrl;
        model.currentSpeed = currentSpeed;
        model.oldSpeed = oldSpeed;

        try {
            OperateRecordUtils.pointForTimerWatchVideo(transitionModelToMap(model, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed outside the try, so the counter resets even when sending throws.
        mDownTime = 0;
    }

    /**
     * 录制:点播状态变化
     *
     * @param videoDurarion 视频总时长
     * @param type          点播状态类型
     */
    private void burialPointForVideoStatusOption(OptionType type, long videoDurarion) {
        //  列表为空时重建
        if (mUserOptions == null) {
            mUserOptions = new ArrayList<>();
        }
        //  与上一个状态相同时不重复记录
        if (mUserOptions.size() > 0) {
            // Compares only with the last accepted status; seek and speed records never enter the
            // list, so pause, seek, pause still drops the second pause along with any flush.
            if (mUserOptions.get(mUserOptions.size() - 1).optionType == type) {
                return;
            }
        }
        // A non-positive duration is stored as 0, and transitionModelToMap then leaves videoLength
        // out.
        mVideoLength = videoDurarion > 0 ? videoDurarion : 0;

        String oldUrl = "", videoUrl = "";
        float oldSpeed = 1.f, currentSpeed = 1.f;
        if (burialInterface != null) {
            mCurrentProgress = burialInterface.getCurrentVideoProgress();
            videoUrl = oldUrl = burialInterface.getCurrentVideoUrl();
            currentSpeed = oldSpeed = burialInterface.getCurrentSpeed();
        }

        OptionModel model = new OptionModel();
        model.currentProgress = mCurrentProgress;
        model.optionType = type;
        model.videoLength = mVideoLength;
        model.videoUrl = videoUrl;
        model.oldUrl = oldUrl;
        model.currentSpeed = currentSpeed;
        model.oldSpeed = oldSpeed;

        //  add new OptionModel
        mUserOptions.add(model);
        if (timeHandler != null) {
            // Every accepted status change sends any counted ticks and removes all pending ticks.
            // Pause and end therefore stop counting, and only start posts a new tick.
            if (mDownTime > 0) {
                burialPointForUpdateTime();
            }
            timeHandler.removeCallbacksAndMessages(null);
        } else {
            // On the first status change there are no ticks to flush yet.
            timeHandler = new WatchHandler(Looper.getMainLooper(), this);
        }

        //  开始播放时启动计时
        if (type == OptionType.OPTION_TYPE_START) {
            //  重置时间
            mDownTime = 0;
            // Only start posts the first tick; if the first call is a pause or end, the handler is
            // created but nothing ticks.
            timeHandler.postDelayed(() -> loopExecuteFunction(), delayMillis);
        }


        // Start, pause and end map to 1002, 1003 and 1006; any other type keeps 1002.
        String inLogCode = "1002";
        switch (type) {
            case OPTION_TYPE_START:
                inLogCode = "1002";
                break;
            case OPTION_TYPE_PAUSE:
                inLogCode = "1003";
                break;
            case OPTION_TYPE_END:
                inLogCode = "1006";
                break;
            default:
                break;
        }
        try {
            // Sent after the flush above, so a pending timer record goes out before this status
            // record.
            burialPointForAction(inLogCode, transitionModelToMap(model, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 录制点播状态动作行为
     *
     * @param inLogCode
     * @param params
     */
    private void burialPointForAction(String inLogCode, Map<String, String> params) {
        OperateRecordUtils.pointForUserWatchVideoAction(inLogCode, params);
    }

    /**
     * Each tick increments the count until it reaches mHeartTimeLength; the tick after that
     * flushes and does not count itself. With the defaults, ticks 1 to 20 raise mDownTime to 20,
     * and tick 21 sends smallWatchTime 20 and resets it to 0.
     */
    private void loopExecuteFunction() {
        if (mDownTime >= mHeartTimeLength) {
            //  录制累计的播放时长
            burialPointForUpdateTime();
        } else {
            //  计时 + 1s
            mDownTime++;
        }
        if (timeHandler != null) {
            // Reposts itself, so the loop runs until removeCallbacksAndMessages clears it.
            timeHandler.postDelayed(() -> loopExecuteFunction(), delayMillis);
        }
    }

    /**
     * 不再执行录制点播状态
     */
    public void releaseResource() {
        //  录制最后一个状态的播放时长
        burialPointForUpdateTime();
        // The handler and mUserOptions are kept, so a later start reuses the handler, but a start
        // right after a recorded start is still dropped as a repeat.
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 应用被杀死时录制累计的播放时长
     */
    public void burialPointForKillApp() {
        // Flushes the counted ticks without removing pending ticks, so counting goes on
        // afterwards.
        burialPointForUpdateTime();
    }

    /**
     * Millisecond fields are divided by 1000 with integer division, so a videoLength of 125500 is
     * sent as "125"; values of 0 or below are omitted, and smallWatchTime is sent as a raw tick
     * count.
     */
    private Map<String, String> transitionModelToMap(OptionModel model, boolean isNeedCommonParamsForBuryPoint) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("optionType", String.valueOf(model.optionType.getValue()));
        map.put("isForWord", String.valueOf(model.isForWord));
        map.put("skipVideo", String.valueOf(model.skipVideo));
        map.put("oldSpeed", String.valueOf(model.oldSpeed));
        map.put("currentSpeed", String.valueOf(model.currentSpeed));
        map.put("oldUrl", String.valueOf(model.oldUrl));
        map.put("videoUrl", String.valueOf(model.videoUrl));
        if (model.smallWatchTime > 0) {
            map.put("smallWatchTime", String.valueOf(model.smallWatchTime));
        }
        if (model.videoLength > 0) {
            map.put("videoLength", String.valueOf(model.videoLength / 1000));
        }
        if (model.oldProgress > 0) {
            map.put("oldProgress", String.valueOf(model.oldProgress / 1000));
        }
        if (model.currentProgress > 0) {
            map.put("currentProgress", String.valueOf(model.currentProgress / 1000));
        }
        if (mDynamicParams != null) {
            map.putAll(mDynamicParams);
        }
        if (mBurialCommonParams != null && isNeedCommonParamsForBuryPoint) {
            if (mBurialCommonParams != null && mBurialCommonParams.size() > 0) {
                map.putAll(mBurialCommonParams);
            }
        }
        return map;
    }

    /**
     * The map is kept by reference and read at each record, so later edits by the caller show up
     * in later records.
     */
    public void setDynamicParams(Map<String, String> params) {
        this.mDynamicParams = params;
    }

    /**
     * 自定义公共参数
     *
     * @param params
     */
    public void setCommonParamsForBurialPoint(Map<String, String> params) {
        this.mBurialCommonParams = params;
    }

}
