/*
 * Builds and sends the student side's instant messages over the TIC/IM SDK. These are chat text
 * into the group and custom JSON command messages to a teacher. Command senders fill a
 * KDKTCommandObject wrapper with a command-specific payload and serialize it through
 * makeCustomCommandMessage. They then resolve the receiver from shared KDKTManager state
 * (aiRecord, principalInfo, teacherId, roomId) or from HXRoomViewModel before calling
 * TICManager.sendMessage. Group text goes through sendGroupTextMessage: success records the line
 * via updateChart, and failure goes to textFilter, which may mask flagged words and resend once.
 * One eagerly created instance is shared through getInstance.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandGuideOnlineObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandHandUpObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMemeObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicCancelV2;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicExceptionV2;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicObjectV2;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandResumeOrPauseObject;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.AIChart;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.ChartUtils;
import com.iflytek.elpmobile.pocketplayer.view.graspmic.GraspMicInfo;
import com.iflytek.elpmobile.pocketplayer.view.graspmic.KDKTScrambleConnect;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.ticsdk.core.TICManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KDKTIMHelper {

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static final KDKTIMHelper sInstance = new KDKTIMHelper();

    /**
     * Protected rather than private, so subclasses can be created; the shared instance itself is
     * always of this exact class.
     */
    protected KDKTIMHelper() {

    }

    public static KDKTIMHelper getInstance() {
        return sInstance;
    }

    /**
     * Serializes the command object with Gson and parses that JSON back into a JSONObject. It
     * returns null if parsing fails, so callers can toast and abort. The payload bytes are the
     * JSON text and the description is the fixed string "custom". The extension bytes carry cmd,
     * which each caller sets equal to the ext it put in the payload.
     */
    private V2TIMMessage makeCustomCommandMessage(Object object,String cmd) {
        V2TIMMessageManager manager = V2TIMManager.getMessageManager();
        JSONObject jsonObject = null;
        String json = new Gson().toJson(object);
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null here means the Gson output did not parse; the caught exception is only printed.
        if(jsonObject == null){
            return null;
        }
        return manager.createCustomMessage(jsonObject.toString().getBytes(), "custom", cmd.getBytes());
    }

    private String replaceBeatWord(String text, String msg) {
        String[] array = msg.replaceAll("send im message failed: message has dirty word: ", "").split("\\|");
        for (int i = 0; i < array.length - 1; i++) {
            String key = array[i];
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < key.length(); j++) {
                builder.append("*");
            }
            text = text.replace(key, builder.toString());
        }
        return text;
    }

    /**
     * Builds the one-to-one text with ChartUtils.getAIC2CTextMessage from aiChart and send, and
     * passes version through as sendTextMessage's first argument. The wrapping callback only
     * forwards success or error, so callback may be null to fire and forget.
     */
    public void sendAIChartMessage(String version, AIChart aiChart, String send, final TICManager.TICCallback<V2TIMMessage> callback) {
        String message = ChartUtils.getAIC2CTextMessage(aiChart, send);
        TICManager.getInstance().sendTextMessage(version, message, new TICManager.TICCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if (callback != null) {
                    callback.onSuccess(v2TIMMessage);
                }
            }

            @Override
            public void onError(String s, int i, String s1) {
                if (callback != null) {
                    callback.onError(s, i, s1);
                }
            }
        });
    }

    /**
     * Sends text into the group. On success the raw text, not the formatted message, is shown
     * locally through updateChart. On failure the SDK code and message go to textFilter, which
     * decides whether to retry with masked words.
     */
    public void sendGroupTextMessage(final String text) {
        String message = ChartUtils.getGroupTextMessage(text);
        TICManager.getInstance().sendGroupTextMessage("", message, new TICManager.TICCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                updateChart(v2TIMMessage, text);
            }

            @Override
            public void onError(String s, int i, String s1) {
                textFilter(i, text, s1);
            }
        });
    }

    /**
     * Handles a failed group send by stripping the prefix before the flagged word list and
     * splitting the rest on '|' into words. Only code 80001 leads to a resend: each word in text
     * is replaced by as many asterisks as it has characters, and the masked text is sent once
     * more. Codes 20012 and 10017 show a short toast instead, and other codes are ignored.
     * Example: msg "send im message failed: secure check error! beat word: foo|bar" with text "a
     * foo b bar" gives words foo and bar and resends "a *** b ***".
     */
    protected void textFilter(int code, String text, String msg) {
        String[] array;
        String tempKey = "send im message failed: secure check error! beat word: ";
        try {
            // replaceAll reads tempKey as a regex, but none of its characters are special there,
            // so it is removed as plain text; any exception is swallowed and msg is used
            // unchanged.
            if (msg.contains(tempKey)) {
                msg = msg.replaceAll(tempKey, "");
            }
        }catch (Exception e){
        }
        // If msg holds no '|', the whole remaining string becomes the single word to mask.
        array = msg.split("\\|");
        if (code == 80001) { // 违规
            for (String key : array) {
                int length = key.length();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    builder.append("*");
                }
                try {
                    // Each key is matched as literal text, so regex metacharacters in a word
                    // are masked like any other character.
                    text = text.replace(key, builder.toString());
                }catch (Exception e){
                }
            }
            // Copied into an effectively final local so the anonymous callback can read the masked
            // text.
            String finalText = text;
            TICManager.getInstance().sendGroupTextMessage("", ChartUtils.getGroupTextMessage(text), new TICManager.TICCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    updateChart(v2TIMMessage, finalText);
                }

                // Errors on the resend are dropped, so a second failure never loops back into
                // textFilter.
                @Override
                public void onError(String s, int i, String s1) {
                }
            });
        } else if (code == 20012 || code == 10017) {
            KDKTCommonToast.showShort("已开启禁言，暂不能发送消息");
        }
    }

    /**
     * Records a sent line in the local live chat through KDKTIMManager.updateLiveMessage. The
     * message sequence number becomes the Chart's id as a string, or an empty string when
     * v2TIMMessage is null. Sender id, name, level and MVP flag come from KDKTManager's current
     * user.
     */
    public void updateChart(V2TIMMessage v2TIMMessage, String text) {
        String seqId = "";
        if (null != v2TIMMessage) {
            seqId += v2TIMMessage.getSeq();
        }
        Chart chart = new Chart(70, text,
                KDKTManager.getInstance().userId, seqId, KDKTManager.getInstance().userName);
        chart.level = KDKTManager.getInstance().mCurrentLevel;
        chart.isMVP = KDKTManager.getInstance().isMVP;
        KDKTIMManager.getInstance().updateLiveMessage(chart);
    }

    /**
     * Sends the meme text as a GUIDE_MEME command to the teacher in principalInfo. It returns
     * without sending when aiRecord, principalInfo or its teacher id is null, and toasts only when
     * the message cannot be built.
     */
    public void sendGuideMemeMessage(String memeMessage) {
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if(aiRecord == null){
            return;
        }
        KDKTCommandObject<KDKTCommandMemeObject> commandObject = new KDKTCommandObject<>();
        // Each command wrapper in this class carries error code 0, an empty error message and role
        // {0, 1}; only the action data differs.
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("");
        commandObject.setRole(new int[]{0, 1});
        KDKTCommandMemeObject memeObject = new KDKTCommandMemeObject();
        memeObject.setRoomId(aiRecord.roomId+"");
        memeObject.setExt("CMD$V1$GUIDE_MEME");
        memeObject.setMessage(memeMessage);
        commandObject.setActionData(memeObject);
        String send = "send = "+ GsonUtils.toJson(commandObject);
        V2TIMMessage message = makeCustomCommandMessage(commandObject, "CMD$V1$GUIDE_MEME");
        if(message == null){
            KDKTCommonToast.showShort("IM消息异常");
            return;
        }
        // Unlike the resume/pause and mic-reject senders, this has no fallback to
        // aiRecord.teacherId.
        String teacherId;
        if (KDKTManager.getInstance().principalInfo != null) {
            teacherId = KDKTManager.getInstance().principalInfo.getTeacherId();
        } else {
            teacherId = null;
        }
        if(teacherId == null){
            return;
        }
        TICManager.getInstance().sendMessage(teacherId, message, new TICManager.TICCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                String s = "onSuccess = "+ GsonUtils.toJson(v2TIMMessage);
            }

            @Override
            public void onError(String s, int i, String s1) {
                String message = "onError = "+s+"  errMsg= "+s1+"  errCode= "+i;
            }
        });
    }

    /**
     * Announces the student as online with a GUIDE_STUDENT_ONLINE command carrying aiRecord's room
     * and user ids, sent to principalInfo's teacher; the same null checks as sendGuideMemeMessage
     * apply.
     */
    public void sendGuideOnlineMessage() {
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if(aiRecord == null){
            return;
        }
        KDKTCommandObject<KDKTCommandGuideOnlineObject> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("");
        commandObject.setRole(new int[]{0, 1});
        KDKTCommandGuideOnlineObject guideOnlineObject = new KDKTCommandGuideOnlineObject();
        guideOnlineObject.setRoomId(aiRecord.roomId+"");
        guideOnlineObject.setExt("CMD$V1$GUIDE_STUDENT_ONLINE");
        guideOnlineObject.setStudentId(aiRecord.userId);
        commandObject.setActionData(guideOnlineObject);
        String send = "send = "+ GsonUtils.toJson(commandObject);
        V2TIMMessage message = makeCustomCommandMessage(commandObject, "CMD$V1$GUIDE_STUDENT_ONLINE");
        if(message == null){
            KDKTCommonToast.showShort("IM消息异常");
            return;
        }
        String teacherId;
        if (KDKTManager.getInstance().principalInfo != null) {
            teacherId = KDKTManager.getInstance().principalInfo.getTeacherId();
        } else {
            teacherId = null;
        }
        if(teacherId == null){
            return;
        }
        TICManager.getInstance().sendMessage(teacherId, message, new TICManager.TICCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                String s = "onSuccess = "+ GsonUtils.toJson(v2TIMMessage);
            }

            @Override
            public void onError(String s, int i, String s1) {
                String message = "onError = "+s+"  errMsg= "+s1+"  errCode= "+i;
            }
        });
    }

    /**
     * Tells one teacher whether the app is online (isOnLine) through APP_RESUME_OR_PAUSE. The
     * receiver is principalInfo's teacher id, else aiRecord.teacherId. A null or empty id sends
     * nothing, but only after the message has been built.
     */
    public void sendOnResumeOrOnPauseMessage(boolean isOnLine) {
        KDKTCommandObject<KDKTCommandResumeOrPauseObject> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("");
        commandObject.setRole(new int[]{0, 1});
        KDKTCommandResumeOrPauseObject resumeOrPauseObject = new KDKTCommandResumeOrPauseObject();
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if(aiRecord == null){
            return;
        }
        resumeOrPauseObject.setRoomId(aiRecord.roomId+"");
        resumeOrPauseObject.setStudentId(aiRecord.userId);
        resumeOrPauseObject.setExt("CMD$V1$APP_RESUME_OR_PAUSE");
        resumeOrPauseObject.setOnline(isOnLine);
        commandObject.setActionData(resumeOrPauseObject);

        String teacherId;
        if (KDKTManager.getInstance().principalInfo != null) {
            teacherId = KDKTManager.getInstance().principalInfo.getTeacherId();
        } else {
            if (KDKTManager.getInstance().aiRecord != null) {
                teacherId = KDKTManager.getInstance().aiRecord.teacherId;
            } else {
                teacherId = null;
            }
        }
        String send = "send = "+ GsonUtils.toJson(commandObject);
        V2TIMMessage message = makeCustomCommandMessage(commandObject, "CMD$V1$APP_RESUME_OR_PAUSE");
        if(message == null){
            KDKTCommonToast.showShort("IM消息异常");
            return;
        }
        // TextUtils.isEmpty also rejects an empty id, whereas most other senders here check only
        // for null.
        if(TextUtils.isEmpty(teacherId)){
            return;
        }
        TICManager.getInstance().sendMessage(teacherId, message, new TICManager.TICCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                String s = "onSuccess = "+ GsonUtils.toJson(v2TIMMessage);
            }

            @Override
            public void onError(String s, int i, String s1) {
                String message = "onError = "+s+"  errMsg= "+s1+"  errCode= "+i;
            }
        });
    }

    /**
     * Sends the same APP_RESUME_OR_PAUSE payload as sendOnResumeOrOnPauseMessage, but to every
     * teacher id listed by HXRoomViewModel instead of a single receiver.
     */
    public void sendOnResumeOrOnPauseMessageByBigClass(boolean isOnLine) {
        KDKTCommandObject<KDKTCommandResumeOrPauseObject> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("");
        commandObject.setRole(new int[]{0, 1});
        KDKTCommandResumeOrPauseObject resumeOrPauseObject = new KDKTCommandResumeOrPauseObject();
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if(aiRecord == null){
            return;
        }
        resumeOrPauseObject.setRoomId(aiRecord.roomId+"");
        resumeOrPauseObject.setStudentId(aiRecord.userId);
        resumeOrPauseObject.setExt("CMD$V1$APP_RESUME_OR_PAUSE");
        resumeOrPauseObject.setOnline(isOnLine);
        commandObject.setActionData(resumeOrPauseObject);

        String send = "send = "+ GsonUtils.toJson(commandObject);
        V2TIMMessage message = makeCustomCommandMessage(commandObject, "CMD$V1$APP_RESUME_OR_PAUSE");
        if(message == null){
            KDKTCommonToast.showShort("IM消息异常");
            return;
        }

        HXRoomViewModel roomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        List<String> teacherIds = roomViewModel.getTeacherIds();
        if(teacherIds == null || teacherIds.isEmpty()){
            return;
        }
        // The one built message object is reused for each send, and the loop does not wait for
        // results, so a failure for one teacher does not stop the others. Each failure is written
        // to the plugin info log with the teacherId that the callback captures from the loop
        // variable.
        for (String teacherId : teacherIds) {
            TICManager.getInstance().sendMessage(teacherId, message, new TICManager.TICCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    String s = "onSuccess = "+ GsonUtils.toJson(v2TIMMessage);
                }

                @Override
                public void onError(String s, int i, String s1) {
                    KdktSdkPluginManager.getInstance().writeInfoLog("sendOnResumeOrOnPause","sendOnResumeOrOnPause","onError = "+s+"  errMsg= "+s1+"  errCode= "+i+"  teacherId = "+teacherId);
                    String message = "onError = "+s+"  errMsg= "+s1+"  errCode= "+i;
                }
            });
        }


    }

    /**
     * Raises (true) or lowers (false) the hand via HX_LIVE_RAISE_HAND, sent to the teacher id held
     * by HXRoomViewModel; a null aiRecord or teacher id sends nothing.
     */
    public void sendHandUpOrCancelMessage(boolean isHandUp) {
        KDKTCommandObject<KDKTCommandHandUpObject> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("");
        commandObject.setRole(new int[]{0, 1});
        KDKTCommandHandUpObject handUpObject = new KDKTCommandHandUpObject();
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if(aiRecord == null){
            return;
        }
        handUpObject.setRoomId(aiRecord.roomId+"");
        handUpObject.setStudentId(aiRecord.userId);
        handUpObject.setExt("CMD$V1$HX_LIVE_RAISE_HAND");
        handUpObject.setIsRaise(isHandUp);
        commandObject.setActionData(handUpObject);
        String send = "send = "+ GsonUtils.toJson(commandObject);
        V2TIMMessage message = makeCustomCommandMessage(commandObject, "CMD$V1$HX_LIVE_RAISE_HAND");
        if(message == null){
            KDKTCommonToast.showShort("IM消息异常");
            return;
        }
        HXRoomViewModel roomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        String teacherId2 = roomViewModel.getTeacherId();
        if(teacherId2 == null){
            return;
        }
        TICManager.getInstance().sendMessage(teacherId2, message, new TICManager.TICCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                String s = "onSuccess = "+ GsonUtils.toJson(v2TIMMessage);
            }

            @Override
            public void onError(String s, int i, String s1) {
                String message = "onError = "+s+"  errMsg= "+s1+"  errCode= "+i;
            }
        });
    }

    /**
     * Declines a mic invitation with REJECT_MIC_INVITE, reusing the hand-up payload type without
     * setting its raise flag. isBigClass picks the receiver: the HXRoomViewModel teacher,
     * otherwise principalInfo's teacher, then aiRecord.teacherId.
     */
    public void sendRejectMicInviteMessage(boolean isBigClass) {
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if(aiRecord == null){
            return;
        }
        KDKTCommandObject<KDKTCommandHandUpObject> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("");
        commandObject.setRole(new int[]{0, 1});
        KDKTCommandHandUpObject rejectObject = new KDKTCommandHandUpObject();
        rejectObject.setRoomId(aiRecord.roomId+"");
        rejectObject.setStudentId(aiRecord.userId);
        rejectObject.setExt("CMD$V1$REJECT_MIC_INVITE");
        commandObject.setActionData(rejectObject);
        String send = "send = "+ GsonUtils.toJson(commandObject);
        V2TIMMessage message = makeCustomCommandMessage(commandObject, "CMD$V1$REJECT_MIC_INVITE");
        if(message == null){
            KDKTCommonToast.showShort("IM消息异常");
            return;
        }
        String teacherId;
        if (isBigClass) {
            HXRoomViewModel roomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            teacherId = roomViewModel.getTeacherId();
        } else if (KDKTManager.getInstance().principalInfo != null) {
            teacherId = KDKTManager.getInstance().principalInfo.getTeacherId();
        } else if (KDKTManager.getInstance().aiRecord != null) {
            teacherId = KDKTManager.getInstance().aiRecord.teacherId;
        } else {
            teacherId = null;
        }
        if(teacherId == null){
            return;
        }
        TICManager.getInstance().sendMessage(teacherId, message, new TICManager.TICCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                String s = "onSuccess = "+ GsonUtils.toJson(v2TIMMessage);
            }

            @Override
            public void onError(String s, int i, String s1) {
                String message = "onError = "+s+"  errMsg= "+s1+"  errCode= "+i;
            }
        });
    }

    /**
     * Sends APPLY_FOR_MULTI_CONNECT with the cancel flag to receiverId, or to
     * KDKTManager.teacherId when receiverId is null or empty. The room id comes from
     * KDKTManager.roomId, not aiRecord, and the caller's callback is handed straight to
     * TICManager. If the message cannot be built, only a toast appears and callback is never
     * invoked.
     */
    public void sendMicStatusToTeacher(String receiverId, boolean isCancel, TICManager.TICCallback<V2TIMMessage> callback) {
        KDKTCommandObject<KDKTCommandMicCancelV2> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("");
        commandObject.setRole(new int[]{0, 1});
        KDKTCommandMicCancelV2 cancel = new KDKTCommandMicCancelV2();
        cancel.setCancel(isCancel);
        cancel.setRoomId("" + KDKTManager.getInstance().roomId);//课堂ID
        cancel.setExt("CMD$V1$APPLY_FOR_MULTI_CONNECT");
        commandObject.setActionData(cancel);

        V2TIMMessage message = makeCustomCommandMessage(commandObject, "CMD$V1$APPLY_FOR_MULTI_CONNECT");
        if (message == null) {
            KDKTCommonToast.showShort("IM消息异常");
            return;
        }
        if (TextUtils.isEmpty(receiverId)) {
            receiverId = KDKTManager.getInstance().teacherId;
        }
        TICManager.getInstance().sendMessage(receiverId, message, callback);
    }

    /**
     * Reports a connection problem via CONNECTION_EXCEPTION with the given type and exceptionType;
     * receiver fallback, room id source and callback handling match sendMicStatusToTeacher.
     */
    public void sendMicExceptionToTeacher(String receiverId, String type, String exceptionType, TICManager.TICCallback<V2TIMMessage> callback) {
        KDKTCommandObject<KDKTCommandMicExceptionV2> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("");
        commandObject.setRole(new int[]{0, 1});
        KDKTCommandMicExceptionV2 micException = new KDKTCommandMicExceptionV2();
        micException.setExceptionType(exceptionType);
        micException.setType(type);
        micException.setRoomId("" + KDKTManager.getInstance().roomId);//课堂ID
        micException.setExt("CMD$V1$CONNECTION_EXCEPTION");
        commandObject.setActionData(micException);

        V2TIMMessage message = makeCustomCommandMessage(commandObject, "CMD$V1$CONNECTION_EXCEPTION");
        if (message == null) {
            KDKTCommonToast.showShort("IM消息异常");
            return;
        }
        if (TextUtils.isEmpty(receiverId)) {
            receiverId = KDKTManager.getInstance().teacherId;
        }
        TICManager.getInstance().sendMessage(receiverId, message, callback);
    }

    /**
     * Declines a multi-connect invitation with REJECT_MULTI_CONNECT_INVITE to receiverId or, if
     * that is empty, KDKTManager.teacherId. The outcome is reported to the user as a toast, with
     * the SDK error text appended on failure.
     */
    public void rejectInviteMicV2(String receiverId) {
        KDKTCommandObject<KDKTCommandMicObjectV2> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("");
        commandObject.setRole(new int[]{0, 1});
        KDKTCommandMicObjectV2 object2 = new KDKTCommandMicObjectV2();
        object2.setRoomId("" + KDKTManager.getInstance().roomId);
        object2.setExt("CMD$V1$REJECT_MULTI_CONNECT_INVITE");
        commandObject.setActionData(object2);
        V2TIMMessage message = makeCustomCommandMessage(commandObject, "CMD$V1$REJECT_MULTI_CONNECT_INVITE");
        if(message == null){
            KDKTCommonToast.showShort("IM消息异常");
            return;
        }
        if (TextUtils.isEmpty(receiverId)) {
            receiverId = KDKTManager.getInstance().teacherId;
        }
        TICManager.getInstance().sendMessage(receiverId, message, new TICManager.TICCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                KDKTCommonToast.showShort("已拒绝老师连麦邀请");
            }

            @Override
            public void onError(String s, int i, String s1) {
                KDKTCommonToast.showShort("拒绝老师连麦邀请失败,连麦异常：" + s1);
            }
        });

    }

    /**
     * Claims the mic after a scramble with STUSUCCESS_SCRAMBLEFORCONNECT, naming the current user
     * from KDKTManager. It always sends to KDKTManager.teacherId, and the caller's callback
     * receives the result.
     */
    public void scrambleForConnect(TICManager.TICCallback<V2TIMMessage> callback) {
        KDKTCommandObject<KDKTScrambleConnect> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("");
        commandObject.setRole(new int[]{0, 1});
        KDKTScrambleConnect scrambleConnect = new KDKTScrambleConnect();
        scrambleConnect.ext = "CMD$V1$STUSUCCESS_SCRAMBLEFORCONNECT";
        scrambleConnect.studentInfo = new GraspMicInfo.UserInfo(KDKTManager.getInstance().userId, KDKTManager.getInstance().userName);
        commandObject.setActionData(scrambleConnect);
        // The cmd passed is read back from scrambleConnect.ext, so payload and extension carry the
        // same command string.
        V2TIMMessage message = makeCustomCommandMessage(commandObject, scrambleConnect.ext);
        if(message == null){
            KDKTCommonToast.showShort("IM消息异常");
            return;
        }
        TICManager.getInstance().sendMessage(KDKTManager.getInstance().teacherId, message, callback);
    }

}
