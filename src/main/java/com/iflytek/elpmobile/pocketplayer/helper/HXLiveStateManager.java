/*
 * Turns live-class IM command messages into RoomStateItem values and decides whether each should
 * replace the room's local state. An incoming ext string is mapped to a state type by
 * getStateTypeByExt. The shouldApply checks then compare the message's stateTimestamp, or a
 * recovered item's timestamp, with the item the HXRoomViewModel already holds for that type.
 * buildStateItemFromIm then builds the item. For FORBID_USER it merges the new user ids into the
 * list kept in the local item's data map under "studentList", and isUserForbidden and
 * shouldFilterTextMessage read that same list back. The class keeps no state of its own.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RoomStateItem;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HX 直播状态管理器
 * <p>
 * 统一维护课堂状态的构建、陈旧数据判定、状态恢复合并和 IM 消息过滤规则。
 * 恢复时只在服务端时间更晚时覆盖。
 */
public class HXLiveStateManager {

    public static final String STATE_FORBID_USER = "FORBID_USER";
    public static final String STATE_FORBID_GROUP = "FORBID_GROUP";
    public static final String STATE_RAISE_HAND = "RAISE_HAND";
    public static final String STATE_SIGNIN = "SIGNIN";
    public static final String STATE_CLASS_STATUS = "CLASS_STATUS";
    public static final String STATE_EXERCISE = "EXERCISE";
    public static final String STATE_ORAL_EXERCISE = "ORAL_EXERCISE";
    public static final String STATE_EXERCISE_CARD = "EXERCISE_CARD";
    public static final String STATE_VOTE = "VOTE";
    public static final String STATE_DANMAKU_LOTTERY = "DANMAKU_LOTTERY";

    public static final String VALUE_ACTIVE = "active";
    public static final String VALUE_INACTIVE = "inactive";
    public static final String VALUE_ON = "on";
    public static final String VALUE_OFF = "off";

    /**
     * Passes no local item, so a FORBID_USER item built this way holds only the ids in this
     * message and drops any students forbidden earlier.
     */
    public RoomStateItem buildStateItemFromIm(String ext, JSONObject data) {
        return buildStateItemFromIm(ext, data, null);
    }

    public boolean shouldApplyImState(HXRoomViewModel roomViewModel, String stateType, JSONObject data) {
        if (shouldBypassImStateCheck(stateType)) {
            return true;
        }
        String resolvedStateType = getStateTypeByExt(stateType);
        if (TextUtils.isEmpty(resolvedStateType)) {
            return true;
        }
        // optLong gives 0 when the field is absent or data is null. The overload treats 0 as "no
        // timestamp" and then applies the state only when the room holds no item of that type yet.
        long stateTimestamp = data == null ? 0L : data.optLong("stateTimestamp");
        return shouldApplyImState(roomViewModel, resolvedStateType, stateTimestamp);
    }

    /**
     * Recovery replaces local state only with a strictly newer timestamp. With local 1000, a
     * recovered 1000 returns false and 1001 returns true. With no local item, the recovered item
     * must carry a positive timestamp.
     */
    public boolean shouldApplyRecoverState(HXRoomViewModel roomViewModel, RoomStateItem recoverItem) {
        if (roomViewModel == null || recoverItem == null || TextUtils.isEmpty(recoverItem.getStateType())) {
            return false;
        }
        RoomStateItem localItem = roomViewModel.getRoomStateItem(recoverItem.getStateType());
        if (localItem == null) {
            return recoverItem.getTimestamp() > 0L;
        }
        return recoverItem.getTimestamp() > localItem.getTimestamp();
    }

    /**
     * A non-empty student list decides by membership alone: with list [a, b] and value "on", user
     * c is not forbidden. The "on" value counts only when the list is empty, or the data is not a
     * map holding a list, and then it means every user is forbidden.
     */
    public boolean isUserForbidden(RoomStateItem forbidUserItem, String userId) {
        if (forbidUserItem == null || !TextUtils.equals(forbidUserItem.getStateType(), STATE_FORBID_USER)
                || TextUtils.isEmpty(userId)) {
            return false;
        }
        List<String> studentList = getStudentList(forbidUserItem);
        if (!studentList.isEmpty()) {
            return studentList.contains(userId);
        }
        return TextUtils.equals(forbidUserItem.getStateValue(), VALUE_ON);
    }

