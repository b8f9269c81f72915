/*
 * Plays a pseudo-live class in which a main video, split into consecutive parts, and a muted
 * auxiliary video are kept in step with the time since class start, read from the network
 * timestamp. Callers set the parts, the auxiliary URL, the start time and the rest breaks through
 * the chained setters, and attach both players. They then call start, which does one of three
 * things: polls until class time, reports the class as over, or begins playback at the elapsed
 * position. From then on, a 10-second handler loop re-aligns the main player to the clock and the
 * auxiliary player to the main one. Meanwhile the main player's callbacks report progress, add
 * rest-break offsets, advance parts and trigger the settlement and dismissal checks. A speech
 * audio session mutes or lowers the main player and restores its earlier state when it ends.
 */
package com.iflytek.elpmobile.pocketplayer.view.superplayview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.speech.SpeechCapabilityDiagnostics;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils;
import com.tencent.rtmp.TXLiveBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频控制器
 */
public class HxLiveVodController implements SuperPlayerView.OnSuperPlayerEventListener {
    private static final String TAG = "HxLiveVodController";
    /**
     * Volume percent the main player drops to during a speech playback session; a session can
     * override it, and it is reset here when the session ends.
     */
    private static final int DEFAULT_SPEECH_AUDIO_PLAYBACK_VOLUME = 10;
    private static final int DEFAULT_PLAYER_VOLUME = 100;

    // 播放器View
    private SuperPlayerView mainPlayer;
    /**
     * Only the main player gets this controller as its event callback, so every progress and
     * completion event comes from the main video.
     */
    private SuperPlayerView subPlayer;
    // 网络监听
    private final NetworkMonitor networkMonitor;
    // 是否开始播放
    private boolean isStartPlay = false;
    // 视频地址必需保证顺序
    private final List<String> mainUrlList = new ArrayList<>();
    /**
     * Parallel to mainUrlList: setMainVideoParts fills the three lists together, so index i means
     * the same part in each list.
     */
    private final List<Float> mainDurationList = new ArrayList<>();
    private final List<Float> mainOffsetList = new ArrayList<>();
    /**
     * Index of the part the main player is showing; total progress is that part's offset plus the
     * player's own position.
     */
    private int mCurrentMainIndex = 0;
    private float subDuration;
    private String subUrl;
    // 上课开始时间
    private long mClassStartTime;
    private boolean isSettlementRequested = false;
    private boolean isJudgeClassDismiss = false;
    private float mVodOffset; // 辅助视频点播时间 - 上课总时间
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnVideoProgressListener mProgressListener;
    // 记录上课停止播放  key:时间 value:休息多少秒
    private final HashMap<Integer, Float> clazzRest = new HashMap<>();
    /**
     * Rest times in the order they were added; calculateOffset handles only the front entry and
     * removes it once it is applied.
     */
    private final List<Integer> clazzRestTime = new ArrayList<>();
    // 保存定时器校验点
    private float mStartProgress = 0f;

    /**
     * The last volume and mute values this controller gave the main player, kept here so a speech
     * session can save and restore them.
     */
    private int mainPlayerVolume = DEFAULT_PLAYER_VOLUME;
    private boolean mainPlayerMuted = false;
    private boolean speechAudioSessionActive = false;
    private boolean speechAudioSessionRecording = false;
    private boolean speechAudioRestoreCaptured = false;
    /**
     * Main player state saved when a speech session first takes effect; it is valid only while
     * speechAudioRestoreCaptured is true.
     */
    private int speechAudioRestoreMainVolume = DEFAULT_PLAYER_VOLUME;
    private boolean speechAudioRestoreMainMuted = false;
    private int speechAudioPlaybackVolume = DEFAULT_SPEECH_AUDIO_PLAYBACK_VOLUME;

    // 同步视频播放时间
    private final Runnable syncTimeRunnable = this::syncTime;
    /**
     * Each handler task is one fixed instance, so removeCallbacks can cancel exactly the pending
     * post before a new one is queued.
     */
    private final Runnable checkStackRunnable = this::checkStack;
    private final Runnable checkLiveStartRunnable = this::checkLiveStart;

