/*
 * Builds the parameter objects that the KDKTManager player module expects (CourseSection,
 * RoomRecord, AIRecord, RepositoryParams, VideoModel) from the app's course, live, replay,
 * experience-task and repository data, and hands each one to KDKTManager. It registers listeners
 * that turn the module's quit, sub-module, skin, tab, share, VIP-center and plugin-function
 * callbacks into CoreManager messages or PlugManager dispatches. Most public entries null-check
 * their input and fill user, avatar, token and VIP fields from UserManager and VipManager. Several
 * entries first make a network or file call and launch from its callback: lesson mode, subject
 * VIP, study route, live token, or a file MD5 check. Instance state is shared across entries: one
 * loading-dialog reference, a one-second tap debounce timestamp, and two flags that drop repeat
 * calls while a mode query or a file check is in flight.
 */
package com.iflytek.elpmobile.pocket.ui.kdkt;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.request.RequestBuilder2;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.FunctionCallback;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.modle.UrlParamInfo;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.Learningpartner.PartnerManager;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.ui.user.UserUtils;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.MD5Utils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.framework.vip.UserVipSubjectInfo;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.live.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionPartInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.model.RecordChapterInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.model.RecordSectionInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.helper.UserNameHelper;
import com.iflytek.elpmobile.pocket.ui.model.ChapterDTOList;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.HomeLiveInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.model.RoomInfo;
import com.iflytek.elpmobile.pocket.ui.model.ZXLiveInfo;
import com.iflytek.elpmobile.pocket.ui.model.exptask.ExperienceTaskInfo;
import com.iflytek.elpmobile.pocket.ui.model.exptask.SelfLearnTaskInfo;
import com.iflytek.elpmobile.pocket.ui.model.exptask.TaskInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.RepositoryParamsFactory;
import com.iflytek.elpmobile.pocket.ui.zbpt.download.FileTextLoadTask;
import com.iflytek.elpmobile.pocket.ui.zbpt.download.ReplayDownloadManager;
import com.iflytek.elpmobile.pocket.ui.zbpt.record.download.RecordDownloadManager;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.CourseSection;
import com.iflytek.elpmobile.pocketplayer.model.QuitRoomInfo;
import com.iflytek.elpmobile.pocketplayer.model.QuitSdkParam;
import com.iflytek.elpmobile.pocketplayer.model.QuitType;
import com.iflytek.elpmobile.pocketplayer.model.RoomRecord;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;
import com.iflytek.elpmobile.pocketplayer.partner.LeaningPartnerInfo;
import com.iflytek.elpmobile.pocketplayer.partner.OnSetPartnerSkinListener;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;

import java.util.List;

import org.json.JSONObject;

/**
 * AI自主学、直播、回放、资料库的启动入口
 * <p>
 * 负责：
 * - 构造各类参数（AIRecord / CourseSection / RoomRecord / RepositoryParams）
 * - 调用 KDKTManager 进入对应模块并注册回调
 * - 处理回调事件（退出、跳转、分享等）
 */
public class AiLearningLauncher {

    /**
     * The one loading dialog shared by every flow that shows progress. showLoading replaces this
     * reference with a new dialog on each call, so hideLoading only dismisses the most recently
     * shown one. Within a flow, a show must therefore be closed before the next show.
     */
    private LoadingDialog loadingDialog;

    /**
     * Time of the last accepted tap, shared by startExperienceTaskWithInfo and playVideo. An
     * accepted tap on either one blocks calls to both for the next 1000 ms.
     */
    private long lastClickTime = 0L;

    /**
     * True while a lesson-mode query started by enterChapter is pending. Further unknown-mode
     * calls are dropped until fetchModeTypeAndEnter clears the flag, which it does in both network
     * callbacks and on null input.
     */
    private boolean isFetchingModeType = false;

    /**
     * HomeLiveInfo → CourseSection
     */
    private CourseSection buildSectionFromHomeLive(HomeLiveInfo source) {
        // Returns an empty CourseSection when source or its RoomInfo is null, and
        // enterHomeLiveRoom still passes that empty section to letMeIn. The display name is the
        // unmasked AX name, or "Hi" when that is empty.
        CourseSection section = new CourseSection();
        String userName = UserManager.getInstance().getAXName();
        if (TextUtils.isEmpty(userName)) {
            userName = "Hi";
        }
        if (source != null) {
            RoomInfo roomInfo = source.getRoomInfo();
            if (roomInfo != null) {
                section.type = "" + source.getAssistType();
                // Integer.parseInt throws NumberFormatException for a null or non-numeric room id.
                // The catch in enterHomeLiveRoom prints it, and no room opens.
                section.roomId = Integer.parseInt(roomInfo.getRoomId());
                // The user id comes from the home live entry itself, whereas the Lession builder
                // takes UserManager's live user id.
                section.userId = source.getLiveUserId();
                section.courseId = source.getCourseId();
                section.lessonId = roomInfo.getLessionId();
                section.userName = userName;
                section.teacherName = source.getTeacherName();

            }
        }
        return section;
    }

    /**
     * RecordSectionInfo → CourseSection（使用打码后的用户名，不包含 mainRoom 字段）
     *
     * @param info 录播课程信息
     * @param id   课程ID
     * @param id2  课文ID
     * @return 直播课程信息
     */
    private CourseSection buildSectionFromRecord(RecordSectionInfo info, String id, String id2) {
        CourseSection section = new CourseSection();
        // The masked display name (isOfficer false) is used here and in
        // buildRoomRecordFromSection. The other builders use the AX name unmasked.
        String userName = getMaskedUserName(false);
        if (TextUtils.isEmpty(userName)) {
            userName = "Hi";
        }
        if (info != null) {
            section.type = "" + info.assistType;
            section.roomId = Integer.parseInt(info.getRoomId());
            // Uses the account's own user id, not the live user id. Course and lesson ids come
            // from the caller's arguments rather than from info.
            section.userId = UserManager.getInstance().getUserId();
            section.courseId = id;
            section.lessonId = id2;
            section.userName = userName;
            section.teacherName = info.getTeacherName();
        }
        return section;
    }

    /**
     * Lession → CourseSection
     */
    private CourseSection buildSectionFromLession(Lession source, boolean param) {
        CourseSection section = new CourseSection();
        String userName = UserManager.getInstance().getAXName();
        if (TextUtils.isEmpty(userName)) {
            userName = "Hi";
        }
        // With a null source or a null RoomInfo, every field, including the main-room fields,
        // stays at its CourseSection default.
        if (source != null) {
            RoomInfo roomInfo = source.getRoomInfo();
            if (roomInfo != null) {
                section.type = "" + source.assistType;
                section.roomId = Integer.parseInt(roomInfo.getRoomId());
                section.userId = (UserManager.getInstance().getLiveUserId());
                section.courseId = source.getCourseId();
                section.lessonId = source.getId();
                section.userName = userName;
                section.teacherName = source.getTeacherName();

                // When the room links a next room, that room's id, course, lesson and teacher fill
                // the main* fields. A non-numeric next-room id throws here as well, and
                // enterLessonRoom's catch prints it.
                RoomInfo mainRoomInfo = roomInfo.getNextRoomInfo();
                if (mainRoomInfo != null) {
                    section.mainRoomId = Integer.parseInt(mainRoomInfo.getRoomId());
                    section.mainCourseId = mainRoomInfo.getCourseId();
                    section.mainLessonId = mainRoomInfo.getLessionId();
                    section.mainTeacherName = mainRoomInfo.teacherName;
                }
            }
        }
        return section;
    }

