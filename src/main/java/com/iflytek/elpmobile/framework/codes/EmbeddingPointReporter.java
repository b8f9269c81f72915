/*
 * Analytics reporting helpers, all static. Most methods build a String-to-String parameter map
 * from their arguments, pick an event name (usually from EventNames, sometimes a literal) and an
 * action code string, and pass all three to LogInfoClient.getInstance().report. The only shared
 * state is the set of JoinPoint.StaticPart fields; the static initializer fills them once when the
 * class loads, and catch blocks only read them. Methods with a try block hand any caught Exception
 * to ExceptionAspectJ and LoggerAspectJ through a join point built from their own field, so the
 * caller does not see it. Methods without one let an exception from map building or report reach
 * the caller.
 */
package com.iflytek.elpmobile.framework.codes;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.apm.udid.EDUDevice;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Every member is static, so callers never need an instance. The class is final, so it cannot be
 * subclassed to change any of the event or action strings.
 */
public final class EmbeddingPointReporter
{

    /**
     * Private holder for the event-name strings passed as the first argument of report; only this
     * class can read them. Some calls below pass the same text as a literal instead (for example
     * "ax_app_update" and "ax_rq_self_learning"), so changing a value here does not reach those
     * calls.
     */
    private static class EventNames
    {

        public static final String HOT_VIDEO = "ax_hot_video";

        public static final String EXPERIENCE_WEEK = "ax_rq_experienceWeek";

        public static final String SELF_LEARN_CLICK = "ax_self_learn_click";

        public static final String STUDY_ROUTER_EXPRIENCE = "ax_study_router_exprience";

        public static final String SUBJECT_CHANGE = "zxwx_pt_gxx_list_subject_change";

        public static final String EVALUATE = "ax_rq_evaluate";

        public static final String VIP_SALE_ALERT_A = "ax_rq_vipSale_alertA";

        public static final String VIP_SALE_ALERT_B = "ax_rq_vipSale_alertB";

        public static final String VIP_SALE_ENTERANCE = "ax_rq_vipSale_enterance";

        public static final String AQ_QUEUE_UP_ENTER = "ax_rq_aq_queueUp_enter";

        public static final String AQ_QUEUE_UP_PAGE = "ax_rq_aq_queueUp_page";

        public static final String PLAN_LEARNING = "ax_rq_plan_learning";

        /**
         * Same text as the literal used by reportSelfLearning, which does not reference this
         * constant; keep the two in step if either changes.
         */
        public static final String SELF_LEARNING = "ax_rq_self_learning";

        public static final String SELF_LEARNING_LANDSCAPE = "ax_rq_self_learning_landscape";

        public static final String NEW_USER_GUIDE_TASK = "ax_rq_new_user_guide_task";

        public static final String PK_RANK = "ax_rq_pk_rank";

        public static final String APP_ACTION = "ax_app_action";

        public static final String AQ_GUIDE_APPEAR = "ax_rq_aq_guide_appear";
        public static final String AQ_GUIDE_DISMISS = "ax_rq_aq_guide_click_dismiss";

        public static final String HOME_ROUTE_PAY = "ax_rq_home_route_pay";

        public static final String SPLASH_ADV = "ax_rq_splash_adv";

        public static final String COMMON_OPERATION_DIALOG = "ax_rq_common_operation_dialog";

        public static final String SELF_LEARNING_GUIDE = "ax_rq_self_learning_guide";

        public static final String ENGLISH_CHAT = "XYAX_ENGLISH_CHAT";

        public static final String PARTNER_MODULE = "kzxwx_pt_partner_module";

        public static final String AI_QUESTION = "ax_rq_ai_question";

        public static final String COUPON_EXPIRE_DIALOG = "coupon_expire_dialog";

        public static final String LOGIN = "ax_rq_login";

        public static final String RESOURCE_GROUP = "ax_resource_group";

        public static final String HOME = "ax_rq_home";

        public static final String COLLECT_CARD = "ax_collect_card";

        /**
         * Same text as the literal passed by reportAppForceUpdate; reportAppUpdateDone uses this
         * constant for the same event name.
         */
        public static final String APP_UPDATE = "ax_app_update";

        public static final String COLLECT_CARD_DETAIL = "ax_collect_card_detail";

        public static final String AUTO_LOGIN = "ax_auto_login";

        public static final String HOME_LIVE = "ax_home_live";

        public static final String IMPORT_PDF = "ax_import_pdf";

        public static final String CHANGE_AVATAR = "ax_change_avatar";

        public static final String ANSWER_QUESTION = "ax_rq_answer_question";

        public static final String CARD_REPORT = "ax_rq_card_report";

        public static final String ANALYSE = "ax_rq_analyse";

        public static final String STUDY_ROUTE = "ax_rq_study_route";

        public static final String HOME_WEEKCLEAR = "ax_rq_home_weekclear";

        public static final String SHARE_WX_OPEN_APP = "ax_rq_share_wx_open_app";

        public static final String VIP_CENTER = "ax_rq_vip_center";

        public static final String H5_PAY = "ax_h5_pay";

        public static final String BUYVIP_MINEPAGE_VIPCENTER = "ax_buyVip_minepage_vipCenter";

        public static final String QA_SHARE = "ax_rq_qa_share";

        public static final String UPDATE_GRADE = "ax_rq_update_grade";

        public static final String HOME_GUIDE = "ax_rq_home_guide";

        public static final String GIVENSKIN_ALERT = "ax_rq_givenskin_alert";

        public static final String SKINEXP_ALERT = "ax_rq_skinExp_alert";

        public static final String DEVICE = "ax_device";

        public static final String LEARN_RECORD = "ax_learn_record";

        public static final String QA_RECORD = "ax_rq_qa_record";

        public static final String QA_CARD = "ax_rq_qa_card";

        public static final String QA_DETAILS_CARD = "ax_rq_qa_details_card";

        public static final String TASK_AND_SIGN = "ax_rq_task_and_sign";
    }
    
    /*
     * 自我学习页埋点
     */
    public static void reportSelfLearning(String edition, String sebjectId, String subjectName, String volume, String grade,
                                    String period, boolean isFirstTime, boolean isSubject)
    {
        // The action code is derived from the two booleans, and the argument names do not match
        // the keys they fill: sebjectId is sent as examId, subjectName as subjectCode and volume
        // as pageType. Any Exception is handed to the aspects through selfLearningFault and then
        // also printed with printStackTrace.
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("pressCode", edition);
            param.put("examId", sebjectId);
            param.put("subjectCode", subjectName);
            param.put("gradeCode", grade);
            param.put("stageCode", period);
            // isMiddleExam is driven by isFirstTime, the same flag that selects the action family
            // below, so the two always agree: "1" goes with 1003/1004 and "0" with 1001/1002.
            param.put("isMiddleExam", isFirstTime ? "1" : "0");
            param.put("pageType", volume);
            // The initial "1001" is overwritten on every path below, because the nested ifs cover
            // all four boolean combinations.
            String actionType = "1001";
            // Mapping traced through the branches: (isFirstTime=true, isSubject=true) gives
            // "1004"; (true, false) gives "1003"; (false, true) gives "1002"; (false, false) gives
            // "1001".
            if (isFirstTime) {
                if (isSubject) {
                    actionType = "1004";
                } else {
                    actionType = "1003";
                }
            } else {
                if (isSubject) {
                    actionType = "1002";
                } else {
                    actionType = "1001";
                }
            }
            LogInfoClient.getInstance().report("ax_rq_self_learning", actionType, param);
        } catch (Exception ex) {
            // makeJP receives selfLearningFault with null this and target and the caught exception
            // as its argument; both aspects get the same join point object.
            JoinPoint joinPoint = Factory.makeJP(selfLearningFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            // Of the catch blocks in this class, only this one and the one in
            // reportLandscapeResource also print the stack trace. Their static parts are the two
            // built with "e" as the catch-clause parameter name.
            ex.printStackTrace();
        }
    }

    /**
     * With no content (null or ""), neither tag nor showTime is added, but an empty map is still
     * reported. There is no try block, so an exception from report reaches the caller.
     * reportHomeGuide does the same under another event name, wrapped in a handler.
     */
    public static void reportSelfLearningGuide(String content, long time) {
        Map<String, String> param = new HashMap<String, String>();
        if (!TextUtils.isEmpty(content)) {
            param.put("tag", content);
            // time + "" gives decimal text, e.g. 1500 becomes "1500"; the value is not converted
            // to any other unit.
            param.put("showTime", time + "");
        }
        LogInfoClient.getInstance().report(EventNames.SELF_LEARNING_GUIDE, "1001", param);
    }