    public HxLiveVodController() {
        // 初始化 TXCSDKService
        TXCSDKService.init(Utils.getApp());
        networkMonitor = new NetworkMonitor();
    }

    /**
     * Saves the pre-session volume and mute only once per session, so adjustments applied again
     * later never overwrite the original values.
     */
    private void captureSpeechAudioRestoreState() {
        if (speechAudioRestoreCaptured || !playerEnable()) {
            return;
        }
        speechAudioRestoreMainVolume = mainPlayerVolume;
        speechAudioRestoreMainMuted = mainPlayerMuted;
        speechAudioRestoreCaptured = true;
        SpeechCapabilityDiagnostics.info("伪直播主视频记录恢复状态：volume="
                + speechAudioRestoreMainVolume + ", muted=" + speechAudioRestoreMainMuted);
    }

    /**
     * Applied again after each stream start and when views are attached, so a session begun
     * earlier still takes effect. Recording mutes without touching volume; playback lowers volume
     * without touching mute.
     */
    private void applyCurrentSpeechAudioAdjustment() {
        if (!speechAudioSessionActive || !playerEnable()) {
            return;
        }
        captureSpeechAudioRestoreState();
        if (speechAudioSessionRecording) {
            SpeechCapabilityDiagnostics.info("伪直播主视频口语录音中：静音主视频");
            setMainPlayerMuted(true);
            return;
        }
        SpeechCapabilityDiagnostics.info("伪直播主视频口语播放中：降低主视频音量到" + speechAudioPlaybackVolume);
        setMainPlayerVolume(speechAudioPlaybackVolume);
    }

    // 拉流
    private void startPlay(float progress) {
        // 开始播放释放引用
        VideoPreloadManager.release();
        KDKTLogUtils.i(TAG, "开始播放");
        // 通知直播预览状态变更
        KDKTIMManager.getInstance().postEvent("HX_LIVE_PRE_VIEW_CHANGE_MESSAGE", false);
        // progress is in seconds since class start. The auxiliary player starts at progress plus
        // mVodOffset, and the main player starts inside the part that contains progress.
        float[] play = findIndexAndProgress(progress);
        int mainIndex = (int) play[0];
        float mainPro = play[1];

        mCurrentMainIndex = mainIndex;
        // 播放辅助
        subPlayer.setStartTime(progress + mVodOffset);
        subPlayer.setMute(true).start(subUrl);
        // 播放主视频
        mainPlayer.setStartTime(mainPro);
        mainPlayer.start(mainUrlList.get(mainIndex));
        applyCurrentSpeechAudioAdjustment();

        // Starts the 10-second syncTime loop; a pending 10-second stall check is replaced, so only
        // the latest start is checked.
        autoSync();

        // 记录校验点
        mStartProgress = progress;
        // 10秒后进行一次进度校验
        mHandler.removeCallbacks(checkStackRunnable);
        // 延迟进行一次检查
        mHandler.postDelayed(checkStackRunnable, 10000);
    }

    // 主动检测播放是否卡死 - 卡死则通知刷新
    private void checkStack() {
        KDKTLogUtils.i(TAG, "开始进度检测");
        // If total progress has moved less than half a second since startPlay recorded
        // mStartProgress, message 224 is sent.
        float progress = getCurrentTotalProgress();
        if (Math.abs(progress - mStartProgress) < 0.5) {
            KDKTLogUtils.i(TAG, "检测到未播放，自动刷新");
            UiMessageUtils.getInstance().send(224);
        }
        // 重置校验点
        mStartProgress = 0;
    }

    // 等待上课开始 - 使用获取的网络时间校验
    private void checkLiveStart() {
        // Clearing first keeps a single pending poll when this is called directly from start.
        // After class time, 224 is resent every second until a play callback sets isStartPlay.
        mHandler.removeCallbacks(checkLiveStartRunnable);
        long nowTime = TXLiveBase.getNetworkTimestamp();
        long diff = mClassStartTime - nowTime;
        KDKTLogUtils.i(TAG, "开始上课检测 还剩" + diff);
        if (diff <= 0) { // 上课时间到
            if (isStartPlay) {
                KDKTLogUtils.i(TAG, "已经开始");
                return;
            }
            UiMessageUtils.getInstance().send(224);
            mHandler.postDelayed(checkLiveStartRunnable, 1000);
        } else {
            mHandler.postDelayed(checkLiveStartRunnable, 1000);
        }
    }

