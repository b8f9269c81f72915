/*
 * Builds analytics records for classroom events and passes each one to the operate-record listener
 * held by the KDKTManager singleton; when that listener is null the event is dropped. Most public
 * methods fill a string map with event keys, pick a module name and a four-digit operate code, and
 * then either call the listener directly or go through postOperateRecord, which adds the shared
 * business keys from commonBusinessParam. Records for AI-record lessons usually start from
 * addAIRecordInfo, which reads the current AIRecord or, failing that, the copy in the disk cache.
 * Context such as ids, class info, class type and the AI record is read from the manager at call
 * time, and the class keeps no static state of its own, so a record reflects whatever the manager
 * holds when its method runs.
 */
package com.iflytek.elpmobile.pocketplayer.record;

import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.apm.udid.EDUDevice;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.AIVideoType;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuType;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryTopic;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryVideo;
import com.iflytek.elpmobile.pocketplayer.partner.LeaningPartnerInfo;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.ChestRewardDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamInitInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods and nested enums; every method fetches KDKTManager.getInstance() on
 * each use rather than caching it, so a manager change between two calls is seen by the second.
 */
public class OperateRecordUtils {
    /**
     * Login outcomes; the string in type is what the login records write under the "type" key, so
     * it must stay stable even if constants are renamed or reordered.
     */
    public enum LoginType {
        SUCCESS("0"), LOADING("1"), TENCENTFAIL("2"), LOCALFAIL("3");
        public String type;

        LoginType(String type) {
            this.type = type;
        }
    }

    /**
     * Fold state of the answer sheet; answerSheetChange writes the type string, "0" for folded and
     * "1" for unfolded, under the "type" key.
     */
    public enum AnswerSheetStatus {
        FOLD("0"), UNFOLD("1");
        public String type;

        AnswerSheetStatus(String type) {
            this.type = type;
        }
    }

    /**
     * AUTO maps to "1" and MANUAL to "0", the reverse of their ordinals (AUTO is ordinal 0), so
     * always send type rather than ordinal().
     */
    public enum CommitType {
        AUTO("1"), MANUAL("0");
        public String type;

        CommitType(String type) {
            this.type = type;
        }
    }

    /**
     * The type strings are compared with the testType argument of classTestContinue and
     * classTestDetail to choose which test module receives the record.
     */
    public enum TestType {
        IN("entry_test"), MID("class_in_test"), OUT("last_test");
        public String type;

        TestType(String type) {
            this.type = type;
        }
    }

    /**
     * Same string scheme as CommitType: AUTO gives "1" and MANUAL gives "0", so the value does not
     * follow declaration order.
     */
    public enum SpeechEndType {
        AUTO("1"), MANUAL("0");
        public String type;

        SpeechEndType(String type) {
            this.type = type;
        }
    }

    /**
     * Declared as FAIL, SUCCESS, TIMEOUT but coded "1", "0", "2", so the code is unrelated to the
     * ordinal; the speech result and upload records send this string.
     */
    public enum SpeechResultType {
        FAIL("1"), SUCCESS("0"), TIMEOUT("2");
        public String type;

        SpeechResultType(String type) {
            this.type = type;
        }
    }

    /**
     * For both constants type equals the ordinal (0 and 1); socialShare sends ordinal(), so
     * reordering the constants would change the logged value even though type would not.
     */
    public enum ShareType {
        WXMSG(0), FRIENDGROUP(1);
        public int type;

        ShareType(int type) {
            this.type = type;
        }
    }

    /**
     * Integer codes 0 to 3 in declaration order, kept in the public type field.
     */
    public enum MicOperate {
        APPLY(0), CANCLE(1), ACCEPT(2), REJECT(3);
        public int type;

        MicOperate(int type) {
            this.type = type;
        }
    }

