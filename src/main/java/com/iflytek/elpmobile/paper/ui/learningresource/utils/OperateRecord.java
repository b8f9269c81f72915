/*
 * Turns app UI events into analytics reports through static helpers. Most methods build a fresh
 * String-to-String map, often adding the current VIP level label from the nested VipType enum and
 * a "parent"/"student" flag from UserManager. They then pass a module name, an event id and that
 * map to LogInfoClient's singleton report method. Nothing is cached between calls: user config and
 * user role are read again on every call, so each report reflects the state at that moment. Some
 * methods pick their event id from an int or boolean argument, the secret-paper helpers drop empty
 * values or skip reporting entirely, and one download helper also submits the operation through
 * the app's network manager after reporting.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush.BrushingModel;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and constants, so callers use it without an instance, and no call
 * depends on an earlier one.
 */
public class OperateRecord {
    public static final String ICON_TAB = "icon";
    public static final String RESOURCE_TAB = "resource";
    public static final String SEARCH_TAB = "search";

    /**
     * The caller's pageName goes into the second argument of report, the slot that the other
     * methods here fill with a fixed event id; the three values are stored as given, and a HashMap
     * accepts nulls.
     */
    public static void logRenewalBannerExpose (String pageName, String remindSection, String expiredInfo, String subjectCode){
        Map<String, String> param = new HashMap<>();
        param.put("remindSection", remindSection);
        param.put("expiredInfo",expiredInfo);
        param.put("subjectCode",subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.AX_RENEWALGUIDANCE_BANNER_HOMEPAGE.moduleName, pageName, param);
    }

    /**
     * The page name is stored under the "type" key rather than as a page field, and the event
     * always goes out under the VIP bury guide module with the fixed id "1001".
     */
    public static void logVipBuryGuideExpose (String pageName, String vipName, String vipType){
        Map<String, String> param = new HashMap<>();
        param.put("type", pageName);
        // The vipInfo key is left out entirely when vipName is null or empty, so the report never
        // carries a blank VIP name; subType is always put, even if vipType is null.
        if (!TextUtils.isEmpty(vipName)) {
            param.put("vipInfo", vipName);
        }
        param.put("subType",vipType);
        LogInfoClient.getInstance().report(LogModule.Module.AX_VIP_BURY_GUIDE.moduleName, "1001", param);
    }

    /**
     * Builds exactly the same map as logVipBuryGuideExpose and differs only in reporting event id
     * "1002", so a change to one layout should be mirrored in the other.
     */
    public static void logVipBuryGuideClick (String pageName, String vipName, String vipType) {
        Map<String, String> param = new HashMap<>();
        param.put("type", pageName);
        if (!TextUtils.isEmpty(vipName)) {
            param.put("vipInfo", vipName);
        }
        param.put("subType",vipType);
        LogInfoClient.getInstance().report(LogModule.Module.AX_VIP_BURY_GUIDE.moduleName, "1002", param);
    }

    /**
    * @Description: vip等级
    */
    public enum VipType {
        NOTVIP("非VIP",0),
        EXPERIENCEVIP("体验VIP",1),
        SIMPLEVIP("基础VIP",3),
        NORMALVIP("学霸VIP",2);
        /**
         * Both fields are set once in the constructor and are never reassigned, so each constant's
         * label and level number stay fixed.
         */
        private String vipName;
        private int vipValue;

        VipType(String vipName,int vipValue){
            this.vipName = vipName;
            this.vipValue = vipValue;
        }

        public String getVipName() {
            return vipName;
        }

        public int getVipValue() {
            return vipValue;
        }

        /**
         * Reads the level from UserConfig's VIP info on every call instead of caching it, so a
         * level change is seen by the very next report; every "viplevel" parameter in this class
         * is produced here.
         */
        public static String getCurrentVipName(){
            int vipLevel = UserConfig.getInstance().getVipInfo().getVipLevel();
            String currentVipName = getVipNameThrouthVipLevel(vipLevel);
            return currentVipName;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose vipValue equals
         * the argument. The four level numbers are distinct, so at most one constant matches: 3
         * yields SIMPLEVIP's label, and 5 or -1 match nothing.
         */
        public static String getVipNameThrouthVipLevel(int vipValue){
            for(VipType vipType:VipType.values()){
                if(vipType.getVipValue() == vipValue){
                    return vipType.getVipName();
                }
            }
            // An unmatched level yields an empty string rather than null, so a "viplevel"
            // parameter built through this method is never null.
            return "";
        }
    }