    /**
     * Sends 228 at most once until judgeSettlement clears the flag.
     */
    private void requestSettlement() {
        if (isSettlementRequested) {
            return;
        }
        UiMessageUtils.getInstance().send(228);
        isSettlementRequested = true;
    }

    /**
     * Requests settlement once the value from getLastMainVideoRemainingTime is 11 seconds or less,
     * and clears the flag once that value is zero or below.
     */
    private void judgeSettlement() {
        // 主视频剩余时间
        float time = getLastMainVideoRemainingTime();
        if (time <= 11) { // 10秒内进行结算
            KDKTLogUtils.i(TAG, "开始结算");
            requestSettlement();
        }
        // 剩余时间为0时重置结算标志
        if (time <= 0) {
            isSettlementRequested = false;
        }
    }

    /**
     * Replaces any pending sync, so repeated calls keep a single 10-second timer.
     */
    private void autoSync() {
        // 10秒自动同步
        mHandler.removeCallbacks(syncTimeRunnable);
        mHandler.postDelayed(syncTimeRunnable, 10000);
    }

    /**
     * Maps a class-wide position to a part index and a position inside that part. With durations
     * 300 and 200 the offsets are 0 and 300, so 350 gives part 1 at 50. A value outside every
     * range, such as 600 or a negative one, gives the last part at its full duration; empty lists
     * give part 0 at 0.
     */
    private float[] findIndexAndProgress(float totalProgress) {
        int size = mainOffsetList.size();
        if (size == 0) return new float[]{0, 0};

        for (int i = 0; i < size; i++) {
            float start = mainOffsetList.get(i);
            float duration = mainDurationList.get(i);
            float end = start + duration;

            if (totalProgress >= start && totalProgress < end) {
                return new float[]{i, totalProgress - start};
            }
        }
        return new float[]{size - 1, mainDurationList.get(size - 1)};
    }

    /**
     * Handles one rest per call. When the main progress reaches the front rest time, that rest's
     * length is added to mVodOffset and the auxiliary video is re-synced. For example, a
     * 600-second rest at 1200 makes the auxiliary video run 600 seconds further ahead from then
     * on. A time added twice is applied once per list entry.
     */
    private void calculateOffset(float progress) {
        try {
            if (CollectionUtils.isEmpty(clazzRestTime) || CollectionUtils.isEmpty(clazzRest))
                return;
            int time = clazzRestTime.get(0);
            if (!clazzRest.containsKey(time)) {
                clazzRestTime.remove(0);
                return;
            }
            if (progress >= time) { // 到达时间点了
                // 需要增加多少偏移
                Float offset = clazzRest.get(time);
                if (offset != null) {
                    mVodOffset += offset;
                }
                KDKTLogUtils.i(TAG, "增加课中休息偏移量");
                // 增加一次偏移后重走校验
                clazzRestTime.remove(0);
                syncTime();
            }
        } catch (Exception e) {
            KDKTLogUtils.e(TAG, "calculateOffset exception:" + e.toString());
        }
    }

    private boolean playerEnable() {
        return mainPlayer != null && subPlayer != null;
    }

    // 对主辅进行同步
    public void syncTime() {
        // Reschedules itself first, so the loop keeps running every 10 seconds until pause or
        // clearConfig cancels it.
        if (!playerEnable()) return;
        // 再次进行校验
        autoSync();

        float mainPro = getCurrentTotalProgress();
        // The auxiliary position converted to the main timeline by removing the lead stored in
        // mVodOffset.
        float subProgress = subPlayer.getProgress() - mVodOffset;

        // 获取网络时间戳，除以 1000 转换为秒
        long networkTime = TXLiveBase.getNetworkTimestamp();
        // 计算课程已开始的时间（秒）
        float classProgress = (networkTime - mClassStartTime) / 1000.0f;

        // 判断主播放进度与课程进度相差是否大于 2 秒
        if (Math.abs(mainPro - classProgress) > 2) {
            if (mainPlayer.isPlaying()) {
                // 主播放进度与课程进度误差过大，进行跳转
                seekToTotalProgress(classProgress);
            } else {
                // 主播放器暂停，重新开始播放
                startPlay(classProgress);
            }
            return;
        }

        // Main 100, auxiliary 498 and offset 400 give an auxiliary value of 98 and a gap of 2, so
        // the auxiliary player seeks forward to 500; gaps up to 1 second are left alone.
        float time = mainPro - subProgress;
        String s = "主辅时间差：" + time;
        if (Math.abs(time) > 1) {
            // 判断辅助视频是否正在播放
            if (!subPlayer.isPlaying()) {
                // 辅助播放器暂停，静音并重新开始播放
                subPlayer.setMute(true).start(subUrl);
                applyCurrentSpeechAudioAdjustment();
            }
            // 辅助播放器进度与主播放器进度误差过大，进行跳转
            subPlayer.seekTo(subPlayer.getProgress() + time, true);
        }
    }