    /**
     * ZXLiveInfo → CourseSection
     */
    private CourseSection buildSectionFromZxLive(ZXLiveInfo data) {
        // The display name is the unmasked AX name, with "Hi" as the fallback.
        CourseSection section = new CourseSection();
        String userName = UserManager.getInstance().getAXName();
        if (TextUtils.isEmpty(userName)) {
            userName = "Hi";
        }
        if (data != null) {
            // Building the section has a side effect: it stores this entry's token and user id in
            // UserManager as the zx live token, the zx live user id and the plain live user id.
            // The section therefore matches whatever account the entry names.
            UserManager.getInstance().setZxLiveToken(data.getZxToken());
            UserManager.getInstance().setZxLiveUserId(data.getUserId());
            UserManager.getInstance().setLiveUserId(data.getUserId());

            section.type = "" + data.getAssistType();
            // The room ids from ZXLiveInfo are assigned directly, with no string parsing, so this
            // builder has no parse step that can throw.
            section.roomId = data.getRoomId();
            section.userId = (data.getUserId());
            section.courseId = data.getCourseId();
            section.lessonId = data.getLessonId();
            section.userName = userName;
            section.teacherName = data.getTeacherName();

            // The main-room fields are copied even when the entry carries no main room, so they
            // take whatever defaults ZXLiveInfo returns.
            section.mainRoomId = data.getMainRoomId();
            section.mainCourseId = data.getMainCourseId();
            section.mainLessonId = data.getMainLessonId();
            section.mainTeacherName = data.getMainTeacherName();
        }
        return section;
    }

    /**
     * RecordSectionInfo → RoomRecord
     */
    private RoomRecord buildRoomRecordFromSection(RecordSectionInfo data, String id, String id2) {
        // Returns an empty RoomRecord when data is null. The user name is the masked display name,
        // with "Hi" as the fallback.
        RoomRecord model = new RoomRecord();
        String userName = getMaskedUserName(false);
        if (TextUtils.isEmpty(userName)) {
            userName = "Hi";
        }
        if (data != null) {
            model.roomId = Integer.parseInt(data.getRoomId());
            model.userId = (UserManager.getInstance().getUserId());
            model.courseId = id;
            model.lessonId = id2;
            // For a part, sectionId is the id of its parent section; for a whole
            // LessonSectionInfo, it is that section's own id. Any other RecordSectionInfo subtype
            // fails the cast with ClassCastException, which playRecordSection catches and prints.
            if (data instanceof LessonSectionPartInfo) {
                model.sectionId = ((LessonSectionPartInfo) data).getSectionId();
            } else {
                model.sectionId = ((LessonSectionInfo) data).getId();
            }
            model.userName = userName;
            model.roomAttachName = data.getRoomAttachName();
            // Only parts set roomAttachId, using the part's own id. Whole sections leave it unset,
            // while roomAttachName is copied in both cases.
            if (data instanceof LessonSectionPartInfo) {
                model.roomAttachId = ((LessonSectionPartInfo) data).getId();
            }
        }
        return model;
    }