    /**
     * Unlike isUserForbidden, an empty list with value "on" filters nothing here; only ids
     * explicitly in the FORBID_USER list are filtered, and only when isTeacher is true.
     */
    public boolean shouldFilterTextMessage(HXRoomViewModel roomViewModel, String chatUserId, boolean isTeacher) {
        if (roomViewModel == null || !isTeacher || TextUtils.isEmpty(chatUserId)) {
            return false;
        }
        List<String> studentList = getStudentList(roomViewModel.getRoomStateItem(STATE_FORBID_USER));
        return !studentList.isEmpty() && studentList.contains(chatUserId);
    }

    /**
     * Array-valued fields are read first, and the string forms of the same two keys are tried only
     * when neither array gave any id. The four single-id fields are always appended. Order is
     * first-seen, and empty and duplicate ids are dropped. For example,
     * {"studentList":"[\"a\"]","userId":"b"} has no JSONArray value, so the text is parsed and the
     * result is [a, b].
     */
    public List<String> extractForbidUserIds(JSONObject data) {
        ArrayList<String> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        addUserIds(result, jsonArrayToList(data.optJSONArray("studentList")));
        addUserIds(result, jsonArrayToList(data.optJSONArray("userIdList")));
        if (result.isEmpty()) {
            addUserIds(result, parseUserIds(data.optString("studentList")));
            addUserIds(result, parseUserIds(data.optString("userIdList")));
        }
        addUserId(result, data.optString("userId"));
        addUserId(result, data.optString("studentId"));
        addUserId(result, data.optString("targetUserId"));
        addUserId(result, data.optString("targetUser"));
        return result;
    }