    /**
     * Offset of the current part plus the player's position inside it, for example part 1 (offset
     * 300) at 50 gives 350; it is 0 when there is no player, no parts or the index is out of
     * range.
     */
    private float getCurrentTotalProgress() {
        if (mainPlayer == null || mainOffsetList.isEmpty()) return 0;
        if (mCurrentMainIndex < mainOffsetList.size()) {
            return mainOffsetList.get(mCurrentMainIndex) + mainPlayer.getProgress();
        }
        return 0;
    }

    /**
     * Stops the main player and starts the chosen part at the given inner position, then re-checks
     * it against the class clock right away.
     */
    private void switchToPart(int index, float progress) {
        if (index < 0 || index >= mainUrlList.size()) return;
        mCurrentMainIndex = index;
        String url = mainUrlList.get(index);
        mainPlayer.stop();
        mainPlayer.setStartTime(progress);
        mainPlayer.start(url);
        applyCurrentSpeechAudioAdjustment();
        KDKTLogUtils.i(TAG, "切换视频 " + index + " " + progress);
        syncTime();
    }

    public void setOnVideoProgressListener(OnVideoProgressListener listener) {
        this.mProgressListener = listener;
    }

    /**
     * Checks that all configuration has been supplied before choosing between waiting, ending or
     * playing.
     */
    public void start() {
        if (!configEnable()) {
            KDKTCommonToast.showShort("配置获取失败，请重试");
            KDKTLogUtils.i(TAG, "配置错误");
            UiMessageUtils.getInstance().send(217);
            return;
        }
        // The auxiliary video's lead over the class. With an auxiliary length of 4000, pending
        // rests of 600 and a main length of 3000, the auxiliary video starts 400 seconds ahead.
        mVodOffset = subDuration - getTotalRestTime() - getMainDuration();
        long now = TXLiveBase.getNetworkTimestamp();
        if (mClassStartTime > now) {
            KDKTLogUtils.i(TAG, "课程未到时间");
            for (String preUrl : mainUrlList) {
                VideoPreloadManager.startPreload(preUrl);
            }
            VideoPreloadManager.startPreload(subUrl);
            checkLiveStart();
        } else if (now > mClassStartTime + (long) (getMainDuration() * 1000)) {
            KDKTLogUtils.i(TAG, "已超过时间 下课");
            UiMessageUtils.getInstance().send(214);
        } else {
            // Timestamps are in milliseconds, so starting 90500 ms after class start gives
            // position 90.5 seconds.
            float progress = (now - mClassStartTime) / 1000f; // 继续上课
            startPlay(progress);
            KDKTLogUtils.i(TAG, "继续上课" + progress);
        }
    }

    /**
     * A start time of 0 counts as unset, which is also the value clearConfig leaves.
     */
    private boolean configEnable() {
        return mainPlayer != null && subPlayer != null
                && !this.mainUrlList.isEmpty() && !TextUtils.isEmpty(subUrl)
                && this.mClassStartTime != 0;
    }

    /**
     * Applies any active speech session to the newly attached main player.
     */
    public HxLiveVodController setPlayViews(SuperPlayerView mainPlayer, SuperPlayerView subPlayer) {
        this.mainPlayer = mainPlayer;
        this.subPlayer = subPlayer;
        mainPlayer.setEventCallback(this);
        applyCurrentSpeechAudioAdjustment();
        return this;
    }

