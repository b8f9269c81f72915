/*
 * Holds the state of a playback room screen: the room info from the server, the AI record, and a
 * few counters and flags that UI code reads and writes directly. Room info is stored in a field
 * and also pushed into a LiveData: updateHxRoomInfo posts from any thread and setHxRoomInfo sets
 * on the main thread. The getters for the teacher's id, name, avatar and voice URLs walk the same
 * path. They go from room info to its RoomInfo to the teacher list, take the first entry whose
 * role is exactly "teacher", and fall back to an empty string, null or the AIRecord's teacherId
 * when a step is missing. getAiRecord caches what it resolves, and clear() drops that cache.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HXPlaybackRoomInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RoomInfo;

import java.util.List;

public class HXPlaybackViewModel extends ViewModel {
    private HXPlaybackRoomInfo hxRoomInfo;
    private AIRecord aiRecord;

    /**
     * Mirrors hxRoomInfo for observers: both setters update it together with the field, and
     * clear() posts null to it.
     */
    private final MutableLiveData<HXPlaybackRoomInfo> roomInfoLiveData = new MutableLiveData<>();
    public boolean isShowFinishChestReward = false;//是否展示宝箱奖励页

    /**
     * postValue may be called from any thread. The field changes at once, but observers get the
     * value later on the main thread, and if several posts happen before delivery, only the last
     * is dispatched.
     */
    public void updateHxRoomInfo(HXPlaybackRoomInfo hxRoomInfo) {
        this.hxRoomInfo = hxRoomInfo;
        roomInfoLiveData.postValue(hxRoomInfo);
    }

    /**
     * setValue must run on the main thread, and active observers are notified before this returns.
     */
    public void setHxRoomInfo(HXPlaybackRoomInfo hxRoomInfo) {
        this.hxRoomInfo = hxRoomInfo;
        roomInfoLiveData.setValue(hxRoomInfo);
    }

    /**
     * Returns the field, which is assigned at once, creating an empty room info if it is null.
     * After clear() the LiveData holds null, so the last room info set is returned
     * again.
     */
    @NonNull
    public HXPlaybackRoomInfo getHxRoomInfo() {
        if (this.hxRoomInfo == null) {
            this.hxRoomInfo = new HXPlaybackRoomInfo();
        }
        return this.hxRoomInfo;
    }

    public void setAiRecord(AIRecord aiRecord) {
        this.aiRecord = aiRecord;
    }

    /**
     * Resolves lazily in order: the cached field, then the shared KDKTManager instance's aiRecord,
     * then a new empty AIRecord. Whichever wins is cached, so later calls return the same object
     * until setAiRecord or clear() replaces it.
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
     * Returns the id of the first teacher whose role is exactly "teacher", and otherwise whatever
     * teacherId the AIRecord holds. Example: teachers [{role "assistant", id "a1"}, {role
     * "teacher", id "t9"}] give "t9"; with only the assistant the record's id is returned.
     */
    public String getTeacherId() {
        HXPlaybackRoomInfo roomInfo = getHxRoomInfo();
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
     * Same role lookup as getTeacherId, but every missing step yields an empty string; the matched
     * teacher's name is returned as is.
     */
    public String getTeacherName() {
        HXPlaybackRoomInfo roomInfo = getHxRoomInfo();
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
     * Same role lookup, returning the matched teacher's photo, or an empty string when nothing
     * matches.
     */
    public String getTeacherAvatar() {
        HXPlaybackRoomInfo roomInfo = getHxRoomInfo();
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
     * Turns a missing RoomInfo or a null or empty lesson name into an empty string, so this never
     * returns null.
     */
    public String getLessonName() {
        HXPlaybackRoomInfo roomInfo = getHxRoomInfo();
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
     * Matches by id against every entry in the teacher list whatever its role, so assistants count
     * too. TextUtils.equals makes a null id match an entry whose id is null.
     */
    public boolean isAssistantOrTeacher(String teacherId) {
        HXPlaybackRoomInfo roomInfo = getHxRoomInfo();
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

    private int rightNum;
    public int boxNum;
    public String barrageLotteryId;

    /**
     * @return 右边减少
     */
    public boolean setRightNum(int rightNum) {
        // True only for a drop from above 1 to 0 or below: 3 then 0 gives true, 1 then 0 gives
        // false, 3 then 1 gives false. The new value is stored either way.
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
     * Observers see the posted null only later, on the main thread. Dropping aiRecord makes the
     * next getAiRecord read KDKTManager again.
     */
    public void clear() {
        roomInfoLiveData.postValue(null);
        this.aiRecord = null;
    }

    /**
     * Same role lookup as getTeacherId, but missing data yields null rather than an empty string,
     * so callers must check for null.
     */
    public String getBackgroundVoiceUrl() {
        HXPlaybackRoomInfo roomInfo = getHxRoomInfo();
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
        HXPlaybackRoomInfo roomInfo = getHxRoomInfo();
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


    public boolean isFinishPageLoading = false; // 小结页面是否加载完成
    public boolean hasCamera = false;

}