    /**
     * 录播课入口
     *
     * @param context              当前上下文
     * @param courseId             课程ID
     * @param lessonId             lessonId
     * @param recordInfo           录播
     * @param recordResourceParent 录播所属的章节，用于查找本地缓存路径
     */
    public void playRecordSection(Context context, String courseId, String lessonId, RecordSectionInfo recordInfo, RecordChapterInfo recordResourceParent) {
        if (context == null || recordInfo == null) {
            return;
        }
        KDKTManager KDKTManager = com.iflytek.elpmobile.pocketplayer.main.KDKTManager.getInstance();
        if (KDKTManager != null) {
            try {
                RoomRecord record = buildRoomRecordFromSection(recordInfo, courseId, lessonId);
                // The cached files are looked up under the parent chapter and attached before
                // launch, so gotoRecordClass receives both the record and its local files. Any
                // failure in building, lookup or launch is printed, and the class does not open.
                record.localPath = RecordDownloadManager.getInstance().getLocalSectionFiles(recordResourceParent);
                KDKTManager.gotoRecordClass(context, record);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for the lesson's mode, then enters the room from whichever callback arrives.
     * Every exit path clears isFetchingModeType so that enterChapter can query again later.
     */
    private void fetchModeTypeAndEnter(Context context, Lession data) {
        if (context == null || data == null) {
            isFetchingModeType = false;
            return;
        }
        AppEngine.getInstance().getNetworkManager().requestLessonMode(context, null, data.getId(), new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                isFetchingModeType = false;
                boolean xhxMode = false;
                // Only a String result is parsed. A body with "modeType": 2 selects xhx mode. A
                // missing field (optInt gives 0), any other number, a non-String result or
                // malformed JSON all leave the mode false.
                if (result instanceof String) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        int modeType = json.optInt("modeType");
                        xhxMode = modeType == 2;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Entry needs the lesson's RoomInfo. Without it, the callback ends after clearing
                // the flag and nothing opens.
                if (data.getRoomInfo() != null) {
                    enterLessonRoom(context, data, xhxMode);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // A failed request does not block entry: the room opens in the non-xhx mode,
                // exactly as for a mode other than 2.
                isFetchingModeType = false;
                if (data.getRoomInfo() != null) {
                    enterLessonRoom(context, data, false);
                }
            }

        });
    }

    /**
     * 进入章节直播课
     *
     * @param context 当前上下文
     * @param info    章节信息
     */
    public void enterChapter(Context context, ChapterInfo info) {
        if (context == null || info == null) {
            return;
        }
        // A modeType of -1 is treated as unknown and sent to the server. Any other value is used
        // directly: 2 selects xhx mode, and every other value selects the normal mode.
        if (info.modeType == -1) {
            // modeType 未知时先向服务端查询
            if (isFetchingModeType) {
                // A second tap while a query is pending returns here, so the server is never asked
                // twice at once.
                return;
            }
            isFetchingModeType = true;
            // If info.lession is null, fetchModeTypeAndEnter clears the flag and returns without
            // sending a request.
            fetchModeTypeAndEnter(context, info.lession);
        } else {
            Lession lession = info.lession;
            if (lession != null && lession.getRoomInfo() != null) {
                // On the known-mode path, a missing lession or RoomInfo ends the call silently.
                enterLessonRoom(context, info.lession, info.modeType == 2);
            }
        }
    }

    /**
     * RoomAttachment → RoomRecord
     */
    private RoomRecord buildRoomRecordFromAttachment(RoomAttachment roomAttachment) {
        // Returns an empty record for null input; the user id is UserManager's live user id. A
        // non-numeric room id throws here, and replayDownloadedAttachment does not catch it, so
        // the exception propagates to that method's caller.
        RoomRecord model = new RoomRecord();
        if (roomAttachment != null) {
            model.roomId = Integer.parseInt(roomAttachment.getRoomId());
            model.userId = (UserManager.getInstance().getLiveUserId());
            model.courseId = roomAttachment.getCourseId();
            model.lessonId = roomAttachment.getLessionId();
            model.roomAttachId = roomAttachment.getAttachId();
            model.roomAttachName = roomAttachment.getAttachName();
        }
        return model;
    }

    /**
     * 进入直播课
     *
     * @param context 当前上下文
     * @param data    直播信息
     * @param xhxMode modeType 是否为 2
     */
    public void enterLessonRoom(Context context, Lession data, boolean xhxMode) {
        if (context == null || data == null) {
            return;
        }
        KDKTManager KDKTManager = com.iflytek.elpmobile.pocketplayer.main.KDKTManager.getInstance();
        if (KDKTManager != null) {
            try {
                // Both the section builder and letMeIn run inside the try, so a bad room id or a
                // failed launch is printed and the room is not entered.
                CourseSection section = buildSectionFromLession(data, xhxMode);
                KDKTManager.letMeIn(context, section, new KDKTManager.IQuitRoomListener() {
                    @Override
                    public void onQuitLivingRoom(QuitRoomInfo quitInfo) {
                        // On every exit, whatever the quit type and even when quitInfo is null,
                        // message 20034 is broadcast to all CoreManager listeners before any
                        // dialog.
                        Message msg = Message.obtain();
                        msg.what = 20034;
                        AppEngine.getInstance().getCoreManager().broadcastMessage(msg);

                        // 管理员踢人时显示提示弹框
                        if (context instanceof Activity) {
                            // Only an admin kick with an Activity context shows the exit dialog.
                            // All other quit types, and non-Activity contexts, end after the
                            // broadcast.
                            if (quitInfo != null && quitInfo.quitType == QuitType.ADMINKICK) {
                                showRoomExitDialog((Activity) context, quitInfo.reason);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进入直播首页直播
     *
     * @param context 当前上下文
     * @param data    直播信息
     */
    public void enterHomeLiveRoom(Context context, HomeLiveInfo data) {
        if (context == null || data == null) {
            return;
        }
        KDKTManager KDKTManager = com.iflytek.elpmobile.pocketplayer.main.KDKTManager.getInstance();
        if (KDKTManager != null) {
            try {
                // Same entry and quit handling as enterLessonRoom, but the section comes from the
                // home live entry and carries no main-room fields.
                CourseSection section = buildSectionFromHomeLive(data);
                KDKTManager.letMeIn(context, section, new KDKTManager.IQuitRoomListener() {
                    @Override
                    public void onQuitLivingRoom(QuitRoomInfo quitInfo) {
                        Message msg = Message.obtain();
                        msg.what = 20034;
                        AppEngine.getInstance().getCoreManager().broadcastMessage(msg);

                        // 管理员踢人时显示提示弹框
                        if (context instanceof Activity) {
                            if (quitInfo != null && quitInfo.quitType == QuitType.ADMINKICK) {
                                showRoomExitDialog((Activity) context, quitInfo.reason);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进入直播精品课直播
     *
     * @param context       当前上下文
     * @param zxLiveModelZX 直播信息
     */
    public void enterZxLiveRoom(Context context, ZXLiveInfo zxLiveModelZX) {
        if (context == null || zxLiveModelZX == null) {
            return;
        }
        // A link that names no user (a menu link) enters as the signed-in user's live account,
        // asked for first when the app does not hold it yet.
        if (TextUtils.isEmpty(zxLiveModelZX.getUserId())) {
            // If the app holds no zx live account yet, the token is fetched and this method runs
            // again from the start once the token is saved. If the fetch fails or is refused, only
            // a toast appears and the room is never entered.
            if (TextUtils.isEmpty(UserManager.getInstance().getZxLiveUserId())) {
                fetchZxLiveToken(context, () -> enterZxLiveRoom(context, zxLiveModelZX));
                return;
            }
            // Otherwise the stored live user id and token are copied into the entry.
            // buildSectionFromZxLive then writes these same values back to UserManager.
            zxLiveModelZX.setUserId(UserManager.getInstance().getZxLiveUserId());
            zxLiveModelZX.setZxToken(UserManager.getInstance().getZxLiveToken());
        }
        // Runs on both the direct path and the re-run after a fetch, so RequestBuilder2 holds the
        // entry's token before the section is built.
        RequestBuilder2.setToken(zxLiveModelZX.getZxToken());
        KDKTManager KDKTManager = com.iflytek.elpmobile.pocketplayer.main.KDKTManager.getInstance();
        if (KDKTManager != null) {
            try {
                CourseSection section = buildSectionFromZxLive(zxLiveModelZX);

                // The quit listener keeps a reference to the calling context, so the dialog or
                // toast appears on the page that opened the room.
                KDKTManager.letMeIn(context, section, new KDKTManager.IQuitRoomListener() {
                    @Override
                    public void onQuitLivingRoom(QuitRoomInfo quitInfo) {
                        Message msg = Message.obtain();
                        msg.what = 20034;
                        AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
                        // Only this entry toasts EXCEPTION quits; the lesson and home-live entries
                        // end after the broadcast for that quit type.
                        if (context instanceof Activity) {
                            if (quitInfo != null && quitInfo.quitType == QuitType.ADMINKICK) {
                                // 管理员踢人：弹框提示
                                showRoomExitDialog((Activity) context, quitInfo.reason);
                            } else if (quitInfo != null && quitInfo.quitType == QuitType.EXCEPTION) {
                                // 异常退出：Toast 提示
                                ToastUtils.show(context, quitInfo.reason, 0);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取展示的用户名，以 stu / zx 开头的名称中间部分打码
     */
    private String getMaskedUserName(boolean isOfficer) {
        // Only names that start with "stu" or "zx", in any case, are masked; all other names are
        // returned as they are. An empty or null name is returned unchanged.
        String userName = UserNameHelper.getDisplayName(isOfficer);
        if (!TextUtils.isEmpty(userName) && (userName.toLowerCase().startsWith("stu") || userName.toLowerCase().startsWith("zx"))) {
            // Names of three characters or fewer first get four stars appended. For example, "zx"
            // becomes "zx****", and the next step turns it into "zx*****".
            if (userName.length() <= 3) {
                userName += "****";
            }
            // Names of up to seven characters keep their first three characters and then four
            // stars, so "zx12" becomes "zx1****" and "stu" becomes "stu****".
            if (userName.length() <= 7) {
                userName = userName.substring(0, 3) + "****";
            } else {
                // Longer names have the characters at positions 3 to 6 replaced, so "stu12345678"
                // becomes "stu****5678". String.replace swaps every occurrence of that substring,
                // so "stu1234x1234" becomes "stu****x****".
                String replaceStr = userName.substring(3, 7);
                userName = userName.replace(replaceStr, "****");
            }
        }
        return userName;
    }

    //.. ================================ AI自主学 ========================================

    /**
     * AI自主学节点进入
     *
     * @param context   当前 context
     * @param paramJson AIRecord 的 json 字符串
     */
    public void startAiClassFromJson(Context context, String paramJson) {
        if (context == null) {
            return;
        }
        try {
            // The parsed record skips the subject VIP check that startAiClass performs and goes
            // straight to filling the user fields. Any exception from parsing or launching is
            // dropped without being logged.
            AIRecord model = GsonUtils.fromJson(paramJson, AIRecord.class);
            // Overwrites any axToken the JSON carried with the signed-in user's token.
            model.axToken = UserManager.getInstance().getToken();
            KDKTManager KDKTManager = com.iflytek.elpmobile.pocketplayer.main.KDKTManager.getInstance();
            if (KDKTManager != null) {
                fillUserAndLaunchAiClass(context, model, KDKTManager);
            }
        } catch (Exception e) {
        }
    }

    /**
     * AI自主学节点进入
     *
     * @param context  当前 context
     * @param airModel AIRecord
     */
    public void startAiClass(Context context, AIRecord airModel) {
        if (context == null) {
            return;
        }
        KDKTManager KDKTManager = com.iflytek.elpmobile.pocketplayer.main.KDKTManager.getInstance();
        if (KDKTManager != null) {
            try {
                // A null airModel throws inside checkSubjectVipThenLaunch, and this catch prints
                // it.
                checkSubjectVipThenLaunch(context, airModel, KDKTManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询科目VIP后启动AIClass：
     * subjectCode 为空时直接启动；否则显示 loading 查询科目 VIP，
     * 回调后隐藏 loading，页面存活时设置 hasSubjectVip 再启动
     */
    private void checkSubjectVipThenLaunch(Context context, AIRecord airModel, KDKTManager KDKTManager) {
        // An empty subject code skips the VIP lookup and launches immediately, with no loading
        // dialog.
        if (!TextUtils.isEmpty(airModel.getSubjectCode())) {
            showLoading(context);
            // The grade code falls back to "07" when the user has no tag info or no grade code.
            String gradeCode = "07";
            if (UserManager.getInstance().getTagInfo() != null
                    && !TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getGradeCode())) {
                gradeCode = UserManager.getInstance().getTagInfo().getGradeCode();
            }
            VipManager.getInstance().checkCertainVip(gradeCode, airModel.getSubjectCode(),
                    VipManager.VIP_TYPE, new VipManager.OnGetVipEquityListener() {
                        @Override
                        public void onSuccess(boolean isVip, boolean isSubjectVip) {
                            // Loading is hidden before the liveness check, so the dialog closes
                            // even when the page is gone. The launch happens only while the
                            // context is still an alive activity.
                            try {
                                hideLoading();
                                if (ActivityUtils.isActivityAlive(context)) {
                                    // Only isSubjectVip is written to the record before launch.
                                    airModel.setHasSubjectVip(isSubjectVip);
                                    fillUserAndLaunchAiClass(context, airModel, KDKTManager);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            try {
                                hideLoading();
                                // On failure, the record launches with whatever hasSubjectVip
                                // value it already held.
                                if (ActivityUtils.isActivityAlive(context)) {
                                    fillUserAndLaunchAiClass(context, airModel, KDKTManager);
                                }
                            } catch (Exception e) {
                                return;
                            }
                        }
                    });
        } else {
            // Without a subject code, the launch runs synchronously on the caller's thread.
            fillUserAndLaunchAiClass(context, airModel, KDKTManager);
        }
    }

    /**
     * 填充AI自主学公共字段后启动
     */
    private void fillUserAndLaunchAiClass(Context context, AIRecord airModel, KDKTManager KDKTManager) {
        String userName;
        // School records use the ZX name and all others use the AX name. Either one falls back to
        // "Hi" when empty.
        if (airModel.isSchool()) {
            userName = UserManager.getInstance().getZXName();
        } else {
            userName = UserManager.getInstance().getAXName();
        }
        if (TextUtils.isEmpty(userName)) {
            userName = "Hi";
        }
        // The avatar is written only when one is found, so when none is found the record keeps any
        // avatar supplied by the caller's JSON.
        if (!TextUtils.isEmpty(getUserAvatarUrl())) {
            airModel.userHeaderUrl = getUserAvatarUrl();
        }
        String headerBrandUrl = UserManager.getInstance().getUserAvatarBoard();
        if (!TextUtils.isEmpty(headerBrandUrl)) {
            airModel.userHeaderBrandUrl = headerBrandUrl;
        }
        // Both the bind user id and the user id are set to the signed-in account, replacing any
        // ids from the JSON.
        airModel.setBindUserId(UserManager.getInstance().getUserId());
        airModel.userId = UserManager.getInstance().getUserId();
        airModel.userName = userName;
        // The VIP template and the channel flag are always refreshed. The VIP level and detail
        // below change only when VipManager has subject info; otherwise the record keeps its
        // earlier values.
        airModel.vipTemplate = VipManager.getInstance().getUserVipTemplateStr();
        airModel.isHXChannel = AppInfo.isHXChannel();

        UserVipSubjectInfo userVipSubjectInfo = VipManager.getInstance().getUserVipSubjectInfo();
        if (userVipSubjectInfo != null) {
            airModel.vipLevel = String.valueOf(userVipSubjectInfo.userLevel);
            String vipDetail = userVipSubjectInfo.getAllVipSubjectDetail();
            airModel.vipDetail = vipDetail;
        }
        launchAiClass(context, airModel, KDKTManager);
    }

    /**
     * 启动 AIClass（真正的模块入口）
     */
    private void launchAiClass(Context context, AIRecord model, KDKTManager KDKTManager) {
        // One listener serves the module for the whole session. Quits broadcast 20038 and report
        // the APP_HX_QUIT_ROOM user action. The other callbacks route plugin navigation, partner
        // and skin changes, VIP-center pages, plugin functions and home-tab switches back into the
        // app.
        KDKTManager.gotoAIClass(context, model, new KDKTManager.IQuitAIRecordListener() {
            @Override
            public void onQuitAIRecord(boolean fromHome) {
                // The fromHome flag does not change what is sent; both quit overloads broadcast
                // 20038 and report the user action.
                Message msg = Message.obtain();
                msg.what = 20038;
                AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
                UserUtils.sendUserAction(Utils.getApp(), "APP_HX_QUIT_ROOM");
            }

            @Override
            public void onQuitAIRecord(QuitSdkParam param) {
                Message msg = Message.obtain();
                msg.what = 20038;
                AppEngine.getInstance().getCoreManager().broadcastMessage(msg);

                // An experience quit also broadcasts 10039, after 20038.
                if (param != null && param.isExperience) {
                    Message expMsg = Message.obtain();
                    expMsg.what = 10039;
                    AppEngine.getInstance().getCoreManager().broadcastMessage(expMsg);
                }
                UserUtils.sendUserAction(Utils.getApp(), "APP_HX_QUIT_ROOM");
            }

            @Override
            public void onEnterSubModule(String params) {
                try {
                    // The params must be JSON. productParams, or an empty string when it is
                    // absent, is dispatched to the "kdkt" plugin tag. The 20038 broadcast below
                    // runs even when parsing failed.
                    JSONObject json = new JSONObject(params);
                    String productParams = json.optString("productParams");
                    if (!TextUtils.isEmpty("kdkt")) {
                        PlugManager.getInstance().dispatchByTagSimple(context, "kdkt", productParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = Message.obtain();
                message.what = 20038;
                AppEngine.getInstance().getCoreManager().broadcastMessage(message);
            }

            @Override
            public RepositoryParams getRepositoryParams(String data) {
                // Returns null for empty task data, unparseable task data, or a task without the
                // nested first resource.
                return parseRepositoryParams(data);
            }

            @Override
            public void selectPartner(LeaningPartnerInfo learningPartnerInfo) {
                PartnerManager.getInstance().selectPartner(learningPartnerInfo);
            }

            @Override
            public void setOnSetPartnerSkinListener(OnSetPartnerSkinListener onSetPartnerSkinListener) {
                // The same skin listener is given to both PartnerManager and SkinManager, so
                // either one can notify the module.
                PartnerManager.getInstance().setSkinListener(onSetPartnerSkinListener);
                SkinManager.getInstance().setPartnerSkinListener(onSetPartnerSkinListener);
            }

            @Override
            public void onEnterVipCenter(String params) {
                try {
                    // The URL from the module is wrapped with the module name "ax_h5_pay",
                    // serialised to JSON, and dispatched to the KDKT product tag. Errors are
                    // printed and nothing opens.
                    UrlParamInfo info = new UrlParamInfo();
                    info.setUrl(params);
                    info.setModule("ax_h5_pay");
                    PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.KDKT.getValue(), GsonUtils.toJson(info));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartFunction(Context context, String tag, String module, String action, String params, Bundle bundle, KDKTManager.IStartFunctionListener listener) {
                // Plugin calls go through startFunctionSafely, so a synchronous throw still
                // reaches the listener, as code -1.
                startFunctionSafely(context, tag, module, action, params, bundle, listener);
            }

            @Override
            public void updateSkinConfig(String kdkt) {
                // The skin config string travels as the message object of the 10038 broadcast.
                Message message = Message.obtain();
                message.what = 10038;
                message.obj = kdkt;
                AppEngine.getInstance().getCoreManager().broadcastMessage(message);
            }

            @Override
            public void switchHomeTab(String params) {
                Message message = Message.obtain();
                // A tab switch is a 10021 broadcast that carries the module's params unchanged.
                message.what = 10021;
                message.obj = params;
                AppEngine.getInstance().getCoreManager().broadcastMessage(message);
            }
        });
    }

    /**
     * 班级直播入口
     *
     * @param context   当前 context
     * @param paramJson AIRecord 的 json 字符串
     */
    public void startHxLiveFromJson(Context context, String paramJson) {

        if (context == null) {
            return;
        }
        try {
            // No subject VIP check is made on this path. Parse and launch failures are dropped
            // without being logged.
            AIRecord model = GsonUtils.fromJson(paramJson, AIRecord.class);
            model.axToken = UserManager.getInstance().getToken();
            KDKTManager KDKTManager = com.iflytek.elpmobile.pocketplayer.main.KDKTManager.getInstance();
            if (KDKTManager != null) {
                fillUserAndLaunchBigClassLive(context, model, KDKTManager);

            }
        } catch (Exception e) {
        }
    }


    /**
     * 班级直播回放入口
     *
     * @param context   当前 context
     * @param paramJson AIRecord 的 json 字符串
     */
    public void startHxLivePlaybackFromJson(Context context, String paramJson) {

        if (context == null) {
            return;
        }
        try {
            AIRecord model = GsonUtils.fromJson(paramJson, AIRecord.class);
            model.axToken = UserManager.getInstance().getToken();
            KDKTManager KDKTManager = com.iflytek.elpmobile.pocketplayer.main.KDKTManager.getInstance();
            if (KDKTManager != null) {
                fillUserAndPlayHxLivePlayback(context, model, KDKTManager);

            }
        } catch (Exception e) {
        }
    }

    /**
     * 填充班级直播公共字段后启动
     */
    private void fillUserAndLaunchBigClassLive(Context context, AIRecord airModel, KDKTManager KDKTManager) {
        String userName;
        // The HX live name is used as it is, with no "Hi" fallback. Only the bind user id, name,
        // avatar, avatar board and channel flag are filled; userId and the VIP fields keep what
        // the JSON carried.
        userName = UserManager.getInstance().getHxLiveName();
        if (!TextUtils.isEmpty(getUserAvatarUrl())) {
            airModel.userHeaderUrl = getUserAvatarUrl();
        }
        String headerBrandUrl = UserManager.getInstance().getUserAvatarBoard();
        if (!TextUtils.isEmpty(headerBrandUrl)) {
            airModel.userHeaderBrandUrl = headerBrandUrl;
        }
        airModel.setBindUserId(UserManager.getInstance().getUserId());
        airModel.userName = userName;
        airModel.isHXChannel = AppInfo.isHXChannel();

        launchBigClassLive(context, airModel, KDKTManager);
    }

    /**
     * 启动大班直播
     */
    private void launchBigClassLive(Context context, AIRecord model, KDKTManager KDKTManager) {
        // Same listener shape as launchAiClass, but every quit and sub-module exit broadcasts
        // 20039, and experience quits send no 10039.
        KDKTManager.gotoBigClassLive(context, model, new KDKTManager.IQuitAIRecordListener() {
            @Override
            public void onQuitAIRecord(boolean fromHome) {
                Message msg = Message.obtain();
                msg.what = 20039;
                AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
                UserUtils.sendUserAction(Utils.getApp(), "APP_HX_QUIT_ROOM");
            }

            @Override
            public void onQuitAIRecord(QuitSdkParam param) {
                Message msg = Message.obtain();
                msg.what = 20039;
                AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
                UserUtils.sendUserAction(Utils.getApp(), "APP_HX_QUIT_ROOM");
            }

            @Override
            public void onEnterSubModule(String params) {
                try {
                    JSONObject json = new JSONObject(params);
                    String productParams = json.optString("productParams");
                    if (!TextUtils.isEmpty("kdkt")) {
                        PlugManager.getInstance().dispatchByTagSimple(context, "kdkt", productParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = Message.obtain();
                message.what = 20039;
                AppEngine.getInstance().getCoreManager().broadcastMessage(message);
            }

            @Override
            public RepositoryParams getRepositoryParams(String data) {
                // Uses the same task parser as the AI class listener, so empty or incomplete data
                // gives null.
                return parseRepositoryParams(data);
            }

            @Override
            public void selectPartner(LeaningPartnerInfo learningPartnerInfo) {
                PartnerManager.getInstance().selectPartner(learningPartnerInfo);
            }

            @Override
            public void setOnSetPartnerSkinListener(OnSetPartnerSkinListener onSetPartnerSkinListener) {
                PartnerManager.getInstance().setSkinListener(onSetPartnerSkinListener);
                SkinManager.getInstance().setPartnerSkinListener(onSetPartnerSkinListener);
            }

            @Override
            public void onEnterVipCenter(String params) {
                try {
                    UrlParamInfo info = new UrlParamInfo();
                    info.setUrl(params);
                    info.setModule("ax_h5_pay");
                    PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.KDKT.getValue(), GsonUtils.toJson(info));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartFunction(Context context, String tag, String module, String action, String params, Bundle bundle, KDKTManager.IStartFunctionListener listener) {
                startFunctionSafely(context, tag, module, action, params, bundle, listener);
            }

            @Override
            public void updateSkinConfig(String kdkt) {
                Message message = Message.obtain();
                message.what = 10038;
                message.obj = kdkt;
                AppEngine.getInstance().getCoreManager().broadcastMessage(message);
            }

            @Override
            public void switchHomeTab(String params) {
                Message message = Message.obtain();
                message.what = 10021;
                message.obj = params;
                AppEngine.getInstance().getCoreManager().broadcastMessage(message);
            }
        });
    }

    /**
     * 填充班级直播回放公共字段后启动
     */
    private void fillUserAndPlayHxLivePlayback(Context context, AIRecord airModel, KDKTManager KDKTManager) {
        String userName;
        // Fills the same fields as the big-class live path: HX live name, avatar, avatar board,
        // bind user id and channel flag.
        userName = UserManager.getInstance().getHxLiveName();
        if (!TextUtils.isEmpty(getUserAvatarUrl())) {
            airModel.userHeaderUrl = getUserAvatarUrl();
        }
        String headerBrandUrl = UserManager.getInstance().getUserAvatarBoard();
        if (!TextUtils.isEmpty(headerBrandUrl)) {
            airModel.userHeaderBrandUrl = headerBrandUrl;
        }
        airModel.setBindUserId(UserManager.getInstance().getUserId());
        airModel.userName = userName;
        airModel.isHXChannel = AppInfo.isHXChannel();

        // No quit listener is passed, so leaving the playback sends no broadcast from this
        // launcher.
        KDKTManager.gotoHXLivePlayback(context, airModel, null);
    }

    //.. ================================ 经验任务进入 ========================================

    /**
     * 开始经验任务
     *
     * @param context  当前 context
     * @param jsonData 参数 JSON 字符串，包含 graphResult/resourceKeyId
     */
    public void startExperienceTask(Context context, String jsonData) {
        // Passes no task info, so the record's experienceTaskInfo stays as Gson parsed it from
        // jsonData.
        startExperienceTaskWithInfo(context, jsonData, null);
    }

    /**
     * 开始经验任务（带 ExperienceTaskInfo）
     *
     * @param context  当前 context
     * @param jsonData 参数 JSON 字符串
     * @param taskInfo 经验任务信息
     */
    public void startExperienceTaskWithInfo(Context context, String jsonData, ExperienceTaskInfo taskInfo) {
        if (context == null || TextUtils.isEmpty(jsonData)) {
            return;
        }
        // Taps within 1000 ms of the last accepted tap are ignored. For example, an accepted tap
        // at t=5000 blocks calls up to t=6000, and a call at t=6001 goes through.
        if (System.currentTimeMillis() - lastClickTime <= 1000) {
            return;
        }
        // Loading is shown before parsing. showGraphChoiceDialog hides it when parsing succeeds,
        // and the catch hides it when parsing fails.
        showLoading(context);

        lastClickTime = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // optString returns "" for a missing key, which showGraphChoiceDialog treats as having
            // no graph. The whole jsonData is also parsed as the AIRecord.
            String graphResult = jsonObject.optString("graphResult");
            String resourceKeyId = jsonObject.optString("resourceKeyId");
            AIRecord airModel = GsonUtils.fromJson(jsonData, AIRecord.class);

            if (taskInfo != null) {
                // The app's task info is copied into the player module's own ExperienceTaskInfo
                // type by a JSON round trip, so only fields with matching serialised names carry
                // over.
                airModel.experienceTaskInfo = GsonUtils.fromJson(GsonUtils.toJson(taskInfo),
                        com.iflytek.elpmobile.pocketplayer.model.noobguide.ExperienceTaskInfo.class);
            }
            airModel.axToken = UserManager.getInstance().getToken();
            showGraphChoiceDialog(context, airModel, resourceKeyId, graphResult);
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * 与 startExperienceTask 相同
     */
    public void startExperienceTaskDefault(Context context, String jsonData) {
        startExperienceTaskWithInfo(context, jsonData, null);
    }

    /**
     * 显示图谱选择 Dialog
     */
    private void showGraphChoiceDialog(Context context, AIRecord airRecord,
                                       String resourceKeyId, String graphResult) {
        hideLoading();
        // When there is no graph text (empty, or the literal "null") or no resource key, no dialog
        // appears. The graph is used, and the AI class starts without a study-route request.
        if (TextUtils.isEmpty(graphResult) || TextUtils.equals("null", graphResult)
                || TextUtils.isEmpty(resourceKeyId)) {
            airRecord.useGraphData = true;
            startAiClass(context, airRecord);
        } else {
            // graphResult becomes the dialog message. The first callback clears useGraphData and
            // the second sets it; both then request the study route with that same choice.
            CommonDialog.showChoiceDialog(context, null, "否", "是",
                    graphResult, new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                            airRecord.useGraphData = false;
                            requestStudyRouteThenStart(context, airRecord, resourceKeyId, false);
                        }
                    }, new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                            airRecord.useGraphData = true;
                            requestStudyRouteThenStart(context, airRecord, resourceKeyId, true);
                        }
                    });
        }
    }

    // ================================ Helper ========================================

    /**
     * 请求 studyRoute 学习路径后启动 AIClass
     */
    private void requestStudyRouteThenStart(Context context, AIRecord airRecord, String resourceKeyId, boolean useGraph) {
        // The response body is not read; success only gates the launch. Loading is hidden only
        // while the page is alive. startAiClass may then show its own loading dialog for the
        // subject VIP check.
        showLoading(context);
        AppEngine.getInstance().getNetworkManager().requestStudyRoute(resourceKeyId, useGraph, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                if (context != null && ActivityUtils.isActivityAlive(context)) {
                    hideLoading();
                    startAiClass(context, airRecord);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (context != null && ActivityUtils.isActivityAlive(context)) {
                    hideLoading();
                    // On failure, the server's message is shown as a toast and no class starts.
                    ToastUtils.show(context, errorMessage, 2000);
                }
            }

        }, "studyRoute");
    }

    private void showLoading(Context context) {
        // Each call creates a new dialog, and the previous reference is overwritten without being
        // dismissed.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.showNonCancelable("加载中...");
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showRoomExitDialog(Activity activity, String reason) {
        // Nothing is shown for a null or finishing activity, or for an empty reason.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(reason)) {
            return;
        }
        String title = activity.getResources().getString(R.string.kdkt_pocket_exit_room);
        CommonDialog.showMessageDialog(activity, title, reason, "确定", null);
    }

    private void shareToWeixin(Context context, int i, RepositoryParams params) {
        // 1 selects WX, 2 selects WXCIRCLE. Any other value leaves shareType null, and nothing is
        // shared.
        UmengShareHelpler.ShareType shareType = null;
        if (i == 1) {
            shareType = UmengShareHelpler.ShareType.WX;
        } else if (i == 2) {
            shareType = UmengShareHelpler.ShareType.WXCIRCLE;
        }

        // Sharing needs an Activity context, params and a known target. If the client app is
        // missing, the method stops with a toast before the share parameters are built.
        if (context instanceof Activity && params != null && shareType != null) {
            boolean appInstalled = UmengShareHelpler.getInstance().isAppInstalled(context, shareType);
            if (!appInstalled) {
                ToastUtils.show(context, "未安装微信", 0);
                return;
            }
            ShareParams shareParams = buildShareParams(context, params);
            UmengShareHelpler.getInstance().share2((Activity) context, shareType, shareParams);
        }
    }

    private ShareParams buildShareParams(Context context, RepositoryParams params) {
        ShareParams shareParams = new ShareParams(context);
        // The title defaults to empty, so a record with no title shares with just the prefix.
        String title = "";
        if (params != null && !TextUtils.isEmpty(params.title)) {
            title = params.title;
        }
        shareParams.setTitle(String.format("【自主学】%s", title));
        shareParams.setDescription("学练结合，高效巩固薄弱点\n更新图谱，学习档案有反馈");
        shareParams.setImagePath("https://assets.example/share/ax-logo.png");

        String url = ApiUrls.buildAiLearningUrl("aiLearningShare");
        // The link appends examId to the aiLearningShare page URL. For example, examId "e9" gives
        // "<page>?examId=e9". A null params gives an empty id, and a null examId is formatted as
        // "null".
        String shareUrl = String.format("%s?examId=%s", url, params != null ? params.examId : "");
        shareParams.setUrl(shareUrl);
        return shareParams;
    }

    /**
     * 播放视频
     *
     * @param context   activity
     * @param modeVideo 视频模型
     * @param <T>       视频数据类型
     */
    public <T> void playVideo(Context context, VideoModel<T> modeVideo) {
        if (context == null || modeVideo == null) {
            return;
        }
        // Shares the 1000 ms debounce timestamp with startExperienceTaskWithInfo.
        if (System.currentTimeMillis() - lastClickTime <= 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        KDKTManager KDKTManager = com.iflytek.elpmobile.pocketplayer.main.KDKTManager.getInstance();
        if (KDKTManager != null) {
            try {
                // The signed-in user id is stamped on the model before launch. The quit listener
                // does nothing, so no broadcast follows a video quit.
                modeVideo.userId = UserManager.getInstance().getUserId();
                KDKTManager.gotoPlayVideo(context, modeVideo, new KDKTManager.IQuitVideoPlayListener() {
                    @Override
                    public void onQuitVideoPlay() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * True while an IO task checks local replay files. Further local replays in the checked branch
     * are dropped until that task reports loaded or error.
     */
    private boolean isDownloading = false; //是否正在校验本地文件

    /**
     * 观看房间回放附件，有本地缓存时优先使用本地文件
     *
     * @param context        当前上下文
     * @param roomAttachment 房间回放数据
     */
    public void replayDownloadedAttachment(Context context, RoomAttachment roomAttachment) {
        if (context == null || roomAttachment == null) {
            return;
        }
        // 获取回放参数
        RoomRecord torecord = buildRoomRecordFromAttachment(roomAttachment);
        // 获取回放的本地路径
        List<String> localPath = getAttachmentLocalPaths(roomAttachment);
        // Local play needs at least two paths: index 0 is the board file and index 1 the video. A
        // null, empty or one-item list plays the record as built, with no local paths.
        if (!ListUtils2.isEmpty(localPath) && localPath.size() >= 2) {
            String boardpath = localPath.get(0);
            String videpath = localPath.get(1);
            torecord.boardPath = boardpath;
            torecord.videoPath = videpath;
            Logger.info("ReplayDownload", "本地观看：boardPath = " + boardpath + " videoPath = " + videpath);
            // Only builds where both isStudentApp and isZhiKeChannel hold verify the files. Every
            // other build plays the local files unchecked.
            if (CommonUtils.isStudentApp() && AppInfo.isZhiKeChannel()) {
                // The expected MD5s are kept in preferences under the MD5 of each file path. When
                // neither is stored, the files are played without a check.
                String boardMd5 = PreferenceUtils.getString2(MD5Utils.md5(boardpath), "");
                String videoMd5 = PreferenceUtils.getString2(MD5Utils.md5(videpath), "");
                if (TextUtils.isEmpty(boardMd5) && TextUtils.isEmpty(videoMd5)) {
                    // 不校验文件的完整性， 直接观看
                    seeAgainRecord(context, torecord);
                    return;
                }
                // Only one check runs at a time. A second call during a check returns without
                // playing anything.
                if (isDownloading) {
                    return;
                }
                isDownloading = true;
                FileTextLoadTask loadTask = new FileTextLoadTask(boardpath, videpath) {
                    @Override
                    public void onFilesLoaded(String path1, String md5_1, String path2, String md5_2) {
                        super.onFilesLoaded(path1, md5_1, path2, md5_2);
                        // The flag is cleared before the finishing check, so a closed page does
                        // not block later checks.
                        isDownloading = false;
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        // Both stored hashes must equal the computed ones. An empty stored value
                        // matches only an empty computed one, so a pair with one stored hash
                        // missing shows the damaged-file toast.
                        if (boardMd5.equals(md5_1) && videoMd5.equals(md5_2)) {
                            // 文件校验通过
                            seeAgainRecord(context, torecord);
                        } else {
                            // 文件有修改，需要重新下载
                            ToastUtils.show(context, "文件损坏，请重新下载", 2000);
                        }
                    }

                    @Override
                    public void onLoadError(String errorMsg) {
                        super.onLoadError(errorMsg);
                        isDownloading = false;
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        // A read error still plays the files, without verification.
                        seeAgainRecord(context, torecord);
                    }
                };
                // The task runs on the ThreadUtils IO pool, and this method returns before the
                // check finishes.
                ThreadUtils.executeByIo(loadTask);
            } else {
                seeAgainRecord(context, torecord);
            }
        } else {
            seeAgainRecord(context, torecord);
        }
    }

    public void seeAgainRecord(Context context, RoomRecord record) {
        // Public, and used for both local and online replay. Unlike the other entries, it does not
        // check context or record for null before launching.
        KDKTManager KDKTManager = com.iflytek.elpmobile.pocketplayer.main.KDKTManager.getInstance();
        if (KDKTManager != null) {
            try {
                KDKTManager.seeAgain(context, record);
                // The quit listener is set after seeAgain returns. Quitting sends 20030 only to
                // NewCourseChapterActivity, through dispatchMessage rather than as a broadcast.
                KDKTManager.setmIQuitPlayBackListener(new KDKTManager.IQuitPlayBackListener() {
                    @Override
                    public void onQuitPlayBack() {
                        Message msg = Message.obtain();
                        msg.what = 20030;
                        AppEngine.getInstance().getCoreManager().dispatchMessage(NewCourseChapterActivity.class, msg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * 通过 json 进入资料库
     *
     * @param context  当前上下文
     * @param dataJson RepositoryParams 的 json 数据
     */
    public void openRepositoryFromJson(Context context, String dataJson) {
        if (context == null || TextUtils.isEmpty(dataJson)) {
            return;
        }
        try {
            // A plain Gson instance parses the JSON. Parse errors are printed, and nothing opens.
            Gson gson = new Gson();
            RepositoryParams params = gson.fromJson(dataJson, RepositoryParams.class);
            openRepository(context, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AI资料库入口
     *
     * @param context 当前上下文
     * @param params  资料库参数
     */
    public void openRepository(Context context, RepositoryParams params) {
        if (context == null || params == null) {
            return;
        }
        KDKTManager KDKTManager = com.iflytek.elpmobile.pocketplayer.main.KDKTManager.getInstance();
        if (KDKTManager == null) {
            return;
        }
        if (KDKTManager == null || params == null) {
            return;
        }

        try {
            // User id, token and VIP template are written over whatever the caller supplied. VIP
            // level and detail are written only when subject info exists, and the avatar board
            // only when it is non-empty.
            params.userId = UserManager.getInstance().getUserId();
            params.token = UserManager.getInstance().getToken();
            params.vipTemplate = VipManager.getInstance().getUserVipTemplateStr();
            UserVipSubjectInfo userVipSubjectInfo = VipManager.getInstance().getUserVipSubjectInfo();
            if (userVipSubjectInfo != null) {
                params.vipLevel = String.valueOf(userVipSubjectInfo.userLevel);
                String vipDetail = userVipSubjectInfo.getAllVipSubjectDetail();
                params.vipDetail = vipDetail;
            }
            String headerBrandUrl = UserManager.getInstance().getUserAvatarBoard();
            if (!TextUtils.isEmpty(headerBrandUrl)) {
                params.userHeaderBrandUrl = headerBrandUrl;
            }
            KDKTManager.gotoRepositoryClass(context, params, new KDKTManager.IQuitRepositoryListener() {
                @Override
                public void onQuitRepository() {
                    // Every repository quit broadcasts 20040; an experience quit also broadcasts
                    // 10039.
                    Message msg = Message.obtain();
                    msg.what = 20040;
                    AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
                }

                @Override
                public void onQuitRepository(QuitSdkParam param) {
                    Message msg = Message.obtain();
                    msg.what = 20040;
                    AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
                    if (param != null && param.isExperience) {
                        Message expMsg = Message.obtain();
                        expMsg.what = 10039;
                        AppEngine.getInstance().getCoreManager().broadcastMessage(expMsg);
                    }
                }
                @Override
                public void onEnterSubModule(String params) {
                    // Unlike the AI class listener, the plugin tag here comes from productTag and
                    // is dispatched only when present and non-empty. Afterwards, 10021 is
                    // broadcast carrying productParams, or "" when the JSON failed to parse, and
                    // then 20040, whatever happened in the try.
                    JSONObject json = null;
                    try {
                        json = new JSONObject(params);
                        if (json.has("productTag")) {
                            String productTag = json.optString("productTag");
                            String productParams = json.optString("productParams");
                            if (!TextUtils.isEmpty(productTag)) {
                                PlugManager.getInstance().dispatchByTagSimple(context, productTag, productParams);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message message = Message.obtain();
                    message.what = 10021;
                    message.obj = (json != null ? json.optString("productParams") : "");
                    AppEngine.getInstance().getCoreManager().broadcastMessage(message);
                    Message quickMessage = Message.obtain();
                    quickMessage.what = 20040;
                    AppEngine.getInstance().getCoreManager().broadcastMessage(quickMessage);
                }
                @Override
                public void selectPartner(LeaningPartnerInfo leaningPartnerInfo) {
                    PartnerManager.getInstance().selectPartner(leaningPartnerInfo);
                }
                @Override
                public void setOnSetPartnerSkinListener(OnSetPartnerSkinListener skinListener) {
                    PartnerManager.getInstance().setSkinListener(skinListener);
                    SkinManager.getInstance().setPartnerSkinListener(skinListener);
                }
                @Override
                public void onShareRepository(Context context, int desTination, RepositoryParams params) {
                    try {
                        // The destination code is passed through unchanged: 1 and 2 are the two
                        // targets shareToWeixin supports, and other values share nothing.
                        shareToWeixin(context, desTination, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onEnterVipCenter(String params) {
                    try {
                        UrlParamInfo info = new UrlParamInfo();
                        info.setUrl(params);
                        info.setModule("ax_h5_pay");
                        // Same VIP-center dispatch as the AI class listener: the URL is wrapped
                        // with module "ax_h5_pay" and sent to the KDKT tag.
                        PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.KDKT.getValue(), GsonUtils.toJson(info));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onStartFunction(Context context, String tag, String module, String action, String params, Bundle bundle, KDKTManager.IStartFunctionListener listener) {
                    startFunctionSafely(context, tag, module, action, params, bundle, listener);
                }
                @Override
                public void switchHomeTab(String params) {
                    Message message = Message.obtain();
                    message.what = 10021;
                    message.obj = params;
                    AppEngine.getInstance().getCoreManager().broadcastMessage(message);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static RepositoryParams parseRepositoryParams(String data) {
        // Returns null for empty data, for JSON that does not parse as TaskInfo, or for a task
        // that lacks the nested first resource.
        RepositoryParams params = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                TaskInfo taskInfo = GsonUtils.fromJson(data, TaskInfo.class);
                params = buildRepositoryParamsFromTask(taskInfo);
            }
        } catch (Exception e) {
        }
        return params;
    }

    /**
     * Starts from the app container H5 base URL. Any exception, including a null repositoryParams,
     * gives null instead of a partial URL.
     */
    private static String buildResourceExerciseUrl(String pressCode, RepositoryParams repositoryParams) {
        StringBuilder urlBuild = new StringBuilder(ApiUrls.appContainerH5Url);
        try {
            urlBuild.append("ResourceExercise");
            // Values are URL-encoded (UTF-8), and null fields appear as "null". For
            // example, examId "e1" and pressCode "p" give
            // "...ResourceExercise?toolbarVisibility=0&examId=e1&...&pressCode=p&...&fromDaily=0".
            urlBuild.append("?toolbarVisibility=0")
                    .append("&").append("examId").append("=").append(Uri.encode(repositoryParams.examId))
                    .append("&").append("examName").append("=").append(Uri.encode(repositoryParams.examName))
                    .append("&").append("chapterId").append("=").append(Uri.encode(repositoryParams.sourceChapterId))
                    .append("&").append("sectionId").append("=").append(Uri.encode(repositoryParams.sourceLessonId))
                    .append("&").append("knowledgeId").append("=").append(Uri.encode(repositoryParams.sourceKnowledgeId))
                    .append("&").append("baseId").append("=").append(Uri.encode(repositoryParams.baseId))
                    .append("&").append("subjectCode").append("=").append(Uri.encode(repositoryParams.subjectCode))
                    .append("&").append("pressCode").append("=").append(Uri.encode(pressCode))
                    .append("&").append("stageCode").append("=").append(Uri.encode(repositoryParams.stageCode))
                    .append("&").append("yxWebVersion").append("=").append("1029")
                    .append("&").append("fromDaily").append("=").append(0);
        } catch (Exception e) {
            return null;
        }
        return urlBuild.toString();
    }

    /**
     * 从任务信息中第一个章/节/知识点/资源构建 RepositoryParams
     *
     * @param taskInfo 任务信息
     * @return RepositoryParams，数据不全时为 null
     */
    public static RepositoryParams buildRepositoryParamsFromTask(TaskInfo taskInfo) {
        // Walks the storage info, then the first chapter, its first section, that section's first
        // subject and that subject's first model. An empty list or a null first item at any level
        // leaves the result null. For example, chapters [c1] whose first section has an empty
        // subject list give null.
        RepositoryParams repositoryParams = null;
        try {
            if (taskInfo != null && taskInfo.getStorageInfo() != null) {
                SelfLearnTaskInfo selfLearnTaskInfo = taskInfo.getStorageInfo();
                if (selfLearnTaskInfo.getSourceExtentInfo() != null && !ListUtils2.isEmpty(selfLearnTaskInfo.getSourceExtentInfo().getChapterDTOList()) && selfLearnTaskInfo.getSourceExtentInfo().getChapterDTOList().get(0) != null) {
                    ChapterDTOList item = selfLearnTaskInfo.getSourceExtentInfo().getChapterDTOList().get(0);
                    if (!ListUtils2.isEmpty(item.getLmsResourcesSectionList()) && item.getLmsResourcesSectionList().get(0) != null && !ListUtils2.isEmpty(item.getLmsResourcesSectionList().get(0).getLmsResourcesSubjectList()) && item.getLmsResourcesSectionList().get(0).getLmsResourcesSubjectList().get(0) != null && !ListUtils2.isEmpty(item.getLmsResourcesSectionList().get(0).getLmsResourcesSubjectList().get(0).getLmsResourcesModelList()) && item.getLmsResourcesSectionList().get(0).getLmsResourcesSubjectList().get(0).getLmsResourcesModelList().get(0) != null) {
                        // The factory receives the base, grade, subject and stage codes, the
                        // chapter, section and subject codes, and the first model; the first
                        // argument is an empty string.
                        repositoryParams = RepositoryParamsFactory.fromLmsResource("",
                                selfLearnTaskInfo.getBaseId(),
                                selfLearnTaskInfo.getGradeCode(),
                                selfLearnTaskInfo.getSubjectCode(),
                                selfLearnTaskInfo.getStageCode(),
                                item.getCode(), item.getLmsResourcesSectionList().get(0).getCode(),
                                item.getLmsResourcesSectionList().get(0).getLmsResourcesSubjectList().get(0).getCode(),
                                item.getLmsResourcesSectionList().get(0).getLmsResourcesSubjectList().get(0).getLmsResourcesModelList().get(0));
                    }

                    if (repositoryParams != null) {
                        // User, token, VIP and avatar-board fields are filled as in
                        // openRepository, so a caller of this static builder gets a params object
                        // ready to launch.
                        repositoryParams.userId = UserManager.getInstance().getUserId();
                        repositoryParams.token = UserManager.getInstance().getToken();
                        repositoryParams.vipTemplate = VipManager.getInstance().getUserVipTemplateStr();
                        UserVipSubjectInfo userVipSubjectInfo = VipManager.getInstance().getUserVipSubjectInfo();
                        if (userVipSubjectInfo != null) {
                            repositoryParams.vipLevel = String.valueOf(userVipSubjectInfo.userLevel);
                            String vipDetail = userVipSubjectInfo.getAllVipSubjectDetail();
                            repositoryParams.vipDetail = vipDetail;
                        }
                        String headerBrandUrl = UserManager.getInstance().getUserAvatarBoard();
                        if (!TextUtils.isEmpty(headerBrandUrl)) {
                            repositoryParams.userHeaderBrandUrl = headerBrandUrl;
                        }
                        // The press code comes from the task, not from params. The URL is built
                        // last so it reads the fields set above; a failed build sets url to null.
                        repositoryParams.url = buildResourceExerciseUrl(selfLearnTaskInfo.getPressCode(), repositoryParams);
                    }
                }
            }
        } catch (Exception e) {
        }
        return repositoryParams;
    }

    /**
     * 获取回放附件的本地缓存路径
     *
     * @param roomAttachment 房间回放数据
     * @return 本地缓存路径
     */
    private List<String> getAttachmentLocalPaths(RoomAttachment roomAttachment) {
        if (roomAttachment == null) {
            return null;
        }
        // Returns null for a null attachment. Otherwise it returns whatever ReplayDownloadManager
        // finds; replayDownloadedAttachment reads that list as board path, then video path.
        return ReplayDownloadManager.getInstance().getLocalPlaybackPaths(roomAttachment);
    }

    /**
     * 获取用户头像 URL
     */
    private String getUserAvatarUrl() {
        // Students get the avatar from the child profile, and every other role uses the parent
        // profile. Returns null when the profile or its user info is missing.
        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            ChildInfo childInfo = UserManager.getInstance().getStudentInfo();
            if (childInfo != null && childInfo.getUserInfo() != null) {
                return childInfo.getUserInfo().getAvatar();
            }
        } else {
            ParentInfo parentInfo = UserManager.getInstance().getParentInfo();
            if (parentInfo != null && parentInfo.getUserInfo() != null) {
                return parentInfo.getUserInfo().getAvatar();
            }
        }
        return null;
    }

    // ================================ 插件动态启动辅助 ========================================

    private void startFunctionSafely(Context context, String tag, String module, String functionName, String argument, Bundle bundle, KDKTManager.IStartFunctionListener listener) {
        try {
            // The plugin's result code and object are forwarded to the module's listener
            // unchanged; with a null listener the result is dropped.
            PlugManager.getInstance().callFunction(context, tag, module, functionName, argument, bundle, new FunctionCallback() {
                @Override
                public void functionCallback(int resultCode, Object result) {
                    if (listener != null) {
                        listener.functionCallback(resultCode, result);
                    }
                }
            });
        } catch (Exception e) {
            // Only a synchronous throw from callFunction reaches here. It is reported as code -1
            // with an empty result, so the module still gets an answer.
            e.printStackTrace();
            if (listener != null) {
                listener.functionCallback(-1, "");
            }
        }
    }

    // ================================ 直播账号 ========================================

    /**
     * 获取直播 token 与第三方用户ID并保存
     *
     * @param context 当前上下文
     */
    public void fetchLiveToken(Context context) {
        // Same request and storage as fetchZxLiveToken, but nothing runs afterwards, and a null
        // result also shows the load-failure toast.
        AppEngine.getInstance().getNetworkManager().requestZxLiveToken(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ToastUtils.show(context, "获取课程数据失败", 0);
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    if (result != null) {
                        JSONObject json = new JSONObject(result.toString());
                        String token = json.optString("token");
                        String thirdId = json.optString("thirdId");
                        // Token and thirdId must both be present and must not be the literal
                        // "null". thirdId is stored as both the zx and the plain live user id, and
                        // the token is also given to RequestBuilder2.
                        if (!TextUtils.isEmpty(token) && !TextUtils.equals("null", token) && !TextUtils.isEmpty(thirdId)
                                && !TextUtils.equals("null", thirdId)) {
                            UserManager.getInstance().setZxLiveToken(token);
                            UserManager.getInstance().setZxLiveUserId(thirdId);
                            UserManager.getInstance().setLiveUserId(thirdId);
                            RequestBuilder2.setToken(token);
                        } else {
                            ToastUtils.show(context, "您没有课程权限", 0);
                        }
                    } else {
                        ToastUtils.show(context, "获取课程数据失败", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取精品课直播 token 与第三方用户ID并保存，然后执行 then
     *
     * @param context 当前上下文
     * @param then    保存后执行
     */
    public void fetchZxLiveToken(Context context, Runnable then) {
        AppEngine.getInstance().getNetworkManager().requestZxLiveToken(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                String error = errorCode + "   " + errorMessage;
                ToastUtils.show(context, "获取课程数据失败", 0);
            }

            @Override
            public void onSuccess(Object result) {
                // A null result ends silently, with no toast and no continuation. A JSON error
                // shows the no-permission toast.
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        String token = json.optString("token");
                        String thirdId = json.optString("thirdId");
                        if (!TextUtils.isEmpty(token) && !TextUtils.equals("null", token) && !TextUtils.isEmpty(thirdId)
                                && !TextUtils.equals("null", thirdId)) {
                            UserManager.getInstance().setZxLiveToken(token);
                            UserManager.getInstance().setZxLiveUserId(thirdId);
                            UserManager.getInstance().setLiveUserId(thirdId);
                            RequestBuilder2.setToken(token);
                            // then runs only after the token and ids are stored, and never on a
                            // failed request, a refused account or a parse error.
                            then.run();
                        } else {
                            ToastUtils.show(context, "您没有课程权限", 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "您没有课程权限", 0);
                    }
                }
            }
        });
    }

}