    public HxLiveVodController setClassStartTime(long classStartTime) {
        this.mClassStartTime = classStartTime;
        return this;
    }

    /**
     * Input with null lists or mismatched sizes is ignored, and the earlier parts stay in place.
     */
    public HxLiveVodController setMainVideoParts(List<String> urls, List<Float> durations) {
        if (urls != null && durations != null && urls.size() == durations.size()) {
            this.mainUrlList.clear();
            this.mainDurationList.clear();
            this.mainOffsetList.clear();
            this.mainUrlList.addAll(urls);
            this.mainDurationList.addAll(durations);
            // 计算偏移量
            float offset = 0;
            // Running sum of earlier durations: durations 300, 200 and 100 give offsets 0, 300 and
            // 500.
            for (float d : durations) {
                this.mainOffsetList.add(offset);
                offset += d;
            }
        }
        return this;
    }

    private float getMainDuration() {
        float total = 0;
        for (float d : mainDurationList) {
            total += d;
        }
        return total;
    }

    /**
     * duration uses the same unit as the main part durations, because start subtracts them to
     * compute mVodOffset.
     */
    public HxLiveVodController setSubUrl(String subUrl, float duration) {
        this.subDuration = duration;
        this.subUrl = subUrl;
        return this;
    }

    /**
     * The class time is truncated to whole seconds (1200.9 becomes 1200), and that value is the
     * key in both collections.
     */
    public HxLiveVodController addClazzRest(float classTime, float restTime) {
        clazzRestTime.add((int) classTime);
        clazzRest.put((int) classTime, restTime); // 便于查找
        return this;
    }

    /**
     * start recomputes mVodOffset, so a value set here before start is replaced.
     */
    public HxLiveVodController setVodOffset(float vodOffset) {
        mVodOffset = vodOffset;
        return this;
    }

    /**
     * Returns the full last-part duration while an earlier part is playing; only on the last part
     * does it subtract the player's position, never going below 0.
     */
    public float getLastMainVideoRemainingTime() {
        if (mainDurationList.isEmpty()) {
            return 0;
        }

        int totalParts = mainDurationList.size();
        int lastIndex = totalParts - 1;

        // 获取最后一个分段的总时长
        float lastPartDuration = mainDurationList.get(lastIndex);

        // 如果当前不是最后一个分段，直接返回最后一个分段的总时长
        if (mCurrentMainIndex != lastIndex) {
            return lastPartDuration;
        }

        // 如果当前是最后一个分段，需要计算剩余时间
        SuperPlayerView player = mainPlayer;
        if (player == null) {
            // 播放器对象为空时返回最后一个分段的总时长
            return lastPartDuration;
        }

        // 获取当前最后一个分段的播放进度
        float currentProgress = player.getProgress();

        // 计算剩余时间（当前分段总时长 - 已播放时长）
        float remaining = Math.max(0, lastPartDuration - currentProgress);

        return remaining;
    }

    /**
     * Removing every handler message also cancels the sync loop, the stall check, the class-start
     * poll and a pending dismiss check.
     */
    public void pause() {
        if (playerEnable()) {
            mainPlayer.pause();
            subPlayer.pause();
            mHandler.removeCallbacksAndMessages(null);
            isJudgeClassDismiss = false;
        }
    }

    /**
     * Preloads every main part and the auxiliary video.
     */
    public void preload() {
        for (String preUrl : mainUrlList) {
            VideoPreloadManager.startPreload(preUrl);
        }
        // 预下载辅助视频
        VideoPreloadManager.startPreload(subUrl);
    }

    /**
     * Resets the class configuration and timers; the players and any speech session are left in
     * place.
     */
    public void clearConfig() {
        mVodOffset = 0f;
        if (!CollectionUtils.isEmpty(mainUrlList)) {
            mainUrlList.clear();
        }
        if (!CollectionUtils.isEmpty(mainDurationList)) {
            mainDurationList.clear();
        }
        if (!CollectionUtils.isEmpty(mainOffsetList)) {
            mainOffsetList.clear();
        }
        subUrl = "";
        subDuration = 0;
        mClassStartTime = 0;

        // 取消
        mHandler.removeCallbacksAndMessages(null);
        isJudgeClassDismiss = false;

        clazzRest.clear();
        clazzRestTime.clear();

        mCurrentMainIndex = 0;
    }

