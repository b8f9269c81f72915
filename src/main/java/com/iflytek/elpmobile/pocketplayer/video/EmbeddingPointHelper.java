/*
 * Posts operation-record events for the video page through OperateRecordUtils.postOperateRecord,
 * each event being a string-to-string map plus a module name and a numeric event code. The first
 * three methods report under the APP_VIDEO module and send the model's otherInfo as pointData,
 * skipping the post when that string is empty. The remaining methods report under
 * "zx_to_ax_lead_video_play" and post only while KDKTManager.isZhixueDiversion() is true; each
 * record carries the model's userId and diversionInfo.infoId. The only state is the VideoModel
 * given at construction, which is read on every call and never replaced. Most methods wrap the
 * gate and the post in try blocks that discard exceptions, so a failed record returns silently to
 * the caller.
 */
package com.iflytek.elpmobile.pocketplayer.video;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.record.LogRecord;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoTaskInfo;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDiversionView;
import com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTVideoDiversionActiveDialog;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Stateless apart from the model, so one instance can serve every event of a video page, and
 * callers may invoke its methods in any order.
 */
public class EmbeddingPointHelper {

    /**
     * Read lazily on each call rather than copied, so changes the caller makes to the model's
     * fields later show up in the next record; a null model turns every method into a no-op.
     */
    private VideoModel mVideoModel;

    /**
     * The model may be null; no check is done here because every method tests it before use.
     */
    public EmbeddingPointHelper(VideoModel videoModel) {
        mVideoModel = videoModel;
    }

    /**
     * 视频页面
     *
     * @param isPullToQuit 是否下拉退出播放页面
     */
    public void playVideoViewClickQuit(boolean isPullToQuit) {
        try {
            // Both conditions must hold: a null model or a null or empty otherInfo means no record
            // is sent at all.
            if (mVideoModel != null && !TextUtils.isEmpty(mVideoModel.otherInfo)) {
                HashMap<String, String> info = new HashMap<>();
                info.put("pointData", mVideoModel.otherInfo);
                // Encodes the boolean as a string flag, true giving "1" and false "0", since the
                // record map holds only strings.
                info.put("type", (isPullToQuit ? "1" : "0"));
                OperateRecordUtils.postOperateRecord(LogRecord.Module.APP_VIDEO.moduleName, "1003", info);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 视频被点击、播放
     */
    public void playVideoViewUV() {
        try {
            if (mVideoModel != null && !TextUtils.isEmpty(mVideoModel.otherInfo)) {
                HashMap<String, String> info = new HashMap<>();
                info.put("pointData", mVideoModel.otherInfo);
                // Same payload as the quit record but without the type key, distinguished only by
                // its event code.
                OperateRecordUtils.postOperateRecord(LogRecord.Module.APP_VIDEO.moduleName, "1001", info);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 视频完成播放
     */
    public void playVideoViewQuitUV() {
        try {
            if (mVideoModel != null && !TextUtils.isEmpty(mVideoModel.otherInfo)) {
                HashMap<String, String> info = new HashMap<>();
                info.put("pointData", mVideoModel.otherInfo);
                // Shares module and payload with playVideoViewUV; only the event code tells the
                // two records apart.
                OperateRecordUtils.postOperateRecord(LogRecord.Module.APP_VIDEO.moduleName, "1002", info);
            }
        } catch (Exception e) {
        }
    }

    //---------------- 助学流量导流 留存 ---------------------//

    /**
     * 播放进度改变
     *
     * @param startPos 修改前视频进度
     * @param endPos   修改后视频进度
     */
    public void axLeadVideoPlayBackOrForward(int startPos, int endPos) {
        try {
            // Gate used by every diversion method: it returns when there is no model or when the
            // diversion flag is off, and any exception thrown while checking also ends the call
            // without posting.
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Kept in a separate try from the gate so a null diversionInfo, which throws when infoId
        // is read, is swallowed here and simply yields no record.
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // Positions are written as plain decimal strings, for example a seek from 5000 to
            // 12000 gives startPos "5000" and endPos "12000".
            info.put("startPos", String.valueOf(startPos)); //调整前播放时间戳，单位毫秒 (int)
            info.put("endPos", String.valueOf(endPos));//调整后播放时间戳，单位毫秒 (int)
            // videoDuration is read at post time, so it reflects whatever the model holds when the
            // seek is reported.
            info.put("totalDuration", String.valueOf(mVideoModel.videoDuration)); //视频总时长，单位毫秒 (int)
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", "1008", info);
        } catch (Exception e) {
        }
    }

    /**
     * 激活任务弹框展示
     *
     * @param showType   弹框展示类型，FIRST 为第一次展示
     * @param taskStatus 任务状态
     */
    public void axActiveTaskDialogShow(KDKTVideoDiversionActiveDialog.ShowType showType, VideoTaskInfo.TaskStatus taskStatus) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // Only the FIRST show type maps to "1"; every other show type, and null, gives "0".
            info.put("isFirst", (showType == KDKTVideoDiversionActiveDialog.ShowType.FIRST ? "1" : "0"));
            // Only a FINISH status gives "1"; any other status or null gives "0".
            info.put("isFinish", (taskStatus == VideoTaskInfo.TaskStatus.FINISH ? "1" : "0"));
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", "1030", info);
        } catch (Exception e) {
        }
    }


    /**
     * 视频页： 安装应用按钮点击
     */
    public void axLeadInstallApp(KDKTDiversionView.ButtonType buttonType, VideoTaskInfo.TaskStatus taskStatus) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // isFinish is added only while isZhixueActive() is true; otherwise the map carries
            // just user_id and infoId and the taskStatus argument is ignored.
            if (KDKTManager.getInstance().isZhixueActive()) {
                info.put("isFinish", (taskStatus == VideoTaskInfo.TaskStatus.FINISH ? "1" : "0"));
            }
            // The code is picked by button type: ACTIVITY gives "1013", LIMIT_TIME gives "1014",
            // and any other type, null included, falls through to "1036".
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", (buttonType == KDKTDiversionView.ButtonType.ACTIVITY ? "1013" : (buttonType == KDKTDiversionView.ButtonType.LIMIT_TIME ? "1014" : "1036")), info);
        } catch (Exception e) {
        }
    }

    /**
     * 作答页面的导流云展示 ： 安装应用
     */
    public void axEditPhoneInstallApp(KDKTDiversionView.ButtonType buttonType, VideoTaskInfo.TaskStatus taskStatus) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            if (KDKTManager.getInstance().isZhixueActive()) {
                info.put("isFinish", (taskStatus == VideoTaskInfo.TaskStatus.FINISH ? "1" : "0"));
            }
            // Only two codes here: ACTIVITY gives "1039" and every other button type, including
            // LIMIT_TIME and null, gives "1040".
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", (buttonType == KDKTDiversionView.ButtonType.ACTIVITY ? "1039" : "1040"), info);
        } catch (Exception e) {
        }
    }