    /**
     * The StaticPart fields below are assigned once in the static initializer and only read in
     * catch blocks. Each one names the handler in the join point passed to ExceptionAspectJ and
     * LoggerAspectJ.
     */
    private static JoinPoint.StaticPart learnRecordFault;

    private static JoinPoint.StaticPart learnRecordResourceFault;

    private static JoinPoint.StaticPart learnRecordReportFault;

    private static JoinPoint.StaticPart qaRecordFault;

    private static JoinPoint.StaticPart qaCardFault;

    private static JoinPoint.StaticPart qaDetailsCardFault;

    /**
     * Read by the two-argument reportQaCard overload, not by the seven-argument one, which uses
     * qaCardFault.
     */
    private static JoinPoint.StaticPart qaCardSubjectFault;

    private static JoinPoint.StaticPart experienceWeekChapterFault;

    private static JoinPoint.StaticPart experienceWeekResourceFault;

    private static JoinPoint.StaticPart hotVideoWatchFault;

    private static JoinPoint.StaticPart hotVideoResourcesFault;

    private static JoinPoint.StaticPart hotVideoLandscapeFault;

    /**
     * Assigned in the static initializer with catch-parameter name "e"; read by
     * reportSelfLearning's catch block.
     */
    private static JoinPoint.StaticPart selfLearningFault;

    private static JoinPoint.StaticPart h5PayFault;

    private static JoinPoint.StaticPart homeGuideFault;

    private static JoinPoint.StaticPart givenSkinAlertFault;

    private static JoinPoint.StaticPart skinExpAlertFault;

    private static JoinPoint.StaticPart deviceFault;