    public void release() {
        // Ends the speech session first, so the main player gets its saved volume and mute back
        // before it is released.
        endSpeechAudioSession();
        clearConfig();
        if (mainPlayer != null) {
            mainPlayer.release();
            mainPlayer = null;
        }
        if (subPlayer != null) {
            subPlayer.release();
            subPlayer = null;
        }
        networkMonitor.release();
    }

    /**
     * Complete when the network time is past class start plus the total main duration in
     * milliseconds.
     */
    public boolean isPlayComplete() {
        return TXLiveBase.getNetworkTimestamp() > mClassStartTime + (long) (getMainDuration() * 1000);
    }

    public long getClassStartTime() {
        return mClassStartTime;
    }

    public void seekToTotalProgress(float progress) {
        if (mainPlayer == null || subPlayer == null || mainOffsetList.isEmpty()) return;

        // The main player switches parts only when the target lies in a different part; the
        // auxiliary player is always moved to the same position plus mVodOffset.
        float[] target = findIndexAndProgress(progress);
        int targetIndex = (int) target[0];
        float innerProgress = target[1];

        // 如果是跨分段拖拽，执行转场
        if (targetIndex != mCurrentMainIndex) {
            switchToPart(targetIndex, innerProgress);
        } else {
            mainPlayer.seekTo(innerProgress, true);
        }

        subPlayer.seekTo(progress + mVodOffset, true);
    }

    /**
     * The playback volume is clamped to 0 to 100; calling this again during a session keeps the
     * first saved restore state.
     */
    public void beginSpeechAudioSession(boolean recording, int playbackVolumePercent) {
        speechAudioSessionActive = true;
        speechAudioSessionRecording = recording;
        speechAudioPlaybackVolume = clampVolume(playbackVolumePercent);
        SpeechCapabilityDiagnostics.info("伪直播主视频进入口语音频会话：recording=" + recording
                + ", playbackVolume=" + speechAudioPlaybackVolume);
        applyCurrentSpeechAudioAdjustment();
    }

    public void endSpeechAudioSession() {
        if (!speechAudioSessionActive) {
            return;
        }
        SpeechCapabilityDiagnostics.info("伪直播主视频结束口语音频会话：restoreCaptured="
                + speechAudioRestoreCaptured + ", restoreVolume=" + speechAudioRestoreMainVolume
                + ", restoreMuted=" + speechAudioRestoreMainMuted);
        // Restores the saved state only if one was captured, which needs both players to have been
        // present while the session was active.
        if (speechAudioRestoreCaptured) {
            setMainPlayerMuted(speechAudioRestoreMainMuted);
            setMainPlayerVolume(speechAudioRestoreMainVolume);
        }
        speechAudioSessionActive = false;
        speechAudioSessionRecording = false;
        speechAudioRestoreCaptured = false;
        speechAudioPlaybackVolume = DEFAULT_SPEECH_AUDIO_PLAYBACK_VOLUME;
    }

    /**
     * Records the clamped value even when there is no main player, so a later restore uses it.
     */
    private void setMainPlayerVolume(int volumePercent) {
        mainPlayerVolume = clampVolume(volumePercent);
        if (mainPlayer != null) {
            mainPlayer.setVolume(mainPlayerVolume);
        }
    }

    private void setMainPlayerMuted(boolean muted) {
        mainPlayerMuted = muted;
        if (mainPlayer != null) {
            mainPlayer.setMute(muted);
        }
    }

    @Override
    public void onError(int i, String s) {
        // Any player error is forwarded as message 231.
        KDKTLogUtils.i(TAG, "播放器错误：" + i, s);
        // 播放失败向外传递消息
        UiMessageUtils.getInstance().send(231);
    }

    @Override
    public void onBufferingStart() {
        // 通知 公共组件/头 显示圈圈
        UiMessageUtils.getInstance().send(229);
    }

    @Override
    public void onBufferingEnd() {
        // 通知 公共组件/头 取消圈圈显示
        UiMessageUtils.getInstance().send(230);
    }