    /**
     * 视频页： 打开应用
     */
    public void axLeadVideoOpenApp(KDKTDiversionView.ButtonType buttonType, VideoTaskInfo.TaskStatus taskStatus) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // Same conditional isFinish rule as the install-button records, evaluated again at
            // call time.
            if (KDKTManager.getInstance().isZhixueActive()) {
                info.put("isFinish", (taskStatus == VideoTaskInfo.TaskStatus.FINISH ? "1" : "0"));
            }
            // ACTIVITY gives "1015", LIMIT_TIME gives "1016", and any other button type or null
            // gives "1035".
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", (buttonType == KDKTDiversionView.ButtonType.ACTIVITY ? "1015" : (buttonType == KDKTDiversionView.ButtonType.LIMIT_TIME ? "1016" : "1035")), info);
        } catch (Exception e) {
        }
    }

    /**
     * 作答页面的导流云展示 ： 打开应用
     */
    public void axEditPhoneVideoOpenApp(KDKTDiversionView.ButtonType buttonType, VideoTaskInfo.TaskStatus taskStatus) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            if (KDKTManager.getInstance().isZhixueActive()) {
                info.put("isFinish", (taskStatus == VideoTaskInfo.TaskStatus.FINISH ? "1" : "0"));
            }
            // Two-way choice: ACTIVITY gives "1041", any other button type gives "1042".
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", (buttonType == KDKTDiversionView.ButtonType.ACTIVITY ? "1041" : "1042"), info);
        } catch (Exception e) {
        }
    }

    /**
     * 视频页： 点击去下载
     *
     * @param buttonType: 跳转目标类型：有活动参与、限时优惠、
     * @param position:   当前播放时间戳，单位毫秒 (int)
     * @param taskStatus: 任务状态
     */
    public void axLeadVideoPlayGotoDownload(KDKTDiversionView.ButtonType buttonType, int position, VideoTaskInfo.TaskStatus taskStatus) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // Both duration and playDuration are filled from the same position argument, so the
            // two keys always carry equal values in this record.
            info.put("duration", String.valueOf(position)); //当前播放时间戳，单位毫秒 (int)
            info.put("playDuration", String.valueOf(position)); //视频播放时长，单位毫秒 (int)
            if (KDKTManager.getInstance().isZhixueActive()) {
                info.put("isFinish", (taskStatus == VideoTaskInfo.TaskStatus.FINISH ? "1" : "0"));
            }
            // ACTIVITY gives "1005", LIMIT_TIME gives "1003", any other type gives "1034"; the
            // code for LIMIT_TIME equals the one posted by axLeadVideoPlayDialogGotoDownload under
            // the same module, so the payload keys are what tell them apart.
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", (buttonType == KDKTDiversionView.ButtonType.ACTIVITY ? "1005" : (buttonType == KDKTDiversionView.ButtonType.LIMIT_TIME ? "1003" : "1034")), info);
        } catch (Exception e) {
        }
    }

    /**
     * 作答页面的导流云展示 ： 点击去下载
     */
    public void axEditPhoneVideoPlayGotoDownload(KDKTDiversionView.ButtonType buttonType, int position, VideoTaskInfo.TaskStatus taskStatus) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            info.put("duration", String.valueOf(position)); //当前播放时间戳，单位毫秒 (int)
            info.put("playDuration", String.valueOf(position)); //视频播放时长，单位毫秒 (int)
            String.valueOf(position);
            if (KDKTManager.getInstance().isZhixueActive()) {
                info.put("isFinish", (taskStatus == VideoTaskInfo.TaskStatus.FINISH ? "1" : "0"));
            }
            // ACTIVITY gives "1037" and every other button type gives "1038", mirroring the
            // two-way choice of the other answer-page records.
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", (buttonType == KDKTDiversionView.ButtonType.ACTIVITY ? "1037" : "1038"), info);
        } catch (Exception e) {
        }
    }

    /**
     * 停留时长
     *
     * @param stayTime 停留时长，单位毫秒
     */
    public void axLeadVideoStayTime(long stayTime) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // Converts milliseconds to seconds with at most two decimals and no trailing zeros:
            // 1500 gives "1.5", 60000 gives "60", 12340 gives "12.34". The decimal separator
            // follows the default locale, because DecimalFormat is built without explicit symbols.
            info.put("stayTime", new DecimalFormat("#.##").format(stayTime / 1000.0)); //停留时长，单位秒
            // Unlike stayTime, the total duration stays in milliseconds, so the two values in this
            // record use different units.
            info.put("totalDuration", String.valueOf(mVideoModel.videoDuration)); //视频总时长，单位毫秒 (int)
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", "1029", info);
        } catch (Exception e) {
        }
    }

    /**
     * 下载按钮展示
     */
    public void axLeadDownloadBtnShow() {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // Carries only the identifying pair, with no timing data.
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", "1009", info);
        } catch (Exception e) {
        }
    }

    /**
     * 下载成功、下载失败
     *
     * @param spendTime ：下载时长，单位毫秒 (long)
     * @param isSuccess true 下载成功  false 下载失败
     */
    public void axLeadDownloadComplete(long spendTime, boolean isSuccess) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // Sent as raw milliseconds via string concatenation, not converted to seconds as
            // stayTime is; 2500 gives "2500".
            info.put("spendTime", spendTime + "");
            // Success and failure share one payload and differ only by code: true gives "1011",
            // false gives "1012".
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", (isSuccess ? "1011" : "1012"), info);
        } catch (Exception e) {
        }
    }

    /**
     * 视频页： 退出弹框展示
     *
     * @param duration: 当前播放时间戳，单位毫秒 (int)
     */
    public void axLeadVideoPlayDialogShow(int duration) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // The caller's current position is recorded as given, next to the model's total
            // duration, both in milliseconds.
            info.put("duration", String.valueOf(duration)); //当前播放时间戳，单位毫秒 (int)
            info.put("totalDuration", String.valueOf(mVideoModel.videoDuration)); //视频总时长，单位毫秒 (int)
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", "1002", info);
        } catch (Exception e) {
        }
    }

    /**
     * 视频页：退出弹框点击继续观看
     */
    public void axLeadVideoPlayDialogCancel() {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            info.put("totalDuration", String.valueOf(mVideoModel.videoDuration)); //视频总时长，单位毫秒 (int)
            // Carries the total duration but no current position, unlike the dialog-show record.
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", "1004", info);
        } catch (Exception e) {
        }
    }

    /**
     * 视频页面：退出弹框点击去下载
     */
    public void axLeadVideoPlayDialogGotoDownload() {
        // Here the gate and the post are not inside a try block, so an exception from KDKTManager,
        // from a null diversionInfo or from the post itself propagates to the caller.
        if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
            return;
        }
        HashMap<String, String> info = new HashMap<>();
        info.put("user_id", mVideoModel.userId);
        info.put("infoId", mVideoModel.diversionInfo.infoId);
        // Posts only user_id and infoId.
        OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", "1003", info);
    }

    /**
     * 视频退出
     *
     * @param duration   当前播放进度，单位毫秒 (int)
     * @param isPlayDone 是否播放完成
     */
    public void axLeadVideoPlayQuit(int duration, boolean isPlayDone) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // Written before the flag; for example quitting at 30000 of a 60000 video with
            // isPlayDone false gives duration "30000", totalDuration "60000", isPlayDone "0".
            info.put("duration", String.valueOf(duration));
            info.put("totalDuration", String.valueOf(mVideoModel.videoDuration)); //视频总时长，单位毫秒 (int)
            info.put("isPlayDone", (isPlayDone ? "1" : "0"));
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", "1001", info);
        } catch (Exception e) {
        }
    }

    /**
     * 挽留弹框 展开
     *
     * @param isDownload true 下载应用 false 领取免费优惠券
     * @param isPlayDone true 开头退出 false 播放一半退出
     */
    public void axLeadVideoRetainDialogShow(boolean isDownload, boolean isPlayDone) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // isPlayDone picks the pair and isDownload the member: true/true gives "1018",
            // true/false "1017", false/true "1020", false/false "1019".
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", (isPlayDone ? (isDownload ? "1018" : "1017") : (isDownload ? "1020" : "1019")), info);
        } catch (Exception e) {
        }
    }

    /**
     * 挽留弹框 正在下载
     *
     * @param isDownload      true 下载应用 false 领取免费优惠券
     * @param isPlayDoneFirst true 开头退出 false 播放一半退出
     */
    public void axLeadVideoRetainDialogDownloading(boolean isDownload, boolean isPlayDoneFirst) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // The order within each pair differs from the show record: true/true gives "1021",
            // true/false "1022", false/true "1023", false/false "1024".
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", (isPlayDoneFirst ? (isDownload ? "1021" : "1022") : (isDownload ? "1023" : "1024")), info);
        } catch (Exception e) {
        }
    }

    /**
     * 挽留弹框 下载完成展示
     *
     * @param isDownload       true 下载应用 false 领取免费优惠券
     * @param isPlayDoneFinish true 开头退出 false 播放一半退出
     */
    public void axLeadVideoRetainDialogDownloaded(boolean isDownload, boolean isPlayDoneFinish) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // Same layout as the downloading record: true/true gives "1025", true/false "1026",
            // false/true "1027", false/false "1028".
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", (isPlayDoneFinish ? (isDownload ? "1025" : "1026") : (isDownload ? "1027" : "1028")), info);
        } catch (Exception e) {
        }
    }

    /**
     * 作答页面的导流云展示 ： 忽略
     */
    public void axActiveEditIgnore(boolean isIgnore) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // The flag is written inverted relative to the argument: isIgnore true records "0" and
            // false records "1".
            info.put("isIgnore", (isIgnore ? "0" : "1"));
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", "1033", info);
        } catch (Exception e) {
        }
    }

    /**
     * 作答页面的导流云展示 ： 提交点击
     */
    public void axActiveEditClick(boolean isSubmit) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // Direct mapping here, with isSubmit true recording "1" and false "0".
            info.put("isSubmit", (isSubmit ? "1" : "0"));
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", "1032", info);
        } catch (Exception e) {
        }
    }

    /**
     * 作答页面的导流云展示 ： 提交点击倒计时
     */
    public void axActiveClickCountdown(boolean isSubmit) {
        try {
            if (null == mVideoModel || !KDKTManager.getInstance().isZhixueDiversion()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            HashMap<String, String> info = new HashMap<>();
            info.put("user_id", mVideoModel.userId);
            info.put("infoId", mVideoModel.diversionInfo.infoId);
            // Stored under isFinish with inverted values: isSubmit true records "0", false records
            // "1".
            info.put("isFinish", (isSubmit ? "0" : "1"));
            OperateRecordUtils.postOperateRecord("zx_to_ax_lead_video_play", "1031", info);
        } catch (Exception e) {
        }
    }
}