    /**
     * Takes the subject code from the brushing model, so brushingModel must be non-null when this
     * is called.
     */
    public static void logStudySubjectStart(BrushingModel brushingModel) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("subjectCode", brushingModel.getmSubjectCode());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.moduleName, "1001", param);
    }

    /**
     * Stores the subjectName argument under the "subjectCode" key and reports event "1005" in the
     * study module.
     */
    public static void logStudySubjectOpen(String subjectName) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.moduleName, "1005", param);
    }

    /**
     * The anchorPoint argument is stored under "anchorId", next to the subject code and the
     * current VIP label.
     */
    public static void logStudyAnchorOpen(String subjectCode, String anchorPoint) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("anchorId", anchorPoint);
        param.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.moduleName, "1011", param);
    }

    /**
     * Looks up the current topic twice through getmIndex(), so the model's index must be a valid
     * position in the topic list of its question package, and that package must be non-null.
     */
    public static void logStudyExerciseStart(BrushingModel brushingModel) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("exerciseId", brushingModel.getmCommonTopicPackageQuestion().getTopicList().get(brushingModel.getmIndex()).getTopicId());
        param.put("subjectCode", brushingModel.getmSubjectCode());
        // exerciseType is "0" when the current topic has a non-null anchor point and "1" when it
        // has none; for example, a topic whose anchor point is set reports "0".
        param.put("exerciseType", brushingModel.getmCommonTopicPackageQuestion().getTopicList().get(brushingModel.getmIndex()).getAnchorPoint() != null ? "0" : "1");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.moduleName, "1002", param);
    }

    /**
     * The secondSubjectCode argument is what ends up under "subjectCode" for event "1006".
     */
    public static void logStudySubjectAction(String secondSubjectCode){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("subjectCode", secondSubjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.moduleName, "1006", param);
    }

    /**
     * Same layout as logStudySubjectAction (VIP label plus subject code) under event id "1007".
     */
    public static void logStudySubjectPlay(String subjectCode){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.moduleName, "1007", param);
    }

    /**
     * Adds the course id under "courseId" (capital I) for event "1008".
     */
    public static void logStudyCourseOpen(String subjectCode, String courseId){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("subjectCode", subjectCode);
        param.put("courseId", courseId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.moduleName, "1008", param);
    }

    /**
     * The id argument is stored under "testpaperId"; note that the argument order is id first,
     * then subject code.
     */
    public static void logStudyTestPaper(String id, String subjectCode){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("subjectCode", subjectCode);
        param.put("testpaperId", id);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.moduleName, "1009", param);
    }

    /**
     * Maps the three codes onto differently named keys: secondSubjectCode becomes "contentid" and
     * thirdSubjectCode becomes "contenttype".
     */
    public static void logStudyContentClick(String subjectCode, String secondSubjectCode, String thirdSubjectCode){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("subjectCode", subjectCode);
        param.put("contentid", secondSubjectCode);
        param.put("contenttype", thirdSubjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.moduleName, "1003", param);
    }

    /**
     * userType is decided at call time from UserManager.isParent(): "parent" when it returns true,
     * otherwise "student".
     */
    public static void logPaymentPayTypeOrder(String mealType, String source, String payType){
        Map<String, String> param = new HashMap<>();
        param.put("mealType", mealType);
        param.put("source", source);
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("payType", payType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.moduleName, "1008", param);
    }

    /**
     * The mealName argument is stored under the "money" key, not under a name key.
     */
    public static void logPaymentMealOrder(String mealName, String mealType, String source){
        Map<String, String> param = new HashMap<>();
        param.put("money", mealName);
        param.put("mealType", mealType);
        param.put("source", source);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.moduleName, "1012", param);
    }

    /**
     * Sends no parameter map at all (null) rather than an empty map; several other payment events
     * below follow the same pattern.
     */
    public static void logPaymentOrderClose(){
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.moduleName, "1006", null);
    }

    /**
     * The name argument is stored under "payType" and mealType under "source".
     */
    public static void logPaymentOrderPay(String name, String mealType){
        Map<String, String> param = new HashMap<>();
        param.put("payType", name);
        param.put("source", mealType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.moduleName, "1001", param);
    }

    /**
     * Parameterless like logPaymentOrderClose; it shares the payment module with that method and
     * differs only in event id.
     */
    public static void logPaymentOrderOpen(){
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.moduleName, "1005", null);
    }

    /**
     * Reports to ZXB_PAYMENT_ORDER, unlike the neighbouring payment helpers, which all report to
     * ZXB_PAYMENT_ORDER2.
     */
    public static void logPaymentOrderSource(String source){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("source", source);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER.moduleName, "1006", param);
    }

    /**
     * The type argument is stored under "paymentType", the only helper here that uses that key.
     */
    public static void logPaymentType(String type){
        Map<String, String> param = new HashMap<>();
        param.put("paymentType", type);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.moduleName, "1007", param);
    }

    /**
     * Parameterless event with a null map, id "1010".
     */
    public static void logPaymentOrderCancel(){
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.moduleName, "1010", null);
    }

    /**
     * Parameterless event with a null map, id "1011".
     */
    public static void logPaymentOrderFail(){
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.moduleName, "1011", null);
    }

    /**
     * Parameterless event with a null map, id "1009".
     */
    public static void logPaymentOrderSuccess(){
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.moduleName, "1009", null);
    }

    /**
     * Only the name is sent, under "exampleName".
     */
    public static void logPaymentExampleName(String name){
        Map<String, String> param = new HashMap<>();
        param.put("exampleName", name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.moduleName, "1002", param);
    }

    /**
     * Note the argument order (source, mealType), which is the reverse of logPaymentMealOrder's
     * (mealType before source); keys are set by name, so swapping arguments at a call site would
     * silently swap the reported values.
     */
    public static void logPaymentMealSource(String source, String mealType){
        Map<String, String> param = new HashMap<>();
        param.put("mealType", mealType);
        param.put("source", source);
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.moduleName, "1004", param);
    }

    /**
     * The argument named source is stored under the "mealType" key.
     */
    public static void logPaymentMealType(String source){
        Map<String, String> param = new HashMap<>();
        param.put("mealType", source);
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.moduleName, "1003", param);
    }

    /**
     * Renames every argument on the way in: mealType goes to PractiseType, reason to AnswerOption
     * and comment to FeedbackOption.
     */
    public static void logAnswerRecord(String mealType, long time, String id, String reason, String comment){
        Map<String, String> param = new HashMap<>();
        param.put("PractiseType", mealType);
        // Converts milliseconds to seconds in float arithmetic, since the 1.0f factor makes the
        // division fractional; 1500 gives "1.5" and 60000 gives "60.0".
        param.put("AnswerTime", String.valueOf(1.0f * time / 1000.0f));
        param.put("ExerciseID", id);
        param.put("AnswerOption", reason);
        param.put("FeedbackOption", comment);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ANSWER.moduleName, "1001", param);
    }

    /**
     * Learning module events: this one and the next two send only the current VIP label and differ
     * just in event id.
     */
    public static void logLearningEntryOpen(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1001", param);
    }

    public static void logLearningEntryView(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1003", param);
    }

    public static void logLearningPageEnter(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1005", param);
    }

    /**
     * Sends only the tab name, with no VIP or user-type fields.
     */
    public static void logLearningTabSwitch(String name){
        Map<String, String> param = new HashMap<>();
        param.put("tabname", name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1009", param);
    }

    /**
     * Same single "tabname" field as logLearningTabSwitch, reported under event "1016".
     */
    public static void logLearningTabView(String name){
        Map<String, String> param = new HashMap<>();
        param.put("tabname", name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1016", param);
    }

    /**
     * Learning V2 events carry both the VIP label and the parent/student userType on top of their
     * own fields.
     */
    public static void logLearningV2PageLoad(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1002", param);
    }

    public static void logLearningV2UserView(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1005", param);
    }

    /**
     * The subjectName argument is stored under "subjectCode" for event "1011".
     */
    public static void logLearningV2SubjectOpen(String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1011", param);
    }

    /**
     * The name argument becomes "bannerId" and url becomes "link".
     */
    public static void logLearningV2BannerClick(String name, String url){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("bannerId" , name);
        param.put("link", url);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1003", param);
    }

    /**
     * The name argument is stored as "resourceType" alongside the subject.
     */
    public static void logLearningV2ResourceOpen(String subjectName, String name){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("subjectCode", subjectName);
        param.put("resourceType" , name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1001", param);
    }

    /**
     * Same as logLearningV2ResourceOpen minus the subject field, under event "1004".
     */
    public static void logLearningV2ResourceView(String name){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("resourceType" , name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1004", param);
    }

    /**
     * tabType 1 is reported as "推荐", and every other value, including 0, is reported as "卷库".
     */
    public static void logLearningV2KeywordSearch (String name, int tabType, String keyword){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("subjectCode" , name);
        param.put("tabType", tabType == 1 ? "推荐" : "卷库");
        param.put("keyword", keyword);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1009", param);
    }

    /**
     * Uses the same two-way tabType mapping as the keyword search, without the keyword, under
     * event "1008".
     */
    public static void logLearningV2TabView (String name, int tabType){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("subjectCode" , name);
        param.put("tabType", tabType == 1 ? "推荐" : "卷库");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1008", param);
    }

    /**
     * Adds the caller's tab text under "textType" to the tabType mapping above.
     */
    public static void logLearningV2TabText(String name, int tabType, String tabTextName) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("subjectCode", name);
        param.put("tabType", tabType == 1 ? "推荐" : "卷库");
        param.put("textType", tabTextName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1010", param);
    }

    /**
     * Builds the same map as logLearningV2SubjectOpen and also reports event id "1011".
     */
    public static void logLearningV2HistoryClick(String name) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("subjectCode", name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1011", param);
    }

    /**
     * The tabTextName argument is stored under "month".
     */
    public static void logLearningV2MonthView(String name, String tabTextName) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("subjectCode", name);
        param.put("month", tabTextName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1007", param);
    }

    public static void logLearningV2Status(String name) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("subjectCode", name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1012", param);
    }

    /**
     * isUsed is sent as "1" for true and "0" for false under "ifUsed".
     */
    public static void logLearningV2UsedFlag(String name, boolean isUsed) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("subjectCode", name);
        param.put("ifUsed", isUsed ? "1" : "0");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1014", param);
    }

    public static void logLearningV2UseType(String name, String value) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("subjectCode", name);
        param.put("useType", value);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1013", param);
    }

    public static void logLearningV2Stage(String subjectCode, String stage) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("subjectCode", subjectCode);
        param.put("stage", stage);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, "1015", param);
    }

    /**
     * Type 0 stores the code under "courseid" (lowercase) and reports "1006"; type 1 uses
     * "courseId" and reports "1029". Any other type adds no course key and leaves logId empty, yet
     * report is still called.
     */
    public static void logLearningV2CourseOpen(String code, int type) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        String logId = "";
        switch (type) {
            case 0:
                param.put("courseid", code);
                logId = "1006";
                break;
            case 1:
                param.put("courseId", code);
                logId = "1029";
                break;
        }
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.moduleName, logId, param);
    }

    /**
     * New-report events carry the exam id under "examID" (capital ID), unlike the learning
     * helpers, which use "examId".
     */
    public static void logNewReportExam(String examId) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("examID", examId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_NEW_REPORT.moduleName, "1005", param);
    }

    /**
     * Adds reportType to the same exam fields and reports event "1001".
     */
    public static void logNewReportType(String examId, String reportType) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("examID", examId);
        param.put("reportType", reportType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_NEW_REPORT.moduleName, "1001", param);
    }

    /**
     * Sends only the parent/student userType.
     */
    public static void logNewReportUserType() {
        Map<String, String> param = new HashMap<>();
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_NEW_REPORT.moduleName, "1004", param);
    }

    /**
     * Sends just the subject name under "subjectName".
     */
    public static void logLearningSubjectName(String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("subjectName", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1026", param);
    }

    /**
     * The testID argument is stored under "examId".
     */
    public static void logLearningExamSubject(String testID, String subjectName) {
        Map<String, String> param = new HashMap<>();
        param.put("examId", testID);
        param.put("subjectName", subjectName);
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1027", param);
    }

    public static void logLearningExamSubjectView(String testID, String subjectName) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("examId", testID);
        param.put("subjectName", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1025", param);
    }

    /**
     * The subjectName argument goes under "subjectCode", and isFree becomes the literal "是" when
     * true and "否" when false.
     */
    public static void logLearningExamFree(String testID, String subjectName, boolean isFree) {
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("examId", testID);
        param.put("subjectCode", subjectName);
        param.put("ifFree", isFree ? "是" : "否");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1028", param);
    }

    /**
     * Sends only the VIP label, under event "1024".
     */
    public static void logLearningPageDetail(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1024", param);
    }

    public static void logLearningPageOpen(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1007", param);
    }

    public static void logLearningPageView(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1011", param);
    }

    /**
     * The subjectCode argument is stored under "pagename" and subjectName under "subjectname",
     * both lowercase.
     */
    public static void logLearningPageSubjectDetail(String subjectCode,String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("pagename", subjectCode);
        param.put("subjectname", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1010", param);
    }

    /**
     * Same two fields as logLearningPageSubjectDetail, under event "1017".
     */
    public static void logLearningPageSubjectView(String subjectCode,String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("pagename", subjectCode);
        param.put("subjectname", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1017", param);
    }

    /**
     * Type 0 reports "1031" and type 1 reports "1033"; any other type leaves the id empty but
     * still calls report.
     */
    public static void logLearningPaperIndexState(String name, int type){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("paperId", name);
        String id = "";
        switch (type) {
            case 0:
                id = "1031";
                break;
            case 1:
                id = "1033";
                break;
        }
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, id, param);
    }

    /**
     * The page number is turned into text by string concatenation with no offset, so 3 is sent as
     * "3"; logSecretPaperQuit, by contrast, adds one to its index.
     */
    public static void logLearningPaperIndexView(String name, int page){
        Map param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("paperId", name);
        param.put("index", page + "");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1002", param);
    }

    public static void logLearningVideoPlay(String id){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("videoid", id);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1008", param);
    }

    public static void logLearningPaperQuery(String id){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("paperId", id);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1014", param);
    }

    /**
     * Type 0 picks "1012", 1 picks "1023" and 2 picks "1019"; any other value keeps the empty id,
     * and the report is still sent.
     */
    public static void logLearningPaperState(String name, String id , int type){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("paperId", name);
        param.put("state", id);
        String reportID = "";
        switch (type) {
            case 0:
                reportID = "1012";
                break;
            case 1:
                reportID = "1023";
                break;
            case 2:
                reportID = "1019";
                break;
        }
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, reportID, param);
    }

    /**
     * Same fields as logLearningPaperState but with its own two-way mapping: 0 picks "1030" and 1
     * picks "1032", otherwise the id is empty.
     */
    public static void logLearningPaperStateTwo(String name, String id, int type){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("paperId", name);
        param.put("state", id);
        String reportID = "";
        switch (type) {
            case 0:
                reportID = "1030";
                break;
            case 1:
                reportID = "1032";
                break;
        }
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, reportID, param);
    }

    /**
     * Sends the VIP label and paper id under event "1034".
     */
    public static void logLearningPaperOpenLog(String paperId){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("paperId", paperId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1034", param);
    }

    public static void logLearningPaperPlay(String paperId){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("paperId", paperId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1020", param);
    }

    /**
     * Same layout as logLearningPaperQuery, under event "1013".
     */
    public static void logLearningPaperView(String id){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("paperId", id);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1013", param);
    }

    /**
     * Exercise events put the exercise id under "exerciseId"; the next three differ from this one
     * only in event id, and key insertion order does not matter in a HashMap.
     */
    public static void logLearningExerciseClick(String id){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("exerciseId", id);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1004", param);
    }

    public static void logLearningExerciseDetail(String id){
        Map<String, String> param = new HashMap<>();
        param.put("exerciseId", id);
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1022", param);
    }

    public static void logLearningExerciseFeedback(String id){
        Map<String, String> param = new HashMap<>();
        param.put("exerciseId", id);
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1021", param);
    }

    public static void logLearningExerciseExpose(String id){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("exerciseId", id);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1018", param);
    }

    /**
     * Sends only the exam type string, under the lowercase key "examtype".
     */
    public static void logLearningExamType(String id){
        Map<String, String> param = new HashMap<>();
        param.put("examtype", id);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.moduleName, "1015", param);
    }

    /**
     * Report V3 events all carry the VIP label; logZxbReportV3Type adds a "type" field.
     */
    public static void logZxbReportV3Open(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT_V3.moduleName, "1002", param);
    }

    public static void logZxbReportV3View(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT_V3.moduleName, "1003", param);
    }

    public static void logZxbReportV3Type(String name){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("type", name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT_V3.moduleName, "1001", param);
    }

    /**
     * Error book events: this one sends only the VIP label, under event "1002".
     */
    public static void logErrorBookViewOpen(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1002", param);
    }

    /**
     * The subjectName argument is stored under "subjectCode".
     */
    public static void logErrorBookSubjectView(String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1003", param);
    }

    public static void logErrorBookSubjectAction(String subjectCode){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1004", param);
    }

    /**
     * This group of error book helpers, through logErrorBookErrorTypeView, builds the same
     * four-field map (VIP label, userType, errorType, subject code) and differs only in event id.
     */
    public static void logErrorBookErrorTypeSubject(String name, String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", name);
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1015", param);
    }

    public static void logErrorBookErrorTypeClick(String name, String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", name);
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1006", param);
    }

    public static void logErrorBookErrorTypeFind(String name, String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", name);
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1018", param);
    }

    /**
     * Adds a "detail" field, taken from the name argument, to the four standard error book fields.
     */
    public static void logErrorBookDetailClick(String errorType, String errorBookSubjectType, String name){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", errorType);
        param.put("subjectCode", errorBookSubjectType);
        param.put("detail", name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1020", param);
    }

    public static void logErrorBookErrorTypeTerm(String name, String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", name);
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1009", param);
    }

    /**
     * The termName argument is stored under "term".
     */
    public static void logErrorBookTermClick(String errorType, String subjectCode, String termName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", errorType);
        param.put("subjectCode", subjectCode);
        param.put("term", termName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1019", param);
    }

    public static void logErrorBookErrorTypeComplete(String name, String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", name);
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1010", param);
    }

    public static void logErrorBookErrorTypeHint(String name, String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", name);
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1016", param);
    }

    public static void logErrorBookErrorTypeNote(String name, String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", name);
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1014", param);
    }

    public static void logErrorBookErrorTypeSetting(String name, String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", name);
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1008", param);
    }

    public static void logErrorBookErrorTypeView(String name, String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", name);
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1007", param);
    }

    /**
     * The name argument becomes "buttonType" on top of the error type and subject fields.
     */
    public static void logErrorBookButtonType(String errorType, String errorBookSubjectType, String name){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", errorType);
        param.put("subjectCode", errorBookSubjectType);
        param.put("buttonType", name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1011", param);
    }

    public static void logErrorBookTypeAction(String errorType, String errorBookSubjectType){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", errorType);
        param.put("subjectCode", errorBookSubjectType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1012", param);
    }

    /**
     * Sends only the VIP label and userType, under event "1013".
     */
    public static void logErrorBookUserView(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1013", param);
    }

    public static void logErrorBookUserOpen(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1024", param);
    }

    public static void logErrorBookStatusView(){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1022", param);
    }

    /**
     * Reports a button click without error type or subject, just the button name under
     * "buttonType".
     */
    public static void logErrorBookButtonClick(String name){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("buttonType", name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1023", param);
    }

    /**
     * The name argument is stored under "tabType".
     */
    public static void logErrorBookTabOpen(String name){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("tabType", name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1021", param);
    }

    /**
     * Sends only "tabname", with no VIP or user-type fields.
     */
    public static void logErrorBookTabSwitch(String name){
        Map<String, String> param = new HashMap<>();
        param.put("tabname", name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1001", param);
    }

    public static void logErrorBookSubjectClick(String subjectName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("subjectCode", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1005", param);
    }

    /**
     * Each export option flag is sent as "1" for true and "0" for false; the export argument is
     * stored under "term".
     */
    public static void logErrorBookExportOptions(String errorType, String subjectType, boolean week, boolean answer, boolean analyse, boolean right, String export){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("errorType", errorType);
        param.put("subjectCode",subjectType);
        param.put("ifSevendays", week ? String.valueOf(1) : String.valueOf(0));
        param.put("includeAnswer", answer ? String.valueOf(1) : String.valueOf(0));
        param.put("includeAnalysis",analyse ? String.valueOf(1) : String.valueOf(0));
        param.put("includeCorrect", right ? String.valueOf(1) : String.valueOf(0));
        param.put("term", export);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.moduleName, "1017", param);
    }

    /**
     * Common module events put the caller's name under "type" next to the VIP label.
     */
    public static void logCommonTypeView(String name){
        Map<String, String> param = new HashMap<>();
        param.put("type", name);
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_COMMON.moduleName, "1002", param);
    }

    public static void logCommonTypeClick(String name){
        Map<String, String> param = new HashMap<>();
        param.put("type", name);
        param.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_COMMON.moduleName, "1001", param);
    }

    /**
     * Home target exposure and click build identical four-field maps and differ only in event id
     * ("1013" here, "1012" for the click).
     */
    public static void logHomeTargetExpose(String name, String url, String targetTag, String resourcesId){
        Map<String, String> param = new HashMap<>();
        param.put("targetName", name);
        param.put("link", url);
        param.put("tag", targetTag);
        param.put("resourcesId", resourcesId);
        LogInfoClient.getInstance().report(LogModule.Module.HOME.moduleName, "1013", param);
    }

    public static void logHomeTargetClick(String name, String url,String targetTag, String resourcesId){
        Map<String, String> param = new HashMap<>();
        param.put("targetName", name);
        param.put("link", url);
        param.put("tag", targetTag);
        param.put("resourcesId", resourcesId);
        LogInfoClient.getInstance().report(LogModule.Module.HOME.moduleName, "1012", param);
    }

    /**
     * Each filter is added only when non-empty, so the report lists just the filters actually set.
     * The sum flag picks event "1006" over "1001", and the module name is a string literal rather
     * than a LogModule constant.
     */
    public static void logSecretPaperSearch(String subject, String key, String grade, String year, String province, String city, boolean sum, String from){
        Map<String, String> param = new HashMap<>();
        if(!TextUtils.isEmpty(key)) {
            param.put("keyWord", key);
        }
        if(!TextUtils.isEmpty(subject)) {
            param.put("subjectCode", subject);
        }
        if(!TextUtils.isEmpty(grade)) {
            param.put("gradeCode", grade);
        }
        if(!TextUtils.isEmpty(province)) {
            param.put("provinceId", province);
        }
        if(!TextUtils.isEmpty(city)) {
            param.put("cityId",city);
        }
        if(!TextUtils.isEmpty(year)) {
            param.put("yearCode", year);
        }
        if (!TextUtils.isEmpty(from)) {
            param.put("page_source", from);
        }
        // An empty map is still reported when every filter is null or empty.
        LogInfoClient.getInstance().report("secret_paper_list", sum ? "1006" : "1001", param);
    }

    /**
     * Nothing is reported at all when result is null or empty.
     */
    public static void logSecretPaperListResult(String result){
        Map<String, String> param = new HashMap<>();
        if(!TextUtils.isEmpty(result)) {
            param.put("result", result);
            LogInfoClient.getInstance().report("secret_paper_list", "1002", param);
        }
    }

    /**
     * The paper code is stored only when info is non-empty but is not itself checked, so it may be
     * null. isDe true reports "1003", false reports "1004".
     */
    public static void logSecretPaperListSelect(String info, String code, boolean isDe, String from){
        Map<String, String> param = new HashMap<>();
        if(!TextUtils.isEmpty(info)) {
            param.put("paperId", info);
            param.put("paper_code", code);
            if (!TextUtils.isEmpty(from)) {
                param.put("page_source", from);
            }
            LogInfoClient.getInstance().report("secret_paper_list", isDe ? "1003" : "1004", param);
        }
    }

    /**
     * Passes an empty map rather than null, unlike the parameterless payment events.
     */
    public static void logSecretPaperListRefresh(){
        Map<String, String> param = new HashMap<>();
        LogInfoClient.getInstance().report("secret_paper_list", "1005", param);
    }

    /**
     * Sends an empty parameter map under the "secret_paper_practise" module.
     */
    public static void logSecretPaperPractise() {
        HashMap<String, String> param = new HashMap<>();
        LogInfoClient.getInstance().report("secret_paper_practise", "1001", param);
    }

    /**
     * Skips reporting entirely when info is null or empty; the page source is added only when it
     * is present.
     */
    public static void logSecretPaperDownloadDone(String info, String code, String from){
        Map<String, String> param = new HashMap<>();
        if(!TextUtils.isEmpty(info)) {
            param.put("paperId", info);
            param.put("code", code);
            if (!TextUtils.isEmpty(from)) {
                param.put("page_source", from);
            }
            LogInfoClient.getInstance().report("secret_paper_downLoad", "1002", param);
        }
    }

    /**
     * When info is non-empty, the analytics report goes out first and the download is then
     * recorded on the server. When info is null or empty, neither happens.
     */
    public static void logSecretPaperDownload(String info, String code, String url, String from){
        Map<String, String> param = new HashMap<>();
        if(!TextUtils.isEmpty(info)) {
            param.put("paperId", info);
            param.put("code", code);
            param.put("paperDownLoadUrl", url);
            if (!TextUtils.isEmpty(from)) {
                param.put("page_source", from);
            }
            LogInfoClient.getInstance().report("secret_paper_downLoad","1001", param);
            // Runs only after the report, and passes code first and info second, the reverse of
            // this method's parameter order, with null as the last argument.
            AppCore.getInstance().getNetworkManager().submitSecretOperation(code, info, null);
        }
    }

    /**
     * Reports only when info is non-empty; the share URL is stored without a check.
     */
    public static void logSecretPaperExport(String info, String url) {
        Map<String, String> param = new HashMap<>();
        if(!TextUtils.isEmpty(info)) {
            param.put("paperId", info);
            param.put("shareUrl", url);
            LogInfoClient.getInstance().report("secret_paper_exportAndPrint","1001", param);
        }
    }

    /**
     * The two fields are checked independently, and the report is always sent, with an empty map
     * when both are empty.
     */
    public static void logSecretPaperInfoType(String paperId, String type){
        Map<String, String> param = new HashMap<>();
        if(!TextUtils.isEmpty(paperId)) {
            param.put("paperId", paperId);}
        if(!TextUtils.isEmpty(type)) {
            param.put("type", type);
        }
        LogInfoClient.getInstance().report("secret_paper_info", "1001", param);
    }

    /**
     * Code and source are considered only when info is non-empty, but unlike the download helpers
     * the report is always sent, possibly with an empty map.
     */
    public static void logSecretPaperInfoView(String info, String code, String from){
        Map<String, String> param = new HashMap<>();
        if(!TextUtils.isEmpty(info)) {
            param.put("paperId", info);
            param.put("paper_code", code);
            if (!TextUtils.isEmpty(from)) {
                param.put("page_source", from);
            }
        }
        LogInfoClient.getInstance().report("secret_paper_info", "1002", param);
    }

    /**
     * Same map rules as logSecretPaperInfoView, reported under event "1003".
     */
    public static void logSecretPaperInfoOpen(String info, String code, String from){
        Map<String, String> param = new HashMap<>();
        if(!TextUtils.isEmpty(info)) {
            param.put("paperId", info);
            param.put("paper_code", code);
            if (!TextUtils.isEmpty(from)) {
                param.put("page_source", from);
            }
        }
        LogInfoClient.getInstance().report("secret_paper_info", "1003", param);
    }

    /**
     * Converts the zero-based index to a one-based one before sending: index 0 becomes "1". The
     * index, like the code, is added only when info is non-empty.
     */
    public static void logSecretPaperQuit(String info, String code, String from, int index){
        Map<String, String> param = new HashMap<>();
        if(!TextUtils.isEmpty(info)) {
            param.put("paperId", info);
            param.put("paper_code", code);
            param.put("index", (index + 1) + "");
            if (!TextUtils.isEmpty(from)) {
                param.put("page_source", from);
            }
        }
        LogInfoClient.getInstance().report("secret_paper_quit", "1001", param);
    }

    /**
     * Returns before building any map when the title is null or empty, so no report is made.
     */
    public static void logStudentHomeTitle(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("title", type);
        LogInfoClient.getInstance().report("zxb_student_home", "1001", param);
    }

    /**
     * Sends an empty map under the home module's event "1002".
     */
    public static void logStudentHomeView() {
        HashMap<String, String> param = new HashMap<>();
        LogInfoClient.getInstance().report("zxb_student_home", "1002", param);
    }

    /**
     * The pkName argument is stored under "type", next to the current VIP label.
     */
    public static void logFriendPkType(String pkName){
        Map<String, String> param = new HashMap<>();
        param.put("viplevel", VipType.getCurrentVipName());
        param.put("type", pkName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_FRIEND_PK.moduleName, "1001", param);
    }
}