    /**
     * isStartPlay lets checkLiveStart stop its retry loop once playback is running.
     */
    @Override
    public void onFirstFrameRendered() {
        isStartPlay = true;
    }

    @Override
    public void onPlayBegin() {
        isStartPlay = true;
    }

    @Override
    public void onPlayComplete() {
        KDKTLogUtils.i(TAG, "视频播放完成");
        boolean isLast = mCurrentMainIndex == mainUrlList.size() - 1;
        // Floor of the remaining last-part time: 0.7 seconds remaining counts as 0, which triggers
        // the completion messages.
        int floor = (int) Math.floor(getLastMainVideoRemainingTime());
        // 是否是最后一个视频
        if (isLast) {
            KDKTLogUtils.i(TAG, "播放完成：最后一个视频");
            // 判断时间
            if (floor == 0) {
                UiMessageUtils.getInstance().send(227);
                requestSettlement();
                // 关闭定时器
                mHandler.removeCallbacks(this.syncTimeRunnable);
            }
            // The dismiss check is scheduled whenever the last part completes, even when time
            // remains.
            judgeClassDismiss();
        } else {
            KDKTLogUtils.i(TAG, "播放完成：不是最后一个视频");
            switchToPart(mCurrentMainIndex + 1, 0);
        }
    }

    private void judgeClassDismiss() {
        // Only one delayed dismiss check is pending at a time. The flag is cleared when that check
        // runs or is cancelled.
        if (this.isJudgeClassDismiss) return;
        KDKTLogUtils.i(TAG, "判断下课");
        isJudgeClassDismiss = true;
        mHandler.postDelayed(() -> {
            KDKTLogUtils.i(TAG, "播放完成10s后进行下课判断");
            float totalMainDuration = getTotalMainDuration();

            long nowDiff = TXLiveBase.getNetworkTimestamp() - mClassStartTime;
            // Dismisses only when more than 10 seconds (10000 ms) have passed beyond the main
            // duration. For a 3000-second main video, 3012000 ms after class start gives 12000,
            // which is over the limit.
            boolean res = nowDiff - (long) (totalMainDuration * 1000) > 10 * 1000;

            if (res) {
                UiMessageUtils.getInstance().send(214);
                KDKTLogUtils.i(TAG, "大于10s执行下课");
            }
            isJudgeClassDismiss = false;
        }, 11 * 1000);
    }

    /**
     * The last offset plus the last duration, which equals the sum of all part durations.
     */
    private float getTotalMainDuration() {
        if (mainOffsetList.isEmpty()) {
            return 0;
        }
        return mainOffsetList.get(mainOffsetList.size() - 1) + mainDurationList.get(mainDurationList.size() - 1);
    }

    @Override
    public void onProgress(int progress, int duration, int playable) {
        // 获取到大的时间
        // 偏移量计算
        float mainPro = getCurrentTotalProgress();
        float totalMainDuration = getTotalMainDuration();
        if (mProgressListener != null) {
            mProgressListener.onProgress((long) (mainPro * 1000), (long) (totalMainDuration * 1000));
        }

        // Rest offsets are applied before the settlement check, on every main progress tick.
        calculateOffset(mainPro);
        judgeSettlement();
    }

    private void checkAutoNextPart() {
        if (mCurrentMainIndex >= mainUrlList.size() - 1) return;
        float progress = mainPlayer.getProgress();
        float duration = mainPlayer.getDuration();
        if (duration > 0 && progress >= duration - 1) {
            switchToPart(mCurrentMainIndex + 1, 0);
        }
    }

    /**
     * Limits a percentage to 0 to 100, so 150 becomes 100 and -5 becomes 0.
     */
    private int clampVolume(int volumePercent) {
        return Math.max(0, Math.min(100, volumePercent));
    }

    /**
     * Counts only rests still queued, because calculateOffset removes each one it has applied.
     */
    private float getTotalRestTime() {
        float total = 0;
        for (int t : clazzRestTime) {
            Float v = clazzRest.get(t);
            if (v != null) {
                total += v;
            }
        }
        return total;
    }

    /**
     * Both values are in milliseconds, converted from seconds in onProgress.
     */
    public interface OnVideoProgressListener {
        void onProgress(long current, long total);
    }
}