    /**
     * Start and end commands map to the same type, so they share one state entry per type and the
     * timestamp check orders them. An empty or unknown ext returns "", which callers treat as
     * untracked.
     */
    public String getStateTypeByExt(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return "";
        }
        switch (ext) {
            case "CMD$V1$HX_LIVE_FORBID_MESSAGE":
            case "CMD$V1$HX_LIVE_SINGLE_FORBID_BROADCAST":
                return STATE_FORBID_USER;
            case "CMD$V1$HX_LIVE_GROUP_FORBID_MESSAGE":
                return STATE_FORBID_GROUP;
            case "CMD$V1$HX_LIVE_RAISE_HAND_SWITCH":
                return STATE_RAISE_HAND;
            case "CMD$V1$HX_LIVE_SIGNIN_START":
            case "CMD$V1$HX_LIVE_SIGNIN_END":
                return STATE_SIGNIN;
            case "CMD$V1$HX_LIVE_CLASS_PAUSE":
            case "CMD$V1$HX_LIVE_CLASS_RESUME":
            case "CMD$V1$CLASS_DISMISS":
                return STATE_CLASS_STATUS;
            case "CMD$V1$HX_LIVE_EXERCISE_START":
            case "CMD$V1$HX_LIVE_EXERCISE_END":
                return STATE_EXERCISE;
            case "CMD$V1$HX_LIVE_ORALTEST_START":
            case "CMD$V1$HX_LIVE_ORALTEST_END":
                return STATE_ORAL_EXERCISE;
            case "CMD$V1$HX_LIVE_EXERCISE_CARD_START":
            case "CMD$V1$HX_LIVE_EXERCISE_CARD_END":
                return STATE_EXERCISE_CARD;
            case "CMD$V1$HX_LIVE_VOTE_START":
            case "CMD$V1$HX_LIVE_VOTE_END":
                return STATE_VOTE;
            case "CMD$V1$StartBarrageLottery":
                return STATE_DANMAKU_LOTTERY;
            default:
                return "";
        }
    }

    /**
     * A null view model or empty type always applies. A non-positive timestamp applies only when
     * no local item exists. Otherwise the incoming timestamp must be strictly greater: with local
     * 500, an incoming 500 is rejected and 501 is applied.
     */
    public boolean shouldApplyImState(HXRoomViewModel roomViewModel, String stateType, long stateTimestamp) {
        if (roomViewModel == null || TextUtils.isEmpty(stateType)) {
            return true;
        }
        RoomStateItem localItem = roomViewModel.getRoomStateItem(stateType);
        if (stateTimestamp <= 0L) {
            return localItem == null;
        }
        long localTimestamp = localItem == null ? 0L : localItem.getTimestamp();
        return localItem == null || stateTimestamp > localTimestamp;
    }

    /**
     * Returns null for an untracked ext or null data. Toggle states use on/off, and start/end
     * pairs use active/inactive, with the start command alone giving active.
     */
    public RoomStateItem buildStateItemFromIm(String ext, JSONObject data, RoomStateItem localItem) {
        String stateType = getStateTypeByExt(ext);
        if (TextUtils.isEmpty(stateType) || data == null) {
            return null;
        }

        RoomStateItem stateItem = new RoomStateItem();
        stateItem.setRoomId(data.optString("roomId"));
        stateItem.setStateType(stateType);
        stateItem.setTimestamp(data.optLong("stateTimestamp"));

        switch (stateType) {
            case STATE_FORBID_USER:
                buildForbidUserStateItem(stateItem, data, localItem);
                break;
            case STATE_FORBID_GROUP:
                stateItem.setStateValue(data.optBoolean("isForbid") ? VALUE_ON : VALUE_OFF);
                break;
            case STATE_RAISE_HAND:
                stateItem.setStateValue(data.optBoolean("isOpen") ? VALUE_ON : VALUE_OFF);
                break;
            case STATE_SIGNIN:
                // SIGNIN_END yields inactive, and inactive items here carry no data map; sign-in,
                // exercise and oral items attach data only on their start command.
                stateItem.setStateValue(TextUtils.equals(ext, "CMD$V1$HX_LIVE_SIGNIN_START")
                        ? VALUE_ACTIVE : VALUE_INACTIVE);
                if (TextUtils.equals(stateItem.getStateValue(), VALUE_ACTIVE)) {
                    java.util.HashMap<String, Object> signInData = new java.util.HashMap<>();
                    signInData.put("signId", data.optString("signId"));
                    signInData.put("showTime", data.optInt("showTime"));
                    stateItem.setData(signInData);
                }
                break;
            case STATE_CLASS_STATUS:
                // Only RESUME is active; PAUSE and CLASS_DISMISS both give inactive.
                stateItem.setStateValue(TextUtils.equals(ext, "CMD$V1$HX_LIVE_CLASS_RESUME")
                        ? VALUE_ACTIVE : VALUE_INACTIVE);
                break;
            case STATE_EXERCISE:
                stateItem.setStateValue(TextUtils.equals(ext, "CMD$V1$HX_LIVE_EXERCISE_START")
                        ? VALUE_ACTIVE : VALUE_INACTIVE);
                if (TextUtils.equals(stateItem.getStateValue(), VALUE_ACTIVE)) {
                    java.util.HashMap<String, Object> exerciseData = new java.util.HashMap<>();
                    exerciseData.put("exerciseEventId", data.optString("eventId"));
                    stateItem.setData(exerciseData);
                }
                break;
            case STATE_ORAL_EXERCISE:
                stateItem.setStateValue(TextUtils.equals(ext, "CMD$V1$HX_LIVE_ORALTEST_START")
                        ? VALUE_ACTIVE : VALUE_INACTIVE);
                if (TextUtils.equals(stateItem.getStateValue(), VALUE_ACTIVE)) {
                    java.util.HashMap<String, Object> oralData = new java.util.HashMap<>();
                    oralData.put("exerciseEventId", data.optString("eventId"));
                    stateItem.setData(oralData);
                }
                break;
            case STATE_EXERCISE_CARD:
                stateItem.setStateValue(TextUtils.equals(ext, "CMD$V1$HX_LIVE_EXERCISE_CARD_START")
                        ? VALUE_ACTIVE : VALUE_INACTIVE);
                // Card data is attached for start and end alike. "options" is stored as its string
                // form and only when the key exists.
                java.util.HashMap<String, Object> cardData = new java.util.HashMap<>();
                cardData.put("exerciseCardId", data.optString("exerciseCardId"));
                if (data.has("options")) {
                    cardData.put("options", data.optString("options"));
                }
                stateItem.setData(cardData);
                break;
            case STATE_VOTE:
                stateItem.setStateValue(TextUtils.equals(ext, "CMD$V1$HX_LIVE_VOTE_START")
                        ? VALUE_ACTIVE : VALUE_INACTIVE);
                java.util.HashMap<String, Object> voteData = new java.util.HashMap<>();
                voteData.put("votingId", data.optString("votingId"));
                voteData.put("type", data.optInt("type"));
                voteData.put("teacherId", data.optString("teacherId"));
                voteData.put("votingInfo", data.optString("votingInfo"));
                stateItem.setData(voteData);
                break;
            case STATE_DANMAKU_LOTTERY:
                // The lottery has a single command, so the value is always active. Its info text
                // is parsed by Gson into a generic Object only when the key is present.
                stateItem.setStateValue(VALUE_ACTIVE);
                if (data.has("barrageLotteryInfo")) {
                    stateItem.setData(GsonUtils.fromJson(data.optString("barrageLotteryInfo"), Object.class));
                }
                break;
            default:
                break;
        }
        return stateItem;
    }

    /**
     * getStudentList returns a fresh list, so the local item's own data is not altered. With local
     * [a], an isForbid=false message for a leaves [] and the value "off"; an isForbid=true message
     * for b gives [a, b] and "on".
     */
    private void buildForbidUserStateItem(RoomStateItem stateItem, JSONObject data, RoomStateItem localItem) {
        List<String> studentList = getStudentList(localItem);
        List<String> targetUserIds = extractForbidUserIds(data);
        if (data.optBoolean("isForbid")) {
            for (String userId : targetUserIds) {
                if (!TextUtils.isEmpty(userId) && !studentList.contains(userId)) {
                    studentList.add(userId);
                }
            }
        } else {
            studentList.removeAll(targetUserIds);
        }

        java.util.HashMap<String, Object> forbidData = new java.util.HashMap<>();
        forbidData.put("studentList", studentList);
        stateItem.setData(forbidData);
        stateItem.setStateValue(studentList.isEmpty() ? VALUE_OFF : VALUE_ON);
    }

    /**
     * Never returns null. Entries are converted with String.valueOf, and null, empty and duplicate
     * entries are skipped, so a data map holding non-String ids still yields strings.
     */
    private List<String> getStudentList(RoomStateItem forbidUserItem) {
        ArrayList<String> result = new ArrayList<>();
        if (forbidUserItem == null || !(forbidUserItem.getData() instanceof Map)) {
            return result;
        }
        Map<?, ?> forbidData = (Map<?, ?>) forbidUserItem.getData();
        Object studentListObject = forbidData.get("studentList");
        if (!(studentListObject instanceof List<?>)) {
            return result;
        }
        for (Object item : (List<?>) studentListObject) {
            addUserId(result, item == null ? "" : String.valueOf(item));
        }
        return result;
    }

    private void addUserIds(List<String> targetUserIds, List<String> sourceUserIds) {
        if (sourceUserIds == null || sourceUserIds.isEmpty()) {
            return;
        }
        for (String userId : sourceUserIds) {
            addUserId(targetUserIds, userId);
        }
    }

    /**
     * Keeps the list free of empty strings and duplicates while preserving insertion order.
     */
    private void addUserId(List<String> targetUserIds, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (!targetUserIds.contains(userId)) {
            targetUserIds.add(userId);
        }
    }

    /**
     * An ext is bypassed exactly when it maps to no tracked state type.
     */
    private boolean shouldBypassImStateCheck(String ext) {
        return TextUtils.isEmpty(getStateTypeByExt(ext));
    }

    /**
     * Text wrapped in brackets is parsed as a JSON array, so "[\"u1\",\"u2\"]" gives [u1, u2].
     * Text without brackets, or that fails to parse, becomes one id.
     */
    private List<String> parseUserIds(String value) {
        ArrayList<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        if (value.startsWith("[") && value.endsWith("]")) {
            try {
                return jsonArrayToList(new JSONArray(value));
            } catch (Exception ignored) {
                // 非法 list 文本按单个 userId 兼容处理
            }
        }
        addUserId(result, value);
        return result;
    }

    private List<String> jsonArrayToList(JSONArray jsonArray) {
        ArrayList<String> result = new ArrayList<>();
        if (jsonArray == null) {
            return result;
        }
        for (int index = 0; index < jsonArray.length(); index++) {
            addUserId(result, jsonArray.optString(index));
        }
        return result;
    }
}