    /**
     * Logs operate 1003 on a module chosen from testType: each of the three TestType strings
     * selects its own test module, null selects the generic test module, and any other non-null
     * string matches no branch and sends nothing.
     */
    public static void classTestContinue(String testType) {
        Map<String, String> params = new HashMap<String, String>();
        commonBusinessParam(params);
        // The scene value is turned into a string by concatenation with an empty string, so any
        // type returned by getSceneParams is accepted.
        params.put("scene", "" + KDKTManager.getInstance().getSceneParams());
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            // Null and unknown types are handled differently: null goes to the else branch below,
            // while an unmatched string falls through all three comparisons and the map is
            // discarded.
            if (testType != null) {
                if (TextUtils.equals(testType, TestType.IN.type)) {
                    KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_IN_TEST.moduleName, "1003", params);
                } else if (TextUtils.equals(testType, TestType.MID.type)) {
                    KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_MID_TEST.moduleName, "1003", params);
                } else if (TextUtils.equals(testType, TestType.OUT.type)) {
                    KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_OUT_TEST.moduleName, "1003", params);
                }
            } else {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_TEST.moduleName, "1003", params);
            }
        }
    }

    /**
     * The type argument must be non-null, because type.type is read before the listener check; the
     * record goes to the generic test module with operate 1004.
     */
    public static void classTestCommit(CommitType type) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("type", type.type);
        params.put("scene", "" + KDKTManager.getInstance().getSceneParams());
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_TEST.moduleName, "1004", params);
        }
    }

    /**
     * Unlike the other class-test records this one carries no scene key; it sends only the shared
     * business keys with operate 1002.
     */
    public static void classTestBack() {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_TEST.moduleName, "1002", params);
        }
    }

    /**
     * Chooses its module exactly as classTestContinue does, including dropping unknown non-null
     * types, but sends operate 1001.
     */
    public static void classTestDetail(String testType) {
        Map<String, String> params = new HashMap<String, String>();
        commonBusinessParam(params);
        params.put("scene", "" + KDKTManager.getInstance().getSceneParams());
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            if (testType != null) {
                if (TextUtils.equals(testType, TestType.IN.type)) {
                    KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_IN_TEST.moduleName, "1001", params);
                } else if (TextUtils.equals(testType, TestType.MID.type)) {
                    KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_MID_TEST.moduleName, "1001", params);
                } else if (TextUtils.equals(testType, TestType.OUT.type)) {
                    KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_OUT_TEST.moduleName, "1001", params);
                }
            } else {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_TEST.moduleName, "1001", params);
            }
        }
    }

    /**
     * The four speech records share one module and differ by operate: 1001 here, 1002 in
     * speechTestEnd, 1003 in speechTestResult and 1004 in speechTestUpload.
     */
    public static void speechTest() {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("scene", "" + KDKTManager.getInstance().getSceneParams());
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_ENGLISH.moduleName, "1001", params);
        }
    }

    public static void speechTestEnd(SpeechEndType type) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("type", type.type);
        params.put("scene", "" + KDKTManager.getInstance().getSceneParams());
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_ENGLISH.moduleName, "1002", params);
        }
    }

    public static void speechTestResult(SpeechResultType type) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("type", type.type);
        params.put("scene", "" + KDKTManager.getInstance().getSceneParams());
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_ENGLISH.moduleName, "1003", params);
        }
    }

    /**
     * Unlike the other three speech records this one adds no scene key; the result type string is
     * its only extra key.
     */
    public static void speechTestUpload(SpeechResultType type) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("type", type.type);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_ENGLISH.moduleName, "1004", params);
        }
    }

    /**
     * Local and online playback logins share one module and differ only by operate, 1004 here and
     * 1001 in playbackOnlineLogin; time is written as its decimal string.
     */
    public static void playbackLocalLogin(LoginType type, long time) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("time", "" + time);
        params.put("type", type.type);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_HFRK.moduleName, "1004", params);
        }
    }

    public static void playbackOnlineLogin(LoginType type, long time) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("type", type.type);
        params.put("time", "" + time);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_HFRK.moduleName, "1001", params);
        }
    }

    /**
     * The int type is written with String.valueOf, so for example 2 is sent as "2".
     */
    public static void playbackBs(int type) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("type", String.valueOf(type));
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_HFBS.moduleName, "1001", params);
        }
    }

    /**
     * Only non-empty error details are recorded, so a successful login with null or "" codes
     * carries neither errCode nor errMsg.
     */
    public static void liveLogin(LoginType type, long time, String errCode, String errMsg) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        if (!TextUtils.isEmpty(errCode)) {
            params.put("errCode", errCode);
        }
        if (!TextUtils.isEmpty(errMsg)) {
            params.put("errMsg", errMsg);
        }
        params.put("type", type.type);
        params.put("time", "" + time);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            // A null type would throw at this switch; SUCCESS, LOADING and LOCALFAIL use the
            // three-argument listener call, while the fourth constant uses the overload with a
            // trailing true, both on the same module and operate 1001.
            switch (type) {
                case SUCCESS:
                case LOADING:
                case LOCALFAIL:
                    KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_ZBRK.moduleName, "1001", params);
                    break;
                case TENCENTFAIL:
                    KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_ZBRK.moduleName, "1001", params, true);
                    break;
            }
        }
    }

    /**
     * The caller chooses the operate code; the module literal is shared with micRecordChange and
     * micException, so all three land in the same module.
     */
    public static void micRecord(String code) {
        HashMap<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd("zxwx_pt_mulitAudioAndVideoLink", code, params);
        }
    }

    /**
     * The empty map goes through postOperateRecord, so the record holds only the shared business
     * keys; leaveClass is the same with operate 1002.
     */
    public static void continueLearning() {
        postOperateRecord(LogRecord.Module.APP_RETAIN.moduleName, "1001", new HashMap<String, String>());
    }

    public static void leaveClass() {
        postOperateRecord(LogRecord.Module.APP_RETAIN.moduleName, "1002", new HashMap<String, String>());
    }

    public static void markpoitClick(String eventDesc) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("eventDesc", eventDesc);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_MARKPOINT.moduleName, "1001", params);
        }
    }

    /**
     * open true sends 1002 and false sends 1001; resourceType is 1 for repository lessons and 0
     * otherwise, from getResourceType.
     */
    public static void answrQustionSwitch(boolean open) {
        HashMap<String, String> params = new HashMap<>();
        params.put("resourceType", String.valueOf(getResourceType()));
        postOperateRecord("zxwx_pt_AIRCAnswerQuestionSwitch", open ? "1002" : "1001", params);
    }

    /**
     * The helper view module uses 1001 when shown, 1002 when closed and 1003 for an option click,
     * each with the same resourceType key.
     */
    public static void closeAnswerQuestionHelp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("resourceType", String.valueOf(getResourceType()));
        postOperateRecord("zxwx_pt_AIRCAnswerQuestionHelperView", "1002", params);
    }

    public static void showAnswerQuestionHelp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("resourceType", String.valueOf(getResourceType()));
        postOperateRecord("zxwx_pt_AIRCAnswerQuestionHelperView", "1001", params);
    }

    public static void clickAnswerQuestionHelp(String option) {
        HashMap<String, String> params = new HashMap<>();
        params.put("option", option);
        params.put("resourceType", String.valueOf(getResourceType()));
        postOperateRecord("zxwx_pt_AIRCAnswerQuestionHelperView", "1003", params);
    }

    /**
     * Maps the manager's class type to 1 for REPOSITORY and 0 for every other type; like any enum
     * switch, it throws NullPointerException if classType is null.
     */
    private static int getResourceType() {
        int retType = 0;
        switch (KDKTManager.getInstance().classType) {
            case REPOSITORY:
                retType = 1;
                break;
            default:
        }
        return retType;
    }

    // inter use //
    public static void showInteractInfo(InteractInfo info) {
        // A null info is ignored, so no record is sent with missing interaction ids.
        if (info == null) {
            return;
        }
        // Starts from the AI-record keys; postOperateRecord adds the shared business keys
        // afterwards, so the final map has both sets.
        HashMap<String, String> params = addAIRecordInfo();
        params.put("interactId", info.interactId);
        params.put("type", String.valueOf(info.interactType));
        params.put("pathType", String.valueOf(info.interactPathType));
        postOperateRecord("zxwx_pt_AIRCInteractionAction", "1001", params);
    }

    /**
     * Operate 1002 on the same interaction module that showInteractInfo uses with 1001; correct is
     * written as a decimal string, for example 1 becomes "1".
     */
    public static void submitInteractInfo(InteractInfo info, int correct) {
        if (info == null) {
            return;
        }
        HashMap<String, String> params = addAIRecordInfo();
        params.put("interactId", info.interactId);
        params.put("videoId", info.vodIdStr);
        params.put("optionId", info.optionId);
        params.put("correct", Integer.toString(correct));
        params.put("type", String.valueOf(info.interactType));
        postOperateRecord("zxwx_pt_AIRCInteractionAction", "1002", params);
    }

    // mic use //
    public static void micRecordChange(String code, String type) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("type", type);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd("zxwx_pt_mulitAudioAndVideoLink", code, params);
        }
    }

    /**
     * failMsgCode becomes a string by concatenation, for example 404 becomes "404";
     * postOperateRecord adds the shared keys and sends operate 1019.
     */
    public static void micException(int failMsgCode, String failMsg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("failMsg", failMsg);
        params.put("failMsgCode", failMsgCode + "");
        postOperateRecord("zxwx_pt_mulitAudioAndVideoLink", "1019", params);
    }

    /**
     * Same shape as micException but on its own module with operate 1001.
     */
    public static void trtcException(int failMsgCode, String failMsg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("failMsg", failMsg);
        params.put("failMsgCode", failMsgCode + "");
        postOperateRecord("zxwx_pt_trtc_exception", "1001", params);
    }

    /**
     * Puts nine shared keys into the given map, replacing any value already stored under the same
     * key. Keys are case-sensitive, so a caller's classCode or lessonId survives beside classcode
     * and lessonid. classcode falls back to "" when mClassInfo is null, while device and role are
     * fixed strings.
     */
    private static void commonBusinessParam(Map<String, String> params) {
        params.put("classcode", KDKTManager.getInstance().mClassInfo != null ? KDKTManager.getInstance().mClassInfo.classCode : "");
        params.put("lessonid", KDKTManager.getInstance().lessonId);
        params.put("userid", KDKTManager.getInstance().userId);
        params.put("device", "1");
        params.put("courseid", KDKTManager.getInstance().courseId);
        // The channel code is recomputed from the package manager on every record rather than
        // cached.
        params.put("channel", getCurrentPackage());
        params.put("roomid", "" + KDKTManager.getInstance().roomId);
        params.put("teacherid", KDKTManager.getInstance().teacherId);
        params.put("role", "student");
    }

    // maps the host app's package name to its channel code
    public static String getCurrentPackage() {
        // Works in two steps: the package name maps to an internal id of 0 to 3, or -1 when
        // unknown, and that id then maps to the returned code.
        int chanId = 0;
        String packageName = "";
        // If the lookup throws, packageName stays empty, matches no case, gets the default id -1
        // and the method returns "0".
        try {
            packageName = Utils.getApp().getPackageManager().getPackageInfo(
                    Utils.getApp().getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (packageName) {
            case "com.iflytek.elpmobile.smartlearning":
                chanId = 0;
                break;
            case "com.iflytek.elpmobile.apppocket":
                chanId = 1;
                break;
            case "com.iflytek.elpmobile.student":
                chanId = 2;
                break;
            case "com.iflytek.elpmobile.ailearning":
                chanId = 3;
                break;
            default:
                chanId = -1;
        }
        String strChanId = "0";
        // Ids 1 and 2 swap to "2" and "1", 3 stays "3", and both 0 and -1 give "0"; for example,
        // the second listed package yields id 1 and returns "2".
        switch (chanId) {
            case 1:
                strChanId = "2";
                break;
            case 2:
                strChanId = "1";
                break;
            case 3:
                strChanId = "3";
                break;
            default:
        }
        return strChanId;
    }

    /**
     * status.type is put before the shared keys, which is safe because "type" is not one of them;
     * isInteract chooses the interaction module with operate 1004 or the APP_HFDTK module with
     * 1002.
     */
    public static void answerSheetChange(AnswerSheetStatus status, boolean isInteract) {
        Map<String, String> params = new HashMap<>();
        params.put("type", status.type);
        commonBusinessParam(params);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            if (isInteract) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_INTERACT.moduleName, "1004", params);
            } else {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_HFDTK.moduleName, "1002", params);
            }
        }
    }

    /**
     * Passing null is allowed because postOperateRecord replaces a null map with a new one holding
     * only the shared keys.
     */
    public static void showReplayQuestionPopupWindow() {
        postOperateRecord("zxwx_pt_replay_question", "1001", null);
    }

    /**
     * On this module continue sends 1002 and cancelAnswerPrompt sends 1001, both with no extra
     * keys.
     */
    public static void continueAnswerPrompt() {
        postOperateRecord("zxwx_pt_endwinningtip", "1002", null);
    }

    public static void cancelAnswerPrompt() {
        postOperateRecord("zxwx_pt_endwinningtip", "1001", null);
    }

    public static void clickReplayQuestion(String eventDesc) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventDesc", eventDesc);
        postOperateRecord("zxwx_pt_replay_question", "1002", params);
    }

    /**
     * Operate 1002 on the interaction module, which also receives 1003 from answerSheetCommit and
     * 1004 from answerSheetChange.
     */
    public static void signOperate() {
        HashMap<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_INTERACT.moduleName, "1002", params);
        }
    }

    /**
     * questionId is written as a decimal string and answer as given, possibly null; isInteract
     * chooses the same two modules as answerSheetChange but with operates 1003 and 1001.
     */
    public static void answerSheetCommit(boolean isInteract, long questionId, String answer) {
        Map<String, String> params = new HashMap<>();
        params.put("questionId", questionId + "");
        params.put("answer", answer);
        commonBusinessParam(params);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            if (isInteract) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_INTERACT.moduleName, "1003", params);
            } else {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_HFDTK.moduleName, "1001", params);
            }
        }
    }

    public static void commitMultiAnswerSheet() {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_PAPER.moduleName, "1001", params);
        }
    }

    /**
     * Sets camel-case classCode here, and postOperateRecord later adds lower-case classcode, so
     * both keys appear; null serialNumber or questionId become "".
     */
    public static void requestAnswerSheet(String serialNumber, String questionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("classCode", KDKTManager.getInstance().mClassInfo != null
                && !TextUtils.isEmpty(KDKTManager.getInstance().mClassInfo.classCode)
                ? KDKTManager.getInstance().mClassInfo.classCode : "");
        params.put("serialNumber", serialNumber == null ? "" : serialNumber);
        params.put("questionId", questionId == null ? "" : questionId);
        postOperateRecord(LogRecord.Module.SMCPK.moduleName, "1003", params);
    }

    /**
     * Team ids come from the room view model; any exception while reading them or building the
     * record, such as a null team info, is printed and no record is sent.
     */
    public static void showPkBroadCast(String operType) {
        try {
            HXRoomViewModel roomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            TeamInitInfo teamInitInfo = roomViewModel.getTeamPKInitInfo().getTeamInfo();

            Map<String, String> params = new HashMap<>();
            commonBusinessParam(params);
            params.put("groupId", teamInitInfo.getGroupId());
            params.put("type", operType);
            params.put("teamId", teamInitInfo.getTeamId());
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.HX_LIVE_PK.moduleName, "1005", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built the same way as showPkBroadCast but sent with operate 1006.
     */
    public static void closePkContribution(String operType) {
        try {
            HXRoomViewModel roomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            TeamInitInfo teamInitInfo = roomViewModel.getTeamPKInitInfo().getTeamInfo();

            Map<String, String> params = new HashMap<>();
            commonBusinessParam(params);
            params.put("groupId", teamInitInfo.getGroupId());
            params.put("type", operType);
            params.put("teamId", teamInitInfo.getTeamId());
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.HX_LIVE_PK.moduleName, "1006", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only when the manager holds an AIRecord; btnName is one of two fixed labels chosen by
     * isTeamOpen. On this PK module the operates are 1001 clickHxLivePKJoinGroup, 1002 here, 1003
     * clickHxLivePKBtn, 1004 clickHxLivePKTab, 1005 showPkBroadCast and 1006 closePkContribution.
     */
    public static void clickHxLiveStartPK(String groupId, String teamId, String showTime, boolean isTeamOpen) {
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            commonBusinessParam(params);
            params.put("groupId", groupId);
            params.put("btnName", isTeamOpen ? "开启小队寻宝" : "先去寻宝");
            params.put("showTime", showTime);
            params.put("teamId", teamId);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.HX_LIVE_PK.moduleName, "1002", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs whether or not an AIRecord is present and reads team ids like showPkBroadCast; failures
     * are printed and the record is skipped.
     */
    public static void clickHxLivePKBtn() {
        try {
            HXRoomViewModel roomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            TeamInitInfo teamInitInfo = roomViewModel.getTeamPKInitInfo().getTeamInfo();

            Map<String, String> params = new HashMap<>();
            commonBusinessParam(params);
            params.put("groupId", teamInitInfo.getGroupId());
            params.put("teamId", teamInitInfo.getTeamId());
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.HX_LIVE_PK.moduleName, "1003", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the caller's tabName to the team ids and sends operate 1004; any exception drops the
     * record.
     */
    public static void clickHxLivePKTab(String tabName){
        try {
            HXRoomViewModel roomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            TeamInitInfo teamInitInfo = roomViewModel.getTeamPKInitInfo().getTeamInfo();

            Map<String, String> params = new HashMap<>();
            commonBusinessParam(params);
            params.put("groupId", teamInitInfo.getGroupId());
            params.put("tabName", tabName);
            params.put("teamId", teamInitInfo.getTeamId());
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.HX_LIVE_PK.moduleName, "1004", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an AIRecord. true sends 1003 and false 1005 on the live module, which here also gets
     * 1001 hxAnswerSheetShow, 1002 hxSignOperate, 1006 or 1007 from hxInviteMic, 1008
     * switchHxDanmaku, 1011 to 1014 for votes and 1015 or 1016 from hxLiveNextRoom.
     */
    public static void hxLiveHandUp(boolean handUp) {
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            commonBusinessParam(param);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.AX_HX_LIVE.moduleName, handUp ? "1003" : "1005", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an AIRecord and sends only the shared keys with operate 1002 on the
     * AI_BIG_CLASS_ANSWER module.
     */
    public static void clickHxEaxmCountDown() {
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            commonBusinessParam(param);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.AI_BIG_CLASS_ANSWER.moduleName, "1002", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hxSignOperate() {
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            commonBusinessParam(param);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.AX_HX_LIVE.moduleName, "1002", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isLiveRoom picks the module and isAllow picks the code, 1007 when true and 1006 when false;
     * for example (false, true) sends 1007 on the guide-learn module.
     */
    public static void hxInviteMic(boolean isLiveRoom, boolean isAllow) {
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            commonBusinessParam(param);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(isLiveRoom ? LogRecord.Module.AX_HX_LIVE.moduleName : LogRecord.Module.APP_GUIDE_LEARN.moduleName
                        , isAllow ? "1007" : "1006", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null groupId picks the first of two fixed labels, otherwise the second; groupId
     * itself is still stored as given.
     */
    public static void clickHxLivePKJoinGroup(String groupId, String showTime) {
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            commonBusinessParam(params);
            params.put("groupId", groupId);
            params.put("btnName", TextUtils.isEmpty(groupId) ? "随机选组" : "确认加入");
            params.put("showTime", showTime);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.HX_LIVE_PK.moduleName, "1001", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * boxType maps RIGHT_MAX to 3, DANMAKU_LOTTERY to 0, CLASS_DISMISS to 1 and SIGN to 2; any
     * other constant leaves boxType out. A null type throws inside the try, so the record is
     * dropped.
     */
    public static void hxLiveChestReward(String actionCode, ChestRewardDialog.RewardType type) {
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            commonBusinessParam(params);
            // studyRouteId and packageId fall back to "" when extendInfo is null; resourceId is
            // stored as is.
            params.put("studyRouteId", aiRecord.extendInfo != null ? aiRecord.extendInfo.studyRouteId : "");
            params.put("resourceId", aiRecord.resourceId);
            params.put("packageId", aiRecord.extendInfo != null ? aiRecord.extendInfo.packageId : "");
            switch (type) {
                case RIGHT_MAX:
                    params.put("boxType", "3");
                    break;
                case DANMAKU_LOTTERY:
                    params.put("boxType", "0");
                    break;
                case CLASS_DISMISS:
                    params.put("boxType", "1");
                    break;
                case SIGN:
                    params.put("boxType", "2");
                    break;
            }
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.HX_LIVE_BOX_AWARD.moduleName, actionCode, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds its own keys instead of using addAIRecordInfo or commonBusinessParam, so the listener
     * sees only these four; courseId is taken from studyRouteId, and any exception while building
     * is printed and the record dropped.
     */
    public static void redPacketAppear() {
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("userId", aiRecord.userId);
            params.put("courseId", aiRecord.extendInfo.studyRouteId);
            params.put("lessonId", aiRecord.lessonId);
            params.put("guideId", KDKTManager.getInstance().guideId);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_AX_HX_RED_PACKET.moduleName, "1001", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A positive credit gives isGrabbed "1" and the amount, for example 5 gives "1" and "5"; zero
     * or negative gives "0" and "".
     */
    public static void grabRedPacket(int credit) {
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("userId", aiRecord.userId);
            params.put("courseId", aiRecord.extendInfo.studyRouteId);
            params.put("lessonId", aiRecord.lessonId);
            params.put("guideId", KDKTManager.getInstance().guideId);
            params.put("isGrabbed", credit > 0 ? "1" : "0");
            params.put("credit", credit > 0 ? String.valueOf(credit) : "");
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_AX_HX_RED_PACKET.moduleName, "1002", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same keys as redPacketAppear, but the caller supplies the operate code for the energy-send
     * module.
     */
    public static void creditReward(String actionCode) {
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("userId", aiRecord.userId);
            params.put("courseId", aiRecord.extendInfo.studyRouteId);
            params.put("lessonId", aiRecord.lessonId);
            params.put("guideId", KDKTManager.getInstance().guideId);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_GUIDE_LEARNING_ENERGY_SEND.moduleName, actionCode, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * manualClose true gives clickType "hand" and false gives "auto"; operate 1001, while
     * dtClickPkShow uses 1002 on the same module.
     */
    public static void dtPkDialogShow(boolean manualClose) {
        HashMap<String, String> params = addAIRecordInfo();
        params.put("courseId", KDKTManager.getInstance().courseId);
        params.put("lessonId", KDKTManager.getInstance().lessonId);
        params.put("clickType", manualClose ? "hand" : "auto");
        postOperateRecord("zxwx_pt_dt_pk", "1001", params);
    }

    // 打开红包弹窗
    public static void openRedEnvelope(int coinMount) {
        // On this module the operates are 1003 for receiveRedEnvelope, 1004 here and 1005 for
        // openRedEnvelopeError; the amount is written by concatenation.
        HashMap<String, String> params = new HashMap<>();
        params.put("zxcoinMount", coinMount + "");
        postOperateRecord("zxwx_pt_redpacket", "1004", params);
    }

    public static void openRedEnvelopeError(int errorCode, String errorInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("errorCode", errorCode + "");
        params.put("errorInfo", errorInfo);
        postOperateRecord("zxwx_pt_redpacket", "1005", params);
    }

    // 领取红包
    public static void receiveRedEnvelope(int coinMount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zxcoinMount", coinMount + "");
        postOperateRecord("zxwx_pt_redpacket", "1003", params);
    }

    public static void showAudioChart() {
        postOperateRecord("", "1001", addAIRecordInfo());
    }

    /**
     * subjectId and exerciseId are added only when non-empty, but videoUrl is stored even when
     * null; chatDuration is sent under the type key.
     */
    public static void postAudioChart(String videoUrl, String exerciseId, String subjectId,
                                      int time, int chatDuration, int voiceTimeLength) {
        HashMap<String, String> params = addAIRecordInfo();
        if (!TextUtils.isEmpty(subjectId)) {
            params.put("subjectId", subjectId);
        }
        if (!TextUtils.isEmpty(exerciseId)) {
            params.put("exerciseId", exerciseId);
        }
        params.put("videoUrl", videoUrl);
        params.put("type", String.valueOf(chatDuration));
        params.put("voiceTimeLength", String.valueOf(voiceTimeLength));
        params.put("time", String.valueOf(time));
        postOperateRecord("zxwx_pt_ai_record_IM_voiceRecord", "1001", params);
    }

    /**
     * Same optional-id rule as postAudioChart, with videoUrl and time only.
     */
    public static void clickSendImage(String videoUrl, String exerciseId, String subjectId, int time) {
        HashMap<String, String> params = addAIRecordInfo();
        if (!TextUtils.isEmpty(subjectId)) {
            params.put("subjectId", subjectId);
        }
        if (!TextUtils.isEmpty(exerciseId)) {
            params.put("exerciseId", exerciseId);
        }
        params.put("videoUrl", videoUrl);
        params.put("time", String.valueOf(time));
        postOperateRecord("zxwx_pt_ai_record_IM_tapToSendImage", "1001", params);
    }

    // ai use //
    public static void start(int type, String videoUrl, int videoType, String exerciseId,
                             String subjectId, int time, int totalTime, int videoDuration) {
        // Starts from the AI-record keys; the optional ids and videoUrl are added only when
        // non-empty.
        HashMap<String, String> params = addAIRecordInfo();
        params.put("type", String.valueOf(type));
        if (!TextUtils.isEmpty(videoUrl)) {
            params.put("videoUrl", videoUrl);
        }
        params.put("videoType", String.valueOf(videoType));
        if (!TextUtils.isEmpty(subjectId)) {
            params.put("subjectId", subjectId);
        }
        if (!TextUtils.isEmpty(exerciseId)) {
            params.put("exerciseId", exerciseId);
        }
        params.put("time", String.valueOf(time));
        // totalTime is sent only for non-negative video types other than REKNOWLEDGE, so both -1
        // and the REKNOWLEDGE value leave the key out.
        if (videoType >= 0 && videoType != AIVideoType.REKNOWLEDGE.type) {
            params.put("totalTime", String.valueOf(totalTime));
        }
        // Unlike askHelp, videoDuration is always sent here, even when it is 0.
        params.put("videoDuration", String.valueOf(videoDuration));
        postOperateRecord("zxwx_pt_ai_record_start", "1001", params);
        // Runs after postOperateRecord has put the shared keys into this same map, so the action
        // log line includes them.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ACTION.type, "zxwx_pt_ai_record_start : " + params);
    }

    /**
     * Same keys as start, except videoUrl is always stored and videoDuration only when positive;
     * for example 0 omits it.
     */
    public static void askHelp(String videoUrl, int videoType, String subjectId, int time,
                               int totalTime, int videoDuration, String exerciseId) {
        HashMap<String, String> params = addAIRecordInfo();
        params.put("videoUrl", videoUrl);
        params.put("videoType", String.valueOf(videoType));
        if (!TextUtils.isEmpty(subjectId)) {
            params.put("subjectId", subjectId);
        }
        if (!TextUtils.isEmpty(exerciseId)) {
            params.put("exerciseId", exerciseId);
        }
        params.put("time", String.valueOf(time));
        if (videoType >= 0 && videoType != AIVideoType.REKNOWLEDGE.type) {
            params.put("totalTime", String.valueOf(totalTime));
        }
        if (videoDuration > 0) {
            params.put("videoDuration", String.valueOf(videoDuration));
        }
        postOperateRecord("zxwx_pt_ai_record_ask_for_help", "1001", params);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ACTION.type, "zxwx_pt_ai_record_ask_for_help : " + params);
    }

    /**
     * The float speed goes under the type key via String.valueOf, so 1.5f becomes "1.5".
     */
    public static void switchVideoSpeed(AIAction action, String videoUrl, int videoType, String subjectId,
                                        String exerciseId, int time, float speed, int videoDuration) {
        HashMap<String, String> params = addAIRecordInfo();
        params.put("videoUrl", videoUrl);
        params.put("videoType", String.valueOf(videoType));
        if (!TextUtils.isEmpty(subjectId)) {
            params.put("subjectId", subjectId);
        }
        if (!TextUtils.isEmpty(exerciseId)) {
            params.put("exerciseId", exerciseId);
        }
        params.put("time", String.valueOf(time));
        params.put("type", String.valueOf(speed));
        if (videoDuration > 0) {
            params.put("videoDuration", String.valueOf(videoDuration));
        }
        // isCorrect is "1" only when an action exists and reports a correct resource; a null
        // action gives "0".
        params.put("isCorrect", String.valueOf(action != null && action.isCorrectResource() ? 1 : 0));
        postOperateRecord("zxwx_pt_ai_record_switch_video_speed", "1001", params);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ACTION.type, "zxwx_pt_ai_record_switch_video_speed : " + params);
    }

    public static void skipAIVideoGuide() {
        postOperateRecord("zxwx_pt_ai_record_noviceGuidanceJump", "1001", addAIRecordInfo());
    }

    /**
     * Needs an AIRecord; the card id is put before the shared keys and sent as operate 1001 on the
     * live module.
     */
    public static void hxAnswerSheetShow(String cardId) {
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("exerciseCardId", cardId);
            commonBusinessParam(params);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.AX_HX_LIVE.moduleName, "1001", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 开启、关闭画笔弹幕
    public static void danmakuSwitch(boolean isOpen){
        HashMap<String, String> params = addAIRecordInfo();
        // The switch state is sent as "1" for open and "0" for closed; pkBoardSwitch uses the same
        // encoding on its own module.
        params.put("switch", isOpen ? "1" : "0");
        postOperateRecord("zxwx_pt_ai_danmaku_switch", "1001", params);
    }

    public static void pkBoardSwitch(boolean isOpen) {
        HashMap<String, String> params = addAIRecordInfo();
        params.put("switch", isOpen ? "1" : "0");
        postOperateRecord("zxwx_pt_ai_pk_board_switch", "1001", params);
    }

    // 画笔弹幕展示
    public static void danmakuShow(String submitId, String videoId, long danmakuId, String senderId, DanmakuType type){
        // The submitId argument is stored under subjectId, and the type sent is the DanmakuType's
        // own int field, unlike danmakuLike.
        HashMap<String, String> params = addAIRecordInfo();
        params.put("subjectId", submitId);
        params.put("videoId", videoId);
        params.put("danmukuId", Long.toString(danmakuId));
        params.put("danmukuUserId", senderId);
        params.put("type", Integer.toString(type.type));
        postOperateRecord("zxwx_pt_ai_danmaku_show", "1001", params);
    }

    // 画笔弹幕点赞
    public static void danmakuLike(DanmakuType type){
        HashMap<String, String> params = addAIRecordInfo();
        int typeInt;
        // Maps four constants to 1 to 4 and every other constant to 0, independent of the int
        // stored in the DanmakuType.
        switch (type) {
            case ACHIVEMENT:
                typeInt = 1;
                break;
            case SIGN:
                typeInt = 2;
                break;
            case CATCH_ENERGE:
                typeInt = 3;
                break;
            case ENERGY_CATCHED:
                typeInt = 4;
                break;
            default:
                typeInt = 0;
                break;
        }
        params.put("type", Integer.toString(typeInt));
        postOperateRecord("zxwx_pt_ai_danmaku_like", "1001", params);
    }

    /**
     * Builds the base map for most AI-record events; it does not add the shared business keys,
     * which postOperateRecord adds later.
     */
    private static HashMap<String, String> addAIRecordInfo() {
        HashMap<String, String> param = new HashMap<String, String>();
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        // Falls back to the AIRecord serialized in the disk cache under KEY_AI_CLASS_SAVE; if
        // neither exists, only guiderTask can be set.
        if (aiRecord == null) {
            KDKTManager.getInstance().getClass();
            aiRecord = (AIRecord) CacheDiskUtils.getInstance().getSerializable("KEY_AI_CLASS_SAVE");
        }
        if (aiRecord != null) {
            // assistantId becomes "" when null or empty, and the three extendInfo fields become ""
            // when extendInfo is null; userId and resourceId are stored as is.
            param.put("assistantId", TextUtils.isEmpty(aiRecord.assistantId) ? "" : aiRecord.assistantId);
            param.put("userId", aiRecord.userId);
            param.put("extendUserId", aiRecord.extendInfo != null ? aiRecord.extendInfo.extendUserId : "");
            param.put("studyRouteId", aiRecord.extendInfo != null ? aiRecord.extendInfo.studyRouteId : "");
            param.put("resourceId", aiRecord.resourceId);
            param.put("packageId", aiRecord.extendInfo != null ? aiRecord.extendInfo.packageId : "");
        }
        // guiderTask is added only during guidance, so records outside it carry no such key.
        if (KDKTManager.getInstance().isExpGuidance()) {
            param.put("guiderTask", "1");
        }
        return param;
    }

    /**
     * -1 and null act as absent values here, and the full overload filters them out, so this
     * record holds only type, isCorrect and correctStatus.
     */
    public static void aiRecordClose(boolean finish, String type) {
        aiRecordClose(finish, type, null, null, null, -1, -1, -1, -1);
    }

    public static void aiRecordClose(boolean finish, String type, String submitId, String exerciseId) {
        aiRecordClose(finish, type, submitId, exerciseId, null, -1, -1, -1, -1);
    }

    /**
     * Each optional value has its own threshold: videoDuration only above 0, time and totalTime
     * from 0 up, videoType whenever not -1; so time 0 is sent, while videoDuration 0 is not.
     */
    public static void aiRecordClose(boolean finish, String type, String submitId, String exerciseId, String videoUrl,
                                     int videoDuration, int time, int totalTime, int videoType) {
        HashMap<String, String> param = addAIRecordInfo();
        if (!TextUtils.isEmpty(type)) {
            param.put("type", type);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            param.put("videoUrl", videoUrl);
        }
        if (!TextUtils.isEmpty(exerciseId)) {
            param.put("exerciseId", exerciseId);
        }
        if (!TextUtils.isEmpty(submitId)) {
            param.put("subjectId", submitId);
        }
        if (videoDuration > 0) {
            param.put("videoDuration", videoDuration + "");
        }
        if (time > -1) {
            param.put("time", time + "");
        }
        if (totalTime > -1) {
            param.put("totalTime", totalTime + "");
        }
        if (videoType != -1) {
            param.put("videoType", videoType + "");
        }
        // finish is the only input to isCorrect, "1" when true and "0" when false.
        param.put("isCorrect", String.valueOf(finish ? 1 : 0));
        // correctStatus becomes "" when no AI login info is held.
        param.put("correctStatus", KDKTManager.getInstance().aiLoginInfo != null ? KDKTManager.getInstance().aiLoginInfo.getCorrectStatus() : "");
        // Logged before posting, so unlike start this log line lacks the shared keys that
        // postOperateRecord adds next.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ACTION.type, "zxwx_pt_ai_record_quit" + param.toString());
        postOperateRecord("zxwx_pt_ai_record_quit", "1001", param);
    }

    /**
     * back true sends 1002 and false 1001; subjectId is stored even when null.
     */
    public static void aiRecordLeave(boolean back, String subjectId) {
        HashMap<String, String> param = addAIRecordInfo();
        param.put("subjectId", subjectId);
        postOperateRecord("zxwx_pt_AIRCBackOptionChoice", back ? "1002" : "1001", param);
    }

    public static void aiRecordAskForTeacher(Serializable cam, int time) {
        HashMap<String, String> params = new HashMap<>();
        // The keys come from getCommonParams, so which ones appear depends on the current class
        // type and the kind of object passed as cam.
        postOperateRecord("zxwx_pt_AIRCRequireTeacherHelp", "1001", getCommonParams(cam, time));
    }

    /**
     * Picks keys by class type: AIRECORD gives AI-record keys plus details from an AIAction,
     * REPOSITORY gives exam keys plus details from a RepositoryAction, and any other type gives
     * only isAssistantOnLine. An object of the other branch's class fails the instanceof check and
     * adds nothing.
     */
    public static HashMap<String, String> getCommonParams(Serializable cam, int time) {
        HashMap<String, String> param = new HashMap<String, String>();
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
            if (aiRecord == null) {
                KDKTManager.getInstance().getClass();
                aiRecord = (AIRecord) CacheDiskUtils.getInstance().getSerializable("KEY_AI_CLASS_SAVE");
            }
            if (aiRecord != null) {
                param.put("assistantId", TextUtils.isEmpty(aiRecord.assistantId) ? "" : aiRecord.assistantId);
                param.put("userId", aiRecord.userId);
                param.put("extendUserId", aiRecord.extendInfo != null ? aiRecord.extendInfo.extendUserId : "");
                param.put("studyRouteId", aiRecord.extendInfo != null ? aiRecord.extendInfo.studyRouteId : "");
                param.put("resourceId", aiRecord.resourceId);
                param.put("packageId", aiRecord.extendInfo != null ? aiRecord.extendInfo.packageId : "");
            }
            if (cam != null && cam instanceof AIAction) {
                AIAction action = (AIAction) cam;
                if (cam != null) {
                    // Knowledge videos report the passed time, while exercise-type actions report
                    // time "0" with the exercise video's id and duration.
                    if (action.isKnowledgeVideo()) {
                        // action.data must be an AIResource.Video here; another class would throw
                        // ClassCastException.
                        AIResource.Video video = (AIResource.Video) action.data;
                        if (video != null) {
                            param.put("videoId", TextUtils.isEmpty(video.videoId) ? "" : video.videoId);
                            param.put("duration", video.videoDuration + "");
                            param.put("time", time + "");
                        }
                    } else if (action.isPractiseAction() || action.isStudyAction() || action.isTestAction()) {
                        AIResource.Exercise exercise = (AIResource.Exercise) action.data;
                        if (exercise != null) {
                            param.put("videoId", TextUtils.isEmpty(exercise.exerciseVideoId) ? "" : exercise.exerciseVideoId);
                            param.put("duration", exercise.exerciseVideoDuration + "");
                            param.put("time", "0");
                        }
                    }
                    // exerciseId and subjectId are set for every AIAction, even when neither
                    // branch above matched.
                    param.put("exerciseId", TextUtils.isEmpty(action.exerciseId) ? "" : action.exerciseId);
                    param.put("subjectId", TextUtils.isEmpty(action.subjectId) ? "" : action.subjectId);
                }
            }
        } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            if (KDKTManager.getInstance().repositoryParams != null) {
                param.put("examId", KDKTManager.getInstance().repositoryParams.examId);
                param.put("sourceExamId", KDKTManager.getInstance().repositoryParams.sourceExamId);
                param.put("subjectId", KDKTManager.getInstance().repositoryParams.subjectCode);
            }
            if (cam != null && cam instanceof RepositoryAction) {
                RepositoryAction action = (RepositoryAction) cam;
                if (action != null && cam != null) {
                    if (action.isVideo()) {
                        RepositoryVideo video = action.getVideo();
                        if (video != null) {
                            param.put("videoId", TextUtils.isEmpty(video.getId()) ? "" : video.getId());
                            param.put("duration", video.getVideoDuration() + "");
                            param.put("time", time + "");
                        }
                    } else if (action.isHomeWork()) {
                        RepositoryTopic topic = action.getTopic();
                        if (topic != null) {
                            // Uses the first entry of the vod list; a null or empty list gives ""
                            // for both videoId and duration.
                            param.put("videoId", topic.getVodList() != null
                                    && topic.getVodList().size() > 0 ? topic.getVodList().get(0).getId() : "");
                            param.put("duration", topic.getVodList() != null
                                    && topic.getVodList().size() > 0 ? topic.getVodList().get(0).getVideoDuration() + "" : "");
                            param.put("time", "0");
                            param.put("exerciseId", TextUtils.isEmpty(topic.getId()) ? "" : topic.getId());
                        }
                    }
                }
            }
        } else {
            // Other class types get only the assistant flag, "1" when online and "0" otherwise.
            param.put("isAssistantOnLine", KDKTManager.getInstance().isAssistantOnLine ? "1" : "0");
        }
        return param;
    }

    /**
     * Sends the caller's type and the videoType as a decimal string with the AI-record keys.
     */
    public static void aiRecordClickForward(String type, int videoType) {
        HashMap<String, String> param = addAIRecordInfo();
        param.put("type", type);
        param.put("videoType", videoType + "");
        postOperateRecord("zxwx_pt_AIRCFastAndBackForward", "1001", param);
    }

    public static void aiRecordVideoAction(AIAction action, int videoType, long startTime, long endTime,
                                           String videoUrl, int time, int duration, String subjectId, String exerciseId) {
        HashMap<String, String> param = addAIRecordInfo();
        param.put("type", videoType + "");
        param.put("time", startTime + "");
        // totalTime is added only when endTime is positive, so 0 leaves it out.
        if (endTime > 0) {
            param.put("totalTime", endTime + "");
        }
        param.put("videoDuration", duration + "");
        param.put("videoType", time + "");
        if (!TextUtils.isEmpty(videoUrl)) {
            param.put("videoUrl", videoUrl);
        }
        if (!TextUtils.isEmpty(exerciseId)) {
            param.put("exerciseId", exerciseId);
        }
        if (!TextUtils.isEmpty(subjectId)) {
            param.put("subjectId", subjectId);
        }
        param.put("isCorrect", String.valueOf(action != null && action.isCorrectResource() ? 1 : 0));
        // Written before posting, so this log line has no shared business keys.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ACTION.type, "zxwx_pt_ai_record_watch_video_action" + param.toString());
        postOperateRecord("zxwx_pt_ai_record_watch_video_action", "1001", param);
    }

    public static void aiRecordVideoTime(AIAction action, long watchDuration, String videoUrl, int duration,
                                         int time, String subjectId, String exerciseId, int videoType, int totalTime, float rate) {
        HashMap<String, String> params = addAIRecordInfo();
        params.put("time", watchDuration + "");
        params.put("videoDuration", time + "");
        params.put("videoType", duration + "");
        // The float rate is sent via String.valueOf, for example 1.25f as "1.25"; the optional url
        // and ids are added only when non-empty.
        params.put("rate", String.valueOf(rate));
        params.put("startTime", String.valueOf(videoType));
        params.put("endTime", String.valueOf(totalTime));
        if (!TextUtils.isEmpty(videoUrl)) {
            params.put("videoUrl", videoUrl);
        }
        if (!TextUtils.isEmpty(exerciseId)) {
            params.put("exerciseId", exerciseId);
        }
        if (!TextUtils.isEmpty(subjectId)) {
            params.put("subjectId", subjectId);
        }
        params.put("isCorrect", String.valueOf(action != null && action.isCorrectResource() ? 1 : 0));
        postOperateRecord("zxwx_pt_ai_record_watch_video_time", "1001", params);
    }

    // 快拖进度条
    public static void aiRecordVideoForward(boolean forward, int videoType, String subjectId, String exerciseId,
                                            int videoDuration, int startTime, String videoUrl, int time, int totalTime,
                                            String endSubjectId, String endExerciseId, int endVideoDuration, int endTime,
                                            String endVideoUrl, int endTotalTime, int endVideoType) {
        // Optional keys are gated by the checks below: -1 or, in one case, 0 or less leaves an int
        // out, and a null or empty string leaves its key out, so absent values are omitted rather
        // than sent as -1.
        HashMap<String, String> params = addAIRecordInfo();
        if (time != -1) {
            params.put("type", videoType + "");
        }
        params.put("time", videoDuration + "");
        if (startTime != -1) {
            params.put("totalTime", startTime + "");
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            params.put("videoUrl", videoUrl);
        }
        params.put("videoDuration", totalTime + "");
        params.put("videoType", time + "");
        if (!TextUtils.isEmpty(exerciseId)) {
            params.put("exerciseId", exerciseId);
        }
        if (!TextUtils.isEmpty(subjectId)) {
            params.put("subjectId", subjectId);
        }
        if (endVideoDuration > -1) {
            params.put("endTime", endVideoDuration + "");
        }
        if (endTime > -1) {
            params.put("endTotalTime", endTime + "");
        }
        if (!TextUtils.isEmpty(endVideoUrl)) {
            params.put("endVideoUrl", endVideoUrl);
        }
        if (endVideoType > 0) {
            params.put("endVideoDuration", endVideoType + "");
        }
        if (endTotalTime != -1) {
            params.put("endVideoType", endTotalTime + "");
        }
        if (!TextUtils.isEmpty(endExerciseId)) {
            params.put("endExerciseId", endExerciseId);
        }
        if (!TextUtils.isEmpty(endSubjectId)) {
            params.put("endSubjectId", endSubjectId);
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ACTION.type, "快进快退埋点" + params.toString() + " isForward " + forward);
        // forward chooses between the forward and backward modules; both use operate 1001.
        postOperateRecord(forward ? "zxwx_pt_ai_record_forward" : "zxwx_pt_ai_record_backward", "1001", params);
    }

    public static void aiRecordStartLearningAction() {
        HashMap<String, String> param = addAIRecordInfo();
        postOperateRecord("zxwx_pt_AIRCStartStudy", "1001", param);
    }

    /**
     * The caller chooses the operate code. This module also receives 1001 from aiRecordReplay,
     * 1004 from aiRecordSkip, 1006 from aiPlaySeek and 1007 from aiPlayProgress.
     */
    public static void aiRecord(String code, String time) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("topicId", time);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd("zxwx_pt_aistudy", code, params);
        }
    }

    public static void aiRecordReplay(String time, String url) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("topicId", time);
        params.put("url", url);

        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd("zxwx_pt_aistudy", "1001", params);
        }
    }

    public static void aiRecordSkip(String time, String type) {
        Map<String, String> params = new HashMap<>();
        commonBusinessParam(params);
        params.put("topicId", time);
        params.put("time", type);

        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd("zxwx_pt_aistudy", "1004", params);
        }
    }

    public static void aiRecordMark(String code) {
        // The caller's code is the operate; the keys are only the AI-record and shared keys.
        postOperateRecord("zxwx_pt_AIRCKeyMark", code, addAIRecordInfo());
    }

    public static void aiRecordAskLeave(int deviceType) {
        HashMap<String, String> param = addAIRecordInfo();
        param.put("time", String.valueOf(deviceType));
        postOperateRecord("zxwx_pt_AIRCAnswerQuestion_leave", "1001", param);
    }

    /**
     * The resourceId argument replaces the one addAIRecordInfo took from the AIRecord.
     */
    public static void aiRecordLastPKResult(String resourceId) {
        HashMap<String, String> param = addAIRecordInfo();
        param.put("resourceId", resourceId);
        postOperateRecord("zxwx_pt_AIRCLookUpPKResult", "1001", param);
    }

    /**
     * Only the exact string "video" selects 1001; any other string, or null, gives 1002. timeStamp
     * is epoch milliseconds at call time.
     */
    public static void repositoryNewUserGuider(String videoType, int time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        params.put("type", String.valueOf(time));
        if (KDKTManager.getInstance().repositoryParams != null) {
            params.put("examId", KDKTManager.getInstance().repositoryParams.examId);
        }
        postOperateRecord("zxwx_pt_resLib_newUserGuider", "video".equals(videoType) ? "1001" : "1002", params);
    }

    public static void socialShare(ShareType type) {
        HashMap<String, String> params = new HashMap<>();
        // Sends ordinal(), not the type field; the two match for the declared constants only while
        // their order is kept.
        params.put("type", String.valueOf(type.ordinal()));
        postOperateRecord("zxwx_pt_resLib_socialShare", "1001", params);
    }

    public static void socialShareClick() {
        postOperateRecord("zxwx_pt_resLib_socialShare_click", "1001", new HashMap<String, String>());
    }

    public static void aiRecordStartPk(String deviceType) {
        HashMap<String, String> param = addAIRecordInfo();
        param.put("type", deviceType);
        postOperateRecord("zxwx_pt_AIRCPkRecord", "1001", param);
    }

    /**
     * knowledgeId is added only when non-empty, and the map is logged before posting, so the log
     * lacks the shared keys.
     */
    public static void aiRecordBackRedeem(String type) {
        HashMap<String, String> params = addAIRecordInfo();
        if (!TextUtils.isEmpty(type)) {
            params.put("knowledgeId", type);
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ACTION.type, "zxwx_pt_AIRCBackRedeem" + params.toString());
        postOperateRecord("zxwx_pt_AIRCBackRedeem", "1001", params);
    }

    public static void aiRecordIntegral(String resourceId, String type) {
        HashMap<String, String> params = addAIRecordInfo();
        // Same optional knowledgeId rule as aiRecordBackRedeem, plus the caller's type, which is
        // stored even when null.
        if (!TextUtils.isEmpty(resourceId)) {
            params.put("knowledgeId", resourceId);
        }
        params.put("type", type);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ACTION.type, "zxwx_pt_AIRCBackRedeem" + params.toString());
        postOperateRecord("zxwx_pt_ai_record_integral", "1001", params);
    }

    /**
     * A null action is ignored. Homework reports exerciseId only when data really is an exercise,
     * while video actions read the video fields directly.
     */
    public static void showStudyTaskList(AIAction action) {
        if (action == null) {
            return;
        }
        HashMap<String, String> params = addAIRecordInfo();
        if (action.isHomeWork()) {
            AIResource.Exercise exercise = null;
            if (action.data instanceof AIResource.Exercise) {
                exercise = (AIResource.Exercise) action.data;
            }
            if (exercise != null && !TextUtils.isEmpty(exercise.exerciseId)) {
                params.put("exerciseId", exercise.exerciseId);
            }
            if (!TextUtils.isEmpty(action.subjectId)) {
                params.put("subjectId", action.subjectId);
            }
        } else if (action.isVideo()) {
            // For video actions data is cast to AIResource.Video without an instanceof check,
            // unlike the homework branch.
            AIResource.Video video = (AIResource.Video) action.data;
            params.put("videoType", String.valueOf(video.videoType));
            params.put("videoUrl", video.videoUrl);
        }
        params.put("isCorrect", String.valueOf(action.isCorrectResource() ? 1 : 0));
        params.put("correctStatus", KDKTManager.getInstance().aiLoginInfo != null ? KDKTManager.getInstance().aiLoginInfo.getCorrectStatus() : "");
        postOperateRecord("zxwx_pt_ai_learnsheet_click", "1001", params);
    }

    /**
     * Differs from showStudyTaskList only in its module and in also sending time for video
     * actions.
     */
    public static void showStudyList(AIAction action, int time) {
        if (action == null) {
            return;
        }
        HashMap<String, String> params = addAIRecordInfo();
        if (action.isHomeWork()) {
            AIResource.Exercise exercise = null;
            if (action.data instanceof AIResource.Exercise) {
                exercise = (AIResource.Exercise) action.data;
            }
            if (exercise != null && !TextUtils.isEmpty(exercise.exerciseId)) {
                params.put("exerciseId", exercise.exerciseId);
            }
            if (!TextUtils.isEmpty(action.subjectId)) {
                params.put("subjectId", action.subjectId);
            }
        } else if (action.isVideo()) {
            AIResource.Video video = (AIResource.Video) action.data;
            params.put("videoType", String.valueOf(video.videoType));
            params.put("videoUrl", video.videoUrl);
            params.put("time", String.valueOf(time));
        }
        params.put("isCorrect", String.valueOf(action.isCorrectResource() ? 1 : 0));
        params.put("correctStatus", KDKTManager.getInstance().aiLoginInfo != null ? KDKTManager.getInstance().aiLoginInfo.getCorrectStatus() : "");
        postOperateRecord("zxwx_pt_AIRCEnterLearningSheet", "1001", params);
    }

    public static void swtichBoard(boolean standard) {
        HashMap<String, String> params = new HashMap<>();
        // standard true is sent as "1" and false as "0".
        params.put("isNormal", standard ? "1" : "0");
        postOperateRecord("zxwx_pt_live_board", "1001", params);
    }

    public static void boardLoadStatus(boolean load) {
        // load true sends 1002 and false 1001, with no extra keys.
        postOperateRecord("zxwx_pt_board_status", load ? "1002" : "1001", null);
    }

    public static void loadSoBotFail() {
        postOperateRecord("zxwx_pt_AIRCAnswerQuestion", "1001", addAIRecordInfo());
    }

    public static void aiEnter() {
        Map<String, String> map = new HashMap<>();
        map.put("timeStamp", System.currentTimeMillis() + "");
        // The AI_PRACTISE module uses 1001 to 1003 for practise start, end and pause, 1004 here,
        // and 1005 to 1007 for video start, end and pause.
        postOperateRecord(LogRecord.Module.AI_PRACTISE.moduleName, "1004", map);
    }

    public static void aiVideoPause(String topicId, String knowledgeId, String videoType, boolean isIgnoreVideo) {
        postOperateRecord(LogRecord.Module.AI_PRACTISE.moduleName, "1007", aiVideoParams(topicId, knowledgeId, videoType, isIgnoreVideo));
    }

    public static void aiVideoEnd(String topicId, String knowledgeId, String videoType, boolean isIgnoreVideo) {
        postOperateRecord(LogRecord.Module.AI_PRACTISE.moduleName, "1006", aiVideoParams(topicId, knowledgeId, videoType, isIgnoreVideo));
    }

    public static void aiVideoStart(String topicId, String knowledgeId, String videoType, boolean isIgnoreVideo) {
        postOperateRecord(LogRecord.Module.AI_PRACTISE.moduleName, "1005", aiVideoParams(topicId, knowledgeId, videoType, isIgnoreVideo));
    }

    /**
     * isIgnoreVideo becomes "1" or "0" under isCorrectType; timeStamp is taken on each call, so
     * the start and end of one video carry different times.
     */
    private static Map<String, String> aiVideoParams(String topicId, String knowledgeId, String videoType, boolean isIgnoreVideo) {
        Map<String, String> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("knowledgeId", knowledgeId);
        map.put("videoType", videoType);
        map.put("isCorrectType", isIgnoreVideo ? "1" : "0");
        map.put("timeStamp", System.currentTimeMillis() + "");
        return map;
    }

    public static void aiPractiseStart(String topicId, int isIgnorePractise) {
        postOperateRecord(LogRecord.Module.AI_PRACTISE.moduleName, "1001", aiPractiseParams(topicId, isIgnorePractise));
    }

    public static void aiPractisePause(String topicId, int isIgnorePractise) {
        postOperateRecord(LogRecord.Module.AI_PRACTISE.moduleName, "1003", aiPractiseParams(topicId, isIgnorePractise));
    }

    public static void aiPractiseEnd(String topicId, int isIgnorePractise) {
        postOperateRecord(LogRecord.Module.AI_PRACTISE.moduleName, "1002", aiPractiseParams(topicId, isIgnorePractise));
    }

    /**
     * The int flag is sent as given, so any value, not just 0 or 1, reaches the record.
     */
    private static Map<String, String> aiPractiseParams(String topicId, int isIgnorePractise) {
        Map<String, String> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("isCorrectType", isIgnorePractise + "");
        map.put("timeStamp", System.currentTimeMillis() + "");
        return map;
    }

    /**
     * playTime is sent as a decimal string with operate 1007; aiPlaySeek sends the same ids
     * without it as 1006.
     */
    public static void aiPlayProgress(String topicId, String knowledgeId, String videoType, int playTime) {
        Map<String, String> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("knowledgeId", knowledgeId);
        map.put("videoType", videoType);
        map.put("playTime", String.valueOf(playTime));
        postOperateRecord("zxwx_pt_aistudy", "1007", map);
    }

    public static void aiPlaySeek(String topicId, String knowledgeId, String videoType) {
        Map<String, String> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("knowledgeId", knowledgeId);
        map.put("videoType", videoType);
        postOperateRecord("zxwx_pt_aistudy", "1006", map);
    }

    /**
     * Adds AI-record keys only when the manager holds a record, without the disk fallback that
     * addAIRecordInfo uses; studyResult is sent as a float string.
     */
    public static void aiRecommendRound(String Knowledge, float studyResult, int studyTime, int type) {
        HashMap<String, String> params = new HashMap<>();
        if (KDKTManager.getInstance().aiRecord != null) {
            params.put("userId", KDKTManager.getInstance().aiRecord.userId);
            params.put("studyRouteId", KDKTManager.getInstance().aiRecord.extendInfo != null ? KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId : "");
            params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
            params.put("packageId", KDKTManager.getInstance().aiRecord.extendInfo != null ? KDKTManager.getInstance().aiRecord.extendInfo.packageId : "");
        }
        params.put("knowledgeId", Knowledge);
        params.put("studyRate", String.valueOf(studyResult));
        params.put("studyTime", String.valueOf(studyTime));
        params.put("type", String.valueOf(type));
        postOperateRecord("zxwx_pt_ai_recommend_alert", "1001", params);
    }

    public static void dtClickPkShow(int snappedChallenge, String titleId, int missChallenge) {
        try {
            // courseId and lessonId come from the manager; the two progress counts are sent as
            // decimal strings.
            HashMap<String, String> param = addAIRecordInfo();
            param.put("courseId", KDKTManager.getInstance().courseId);
            param.put("lessonId", KDKTManager.getInstance().lessonId);
            param.put("knowledgeId", titleId);
            param.put("learningProcess", String.valueOf(snappedChallenge));
            param.put("knowledgeProcess", String.valueOf(missChallenge));
            postOperateRecord("zxwx_pt_dt_pk", "1002", param);
        } catch (Exception e) {
            // left to the exception aspect
        }
    }

    /**
     * Central sender: a null map becomes an empty one, and the shared keys are put last, so they
     * replace any same-named caller keys. The caller's map object is changed in place, so a caller
     * that reuses or logs it afterwards sees the added keys.
     */
    public static void postOperateRecord(String moduleName, String operate, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        commonBusinessParam(map);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(moduleName, operate, map);
        }
    }

    /**
     * A null aiRecord throws inside the try, is printed, and nothing is sent; no shared business
     * keys are added. The guide-learn codes here are 1001 mic status, 1002 this dialog and 1003
     * open mic, plus 1006 or 1007 from hxInviteMic.
     */
    public static void guideLearnShowInviteDialog() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("lessonId", KDKTManager.getInstance().aiRecord.lessonId);
            params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
            params.put("guideId", KDKTManager.getInstance().guideId);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_GUIDE_LEARN.moduleName, "1002", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void guideLearnMicStatus(boolean opened) {
        try {
            Map<String, String> params = new HashMap<>();
            // The mic state is sent as the words "true" or "false", unlike the "1" and "0" most
            // other flags use.
            params.put("isOpen", opened ? "true" : "false");
            params.put("lessonId", KDKTManager.getInstance().aiRecord.lessonId);
            params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
            params.put("guideId", KDKTManager.getInstance().guideId);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_GUIDE_LEARN.moduleName, "1001", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void guideLearnDialogOpenMic() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("lessonId", KDKTManager.getInstance().aiRecord.lessonId);
            params.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
            params.put("guideId", KDKTManager.getInstance().guideId);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_GUIDE_LEARN.moduleName, "1003", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On this module the H5 load is 1002 and loadBoardImageAction is 1001; the url goes under fid.
     */
    public static void loadBoardH5Action(String loadStatus, String url, String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", loadStatus);
        params.put("fid", url);
        params.put("describeMsg", msg);
        postOperateRecord("zxwx_pt_load_writeboard", "1002", params);
    }

    public static void loadBoardImageAction(String status, String boardId, String imageUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("boardId", boardId);
        params.put("url", imageUrl);
        postOperateRecord("zxwx_pt_load_writeboard", "1001", params);
    }

    /**
     * watchTime is derived as updateTime minus realPlayTime; for example 30 and 90 give start_time
     * "30", end_time "90" and watchTime "60".
     */
    public static void postSpeedPlayTime(String videoUrl, String exerciseId, String subjectId,
                                         float speedPlay, int watchTime, int realPlayTime, int updateTime) {
        HashMap<String, String> params = addAIRecordInfo();
        if (!TextUtils.isEmpty(subjectId)) {
            params.put("subjectId", subjectId);
        }
        if (!TextUtils.isEmpty(exerciseId)) {
            params.put("exerciseId", exerciseId);
        }
        params.put("videoUrl", videoUrl);
        params.put("speed", String.valueOf(speedPlay));
        params.put("realWatchTime", String.valueOf(watchTime));
        params.put("start_time", String.valueOf(realPlayTime));
        params.put("end_time", String.valueOf(updateTime));
        params.put("watchTime", String.valueOf(updateTime - realPlayTime));
        postOperateRecord("zxwx_pt_ai_record_videoSpeed", "1001", params);
    }

    /**
     * videoUrl and time are always sent, and subjectId only when non-empty.
     */
    public static void postScreenCaptureOperation(String videoUrl, String subjectId, int realWatchTime) {
        HashMap<String, String> params = addAIRecordInfo();
        params.put("videoUrl", videoUrl);
        params.put("time", String.valueOf(realWatchTime));
        if (!TextUtils.isEmpty(subjectId)) {
            params.put("subjectId", subjectId);
        }
        postOperateRecord("zxwx_pt_ai_record_knowdge_shotScreen", "1001", params);
    }

    /**
     * LIVE classes get the shared keys and scene "0", and every other type gets scene "1";
     * postOperateRecord then puts the shared keys again with the current values.
     */
    public static void postRejectIdentification(String requestId, boolean isVideo) {
        HashMap<String, String> params = addAIRecordInfo();
        if (KDKTManager.getInstance().classType == ClassType.LIVE) {
            commonBusinessParam(params);
        }
        params.put("scene", KDKTManager.getInstance().classType == ClassType.LIVE ? "0" : "1");
        params.put("trace_id", requestId);
        params.put("isReject", isVideo ? "1" : "0");
        params.put("url", "v2/ocr/photo_reject");
        postOperateRecord("zxwx_pt_livingCourse_rejectIdentification", "1001", params);
    }

    /**
     * Same scene rule as postRejectIdentification; the image url and status code are stored as
     * given.
     */
    public static void postSubjectiveQuestionError(String requestId, String imageUrl, String statusCode) {
        HashMap<String, String> params = addAIRecordInfo();
        if (KDKTManager.getInstance().classType == ClassType.LIVE) {
            commonBusinessParam(params);
        }
        params.put("scene", KDKTManager.getInstance().classType == ClassType.LIVE ? "0" : "1");
        params.put("trace_id", requestId);
        params.put("url", imageUrl);
        params.put("errorCode", statusCode);
        postOperateRecord("zxwx_pt_livingCourse_subjectiveQuestionErr", "1001", params);
    }

    public static void pointForUserWatchVideoAction(String operate, Map<String, String> map) {
        // map must be non-null, because this toString call throws before postOperateRecord could
        // replace a null map.
        map.toString();
        postOperateRecord(LogRecord.Module.APP_VIDEO_TIME.moduleName, operate, map);
    }

    public static void pointForTimerWatchVideo(Map<String, String> map) {
        // The same non-null requirement applies here, with the fixed operate 1001.
        map.toString();
        postOperateRecord(LogRecord.Module.APP_VIDEO_TIME.moduleName, "1001", map);
    }

    /**
     * Needs an AIRecord and sends only the shared keys with operate 1008 on the live module.
     */
    public static void switchHxDanmaku() {
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            commonBusinessParam(params);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.AX_HX_LIVE.moduleName, "1008", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The join-classroom module uses 1001 for start, 1002 for end in loginEndAction and 1003 for
     * errors in loginErrorAction.
     */
    public static void loginStartAction(boolean enterRoom) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", enterRoom ? "1" : "0");
        postOperateRecord("zxwx_pt_join_classroom", "1001", params);
    }

    public static void loginErrorAction(String errCode, long time, String errCodeDetail, String errMsg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", errCode);
        params.put("errCode", errCodeDetail);
        params.put("errMsg", errMsg);
        params.put("time", time + "");
        postOperateRecord("zxwx_pt_join_classroom", "1003", params);
    }

    public static void loginEndAction(boolean suc, long time) {
        HashMap<String, String> params = new HashMap<>();
        // Success is sent as "1" or "0", and time as its decimal string.
        params.put("type", suc ? "1" : "0");
        params.put("time", time + "");
        postOperateRecord("zxwx_pt_join_classroom", "1002", params);
    }

    public static void recvCmdAction(String bizMsgId, String bizType, String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bizMsgId", bizMsgId);
        params.put("timestamp", bizType);
        params.put("cmd", msg);
        postOperateRecord("zxwx_pt_receive_cmd", "1001", params);
    }

    public static void loadH5AnswerAction(String method, String bizType, String url, long time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", bizType);
        params.put("type", method);
        params.put("url", url);
        params.put("time", time + "");
        // The same map object is posted twice; the first call already added the shared keys, and
        // the second re-puts them, so both listener calls receive that one instance.
        postOperateRecord("zxwx_pt_h5_practise", "1002", params);
        postOperateRecord("zxwx_pt_h5_practise", "1001", params);
    }

    public static void loadH5AIAction(String method, String bizType, String url, long time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", bizType);
        params.put("type", method);
        params.put("url", url);
        params.put("time", time + "");
        // Posts twice in the same order and with the same shared map as loadH5AnswerAction, but on
        // the AI practise module.
        postOperateRecord("zxwx_pt_ai_practise", "1002", params);
        postOperateRecord("zxwx_pt_ai_practise", "1001", params);
    }

    /**
     * Show, buy and close use 1001, 1002 and 1003 on one module with the caller's module string.
     */
    public static void vipSaleAlertBShow(String module) {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", module);
        postOperateRecord("ax_rq_vipSale_alertB", "1001", params);
    }

    public static void vipSaleAlertBBuy(String module) {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", module);
        postOperateRecord("ax_rq_vipSale_alertB", "1002", params);
    }

    public static void vipSaleAlertBClose(String module) {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", module);
        postOperateRecord("ax_rq_vipSale_alertB", "1003", params);
    }

    public static void pkboadDisplay() {
        HashMap<String, String> params = new HashMap<>();
        // scene is "1" for repository and "0" for AI-record lessons, and it is omitted for any
        // other type; savePartnerInfo uses the opposite digits.
        if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            params.put("scene", "1");
        } else if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            params.put("scene", "0");
        }
        // Logged before posting, so the log line shows only scene.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ACTION.type, "zxwx_pt_ai_record_integral" + params.toString());
        postOperateRecord("zxwx_pt_ai_record_integral", "1003", params);
    }

    public static void pkboadRankDisplay() {
        HashMap<String, String> params = new HashMap<>();
        if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            params.put("scene", "1");
        } else if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            params.put("scene", "0");
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ACTION.type, "zxwx_pt_ai_record_integral" + params.toString());
        postOperateRecord("zxwx_pt_ai_record_integral", "1004", params);
    }

    public static void updateLevel(int level){
        String code = "";
        String action = "";
        // Each level has its own medal module and operate: 2 to 4 give 1001 to 1003, 5 to 7 give
        // 1005 to 1007, and any level of 8 or more gives 1008; for example level 6 sends 1006.
        if(level == 2){
            code = "xly_app_medal2";
            action = "1001";
        }else if(level == 3){
            code = "xly_app_medal3";
            action = "1002";
        }else if(level == 4){
            code = "xly_app_medal4";
            action = "1003";
        }else if(level == 5){
            code = "xly_app_medal5";
            action = "1005";
        }else if(level == 6){
            code = "xly_app_medal6";
            action = "1006";
        }else if(level == 7){
            code = "xly_app_medal7";
            action = "1007";
        }else if(level >= 8){
            code = "xly_app_medal8";
            action = "1008";
        }
        // Levels of 1 or below leave both strings empty, so nothing is posted.
        if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(action)){
            postOperateRecord(code, action, null);
        }
    }

    public static void lostLevel(){
        // Sent with no extra keys, on its own module with operate 1009.
        postOperateRecord("xly_app_medallost", "1009", null);
    }

    public static void videoPlaySpeed(float playSpeed) {
        HashMap<String, String> params = new HashMap<>();
        // The float is concatenated, so 1.25f becomes "1.25".
        params.put("speedRate", "" + playSpeed);
        postOperateRecord("zxwx_pt_videospeed", "1001", params);
    }

    public static void savePartnerInfo(String code) {
        savePartnerInfo(code, null);
    }

    /**
     * scene is "0" for repository and "1" for AI-record lessons; skin keys are added only when a
     * partner bean is given.
     */
    public static void savePartnerInfo(String code, LeaningPartnerInfo bean) {
        HashMap<String, String> params = addAIRecordInfo();
        if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            params.put("scene", "0");
        } else if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            params.put("scene", "1");
        }
        if (bean != null) {
            params.put("skinName", bean.getSkinName());
            params.put("skinId", bean.getSkinId());
        }
        postOperateRecord("kzxwx_pt_partner_module", code, params);
    }

    public static void zxUdid(String serialId,String userId){
        Map<String, String> params = new HashMap<>();
        // The config flag decides which udid key gets serialId and which gets the device udid from
        // EDUDevice, and the user-id key follows the same side.
        if(KDKTConfig.isAiLearning){
            params.put("zx_udid", serialId);
            params.put("ax_udid", EDUDevice.getUdid(Utils.getApp()));
            params.put("zx_user_id", userId);
        }else{
            params.put("ax_udid", serialId);
            params.put("zx_udid", EDUDevice.getUdid(Utils.getApp()));
            params.put("ax_user_id", userId);
        }

        postOperateRecord("zx_ax_bind", "1002", params);
    }

    /**
     * Vote codes are 1011 for start, 1012 for an option click, 1013 for submit and 1014 for the
     * result; only the two click codes pass an answer.
     */
    public static void voteStart(String votingId) {
        postVoteRecord("1011", votingId, null);
    }

    public static void voteOpClick(String votingId, String answer) {
        postVoteRecord("1012", votingId, answer);
    }

    public static void voteSubmitClick(String votingId, String answer) {
        postVoteRecord("1013", votingId, answer);
    }

    public static void voteResultShow(String votingId) {
        postVoteRecord("1014", votingId, null);
    }

    /**
     * Dropped when there is no AIRecord; answer is added only when non-null, so start and result
     * records never carry it.
     */
    private static void postVoteRecord(String code, String votingId, String answer) {
        if (KDKTManager.getInstance().aiRecord == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("votingId", votingId);
        if (answer != null) {
            params.put("answer", answer);
        }
        postOperateRecord(LogRecord.Module.AX_HX_LIVE.moduleName, code, params);
    }

    /**
     * 连堂跳转下一节课; 上一节为空表示连堂进入的下一节课已进房
     */
    public static void hxLiveNextRoom(String lastLessonId, String lastResourceId, int lastRoomId,
                                      String lessonId, String resourceId, int roomId, boolean entered) {
        Map<String, String> params = new HashMap<>();
        // Null last ids become "", and a lastRoomId of 0 also becomes "", so a first lesson sends
        // empty last fields.
        params.put("lastLessonId", lastLessonId == null ? "" : lastLessonId);
        params.put("lastResourceId", lastResourceId == null ? "" : lastResourceId);
        params.put("lastRoomId", lastRoomId == 0 ? "" : String.valueOf(lastRoomId));
        params.put("nextLessonId", lessonId);
        params.put("nextResourceId", resourceId);
        params.put("nextRoomId", String.valueOf(roomId));
        // entered sends 1016 and otherwise 1015, on the live module.
        postOperateRecord(LogRecord.Module.AX_HX_LIVE.moduleName, entered ? "1016" : "1015", params);
    }
}
