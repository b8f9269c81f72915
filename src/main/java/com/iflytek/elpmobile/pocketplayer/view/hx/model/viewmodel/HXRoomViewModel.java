/*
 * Holds the state of a live room screen: the room info, the AI record, team PK setup, cloud
 * config, live type, per-type room state items, chat bubble info and a set of public flags and
 * counters. Room info goes both into a field and into a LiveData, and getHxRoomInfo reads the
 * LiveData first, so the two can briefly disagree after a post. The getters for teacher, lesson,
 * class, hand-up, chat, robot and danmaku data all start from getHxRoomInfo and return empty
 * strings, null or false when a nested part is missing. The AIRecord, team PK info and bubble info
 * are created lazily and cached, and clear() resets only the LiveData and the AIRecord.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.LiveType;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ClassInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HXRoomInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxChatBubbleInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxStageType;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RecoverInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RoomConfig;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RoomInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RoomStateItem;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.SwitchStatus;
import com.iflytek.elpmobile.pocketplayer.model.HxRoomCloudConfig;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamPKInitInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class HXRoomViewModel extends ViewModel {
    private HXRoomInfo hxRoomInfo;
    private AIRecord aiRecord;
    private TeamPKInitInfo teamPKInitInfo;
    private HxRoomCloudConfig hxRoomCloudConfig;
    /**
     * Start of the first video of a fake live, the origin its events are timed from.
     */
    private long fakeLiveOriginalStartTime;
    /**
     * 伪直播当前播放进度
     */
    public long fakeLiveProgress;
    /**
     * Defaults to LIVE until setLiveType is called.
     */
    private LiveType liveType = LiveType.LIVE;
    private boolean needUploadLog = false;
    /**
     * Compiled exception-keyword patterns, by keyword, kept until the room's log is uploaded.
     */
    private final Map<String, Pattern> exceptKeywordPatternCache = new HashMap<>();
    /**
     * Latest RoomStateItem per state type; an update with a type already present overwrites the
     * earlier entry.
     */
    private final Map<String, RoomStateItem> roomStateItems = new HashMap<>();

    private HxChatBubbleInfo bubbleInfo;

    /**
     * Observed copy of the room info; getHxRoomInfo reads it before the field.
     */
    private final MutableLiveData<HXRoomInfo> roomInfoLiveData = new MutableLiveData<>();
    public boolean isShowFinishChestReward = false;//是否展示宝箱奖励页
    public boolean isFinishPageLoading = false; // 小结页面是否加载完成
    public HxStageType stageType = HxStageType.CONNECT_MIC;
    public String blackBoardId, blackBoardGroupId;

    /**
     * postValue may be called from any thread. The field changes at once, but the LiveData value,
     * which getHxRoomInfo prefers, changes only when the post is delivered on the main thread.
     */
    public void updateHxRoomInfo(HXRoomInfo hxRoomInfo) {
        this.hxRoomInfo = hxRoomInfo;
        roomInfoLiveData.postValue(hxRoomInfo);
    }

    /**
     * setValue must run on the main thread; the LiveData and the field agree as soon as this
     * returns.
     */
    public void setHxRoomInfo(HXRoomInfo hxRoomInfo) {
        this.hxRoomInfo = hxRoomInfo;
        roomInfoLiveData.setValue(hxRoomInfo);
    }

    /**
     * Prefers the LiveData value and falls back to the field only when that is null, creating an
     * empty HXRoomInfo if the field is null too. Right after updateHxRoomInfo(b), while the
     * LiveData still holds a, this returns a. After clear()'s null is delivered, it returns the
     * last room info kept in the field.
     */
    @NonNull
    public HXRoomInfo getHxRoomInfo() {
        HXRoomInfo value = roomInfoLiveData.getValue();
        if (value == null) {
            if (this.hxRoomInfo == null) {
                this.hxRoomInfo = new HXRoomInfo();
            }
            return this.hxRoomInfo;
        } else {
            return value;
        }
    }

    public void setAiRecord(AIRecord aiRecord) {
        this.aiRecord = aiRecord;
    }

    /**
     * Resolves lazily: the cached field, then KDKTManager's shared aiRecord, then a new empty
     * AIRecord. The result is cached until setAiRecord or clear() replaces it.
     */
    @NonNull
    public AIRecord getAiRecord() {
        if (aiRecord == null) {
            aiRecord = KDKTManager.getInstance().aiRecord;
        }
        if (aiRecord == null) {
            aiRecord = new AIRecord();
        }
        return aiRecord;
    }

    /**
     * Returns the id of the first teacher whose role is exactly "teacher", and otherwise the
     * AIRecord's teacherId, whatever that holds.
     */
    public String getTeacherId() {
        HXRoomInfo roomInfo = getHxRoomInfo();
        if (roomInfo == null) {
            return "";
        }
        String teacherId = getAiRecord().teacherId;
        RoomInfo roomInfo1 = roomInfo.getRoomInfo();
        if (roomInfo1 == null) {
            return teacherId;
        }
        List<RoomInfo.Teacher> teachers = roomInfo1.getTeachers();
        if (CollectionUtils.isEmpty(teachers)) {
            return teacherId;
        }
        for (RoomInfo.Teacher teacher : teachers) {
            if (TextUtils.equals(teacher.getRole(), "teacher")) {
                return teacher.getTeacherId();
            }
        }
        return teacherId;
    }

    /**
     * Collects the id of every teacher entry whatever its role, in list order, keeping duplicates
     * and nulls. Only when that yields nothing does it add the AIRecord's teacherId, and only if
     * that id is non-empty. Example: teachers t1 and a2 give [t1, a2]; no teachers and record id
     * "t5" give [t5]. Always returns a new list, never null.
     */
    public List<String> getTeacherIds() {
        List<String> list = new ArrayList<>();
        HXRoomInfo roomInfo = getHxRoomInfo();
        if (roomInfo == null) {
            return list;
        }
        String teacherId = getAiRecord().teacherId;
        RoomInfo roomInfo1 = roomInfo.getRoomInfo();
        if (roomInfo1 != null) {
            List<RoomInfo.Teacher> teachers = roomInfo1.getTeachers();
            if (!CollectionUtils.isEmpty(teachers)) {
                for (RoomInfo.Teacher teacher : teachers) {
                    list.add(teacher.getTeacherId());
                }
            }
        }
        if (list.isEmpty() && !TextUtils.isEmpty(teacherId)) {
            list.add(teacherId);
        }
        return list;
    }

    /**
     * Same role lookup as getTeacherId; any missing step or no match yields an empty string.
     */
    public String getTeacherName() {
        HXRoomInfo roomInfo = getHxRoomInfo();
        if (roomInfo == null) {
            return "";
        }
        RoomInfo roomInfo1 = roomInfo.getRoomInfo();
        if (roomInfo1 == null) {
            return "";
        }
        List<RoomInfo.Teacher> teachers = roomInfo1.getTeachers();
        if (CollectionUtils.isEmpty(teachers)) {
            return "";
        }
        for (RoomInfo.Teacher teacher : teachers) {
            if (TextUtils.equals(teacher.getRole(), "teacher")) {
                return teacher.getTeacherName();
            }
        }
        return "";
    }

    /**
     * Same role lookup, returning the matched teacher's photo or an empty string.
     */
    public String getTeacherAvatar() {
        HXRoomInfo roomInfo = getHxRoomInfo();
        if (roomInfo == null) {
            return "";
        }
        RoomInfo roomInfo1 = roomInfo.getRoomInfo();
        if (roomInfo1 == null) {
            return "";
        }
        List<RoomInfo.Teacher> teachers = roomInfo1.getTeachers();
        if (CollectionUtils.isEmpty(teachers)) {
            return "";
        }
        for (RoomInfo.Teacher teacher : teachers) {
            if (TextUtils.equals(teacher.getRole(), "teacher")) {
                return teacher.getTeacherPhoto();
            }
        }
        return "";
    }

    /**
     * Returns the ClassInfo's class id, or an empty string when the class info is missing or its
     * id is null or empty; getHxRoomInfo never returns null, so it is used directly.
     */
    public String getSamllClassId() {

        HXRoomInfo roomInfo = getHxRoomInfo();
        ClassInfo classInfo = roomInfo.getClassInfo();
        if (classInfo == null) {
            return "";
        }
        if (TextUtils.isEmpty(classInfo.getClassId())) {
            return "";
        }
        return classInfo.getClassId();

    }

    /**
     * Turns a missing RoomInfo or a null or empty lesson name into an empty string.
     */
    public String getLessonName() {
        HXRoomInfo roomInfo = getHxRoomInfo();
        if (roomInfo == null) {
            return "";
        }
        RoomInfo roomInfo1 = roomInfo.getRoomInfo();
        if (roomInfo1 == null) {
            return "";
        }
        if (TextUtils.isEmpty(roomInfo1.getLessonName())) {
            return "";
        }
        return roomInfo1.getLessonName();
    }

    /**
     * Matches by id against every teacher entry whatever its role; TextUtils.equals makes a null
     * id match an entry whose id is null.
     */
    public boolean isAssistantOrTeacher(String teacherId) {
        HXRoomInfo roomInfo = getHxRoomInfo();
        RoomInfo roomInfo1 = roomInfo.getRoomInfo();
        if (roomInfo1 == null) {
            return false;
        }
        List<RoomInfo.Teacher> teachers = roomInfo1.getTeachers();
        if (CollectionUtils.isEmpty(teachers)) {
            return false;
        }
        for (RoomInfo.Teacher teacher : teachers) {
            if (TextUtils.equals(teacher.getTeacherId(), teacherId)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Plain value set and read by callers; this class gives it no meaning.
     */
    private int signBoxFlag;

    public int getSignBoxFlag() {
        return signBoxFlag;
    }

    public void setSignBoxFlag(int signBoxFlag) {
        this.signBoxFlag = signBoxFlag;
    }

    //是否显示举手
    public boolean isShowHandUp() {
        HXRoomInfo hxRoomInfo = getHxRoomInfo();
        if (hxRoomInfo == null) {
            return false;
        }
        RecoverInfo recoverInfo = hxRoomInfo.getRecoverInfo();
        if (recoverInfo != null && TextUtils.equals(recoverInfo.getHandUpFlag(), "on")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the open-chat switch from the room config; a missing config counts as chat closed.
     */
    public boolean isShowChat() {
        HXRoomInfo hxRoomInfo = getHxRoomInfo();
        if (hxRoomInfo == null) {
            return false;
        }
        RoomConfig roomConfig = hxRoomInfo.getRoomConfig();
        if (roomConfig != null && roomConfig.isOpenChat()) {
            return true;
        } else {
            return false;
        }
    }

    public String barrageLotteryId;
    public int boxNum;
    private int rightNum;

    /**
     * @return 右边减少
     */
    public boolean setRightNum(int rightNum) {
        boolean isSub = false;
        if (this.rightNum > 1 && rightNum <= 0) {
            isSub = true;
        }
        this.rightNum = rightNum;

        return isSub;
    }

    public int getRightNum() {
        return rightNum;
    }

    /**
     * Created lazily and cached, so it never returns null; passing null to setTeamPKInitInfo makes
     * the next call create a fresh empty instance.
     */
    @NonNull
    public TeamPKInitInfo getTeamPKInitInfo() {
        if (teamPKInitInfo == null) {
            teamPKInitInfo = new TeamPKInitInfo();
        }
        return teamPKInitInfo;
    }

    public long getFakeLiveOriginalStartTime() {
        return fakeLiveOriginalStartTime;
    }

    public void setFakeLiveOriginalStartTime(long fakeLiveOriginalStartTime) {
        this.fakeLiveOriginalStartTime = fakeLiveOriginalStartTime;
    }

    /**
     * Unlike the team PK and bubble getters, this creates no default and returns null until
     * setHxRoomCloudConfig is called.
     */
    public HxRoomCloudConfig getHxRoomCloudConfig() {
        return hxRoomCloudConfig;
    }

    public void setHxRoomCloudConfig(HxRoomCloudConfig hxRoomCloudConfig) {
        this.hxRoomCloudConfig = hxRoomCloudConfig;
    }

    public void setTeamPKInitInfo(TeamPKInitInfo teamPKInitInfo) {
        this.teamPKInitInfo = teamPKInitInfo;
    }

    /**
     * Goes through getTeamPKInitInfo, so the PK info is never null, and returns the id from its
     * team info.
     */
    public String getPkTeamId() {
        return getTeamPKInitInfo().getTeamInfo().getTeamId();
    }

    //运营机器人小悬浮窗是否显示
    public boolean isShowRobotFloat() {
        HXRoomInfo hxRoomInfo = getHxRoomInfo();
        if (hxRoomInfo == null) {
            return false;
        }
        RoomConfig roomConfig = hxRoomInfo.getRoomConfig();
        if (roomConfig != null && SwitchStatus.ON == SwitchStatus.getTypeByValue(roomConfig.getRobotFlag())) {
            return true;
        } else {
            return false;
        }

    }

    //是否有弹幕墙内容
    public boolean hasDanmakuWallItems() {
        HXRoomInfo hxRoomInfo = getHxRoomInfo();
        if (hxRoomInfo == null) {
            return false;
        }
        RecoverInfo recoverInfo = hxRoomInfo.getRecoverInfo();
        if (recoverInfo != null && recoverInfo.existBarrageWallInfo) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Posts null, which observers get later on the main thread, and drops the cached AIRecord. The
     * room info field, team PK info, cloud config, live type, room state items and pattern cache
     * stay as they are; once the null is delivered, getHxRoomInfo falls back to the field.
     */
    public void clear() {
        roomInfoLiveData.postValue(null);
        this.aiRecord = null;
    }

    /**
     * Same role lookup as getTeacherId, but missing data yields null, so callers must check for
     * null.
     */
    public String getBackgroundVoiceUrl() {
        HXRoomInfo roomInfo = getHxRoomInfo();
        if (roomInfo == null) {
            return null;
        }
        RoomInfo roomInfo1 = roomInfo.getRoomInfo();
        if (roomInfo1 == null) {
            return null;
        }
        List<RoomInfo.Teacher> teachers = roomInfo1.getTeachers();
        if (CollectionUtils.isEmpty(teachers)) {
            return null;
        }
        for (RoomInfo.Teacher teacher : teachers) {
            if (TextUtils.equals(teacher.getRole(), "teacher")) {
                return teacher.getBackgroundVoiceUrl();
            }
        }
        return null;
    }

    /**
     * Like getBackgroundVoiceUrl, returns null when the room info, the teacher list or a
     * "teacher"-role entry is missing.
     */
    public String getOfflineVoiceUrl() {
        HXRoomInfo roomInfo = getHxRoomInfo();
        if (roomInfo == null) {
            return null;
        }
        RoomInfo roomInfo1 = roomInfo.getRoomInfo();
        if (roomInfo1 == null) {
            return null;
        }
        List<RoomInfo.Teacher> teachers = roomInfo1.getTeachers();
        if (CollectionUtils.isEmpty(teachers)) {
            return null;
        }
        for (RoomInfo.Teacher teacher : teachers) {
            if (TextUtils.equals(teacher.getRole(), "teacher")) {
                return teacher.getOfflineVoiceUrl();
            }
        }
        return null;
    }

    @NonNull
    public LiveType getLiveType() {
        return liveType;
    }

    /**
     * Stores whatever it is given, so a later getLiveType returns that value.
     */
    public void setLiveType(LiveType liveType) {
        this.liveType = liveType;
    }

    public boolean isNeedUploadLog() {
        return needUploadLog;
    }

    public void setNeedUploadLog(boolean needUploadLog) {
        this.needUploadLog = needUploadLog;
    }

    /**
     * Empties the keyword pattern map; clear() does not do this, so it must be called on its own.
     */
    public void clearExceptKeywordPatternCache() {
        exceptKeywordPatternCache.clear();
    }

    /**
     * Returns null for a state type that has no stored item.
     */
    public RoomStateItem getRoomStateItem(String stateType) {
        return roomStateItems.get(stateType);
    }

    /**
     * The item must be non-null, since its state type is read as the key; an item with the same
     * type replaces the earlier one.
     */
    public void updateRoomStateItem(RoomStateItem item) {
        roomStateItems.put(item.getStateType(), item);
    }

    /**
     * Created lazily and cached, so it never returns null and every caller gets the same instance.
     */
    public HxChatBubbleInfo getBubbleInfo() {
        if (bubbleInfo == null) {
            bubbleInfo = new HxChatBubbleInfo();
        }
        return bubbleInfo;
    }
}