    /**
     * Assigns every JoinPoint.StaticPart field that the catch blocks below pass to e.F. Several of these fields are
     * declared further down the file, after this block. Java runs static initializers in textual
     * order, so adding an initializer such as "= null" to any of those later declarations would
     * overwrite the value set here, and that catch block would then work with the overwritten
     * value.
     */
    static
    {
        // One Factory builds every static part below; its file-name string and class argument are
        // carried into each of them.
        Factory eVar = new Factory(
                "CommonEmbeddingPointUtils.java",
                EmbeddingPointReporter.class
        );
        // Each makeSJP call pairs the "exception-handler" kind with a catch-clause signature for
        // java.lang.Exception and a fixed int. The result goes into the field that a catch block
        // later passes to Factory.makeJP, so a new handler needs both a field and an entry here.
        appActionFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 43
        );
        customEventFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 65
        );
        learnRecordFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 564
        );
        learnRecordResourceFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 577
        );
        learnRecordReportFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 591
        );
        qaRecordFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 603
        );
        qaCardFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 621
        );
        qaDetailsCardFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 637
        );
        qaCardSubjectFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 650
        );
        experienceWeekChapterFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 670
        );
        experienceWeekResourceFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 683
        );
        hotVideoWatchFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 697
        );
        // Built with the same int as customEventFault, but stored as a separate object.
        // reportCustomEvent reads both in its second catch block.
        customEventFirstFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 65
        );
        hotVideoResourcesFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 730
        );
        hotVideoLandscapeFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 743
        );
        selfLearnClickFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 759
        );
        vipSaleAlertAFirstFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 792
        );
        vipSaleAlertASecondFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 805
        );
        vipSaleAlertAThirdFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 818
        );
        vipSaleAlertBFirstFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 831
        );
        vipSaleAlertBSecondFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 844
        );
        vipSaleAlertBThirdFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 857
        );
        vipSaleEnteranceFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 870
        );
        // customEventMapFault and customEventMapSecondFault (set further down) share the same int;
        // reportCustomEventMap's validation catch uses both.
        customEventMapFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 75
        );
        queueUpEnterIndexFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 883
        );
        queueUpEnterTypeFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 896
        );
        queueUpPageFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 909
        );
        queueUpPageTypeFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 924
        );
        queueUpPageLaterFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 939
        );
        // One of the two static parts given "e" as the catch-parameter name instead of
        // "<missing>"; the other is landscapeFault just below.
        selfLearningFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "e"
                ), 966
        );
        landscapeFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "e"
                ), 987
        );
        planLearningFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 1011
        );
        planLearningReportFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 1034
        );
        newUserGuideRoleFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 1047
        );
        customEventMapSecondFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 75
        );
        newUserGuideDoneFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 1060
        );
        newUserGuideCompletedFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 1076
        );
        newUserGuideTaskFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 1094
        );
        pkRankMessageFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 1108
        );
        pkRankResultFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 1120
        );
        pkRankStartFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 1136
        );
        pkRankFirstFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 1146
        );
        // From here on, the fields assigned are declared near the top of the class, so their
        // declarations run before this block. The ordering concern in the block's comment applies
        // to the fields declared after it.
        h5PayFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 473
        );
        homeGuideFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 518
        );
        givenSkinAlertFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 528
        );
        skinExpAlertFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 540
        );
        deviceFault = eVar.makeSJP(
                "exception-handler",
                eVar.makeCatchClauseSig(
                        "com.iflytek.elpmobile.framework.pointutils.CommonEmbeddingPointUtils",
                        "java.lang.Exception",
                        "<missing>"
                ), 552
        );
    }

    /**
     * Read only by reportAppAction's catch block.
     */
    private static JoinPoint.StaticPart appActionFault;

    /*
     * 上报用户使用时长
     */
    public static void reportAppAction(long duration) {
        // duration is sent as decimal text under userDuration, e.g. 90000 becomes "90000". No unit
        // conversion happens here, so the unit is whatever the caller measured.
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("userDuration", duration + "");
            LogInfoClient.getInstance().report(EventNames.APP_ACTION, "1001", param);
        } catch (Exception ex) {
            // The exception is handled here and not rethrown, so a failed report is invisible to
            // the caller apart from what the aspects record.
            JoinPoint joinPoint = Factory.makeJP(appActionFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Read only in reportCustomEvent's second catch block, alongside customEventFirstFault.
     */
    private static JoinPoint.StaticPart customEventFault;

    /**
     * Read in both catch blocks of reportCustomEvent: on its own for a failing validation, and as
     * the second of two join points for a failing parse or report.
     */
    private static JoinPoint.StaticPart customEventFirstFault;

    /**
     * 自定义事件
     * 
     * @param category
     * @param eventName
     * @param extrasJson 扩展内容json格式
     */
    public static void reportCustomEvent(String category, String eventName, String extrasJson) {
        // Validation is in its own try so that any failure here ends the method before parsing
        // starts. TextUtils.isEmpty treats both null and "" as empty, so an empty category or
        // eventName reports nothing.
        try {
            if (TextUtils.isEmpty(category) || TextUtils.isEmpty(eventName)) {
                return;
            }
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(customEventFirstFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return;
        }
        try {
            // Starts as an empty map, so a null or empty extrasJson still reports, with no extra
            // keys rather than a null map.
            Map<String, String> extras = new HashMap<String, String>();
            if (!TextUtils.isEmpty(extrasJson)) {
                // GsonUtils.fromJson parses the JSON object text into a Map. If parsing fails, the
                // exception lands in the catch below and nothing is reported. Example: {"a":"b"}
                // becomes a map with key a and value b.
                extras = GsonUtils.fromJson(extrasJson, Map.class);
            }
            // category is passed where the other methods pass an event name, and eventName is
            // passed as the action code.
            LogInfoClient.getInstance().report(category, eventName, extras);
        } catch (Exception ex) {
            // 上报失败时两个切点都会记录
            JoinPoint joinPoint = Factory.makeJP(customEventFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            JoinPoint firstJoinPoint = Factory.makeJP(customEventFirstFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(firstJoinPoint);
            LoggerAspectJ.getInstance().logException(firstJoinPoint);
        }
    }

    /**
     * Read only by the validation catch of reportCustomEventMap.
     */
    private static JoinPoint.StaticPart customEventMapFault;

    /**
     * Read in both catch blocks of reportCustomEventMap, so a report failure and a validation
     * failure share this static part.
     */
    private static JoinPoint.StaticPart customEventMapSecondFault;

    /**
     * 自定义事件
     *
     * @param category
     * @param eventName
     * @param param 扩展内容map
     */
    public static void reportCustomEventMap(String category, String eventName, Map<String, String> param) {
        // Same early return as reportCustomEvent: a null or empty category or eventName reports
        // nothing. Unlike that method, the extras come in as a map and are not parsed.
        try {
            if (TextUtils.isEmpty(category) || TextUtils.isEmpty(eventName)) {
                return;
            }
        } catch (Exception ex) {
            // 校验失败时两个切点都会记录
            JoinPoint joinPoint = Factory.makeJP(customEventMapFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            JoinPoint secondJoinPoint = Factory.makeJP(customEventMapSecondFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(secondJoinPoint);
            LoggerAspectJ.getInstance().logException(secondJoinPoint);
            return;
        }
        try {
            // param is forwarded as given; it is neither copied nor checked here, so a null map
            // reaches report as null.
            LogInfoClient.getInstance().report(category, eventName, param);
        } catch (Exception ex) {
            // A failing report is recorded once, under customEventMapSecondFault only, whereas a
            // failing validation is recorded under both static parts.
            JoinPoint joinPoint = Factory.makeJP(customEventMapSecondFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }


    /**
     * 首页图标点击埋点
     * @param id
     * @param name
     */
    public static void reportHomeIcon(String id, String name) {
        // The home-page methods below all report under EventNames.HOME and differ only in action
        // code and keys. None has a try block, so exceptions reach the caller.
        Map<String, String> param = new HashMap<String, String>();
        param.put("icon_id", id);
        param.put("icon_name", name);
        LogInfoClient.getInstance().report(EventNames.HOME, "1004", param);
    }

    /**
     * @param id
     * @param isToast
     */
    public static void reportHomeRefresh(String id, boolean isToast) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("resourceIds", id);
        // isToast selects the action: true gives "1013", false gives "1012". The key resourceIds
        // (plural) differs from resourceId used by the other home resource methods.
        LogInfoClient.getInstance().report(EventNames.HOME, isToast ? "1013" : "1012", param);
    }

    /*
     * 通用首页tab点击事件
     */
    public static void reportHomeTab(String name) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("tabName", name);
        LogInfoClient.getInstance().report(EventNames.HOME, "1009", param);
    }

    public static void reportHomeRefresh() {
        // Reports with a null parameter map, unlike the map-based overload above, which sends
        // resourceIds.
        LogInfoClient.getInstance().report(EventNames.HOME, "1008", null);
    }

    public static void reportHomeShow() {
        LogInfoClient.getInstance().report(EventNames.HOME, "1006", null);
    }

    /**
     * 首页事件，动作由调用方指定
     * @param action
     */
    public static void reportHomeEvent(String action) {
        // action is forwarded as the action code with no check, so an empty or null value goes
        // through unchanged.
        LogInfoClient.getInstance().report(EventNames.HOME, action, null);
    }

    public static void reportHomeNickName(String nickName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("nickName", nickName);
        LogInfoClient.getInstance().report(EventNames.HOME, "1014", param);
    }

    /**
     * 首页错误信息上报
     */
    public static void reportHomeError(String msg) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("errorInfo", msg);
        // msg is stored under errorInfo as given, including null, since HashMap accepts null
        // values.
        LogInfoClient.getInstance().report(EventNames.HOME, "1015", param);
    }

    /**
     * 上报用户年级信息
     * @param gradeId
     * @param provinceId
     * @param city
     * @param isUpdated
     */
    public static void reportHomeGrade(String gradeId, String provinceId, String city, boolean isUpdated) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("gradeId", gradeId);
        param.put("provinceId", provinceId);
        param.put("city", city);
        // isUpdated picks the action: true gives "1011", false gives "1010". The three location
        // keys are sent whether or not their values are null.
        LogInfoClient.getInstance().report(EventNames.HOME, isUpdated ? "1011" : "1010", param);
    }

    /**
     * @param id
     * @param isClick
     */
    public static void reportHomeResourceClick(String id, boolean isClick) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("resourceId", id);
        // isClick true gives "1003" and false gives "1002"; both carry the same single resourceId
        // key.
        LogInfoClient.getInstance().report(EventNames.HOME, isClick ? "1003" : "1002", param);
    }

    /**
     * @param id
     */
    public static void reportHomeResourceView(String id) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("resourceId", id);
        // Same key as reportHomeResourceIdView; only the action code ("1005" here, "1007" there)
        // separates them.
        LogInfoClient.getInstance().report(EventNames.HOME, "1005", param);
    }

    /**
     * @param id
     */
    public static void reportHomeResourceIdView(String id) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("resourceId", id);
        LogInfoClient.getInstance().report(EventNames.HOME, "1007", param);
    }

    /**
     * @param id
     * @param name
     */
    public static void reportResourceGroupIcon(String id, String name) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("iconId", id);
        param.put("iconName", name);
        // Same keys as reportResourceGroupIconRemove; the action code ("1001" versus "1003") tells
        // the two apart.
        LogInfoClient.getInstance().report(EventNames.RESOURCE_GROUP, "1001", param);
    }

    public static void reportResourceGroupCancel() {
        // Sends a null map, so the cancel event carries no parameters.
        LogInfoClient.getInstance().report(EventNames.RESOURCE_GROUP, "1002", null);
    }

    /**
     * @param id
     * @param name
     */
    public static void reportResourceGroupIconRemove(String id, String name) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("iconId", id);
        param.put("iconName", name);
        LogInfoClient.getInstance().report(EventNames.RESOURCE_GROUP, "1003", param);
    }

    /** 登录相关埋点上报 **/

    /**
     * 登录事件
     * @param context
     * @param type
     */
    public static void reportLoginEvent(Context context, String type) {
        // type is forwarded as the action code with no parameters. reportLoginSimple below
        // produces the same call.
        LogInfoClient.getInstance().report(EventNames.LOGIN, type, null);
    }

    /**
     * 登录事件
     * @param context
     * @param action
     */
    public static void reportLoginSimple(Context context, String action) {
        LogInfoClient.getInstance().report(EventNames.LOGIN, action, null);
    }

    /**
     * 登录源区分
     * @param context
     * @param action
     * @param source
     */
    public static void reportLoginSource(Context context, String action, String source) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("source", source);
        // Same event and caller-chosen action as reportLoginSimple, with source added; a null
        // source is stored as a null value.
        LogInfoClient.getInstance().report(EventNames.LOGIN, action, param);
    }

    /**
     * @param type
     * @param loginType
     * @param isSuccess
     */
    public static void reportLoginResult(String type, String loginType, boolean isSuccess) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("loginType", loginType);
        param.put("result", isSuccess ? "success" : "failure");
        // The action is fixed at "1006", the same as reportLoginTiming. Only the key set (no
        // coldBoot or measureTimeMillis here) separates the two.
        LogInfoClient.getInstance().report(EventNames.LOGIN, "1006", param);
    }

    /**
     * @param type
     * @param loginType
     * @param isSuccess
     * @param loginTime
     * @param isColdBoot
     */
    public static void reportLoginTiming(String type, String loginType, boolean isSuccess, long loginTime, boolean isColdBoot) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("loginType", loginType);
        // String.valueOf on a boolean yields "true" or "false", while result below uses "success"
        // or "failure". Receivers must accept both styles.
        param.put("coldBoot", String.valueOf(isColdBoot));
        // loginTime is sent as decimal text with no conversion, e.g. 1250 becomes "1250".
        param.put("measureTimeMillis", String.valueOf(loginTime));
        param.put("result", isSuccess ? "success" : "failure");
        LogInfoClient.getInstance().report(EventNames.LOGIN, "1006", param);
    }

    /**
     * 自动登录相关埋点上报
     * @param name
     * @param isSuccess
     * @param errorInfo
     */
    public static void reportAutoLogin(String name, boolean isSuccess, String errorInfo) {
        Map<String, String> param = new HashMap<String, String>();
        // name is used as the action code, and result is always present.
        param.put("result", isSuccess ? "success" : "failure");
        // message is added only for non-empty errorInfo, so a success with no error text sends
        // just result.
        if (!TextUtils.isEmpty(errorInfo)) {
            param.put("message", errorInfo);
        }
        LogInfoClient.getInstance().report(EventNames.AUTO_LOGIN, name, param);
    }

    /**
     * 提问页年级与学科
     */
    public static void reportAiQuestionGrade(String grade, String sebject) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("gradeName", grade);
        param.put("subjectName", sebject);
        LogInfoClient.getInstance().report(EventNames.AI_QUESTION, "1001", param);
    }

    public static void reportAiQuestionView() {
        LogInfoClient.getInstance().report(EventNames.AI_QUESTION, "1005", null);
    }

    public static void reportAiQuestionFilter(boolean isTopic) {
        Map<String, String> param = new HashMap<String, String>();
        // isTopic true sends isFilterEmpty "1", false sends "0".
        param.put("isFilterEmpty", isTopic ? "1" : "0");
        LogInfoClient.getInstance().report(EventNames.AI_QUESTION, "1004", param);
    }

    /**
     * 是否强更
     */
    public static void reportAppForceUpdate(boolean isForceUpdate) {
        Map<String, String> param = new HashMap<String, String>();
        // Uses a literal with the same text as EventNames.APP_UPDATE; the flag is sent as "true"
        // or "false".
        param.put("isForceUpdate", isForceUpdate ? "true" : "false");
        LogInfoClient.getInstance().report("ax_app_update", "1001", param);
    }

    /**
     * vip中心
     */
    public static void reportVipCenter(String action) {
        LogInfoClient.getInstance().report(EventNames.VIP_CENTER, action, null);
    }

    /**
     * 选择头像
     */
    public static void reportChangeAvatar() {
        LogInfoClient.getInstance().report(EventNames.CHANGE_AVATAR, "1001", null);
    }

    public static void reportChangeAvatarDone() {
        LogInfoClient.getInstance().report(EventNames.CHANGE_AVATAR, "1002", null);
    }

    /*
     * 用户评价事件
     */
    public static void reportEvaluate(boolean isPass) {
        // isPass true gives "1001", false gives "1002"; no parameters are sent.
        LogInfoClient.getInstance().report(EventNames.EVALUATE, isPass ? "1001" : "1002", null);
    }

    /*
     * 提示用户购买会员
     * @param subjectId 提醒的学科
     */
    public static void reportBuyVipRemind(String subjectId) {
        Map<String, String> param = new HashMap<String, String>();
        // subjectId is sent as-is under remindSubjects; no splitting or validation happens here.
        param.put("remindSubjects", subjectId);
        LogInfoClient.getInstance().report(EventNames.BUYVIP_MINEPAGE_VIPCENTER, "1001", param);
    }

    public static void reportBuyVipMinePage() {
        Map<String, String> param = new HashMap<String, String>();
        // Sends an empty map, not null, unlike the no-parameter methods that pass null.
        LogInfoClient.getInstance().report(EventNames.BUYVIP_MINEPAGE_VIPCENTER, "1002", param);
    }

    /*
     * 用户点击更新
     */
    public static void reportAppUpdateDone() {
        LogInfoClient.getInstance().report(EventNames.APP_UPDATE, "1002", null);
    }

    /**
     * 用户点击收藏卡片
     */
    public static void reportCollectCard(String cardId, String cardCode) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("cardId", cardId);
        param.put("cardCode", cardCode);
        LogInfoClient.getInstance().report(EventNames.COLLECT_CARD, "1001", param);
    }

    /**
     * 收集卡片停留时间
     * @param theme
     * @param time
     */
    public static void reportCollectCardHold(String theme, long time) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("themeCode", theme);
        param.put("holdTime", time + "");
        // time + "" turns the long into decimal text, e.g. 3000 becomes "3000".
        LogInfoClient.getInstance().report(EventNames.COLLECT_CARD, "1002", param);
    }

    /**
     * 收藏卡详情界面
     */
    public static void reportCollectCardDetail(String cardId, String cardCode, String subjectName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("cardId", cardId);
        param.put("cardCode", cardCode);
        // subjectName is passed as the action code, not as a parameter, so the action varies with
        // the caller's value.
        LogInfoClient.getInstance().report(EventNames.COLLECT_CARD_DETAIL, subjectName, param);
    }

    /**
     * PDF导入上报
     * @param name
     * @param code
     */
    public static void reportImportPdf(String name, String code, Integer errorCount) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("reportType", name);
        param.put("reportId", code);
        // errorCount is an Integer, so a null value is concatenated as the text "null" rather than
        // throwing.
        param.put("errorNum", errorCount + "");
        LogInfoClient.getInstance().report(EventNames.IMPORT_PDF, "1001", param);
    }

    /**
     * PDF导入上报
     * @param name
     * @param code
     */
    public static void reportImportPdfError(String name, String code, Integer errorCount) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("reportType", name);
        param.put("reportId", code);
        param.put("errorNum", errorCount + "");
        // Same keys and conversion as reportImportPdf; only the action code "1002" separates them.
        LogInfoClient.getInstance().report(EventNames.IMPORT_PDF, "1002", param);
    }

    /**
     * 回答问题
     */
    public static void reportAnswerQuestion() {
        LogInfoClient.getInstance().report(EventNames.ANSWER_QUESTION, "1001", null);
    }

    /**
     * 微信分享打开App
     * @param content
     */
    public static void reportWxOpenApp(String content) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("otherInfo", content);
        // content goes under otherInfo; action "1002" is the only action this class sends for this
        // event.
        LogInfoClient.getInstance().report(EventNames.SHARE_WX_OPEN_APP, "1002", param);
    }

    /**
     * @param code
     */
    public static void reportCardReport(String code) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("reportId", code);
        // reportId is the only key; "1002" here versus "1001" in reportCardReportId is the only
        // difference.
        LogInfoClient.getInstance().report(EventNames.CARD_REPORT, "1002", param);
    }

    /**
     * @param code
     */
    public static void reportCardReportId(String code) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("reportId", code);
        LogInfoClient.getInstance().report(EventNames.CARD_REPORT, "1001", param);
    }

    /**
     * @param code
     */
    public static void reportAnalyseSimple(String code) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("reportId", code);
        // The four analyse methods share reportId. The two below add type ("1" when isOld is true)
        // and differ by action "1004" versus "1003".
        LogInfoClient.getInstance().report(EventNames.ANALYSE, "1001", param);
    }

    /**
     * @param code
     */
    public static void reportAnalyseDetail(String code) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("reportId", code);
        LogInfoClient.getInstance().report(EventNames.ANALYSE, "1002", param);
    }

    /**
     * @param code
     * @param isOld
     */
    public static void reportAnalyseWithType(String code, boolean isOld) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("reportId", code);
        // isOld true gives type "1", false gives "0".
        param.put("type", isOld ? "1" : "0");
        LogInfoClient.getInstance().report(EventNames.ANALYSE, "1004", param);
    }

    /**
     * @param code
     * @param isOld
     */
    public static void reportAnalyseType(String code, boolean isOld) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("reportId", code);
        param.put("type", isOld ? "1" : "0");
        LogInfoClient.getInstance().report(EventNames.ANALYSE, "1003", param);
    }

    /**
     * 学习路由
     * @param chapterId
     * @param resId
     */
    public static void reportStudyRoute(String chapterId, String resId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("chapterId", chapterId);
        param.put("resourceId", resId);
        // resId is sent under resourceId; the action "1001" here and "1002" in
        // reportStudyRouteCopy separate the two flows.
        LogInfoClient.getInstance().report(EventNames.STUDY_ROUTE, "1001", param);
    }

    /**
     * 学习路由
     * @param chapterId
     * @param resId
     */
    public static void reportStudyRouteResource(String chapterId, String resId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("chapterId", chapterId);
        param.put("resourceId", resId);
        // Builds the same event, action code and keys as reportStudyRoute.
        LogInfoClient.getInstance().report(EventNames.STUDY_ROUTE, "1001", param);
    }

    /**
     * 周周清
     * @param chapterId
     * @param resId
     * @param lessonId
     */
    public static void reportHomeWeekClear(String chapterId, String resId, String lessonId) {
        Map<String, String> param = new HashMap<String, String>();
        // Each key is added only for a non-empty argument, so a call with every argument empty can
        // still report, with at most zxuser_id.
        if (!TextUtils.isEmpty(chapterId)) {
            param.put("chapterId", chapterId);
        }
        if (!TextUtils.isEmpty(resId)) {
            param.put("specificId", resId);
        }
        if (!TextUtils.isEmpty(lessonId)) {
            param.put("sourceId", lessonId);
        }
        // getZXUserId is called twice, once for the check and once for the value. zxuser_id is
        // left out when it returns null or "".
        if (!TextUtils.isEmpty(UserManager.getInstance().getZXUserId())) {
            param.put("zxuser_id", UserManager.getInstance().getZXUserId());
        }
        LogInfoClient.getInstance().report(EventNames.HOME_WEEKCLEAR, "1001", param);
    }

    /**
     * 周周清
     * @param chapterId
     * @param resId
     * @param lessonId
     */
    public static void reportHomeWeekClearSecond(String chapterId, String resId, String lessonId) {
        Map<String, String> param = new HashMap<String, String>();
        if (!TextUtils.isEmpty(chapterId)) {
            param.put("chapterId", chapterId);
        }
        if (!TextUtils.isEmpty(resId)) {
            param.put("specificId", resId);
        }
        if (!TextUtils.isEmpty(lessonId)) {
            param.put("sourceId", lessonId);
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().getZXUserId())) {
            param.put("zxuser_id", UserManager.getInstance().getZXUserId());
        }
        // Same conditional keys as reportHomeWeekClear; only the action ("1002" versus "1001")
        // differs.
        LogInfoClient.getInstance().report(EventNames.HOME_WEEKCLEAR, "1002", param);
    }

    /**
     * 直播埋点
     * @param resId
     */
    public static void reportHomeLiveCourse(String resId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("courseId", resId);
        // resId is sent under courseId, the same key reportHomeLiveStatus fills from its name
        // argument.
        LogInfoClient.getInstance().report(EventNames.HOME_LIVE, "1002", param);
    }

    /**
     * 直播埋点
     * @param isLiving
     * @param name
     */
    public static void reportHomeLiveStatus(boolean isLiving, String name) {
        Map<String, String> param = new HashMap<String, String>();
        // isLiving becomes the text "true" or "false"; name goes under courseId.
        param.put("isLiving", isLiving ? "true" : "false");
        param.put("courseId", name);
        LogInfoClient.getInstance().report(EventNames.HOME_LIVE, "1001", param);
    }

    /**
     * H5支付
     * @param sucess
     * @param fail
     */
    public static void reportH5Pay(String sucess, String fail) {
        // sucess is used as the action code, so the caller decides the action. fail is reported as
        // errorInfo only when non-empty.
        try {
            Map<String, String> param = new HashMap<String, String>();
        if (!TextUtils.isEmpty(fail)) {
            param.put("errorInfo", fail);
        }
        LogInfoClient.getInstance().report(EventNames.H5_PAY, sucess, param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(h5PayFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * 问答卡
     */
    public static void reportQaCard(String cid, String subject, String code, String startTime, String endTime, String key, String title) {
        try {
            Map<String, String> param = new HashMap<>();
            // Every argument is stored under its key without checks, including null. Key spellings
            // such as endTimeMills are what the receiving side sees, so editing them changes the
            // reported data.
            param.put("cid", cid);
            param.put("subjectName", subject);
            param.put("subjectCode", code);
            param.put("startTimeMillis", startTime);
            param.put("endTimeMills", endTime);
            param.put("ccType", key);
            param.put("ccTypeName", title);
            LogInfoClient.getInstance().report(EventNames.QA_CARD, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(qaCardFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * 问答卡
     */
    public static void reportQaCard(String name, String id) {
        // Overload with two arguments: it sends action "1002" with only the subject keys, and its
        // failures go to qaCardSubjectFault rather than qaCardFault.
        try {
            Map<String, String> param = new HashMap<>();
            param.put("subjectName", name);
            param.put("subjectCode", id);
            LogInfoClient.getInstance().report(EventNames.QA_CARD, "1002", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(qaCardSubjectFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * 问答卡详情
     */
    public static void reportQaDetailsCard(String name, String id, String title, String time, String content) {
        try {
            Map<String, String> param = new HashMap<>();
            // The arguments map by position, not by name: name to title, id to tag, title to
            // summary, time to jumpUrl and content to picUrl. Reordering the parameters would move
            // values between keys.
            param.put("title", name);
            param.put("tag", id);
            param.put("summary", title);
            param.put("jumpUrl", time);
            param.put("picUrl", content);
            LogInfoClient.getInstance().report(EventNames.QA_DETAILS_CARD, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(qaDetailsCardFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * 问答记录
     */
    public static void reportQaRecord() {
        try {
            Map<String, String> param = new HashMap<>();
            // time is the wall-clock milliseconds when this method runs, not a value supplied by
            // the caller.
            param.put("time", System.currentTimeMillis() + "");
            LogInfoClient.getInstance().report(EventNames.QA_RECORD, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(qaRecordFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /*
     * 用户分享事件
     */
    public static void reportQaShare() {
        // reportQaShare and reportQaShareSecond differ only in action code ("1001" versus "1002");
        // neither sends parameters.
        LogInfoClient.getInstance().report(EventNames.QA_SHARE, "1001", null);
    }

    /*
     * 用户分享事件
     */
    public static void reportQaShareSecond() {
        LogInfoClient.getInstance().report(EventNames.QA_SHARE, "1002", null);
    }

    /**
     * 用户签到页面上报
     */
    public static void reportTaskAndSign() {
        // The page-view report ("1001") and reportTaskAndSignDone ("1002") share one event name.
        LogInfoClient.getInstance().report(EventNames.TASK_AND_SIGN, "1001", null);
    }

    /*
     * 用户签到事件
     */
    public static void reportTaskAndSignDone() {
        LogInfoClient.getInstance().report(EventNames.TASK_AND_SIGN, "1002", null);
    }

    /*
     * 用户修改年级事件
     */
    public static void reportUpdateGrade() {
        // Paired with reportUpdateGradeDone; the action ("1001" versus "1002") is the only
        // difference.
        LogInfoClient.getInstance().report(EventNames.UPDATE_GRADE, "1001", null);
    }

    /*
     * 用户修改年级完成
     */
    public static void reportUpdateGradeDone() {
        LogInfoClient.getInstance().report(EventNames.UPDATE_GRADE, "1002", null);
    }

    public static void reportHomeGuide(String content, long time) {
        // Same conditional tag and showTime logic as reportSelfLearningGuide, but wrapped so that
        // failures go to homeGuideFault instead of reaching the caller.
        try {
            Map<String, String> param = new HashMap<String, String>();
            if (!TextUtils.isEmpty(content)) {
                param.put("tag", content);
                param.put("showTime", time + "");
            }
            LogInfoClient.getInstance().report(EventNames.HOME_GUIDE, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(homeGuideFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * 上报绑定设备号
     */
    public static void reportBindUdid() {
        Map<String, String> param = new HashMap<>();
        // Reads the device id from EDUDevice using the application from Utils.getApp(). The event
        // name "zx_ax_bind" is a literal not held in EventNames. There is no try block, so a
        // failure here reaches the caller.
        param.put("uidi", EDUDevice.getUdid(Utils.getApp()));
        LogInfoClient.getInstance().report("zx_ax_bind", "1001", param);
    }

    /**
     * 赠送皮肤
     */
    public static void reportGivenSkinAlert() {
        try {
            // No parameters are sent; the try only guards the report call.
            LogInfoClient.getInstance().report(EventNames.GIVENSKIN_ALERT, "1001", null);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(givenSkinAlertFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * 皮肤过期
     */
    public static void reportSkinExpAlert(String skinCode) {
        try {
            Map<String, String> param = new HashMap<>();
            // skinCode goes under skinId without checks.
            param.put("skinId", skinCode);
            LogInfoClient.getInstance().report(EventNames.SKINEXP_ALERT, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(skinExpAlertFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * 学习记录
     */
    public static void reportLearnRecordDate(String date) {
        try {
            Map<String, String> param = new HashMap<>();
            param.put("date", date);
            // date is forwarded as the caller's string; no formatting is done here.
            LogInfoClient.getInstance().report(EventNames.LEARN_RECORD, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(learnRecordFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * 学习记录
     */
    public static void reportLearnRecordResource(String resId, String date) {
        try {
            Map<String, String> param = new HashMap<>();
            param.put("resourceId", resId);
            param.put("date", date);
            // The three learn-record methods share one event and the date key. Each adds keys and
            // steps the action code: "1001", "1002", then "1003".
            LogInfoClient.getInstance().report(EventNames.LEARN_RECORD, "1002", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(learnRecordResourceFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * 学习记录
     */
    public static void reportLearnRecordReport(String resId, String title, String date) {
        try {
            Map<String, String> param = new HashMap<>();
            param.put("resourceId", resId);
            // title is sent under reportUrl.
            param.put("reportUrl", title);
            param.put("date", date);
            LogInfoClient.getInstance().report(EventNames.LEARN_RECORD, "1003", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(learnRecordReportFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * 设备类型
     */
    public static void reportDeviceTablet() {
        try {
            Map<String, String> param = new HashMap<>();
            // DeviceUtils.isTablet is evaluated at call time, and its result is sent as "true" or
            // "false".
            param.put("isTablet", DeviceUtils.isTablet() ? "true" : "false");
            LogInfoClient.getInstance().report(EventNames.DEVICE, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(deviceFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * 开屏广告
     * @param resourceId
     */
    public static void reportSplashAdv(String resourceId) {
        Map<String, String> param = new HashMap<>();
        // No try block, so a failure in report reaches the caller.
        param.put("resourceId", resourceId);
        LogInfoClient.getInstance().report(EventNames.SPLASH_ADV, "1001", param);
    }

    /**
     * Read only by reportPlanLearning's catch block.
     */
    private static JoinPoint.StaticPart planLearningFault;

    /*
     * 学习规划
     */
    public static void reportPlanLearning(String examId, String specific, String chapterId, String resId, String reportUrl, boolean isClick) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            // examId is stored under resourceId and resId under sourceId. isClick drives both
            // isReport and the action: true gives "1" and "1002", false gives "0" and "1001".
            param.put("resourceId", examId);
            param.put("specificId", specific);
            param.put("chapterId", chapterId);
            param.put("sourceId", resId);
            param.put("reportUrl", reportUrl);
            param.put("isReport", isClick ? "1" : "0");
            LogInfoClient.getInstance().report(EventNames.PLAN_LEARNING, isClick ? "1002" : "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(planLearningFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart planLearningReportFault;

    /*
     * 学习规划
     */
    public static void reportPlanLearningReport(String specific, String chapterId, String resId, String reportUrl, boolean isClick) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("specificId", specific);
            param.put("chapterId", chapterId);
            param.put("sourceId", resId);
            param.put("reportUrl", reportUrl);
            // zxUserId is always put, even when null or empty, unlike reportHomeWeekClear, which
            // leaves it out. isClick true gives action "1004", false gives "1003".
            param.put("zxUserId", UserManager.getInstance().getZXUserId());
            param.put("isReport", isClick ? "1" : "0");
            LogInfoClient.getInstance().report(EventNames.PLAN_LEARNING, isClick ? "1004" : "1003", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(planLearningReportFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart newUserGuideRoleFault;

    /*
     * 新用户指引
     */
    public static void reportNewUserGuideRole(int role) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            // role + "" gives decimal text, e.g. 2 becomes "2".
            param.put("role", role + "");
            LogInfoClient.getInstance().report(EventNames.NEW_USER_GUIDE_TASK, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(newUserGuideRoleFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart newUserGuideDoneFault;

    public static void reportNewUserGuideDone(String from) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            // from goes under completed, the same key reportNewUserGuideCompleted fills from its
            // own from argument.
            param.put("completed", from);
            LogInfoClient.getInstance().report(EventNames.NEW_USER_GUIDE_TASK, "1002", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(newUserGuideDoneFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart newUserGuideCompletedFault;

    /*
     * 新用户指引
     */
    public static void reportNewUserGuideCompleted(boolean isPlan, String from) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            // The mapping is the reverse of most flags here: isPlan true sends type "0", false
            // sends "1".
            param.put("type", isPlan ? "0" : "1");
            param.put("completed", from);
            LogInfoClient.getInstance().report(EventNames.NEW_USER_GUIDE_TASK, "1003", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(newUserGuideCompletedFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart newUserGuideTaskFault;

    /*
     * 新用户指引
     */
    public static void reportNewUserGuideTask(String from, String chapterId, String resId) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            // from goes under type, with action "1004".
            param.put("type", from);
            param.put("chapterId", chapterId);
            param.put("resourceId", resId);
            LogInfoClient.getInstance().report(EventNames.NEW_USER_GUIDE_TASK, "1004", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(newUserGuideTaskFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart pkRankMessageFault;

    /*
     * pk排行
     */
    public static void reportPkRankMessage(boolean isActivity) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            // isActivity true sends hasNewMessage "1".
            param.put("hasNewMessage", isActivity ? "1" : "0");
            LogInfoClient.getInstance().report(EventNames.PK_RANK, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(pkRankMessageFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart pkRankResultFault;

    public static void reportPkRankResult(boolean isWin) {
        try {
            // isWin true gives "1010", false gives "1009"; no parameters.
            LogInfoClient.getInstance().report(EventNames.PK_RANK, isWin ? "1010" : "1009", null);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(pkRankResultFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart pkRankStartFault;

    public static void reportPkRankStart(boolean isForce, boolean isPk) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            // startPk is added only when isForce is true, so the non-forced action "1007" carries
            // an empty map. Example: isForce=true and isPk=false send startPk "0" with action
            // "1008".
            if (isForce) {
                param.put("startPk", isPk ? "1" : "0");
            }
            LogInfoClient.getInstance().report(EventNames.PK_RANK, isForce ? "1008" : "1007", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(pkRankStartFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * Read only by reportPkRankFirst's catch block.
     */
    private static JoinPoint.StaticPart pkRankFirstFault;

    public static void reportPkRankFirst() {
        try {
            LogInfoClient.getInstance().report(EventNames.PK_RANK, "1011", null);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(pkRankFirstFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /*
     * 上报题目及从开始计时起的耗时
     */
    public static void reportAiQuestionTopic(String ids, String data, String type) {
        Map<String, String> param = new HashMap<String, String>();
        // type is always put, even null; ids and picUrl are added only when non-empty.
        param.put("type", type);
        if (!TextUtils.isEmpty(ids)) {
            param.put("ids", ids);
        }
        if (!TextUtils.isEmpty(data)) {
            param.put("picUrl", data);
        }

        // Elapsed time is now minus the stored start, e.g. a stored 5000 and a current 12000 give
        // "7000". If no start was stored, the default 0 makes the value equal to the current clock
        // in milliseconds.
        long topicTime = System.currentTimeMillis() - PreferenceUtils.getLong2("key_topic_ai_question_start_time", 0L);
        param.put("topicTime", String.valueOf(topicTime));

        LogInfoClient.getInstance().report(EventNames.AI_QUESTION, "1006", param);
    }

    /**
     * @param gradeName
     * @param status
     */
    public static void reportAiQuestionSearch(String gradeName, String status) {
        Map<String, String> param = new HashMap<String, String>();
        if (!TextUtils.isEmpty(gradeName)) {
            // gradeName is stored under searchResult, and only when non-empty; questionSource is
            // always put.
            param.put("searchResult", gradeName);
        }
        param.put("questionSource", status);
        LogInfoClient.getInstance().report(EventNames.AI_QUESTION, "1002", param);
    }

    public static void reportAiQuestionEntry() {
        LogInfoClient.getInstance().report(EventNames.AI_QUESTION, "1003", null);
    }

    /**
     * @param uri
     * @param isSuccess
     */
    public static void reportAiQuestionSegment(String uri, boolean isSuccess) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("imageUrl", uri);
        // isSuccess true stores "1" under isSegmentationFail, false stores "0".
        param.put("isSegmentationFail", isSuccess ? "1" : "0");
        LogInfoClient.getInstance().report(EventNames.AI_QUESTION, "1007", param);
    }

    public static void reportHotVideoView() {
        // No parameters and no try block; the watch, landscape and resources variants below are
        // wrapped.
        LogInfoClient.getInstance().report(EventNames.HOT_VIDEO, "1001", null);
    }

    public static void reportHotVideoResources(String code) {
        try {
            // The initial capacity of 1 is only a sizing hint; the map grows as needed, as it does
            // in reportHotVideoLandscape, which puts two keys.
            Map<String, String> param = new HashMap<>(1);
            param.put("resourceIds", code);
            LogInfoClient.getInstance().report(EventNames.HOT_VIDEO, "1002", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(hotVideoResourcesFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    public static void reportHotVideoWatch(long watchTime, long wholeTime, String resourceId) {
        try {
            Map<String, String> param = new HashMap<>();
            param.put("resourceId", resourceId);
            // Long.toString gives decimal text; wholeTime goes under sunTime, with no unit
            // conversion.
            param.put("watchTime", Long.toString(watchTime));
            param.put("sunTime", Long.toString(wholeTime));
            LogInfoClient.getInstance().report(EventNames.HOT_VIDEO, "1004", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(hotVideoWatchFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    public static void reportHotVideoLandscape(String code, boolean isLandscape) {
        try {
            Map<String, String> param = new HashMap<>(1);
            param.put("resourceId", code);
            param.put("isLandscape", isLandscape ? "1" : "0");
            LogInfoClient.getInstance().report(EventNames.HOT_VIDEO, "1003", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(hotVideoLandscapeFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    /**
     * 体验周
     */
    public static void reportExperienceWeekChapter(String code, String title) {
        try {
            Map<String, String> param = new HashMap<>();
            param.put("chapterId", code);
            // title is stored under resource_id (snake case), unlike the resourceId key most
            // methods use.
            param.put("resource_id", title);
            LogInfoClient.getInstance().report(EventNames.EXPERIENCE_WEEK, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(experienceWeekChapterFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    public static void reportExperienceWeekResource(String code, String title) {
        try {
            Map<String, String> param = new HashMap<>();
            param.put("chapterId", code);
            param.put("resource_id", title);
            // Same keys as reportExperienceWeekChapter; only the action and the handler field
            // differ.
            LogInfoClient.getInstance().report(EventNames.EXPERIENCE_WEEK, "1002", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(experienceWeekResourceFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    public static void reportHomeRoutePayResource(String code, String title) {
        Map<String, String> param = new HashMap<>();
        param.put("chapterId", code);
        // title goes under resourceId. These route-pay methods have no try block, so failures
        // reach the caller.
        param.put("resourceId", title);
        LogInfoClient.getInstance().report(EventNames.HOME_ROUTE_PAY, "1004", param);
    }

    public static void reportHomeRoutePay(String code, String title) {
        Map<String, String> param = new HashMap<>();
        param.put("chapterId", code);
        param.put("resourceId", title);
        LogInfoClient.getInstance().report(EventNames.HOME_ROUTE_PAY, "1001", param);
    }

    /**
     * @param title
     */
    public static void reportHomeRoutePayFrom(String title) {
        Map<String, String> param = new HashMap<>();
        param.put("from", title);
        // Only the from key is sent, with action "1002".
        LogInfoClient.getInstance().report(EventNames.HOME_ROUTE_PAY, "1002", param);
    }

    public static void reportHomeRoutePayClose(String from, boolean isBuy) {
        Map<String, String> param = new HashMap<>();
        param.put("from", from);
        // isBuy drives the isClose key: true gives "1", false gives "0".
        param.put("isClose", isBuy ? "1" : "0");
        LogInfoClient.getInstance().report(EventNames.HOME_ROUTE_PAY, "1003", param);
    }

    private static JoinPoint.StaticPart selfLearnClickFault;

    /**
     * 自我学习页面点击上报
     * @param examId
     *      考试场景id
     * @param freeOfCharge
     *      是否免费
     * @param isPrimarySchool
     *      上报为middleExam
     * @param auth
     *      免费("1")时固定上报"1"
     */
    public static void reportSelfLearnClick(String examId, String freeOfCharge, boolean isPrimarySchool, String auth) {
        try {
            // Capacity 4 is a hint; five keys are put, so the map grows.
            Map<String, String> param = new HashMap<>(4);
            param.put("examId", examId);
            param.put("middleExam", isPrimarySchool ? "1" : "0");
            param.put("freeOfCharge", freeOfCharge);
            // "1".equals(freeOfCharge) is safe for a null freeOfCharge. When it is "1", auth is
            // forced to "1" whatever was passed, e.g. ("1", auth "0") sends "1" and ("0", auth
            // "0") sends "0".
            param.put("auth", "1".equals(freeOfCharge) ? "1" : auth);
            // time is the current clock in milliseconds, not a caller value.
            param.put("time", System.currentTimeMillis() + "");
            LogInfoClient.getInstance().report(EventNames.SELF_LEARN_CLICK, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(selfLearnClickFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    public static void reportStudyRouterExperience() {
        // No parameters and no try block.
        LogInfoClient.getInstance().report(EventNames.STUDY_ROUTER_EXPRIENCE, "1001", null);
    }

    private static JoinPoint.StaticPart landscapeFault;

    /**
     * @param code
     * @param code2
     * @param is2
     * @param is3
     */
    public static void reportLandscapeResource(String code, String code2, boolean is2, boolean is3) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("resourceId", code);
            param.put("resourceName", code2);
            // is2 fills isHotVideo and is3 fills isSearch, each as "1" or "0".
            param.put("isHotVideo", is2 ? "1" : "0");
            param.put("isSearch", is3 ? "1" : "0");
            LogInfoClient.getInstance().report(EventNames.SELF_LEARNING_LANDSCAPE, "1008", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(landscapeFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            // Printing comes after the aspects have received the join point.
            ex.printStackTrace();
        }
    }

    /**
     * @param code
     */
    public static void reportLandscapeSubject(String code) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("subjectCode", code);
        // No try block, unlike reportLandscapeResource.
        LogInfoClient.getInstance().report(EventNames.SELF_LEARNING_LANDSCAPE, "1010", param);
    }


    /**
     * @param code
     */
    public static void reportLandscapeChapter(String code) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("chapterCode", code);
        LogInfoClient.getInstance().report(EventNames.SELF_LEARNING_LANDSCAPE, "1007", param);
    }

    /**
     * @param isEntrance
     */
    public static void reportLandscapeState(boolean isEntrance) {
        // isEntrance true gives "1002", false gives "1001".
        LogInfoClient.getInstance().report(EventNames.SELF_LEARNING_LANDSCAPE, isEntrance ? "1002" : "1001", null);
    }

    public static void reportLandscapeEntry() {
        LogInfoClient.getInstance().report(EventNames.SELF_LEARNING_LANDSCAPE, "1003", null);
    }

    public static void reportLandscapeView() {
        LogInfoClient.getInstance().report(EventNames.SELF_LEARNING_LANDSCAPE, "1004", null);
    }

    public static void reportLandscapeSearchStr(boolean isSuccess, String title) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("searchStr", title);
        // isSuccess true gives "1006", false gives "1005"; title goes under searchStr either way.
        LogInfoClient.getInstance().report(EventNames.SELF_LEARNING_LANDSCAPE, isSuccess ? "1006" : "1005", param);
    }

    public static void reportSubjectChange(String code) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("subjectCode", code);
        LogInfoClient.getInstance().report(EventNames.SUBJECT_CHANGE, "1001", param);
    }

    /**
     * @param isUsed
     */
    public static void reportCouponExpire(boolean isUsed) {
        // isUsed true gives "1002", false gives "1001".
        LogInfoClient.getInstance().report(EventNames.COUPON_EXPIRE_DIALOG, isUsed ? "1002" : "1001", null);
    }

    private static JoinPoint.StaticPart vipSaleEnteranceFault;

    /**
     * @param code
     */
    public static void reportVipSaleEnterance(String code) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("module", code);
            LogInfoClient.getInstance().report(EventNames.VIP_SALE_ENTERANCE, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(vipSaleEnteranceFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart vipSaleAlertASecondFault;

    /**
     * @param code
     */
    public static void reportVipSaleAlertASecond(int code) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            // The A-alert methods take an int and send it as text under tipSubType; the B-alert
            // methods take a String under module.
            param.put("tipSubType", code + "");
            LogInfoClient.getInstance().report(EventNames.VIP_SALE_ALERT_A, "1002", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(vipSaleAlertASecondFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart vipSaleAlertAThirdFault;

    /**
     * @param code
     */
    public static void reportVipSaleAlertAThird(int code) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            // Same shape as reportVipSaleAlertASecond with action "1003"; each method has its own
            // handler field.
            param.put("tipSubType", code + "");
            LogInfoClient.getInstance().report(EventNames.VIP_SALE_ALERT_A, "1003", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(vipSaleAlertAThirdFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart vipSaleAlertAFirstFault;

    /**
     * @param code
     */
    public static void reportVipSaleAlertAFirst(int code) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            // Action "1001" for the A alert. Despite its name order, this method shares its shape
            // with the two above.
            param.put("tipSubType", code + "");
            LogInfoClient.getInstance().report(EventNames.VIP_SALE_ALERT_A, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(vipSaleAlertAFirstFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart vipSaleAlertBThirdFault;

    /**
     * @param code
     */
    public static void reportVipSaleAlertBThird(String code) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("module", code);
            // code is forwarded under module as given.
            LogInfoClient.getInstance().report(EventNames.VIP_SALE_ALERT_B, "1003", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(vipSaleAlertBThirdFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart vipSaleAlertBSecondFault;

    /**
     * @param code
     */
    public static void reportVipSaleAlertBSecond(String code) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("module", code);

            LogInfoClient.getInstance().report(EventNames.VIP_SALE_ALERT_B, "1002", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(vipSaleAlertBSecondFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart vipSaleAlertBFirstFault;

    /**
     * @param code
     */
    public static void reportVipSaleAlertBModule(String code) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("module", code);
            // Uses vipSaleAlertBFirstFault; the method name says Module rather than First.
            LogInfoClient.getInstance().report(EventNames.VIP_SALE_ALERT_B, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(vipSaleAlertBFirstFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart queueUpPageFault;

    /**
     * 问答排队页
     * @param type
     */
    public static void reportQueueUpPage(List<Integer> type) {
        try {
            Map<String, String> param = new HashMap<>();
            // GsonUtils.toJson turns the list into JSON array text, e.g. [3, 5] becomes "[3,5]".
            param.put("cctypes", GsonUtils.toJson(type));
            LogInfoClient.getInstance().report(EventNames.AQ_QUEUE_UP_PAGE, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(queueUpPageFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart queueUpPageTypeFault;

    /**
     * 问答排队页
     * @param type
     * @param result
     */
    public static void reportQueueUpPageType(int type, List<Integer> result) {
        try {
            Map<String, String> param = new HashMap<>();
            // cctype is the single selected type as decimal text, and cctypes is the JSON of the
            // whole list.
            param.put("cctype", type + "");
            param.put("cctypes", GsonUtils.toJson(result));
            LogInfoClient.getInstance().report(EventNames.AQ_QUEUE_UP_PAGE, "1002", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(queueUpPageTypeFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart queueUpPageLaterFault;

    /**
     * 问答排队页
     * @param type
     * @param result
     */
    public static void reportQueueUpPageLater(int type, List<Integer> result) {
        try {
            Map<String, String> param = new HashMap<>();
            param.put("cctype", type + "");
            param.put("cctypes", GsonUtils.toJson(result));
            // Same keys as reportQueueUpPageType; only the action "1003" and the handler field
            // differ.
            LogInfoClient.getInstance().report(EventNames.AQ_QUEUE_UP_PAGE, "1003", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(queueUpPageLaterFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart queueUpEnterIndexFault;

    /**
     * 问答排队入口
     * @param type
     */
    public static void reportQueueUpEnterIndex(int type) {
        try {
            Map<String, String> param = new HashMap<>();
            // The int is sent under selectIndex, so it describes a position rather than a type.
            param.put("selectIndex", type + "");
            LogInfoClient.getInstance().report(EventNames.AQ_QUEUE_UP_ENTER, "1001", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(queueUpEnterIndexFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }

    private static JoinPoint.StaticPart queueUpEnterTypeFault;

    /**
     * 问答排队入口
     * @param type
     */
    public static void reportQueueUpEnterType(int type) {
        try {
            Map<String, String> param = new HashMap<>();
            // Same event as reportQueueUpEnterIndex, but the value goes under cctype with action
            // "1002".
            param.put("cctype", type + "");
            LogInfoClient.getInstance().report(EventNames.AQ_QUEUE_UP_ENTER, "1002", param);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(queueUpEnterTypeFault, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
    }


    public static void reportEnglishChatTopic(String name, int count) {
        Map<String, String> param = new HashMap<>();
        // Uses getUserId, not getZXUserId as the week-clear and plan-learning methods do.
        param.put("user_id", UserManager.getInstance().getUserId());
        param.put("topic_name", name);
        // count is sent under talk_time as decimal text, e.g. 4 becomes "4".
        param.put("talk_time", String.valueOf(count));
        LogInfoClient.getInstance().report(EventNames.ENGLISH_CHAT, "1014", param);
    }

    public static void reportEnglishChatState(boolean isLandscape) {
        Map<String, String> param = new HashMap<>();
        param.put("user_id", UserManager.getInstance().getUserId());
        // isLandscape true gives "1013", false gives "1012"; only user_id is sent.
        LogInfoClient.getInstance().report(EventNames.ENGLISH_CHAT, isLandscape ? "1013" : "1012", param);
    }

    /**
     * 合作伙伴指定皮肤下载
     * @param id 皮肤id
     * @param data 皮肤名称
     * @param time 下载耗时
     * @param count 是否下载成功
     */
    public static void reportPartnerSkinDownload(String id, String data, long time, boolean count) {
        Map<String, String> param = new HashMap<>();
        param.put("skinId", id);
        param.put("skinName", data);
        param.put("downTime", String.valueOf(time));
        // The result is sent as localized text ("成功" or "失败") rather than "1"/"0" or
        // "true"/"false".
        param.put("isSuccess", count ? "成功" : "失败");
        LogInfoClient.getInstance().report(EventNames.PARTNER_MODULE, "1012", param);
    }

    public static void reportRaw(String name, String key, Map<String, String> param) {
        // Pass-through with no checks: name, key and param reach report unchanged, including null
        // or empty values.
        LogInfoClient.getInstance().report(name, key, param);
    }

    public static void reportRawWithFlag(String name, String key, Map<String, String> param, boolean isAdd) {
        // Uses the four-argument report overload; isAdd is forwarded without interpretation here.
        LogInfoClient.getInstance().report(name, key, param, isAdd);
    }

    public static void reportAqGuideAppear(boolean isClick) {
        Map<String, String> param = new HashMap<>();
        // The boolean is converted through an int, so the sent text is "1" or "0".
        param.put("userClick", String.valueOf(isClick ? 1 : 0));
        LogInfoClient.getInstance().report(EventNames.AQ_GUIDE_APPEAR, "1001", param);
    }

    public static void reportAqGuideDismiss() {
        // Separate event name from reportAqGuideAppear, with no parameters.
        LogInfoClient.getInstance().report(EventNames.AQ_GUIDE_DISMISS, "1001", null);
    }

    public static void reportCommonDialog(boolean isAgree, String code) {
        Map<String, String> param = new HashMap<>();
        // A null or empty code is replaced with "", so resourceId is always present. isAgree true
        // sends isClick "1".
        param.put("resourceId", TextUtils.isEmpty(code) ? "" : code);
        param.put("isClick", isAgree ? "1" : "0");
        LogInfoClient.getInstance().report(EventNames.COMMON_OPERATION_DIALOG, "1001", param);
    }


    /**
     * 首页试卷id上报，ids以逗号分隔
     */
    public static void reportPaperIds(String ids, boolean isClick) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("paperIds", ids);
        // isClick true gives "1017", false gives "1016"; ids is sent as the caller's string
        // without splitting.
        LogInfoClient.getInstance().report(EventNames.HOME, isClick ? "1017" : "1016", param);
    }

    /**
     * 首页每周精选code上报，codes以逗号分隔
     */
    public static void reportPickCodes(String codes, boolean isClick) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("pickCodes", codes);
        // isClick true gives "1019", false gives "1018".
        LogInfoClient.getInstance().report(EventNames.HOME, isClick ? "1019" : "1018", param);
    }

    public static void reportHomeEnter() {
        // No parameters; action "1020" is used only by this method.
        LogInfoClient.getInstance().report(EventNames.HOME, "1020", null);
    }

    /**
     * 新用户指引任务弹框展示
     */
    public static void reportNewUserGuideShow(String taskLabels) {
        Map<String, String> param = new HashMap<String, String>();
        // taskLabels is sent as one string under tasks; no joining or splitting is done here.
        param.put("tasks", taskLabels);
        LogInfoClient.getInstance().report(EventNames.NEW_USER_GUIDE_TASK, "1005", param);
    }

    /**
     * 新人福利弹框确认点击
     */
    public static void reportNewWelfareConfirmClick() {
        // No parameters; shares its event name with the other new-user guide methods.
        LogInfoClient.getInstance().report(EventNames.NEW_USER_GUIDE_TASK, "1006", null);
    }

    /**
     * 学习路由复制
     */
    public static void reportStudyRouteCopy(String chapterId, String resId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("chapterId", chapterId);
        param.put("resourceId", resId);
        // Same keys as reportStudyRoute but with action "1002", which is what separates the copy
        // event.
        LogInfoClient.getInstance().report(EventNames.STUDY_ROUTE, "1002", param);
    }
}
