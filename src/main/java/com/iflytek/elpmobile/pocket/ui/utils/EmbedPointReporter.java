/*
 * Builds one analytics event per call. Each public method fills a fresh field map, as a HashMap or
 * through EmbedPointInfo, or passes null. It takes a module from the private ModuleNames table or
 * a literal, and an opcode from a literal, an OpcodeNames constant or its caller, then calls
 * reportRaw, which forwards all three to LogInfoClient. The class holds no state. Field values
 * come from arguments, from UserManager at call time and from four UserPrefs strings, so a
 * pref-based field only shows what was stored before the call. Most arguments go into the map
 * unchecked, so a null becomes a null value.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that build the fields for one event and hand them to LogInfoClient through
 * reportRaw. Each method fixes a module and an opcode, and the user id is read from UserManager at
 * call time.
 */
public final class EmbedPointReporter {

    /**
     * Module strings passed as the first argument of reportRaw. Several names share one value:
     * MODULE_KDKT_YUEKE, _2 and _3 are all "kdkt_yueke", and MODULE_KDKT_PAY and _2 are both
     * "kdkt_pay", so switching between them changes nothing in the report. The class is private,
     * so outside code passes literals or calls the report methods.
     */
    private static class ModuleNames {
        /**
         * Shared by the reportPayPage* methods, reportPayTypeChoice and reportPayButtonType. Most
         * of them send the user as Userid, but reportPayPageView24 and reportPayPageView26, like
         * reportPayPageEnter with its equal literal, send lower-case userid, so rows in this
         * module carry two different user keys.
         */
        public static final String MODULE_WX_APP_PAYPAGE = "wx_app_PayPage";
        /**
         * Used only by the five reportAddressSource methods, each of which sends Userid and
         * Source.
         */
        public static final String MODULE_WX_APP_ADDRESSPAGE = "wx_app_AddressPage";
        /**
         * Used by reportPaySuccessPageShow, reportPayoffResources and the four events at opcodes
         * 1005 to 1008. All of them send the user as Userid.
         */
        public static final String MODULE_WX_APP_PAYOFFPAGE = "wx_app_PayoffPage";
        /**
         * Used only by reportHfrkLesson2 and reportHfrkLesson3, which also send the fixed device
         * and channel fields.
         */
        public static final String MODULE_XPT_APP_HFRK = "xpt_app_hfrk";

        /**
         * Used only by reportJzdxLesson1 and reportJzdxLesson2, which send the same three fields
         * under 1001 and 1002.
         */
        public static final String MODULE_KDKT_JZDX = "kdkt_jzdx";
        /**
         * Used only by reportYjjqClick, which reports under opcode 1001 whichever branch it takes.
         */
        public static final String MODULE_KDKT_YJJQ = "kdkt_yjjq";
        public static final String MODULE_KDKT_CJWT = "kdkt_cjwt";
        /**
         * Used only by reportBmllResource, which may send no event at all when its resource
         * arguments are empty.
         */
        public static final String MODULE_KDKT_BMLL = "kdkt_bmll";

        /**
         * kdkt_kcbg1 and kdkt_kcbg are different strings, so events sent to one module are not
         * found under the other. reportKcbgType and reportCourseBackup use this one, and
         * reportKcbgLesson uses the next.
         */
        public static final String MODULE_KDKT_KCBG1 = "kdkt_kcbg1";
        public static final String MODULE_KDKT_KCBG = "kdkt_kcbg";

        /**
         * Target of the reportZzhk* and reportRole* methods. Apart from reportZzhkUserId and
         * reportZzhkCount, each of them also sends usertype, derived from the user's role.
         */
        public static final String MODULE_KDKT_ZZHK = "kdkt_zzhk";

        /**
         * Target of the reportMyCourse* family except reportMyCourseClick, which reports to the
         * payoff page module instead.
         */
        public static final String MODULE_KDKT_WDKC = "kdkt_wdkc";

        /**
         * Used by the reportExam* methods, each of which sends userid and examid.
         */
        public static final String MODULE_KDKT_EXAM = "kdkt_exam";
        /**
         * Used only by reportYlxcxType, under opcode 1008.
         */
        public static final String MODULE_KDKT_YLXCX = "kdkt_ylxcx";

        /**
         * reportZxwxShopOrDetail picks this module when isCart is false. onFriendShare also
         * reports here, under 1003.
         */
        public static final String MODULE_ZXWX_PT_COURSE_DETAIL = "zxwx_pt_course_detail";
        /**
         * reportZxwxShopOrDetail picks this module when isCart is true, with opcode 1001 or 1002
         * chosen by success.
         */
        public static final String MODULE_ZXWX_PT_SHOP_CART = "zxwx_pt_shop_cart";

        /**
         * Holds the refund events from 1001 to 1008 and reportChangeCourseClick's 1009.
         */
        public static final String MODULE_KDKT_COURSE_REFUND = "kdkt_course_refund";
        /**
         * Used only by reportHomeWebTabInfo.
         */
        public static final String MODULE_KDKT_HOME_WEB_TAB = "kdkt_home_web_tab";
        /**
         * Used by reportPayCourse, reportPayCancel, reportPayResult, reportPayFrom,
         * reportPayOrderCart and the other pay helpers below. Changing the value moves every one
         * of them to a new module.
         */
        public static final String MODULE_KDKT_PAY = "kdkt_pay";
        /**
         * Used by reportOtherCourse, reportOtherView12 to 14 and reportBindChildClick.
         */
        public static final String MODULE_KDKT_OTHER = "kdkt_other";
        /**
         * Used only by the reportCart* methods.
         */
        public static final String MODULE_KDKT_CART = "kdkt_cart";
        public static final String MODULE_KDKT_ZCZX = "kdkt_zczx";
        public static final String MODULE_KDKT_XUEBI = "kdkt_xuebi";
        public static final String MODULE_KDKT_XUEBA = "kdkt_xueba";
        /**
         * Referenced by most reportYueke* methods; reportYuekeBanner33 and reportYuekeBanner34
         * pass an equal literal instead, so their rows land in the same module.
         */
        public static final String MODULE_KDKT_YUEKE = "kdkt_yueke";
        public static final String MODULE_KDKT_YUEKE_2 = "kdkt_yueke";
        public static final String MODULE_KDKT_YUEKE_3 = "kdkt_yueke";
        /**
         * Used only by reportLiveOpcode, whose opcode comes from the caller.
         */
        public static final String MODULE_KDKT_LIVE = "kdkt_live";
        public static final String MODULE_KDKT_PAY_2 = "kdkt_pay";
        /**
         * Used by the reportSubject* methods, trackSubject and trackSourceSubject, all keyed by
         * subject_id.
         */
        public static final String MODULE_KDKT_XK = "kdkt_xk";
        /**
         * Used only by the reportKcml* methods.
         */
        public static final String MODULE_KDKT_KCML = "kdkt_kcml";
        /**
         * Used only by the three reportZbView methods, keyed courseID.
         */
        public static final String MODULE_KDKT_ZB = "kdkt_zb";
        /**
         * Used by the reportGenLive* methods, each of which sends the course id as roomNum.
         */
        public static final String MODULE_KDKT_GEN_LIVE = "kdkt_gen_live";
        /**
         * Used by the reportActivity* helpers, whose opcodes all come from their callers.
         */
        public static final String MODULE_KDKT_ACTIVITY = "kdkt_activity";
        /**
         * Used by reportSearchKeyword, reportSearchOrder and reportSearchView, each of which sends
         * userid.
         */
        public static final String MODULE_KDKT_SEARCH = "kdkt_search";
        public static final String MODULE_KDKT_XKZX = "kdkt_xkzx";
        public static final String MODULE_KDKT_RHSK = "kdkt_rhsk";
        public static final String MODULE_KDKT_KDYL = "kdkt_kdyl";
        public static final String MODULE_KDKT_EVALUATE = "kdkt_evaluate";
        public static final String MODULE_KDKT_KCJY = "kdkt_kcjy";
        public static final String MODULE_KDKT_WLCX = "kdkt_wlcx";
        public static final String MODULE_KDKT_TK = "kdkt_tk";
        /**
         * Used only by the four reportJphk* methods, at opcodes 1001 to 1004.
         */
        public static final String MODULE_KDKT_JPHK = "kdkt_jphk";
    }

    /**
     * Each constant's value is just the opcode digits. The suffix after the second underscore only
     * keeps the names unique. OPCODE_1002_1 through OPCODE_1002_6 all equal "1002", so any of them
     * reports the same opcode.
     */
    public static final class OpcodeNames {
        /**
         * Within this class, reportPayResult picks this constant on success and OPCODE_1102_1 on
         * failure.
         */
        public static final String OPCODE_1101_1 = "1101";
        public static final String OPCODE_1102_1 = "1102";
        public static final String OPCODE_1103_1 = "1103";
        /**
         * Within this class, reportPayPageTags reports under this constant.
         */
        public static final String OPCODE_1002_1 = "1002";
        /**
         * Within this class, reportYjjqClick and reportAddressSource1 both use this constant, in
         * different modules.
         */
        public static final String OPCODE_1001_1 = "1001";
        public static final String OPCODE_1006_1 = "1006";
        public static final String OPCODE_1005_1 = "1005";
        public static final String OPCODE_1004_1 = "1004";
        public static final String OPCODE_1003_1 = "1003";
        public static final String OPCODE_1030_1 = "1030";
        /**
         * Within this class, reportEvaluateView, reportZxwxShopOrDetail and reportAddressSource2
         * all reference this constant, so changing its value moves all three events.
         */
        public static final String OPCODE_1002_2 = "1002";
        public static final String OPCODE_1001_2 = "1001";
        public static final String OPCODE_1022_1 = "1022";
        public static final String OPCODE_1021_1 = "1021";
        public static final String OPCODE_1020_1 = "1020";
        public static final String OPCODE_1006_2 = "1006";
        public static final String OPCODE_1006_3 = "1006";
        public static final String OPCODE_1007_1 = "1007";
        public static final String OPCODE_1008_1 = "1008";
        public static final String OPCODE_1009_1 = "1009";
        public static final String OPCODE_1010_1 = "1010";
        public static final String OPCODE_1011_1 = "1011";
        public static final String OPCODE_1013_1 = "1013";
        public static final String OPCODE_1001_3 = "1001";
        public static final String OPCODE_1002_3 = "1002";
        public static final String OPCODE_1003_2 = "1003";
        public static final String OPCODE_1001_4 = "1001";
        public static final String OPCODE_1004_2 = "1004";
        public static final String OPCODE_1002_4 = "1002";
        public static final String OPCODE_1005_2 = "1005";
        public static final String OPCODE_1003_3 = "1003";
        public static final String OPCODE_1001_5 = "1001";
        public static final String OPCODE_1004_3 = "1004";
        public static final String OPCODE_1002_5 = "1002";
        public static final String OPCODE_1005_3 = "1005";
        public static final String OPCODE_1001_6 = "1001";
        public static final String OPCODE_1006_4 = "1006";
        public static final String OPCODE_1002_6 = "1002";
        public static final String OPCODE_1007_2 = "1007";
        public static final String OPCODE_1003_4 = "1003";
        public static final String OPCODE_1008_2 = "1008";
        public static final String OPCODE_1004_4 = "1004";
        public static final String OPCODE_1009_2 = "1009";
        public static final String OPCODE_1010_2 = "1010";
        public static final String OPCODE_1011_2 = "1011";
        public static final String OPCODE_1012_1 = "1012";
        public static final String OPCODE_1013_2 = "1013";

        /**
         * The constants from here to OPCODE_1018_1 feed reportPayPageView14 (1014) and the exam
         * success and failure pairs (1015 and 1017 in reportExamFlag, 1016 and 1018 in
         * reportExamTypeFlag).
         */
        public static final String OPCODE_1014_1 = "1014";
        public static final String OPCODE_1015_1 = "1015";
        public static final String OPCODE_1016_1 = "1016";
        public static final String OPCODE_1017_1 = "1017";
        public static final String OPCODE_1018_1 = "1018";
        public static final String OPCODE_1019_1 = "1019";
        public static final String OPCODE_1020_2 = "1020";
        public static final String OPCODE_1021_2 = "1021";
        public static final String OPCODE_1022_2 = "1022";

        public static final String OPCODE_1023_1 = "1023";

        public static final String OPCODE_1024_1 = "1024";
        public static final String OPCODE_1025_1 = "1025";

        public static final String OPCODE_1026_1 = "1026";

    }

    /**
     * Opcode "1019" with a lower-case courseid field. reportMyCourseView19 sends the same opcode
     * with no fields.
     */
    public static void reportMyCourseView(String courseId){
        final Map<String, String> infos = new HashMap<String, String>();
        // Lower-case courseid, like Views 20 to 26. The events at 1008 and at 1010 to 1017 in this
        // module use camel-case courseId instead.
        infos.put("courseid", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1019", infos);
    }

    /**
     * Views 1, 2, 3, 5, 6 and 7 send only module and opcode with a null map, and the opcode
     * follows the method's number, so reportMyCourseView5 reports 1005.
     */
    public static void reportMyCourseView1() {
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1001", null);
    }

    public static void reportMyCourseView2() {
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1002", null);
    }

    public static void reportMyCourseView3() {
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1003", null);
    }

    public static void reportMyCourseView4(String isLecture) {
        final Map<String, String> infos = new HashMap<String, String>();
        // The isLecture argument is sent under the key courseId exactly as passed; nothing
        // converts or checks it.
        infos.put("courseId", isLecture);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1004", infos);
    }

    public static void reportMyCourseView5() {
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1005", null);
    }
    public static void reportMyCourseView6() {
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1006", null);
    }
    public static void reportMyCourseView7() {
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1007", null);
    }

    /**
     * Opcode 1010 with camel-case courseId, the same key used by reportMyCourseCoupon (1011),
     * reportMyCourseEnter (1008) and Views 12 to 17.
     */
    public static void reportMyCourseDetail(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1010", infos);
    }
    /**
     * Sends one camel-case courseId field under 1011; reportMyCourseType11 reports the same opcode
     * with other keys.
     */
    public static void reportMyCourseCoupon(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1011", infos);
    }
    /**
     * Same opcode "1011" as reportMyCourseCoupon, but with lower-case "courseid" and an extra
     * "type".
     */
    public static void reportMyCourseType11(String courseId, String type) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseid", courseId);
        infos.put("type", type);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1011", infos);
    }
    /**
     * Same opcode "1010" as reportMyCourseDetail, with lower-case "courseid" plus "type".
     */
    public static void reportMyCourseType10(String courseId, String type) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseid", courseId);
        infos.put("type", type);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1010", infos);
    }
    /**
     * Views 20 to 23, 25 and 26 each send one lower-case courseid. Views 20, 21 and 22 also have
     * no-argument overloads with the same opcode, so rows for those opcodes may or may not carry
     * courseid.
     */
    public static void reportMyCourseView20(String courseId){
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseid", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1020", infos);
    }
    public static void reportMyCourseView21(String courseId){
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseid", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1021", infos);
    }
    public static void reportMyCourseView22(String courseId){
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseid", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1022", infos);
    }
    /**
     * No-field overload; the String overload above sends the same opcode with courseid.
     */
    public static void reportMyCourseView22(){
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1022", null);
    }
    public static void reportMyCourseView23(String courseId){
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseid", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1023", infos);
    }
    /**
     * 1024 has no courseid variant, so this event always goes out with a null map.
     */
    public static void reportMyCourseView24(){
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1024", null);
    }
    public static void reportMyCourseView25(String courseId){
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseid", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1025", infos);
    }
    public static void reportMyCourseView26(String courseId){
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseid", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1026", infos);
    }

    /**
     * Uses the key "userId", whereas most events in this module that carry the user send "userid".
     */
    public static void reportMyCourseView30() {
        // Built through EmbedPointInfo, so toMap hands reportRaw the same map the put calls
        // filled, not a copy.
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userId", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1030", embedPointInfo.toMap());
    }

    /**
     * Opcode 1009 with no fields; reportMyCourseEnter, just below, reports 1008 with courseId.
     */
    public static void reportMyCourseRefresh() {
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1009", null);
    }

    public static void reportMyCourseEnter(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1008", infos);
    }

    /**
     * Views 12 to 17 differ only in opcode; each sends its argument as courseId, so View15 with
     * "c7" sends {courseId: "c7"} under 1015.
     */
    public static void reportMyCourseView12(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1012", infos);
    }

    public static void reportMyCourseView13(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1013", infos);
    }

    public static void reportMyCourseView14(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1014", infos);
    }

    public static void reportMyCourseView15(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1015", infos);
    }

    public static void reportMyCourseView16(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1016", infos);
    }

    public static void reportMyCourseView17(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1017", infos);
    }

    /**
     * 1018 is sent with a null map, like 1019 from reportMyCourseView19.
     */
    public static void reportMyCourseView18() {
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1018", null);
    }

    public static void reportMyCourseView19() {
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1019", null);
    }

    /**
     * Both kdkt_wlcx events send only the user id, read from UserManager at call time, as userid.
     * The opcode is 1001 here and 1002 in reportWlcxView2.
     */
    public static void reportWlcxView() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_WLCX, "1001", infos);
    }

    public static void reportWlcxView2() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_WLCX, "1002", infos);
    }

    /**
     * The four Jphk events share their fields; only "source" (yxbanner, jppic, jpbutton, jpcard)
     * and the opcode ("1001" to "1004") differ. A null idRearch is sent as an empty crowdid.
     */
    public static void reportJphkBanner(String idRearch, String tag, String resource) {
        // Banner is the only Jphk event without a sequence field. Pic and Card add one, and Card
        // alone adds courseid.
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("source", "yxbanner");
        embedPointInfo.put("crowdid", idRearch == null ? "": idRearch);
        // tag and resource are put as given, so a null goes into the map as a null value, unlike
        // crowdid, which is mapped to "".
        embedPointInfo.put("resourceTagId", tag);
        embedPointInfo.put("resourceId", resource);
        reportRaw(ModuleNames.MODULE_KDKT_JPHK, "1001", embedPointInfo.toMap());
    }

    public static void reportJphkPic(int site, String idRearch, String tag, String resource) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        // site is sent as a decimal string, so 2 gives "2".
        embedPointInfo.put("sequence", site + "");
        embedPointInfo.put("crowdid", idRearch == null ? "": idRearch);
        embedPointInfo.put("source", "jppic");
        embedPointInfo.put("resourceTagId", tag);
        embedPointInfo.put("resourceId", resource);
        reportRaw(ModuleNames.MODULE_KDKT_JPHK, "1002", embedPointInfo.toMap());
    }

    public static void reportJphkButton(String idRearch, String tag, String resource) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("crowdid", idRearch == null ? "": idRearch);
        embedPointInfo.put("source", "jpbutton");
        embedPointInfo.put("resourceTagId", tag);
        embedPointInfo.put("resourceId", resource);
        reportRaw(ModuleNames.MODULE_KDKT_JPHK, "1003", embedPointInfo.toMap());
    }

    /**
     * Card sends the most fields of the four Jphk events: userid, sequence, courseid, crowdid,
     * source, resourceTagId and resourceId.
     */
    public static void reportJphkCard(int site, String courseId, String idRearch, String tag, String resource) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("sequence", site + "");
        // courseid is put as given, without the null-to-empty mapping that crowdid gets two lines
        // below.
        embedPointInfo.put("courseid", courseId);
        embedPointInfo.put("crowdid", idRearch == null ? "": idRearch);
        embedPointInfo.put("source", "jpcard");
        embedPointInfo.put("resourceTagId", tag);
        embedPointInfo.put("resourceId", resource);
        reportRaw(ModuleNames.MODULE_KDKT_JPHK, "1004", embedPointInfo.toMap());
    }

    /**
     * No-field overload of reportMyCourseView21(String); same module and opcode.
     */
    public static void reportMyCourseView21(){
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1021", null);
    }

    /**
     * No-field overload of reportMyCourseView20(String); same module and opcode.
     */
    public static void reportMyCourseView20(){
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1020", null);
    }

    /**
     * A debug trace line of the web pages' load steps; it reports no event.
     */
    public static void log(String msg) {
        Logger.debug(msg);
    }

    /**
     * Pay page, payoff page and address page events use capitalised keys ("Userid", "Courseid",
     * "Source"). Keep that casing when adding fields to these modules, since keys are matched
     * exactly.
     */
    public static void reportPayPageView12() {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        // OPCODE_1012_1 is "1012", and only Userid is sent.
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE, OpcodeNames.OPCODE_1012_1, embedPointInfo.toMap());
    }

    /**
     * Sends lower-case userid although most events in this module use Userid, so rows for 1024,
     * 1025 and 1026 carry a different key from the rest of the pay page events.
     */
    public static void reportPayPageView24() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE, "1024", infos);
    }

    /**
     * Same single lower-case userid field as reportPayPageView24, under 1026.
     */
    public static void reportPayPageView26() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE, "1026", infos);
    }

    /**
     * reportPayPageCourse7, reportPayPageCourse9 and reportPayPageView14 send the same Userid and
     * Courseid pair, under 1007, 1009 and 1014.
     */
    public static void reportPayPageCourse7(String courseId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        embedPointInfo.put("Courseid",courseId);
        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE, OpcodeNames.OPCODE_1007_1, embedPointInfo.toMap());
    }

    public static void reportPayPageCourse9(String courseId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        embedPointInfo.put("Courseid",courseId);
        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE, OpcodeNames.OPCODE_1009_1, embedPointInfo.toMap());
    }

    public static void reportPayPageView14(String courseId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        embedPointInfo.put("Courseid",courseId);
        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE, OpcodeNames.OPCODE_1014_1, embedPointInfo.toMap());
    }

    /**
     * The module is the literal "wx_app_PayPage", which equals MODULE_WX_APP_PAYPAGE.
     */
    public static void reportPayPageEnter() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw("wx_app_PayPage", "1025", infos);
    }


    public static void reportPayPageShow() {
        final EmbedPointInfo infos = new EmbedPointInfo();
        infos.put("Userid", UserManager.getInstance().getUserId());
        // Uses the literal "1004", which equals OPCODE_1004_1, so the event matches one reported
        // through the constant.
        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE, "1004", infos.toMap());
    }

    public static void reportPayPageButton(String courseId,String buttonName){
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("Courseid",courseId);

        // ButtonType carries buttonName unchanged; reportPayButtonType uses the same key under a
        // different opcode.
        embedPointInfo.put("ButtonType",buttonName);

        // Both prefs are normalised to "", so resourceTagId and resourceId are always present in
        // this event even when nothing is stored. The reportYueke*, reportPayFrom and
        // reportPayOrderCart methods instead leave these keys out when the pref is empty.
        String resourceTagId = TextUtils.isEmpty(UserPrefs.getString("embed_point_source_tag"))? "": UserPrefs.getString("embed_point_source_tag");
        embedPointInfo.put("resourceTagId", resourceTagId);
        String resourceId = TextUtils.isEmpty(UserPrefs.getString("embed_point_source_id"))? "": UserPrefs.getString("embed_point_source_id");
        embedPointInfo.put("resourceId", resourceId);

        // OPCODE_1003_1 is "1003". This is the pay page event with the most fields: Userid,
        // Courseid, ButtonType and both resource keys.
        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE,  OpcodeNames.OPCODE_1003_1, embedPointInfo.toMap());
    }

    public static void reportPayPageCancel(){
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        // Only Userid is sent, under OPCODE_1008_1 ("1008").
        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE, OpcodeNames.OPCODE_1008_1, embedPointInfo.toMap());
    }

    public static void reportPayPageTags(String courseId) {
        final EmbedPointInfo infos = new EmbedPointInfo();
        infos.put("Userid", UserManager.getInstance().getUserId());
        infos.put("Courseid", courseId);
        // Same normalisation as reportPayPageButton: an empty or missing pref becomes "", so both
        // keys are always sent.
        String source_id = TextUtils.isEmpty(UserPrefs.getString("embed_point_source_tag"))? "": UserPrefs.getString("embed_point_source_tag");
        infos.put("resourceTagId", source_id);
        String resource_id = TextUtils.isEmpty(UserPrefs.getString("embed_point_source_id"))? "": UserPrefs.getString("embed_point_source_id");
        infos.put("resourceId", resource_id);

        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE, OpcodeNames.OPCODE_1002_1, infos.toMap());
    }

    public static void reportPayPageCoupon(String courseId,String couponId) {
        final EmbedPointInfo infos = new EmbedPointInfo();
        infos.put("Userid", UserManager.getInstance().getUserId());
        infos.put("Courseid", courseId);
        // Couponid is put as given, with no null or empty check, unlike the resource keys in
        // reportPayPageTags.
        infos.put("Couponid", couponId);

        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE, OpcodeNames.OPCODE_1010_1, infos.toMap());
    }


    // 选择支付类型
    public static void reportPayTypeChoice(String courseId, PayContainer.PayType payType) {
        // Stays empty for any pay type not listed below, so PayType is then sent as "" and the
        // call does not fail. A null payType throws NullPointerException at the switch, before
        // anything is reported.
        String type = "";
        // Codes sent as PayType: alipay "1", wechat "2", helppay "3".
        switch (payType) {
            case alipay:
                type = "1";
                break;
            case wechat:
                type = "2";
                break;
            case helppay:
                type = "3";
                break;
        }
        final EmbedPointInfo infos = new EmbedPointInfo();
        infos.put("Userid", UserManager.getInstance().getUserId());
        infos.put("Courseid", courseId);
        infos.put("PayType", type);

        // OPCODE_1011_1 is "1011".
        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE,  OpcodeNames.OPCODE_1011_1, infos.toMap());
    }

    public static void reportPayButtonType(String type) {
        final EmbedPointInfo infos = new EmbedPointInfo();
        infos.put("Userid", UserManager.getInstance().getUserId());
        infos.put("ButtonType", type);

        // ButtonType is the caller's string, sent under OPCODE_1006_1 ("1006") with Userid and no
        // Courseid.
        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE, OpcodeNames.OPCODE_1006_1, infos.toMap());
    }

    /**
     * "zkk_home" has no ModuleNames constant, so it is only written here.
     */
    public static void reportZkkHome(){
        reportRaw("zkk_home", "1001", null);
    }

    /**
     * The opcode comes from the caller, and no fields are attached.
     */
    public static void reportLiveOpcode(String opcode) {
        reportRaw(ModuleNames.MODULE_KDKT_LIVE, opcode, null);
    }

    /**
     * 1001 with camel-case courseId. reportOtherView12, 13 and 14 send no fields.
     */
    public static void reportOtherCourse(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_OTHER, "1001", infos);
    }

    public static void reportOtherView14(){
        reportRaw(ModuleNames.MODULE_KDKT_OTHER, "1014", null);
    }

    public static void reportOtherView12(){
        reportRaw(ModuleNames.MODULE_KDKT_OTHER, "1012", null);
    }

    public static void reportOtherView13(){
        reportRaw(ModuleNames.MODULE_KDKT_OTHER, "1013", null);
    }

    /**
     * 1001 here and 1002 in reportYuekeView2 carry only userid, read from UserManager at call
     * time.
     */
    public static void reportYuekeEntry() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1001", infos);
    }

    public static void reportYuekeView2() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1002", infos);
    }

    /**
     * The opcode comes from the caller, and no fields are attached.
     */
    public static void reportYuekeOpcode(String opcode) {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, opcode, null);
    }

    public static void reportYuekeBanner5(String bannerId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("bannerId", bannerId);
        // bannerId is the only field, sent as given under 1005.
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1005", infos);
    }

    /**
     * Banner10, 16, 17, 21 and 22 all send a null map; only their opcodes differ.
     */
    public static void reportYuekeBanner10() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1010", null);
    }

    public static void reportYuekeBanner16() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1016", null);
    }

    public static void reportYuekeBanner17() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1017", null);
    }

    public static void reportYuekeBanner18(String idRearch) {
        final Map<String, String> infos = new HashMap<String, String>();
        // idRearch is sent under the key courseId, the same key reportYuekeView13 and
        // reportYuekeView26 use.
        infos.put("courseId", idRearch);
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1018", infos);
    }


    public static void reportYuekeBanner21() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1021", null);
    }

    public static void reportYuekeBanner22() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1022", null);
    }

    /**
     * "kdkt_yueke" is the same value as MODULE_KDKT_YUEKE.
     */
    public static void reportYuekeBanner25() {
        reportRaw("kdkt_yueke", "1025", null);
    }

    /**
     * Banner33 and Banner34 also pass the literal module string, equal to MODULE_KDKT_YUEKE, and
     * send no fields.
     */
    public static void reportYuekeBanner33() {
        reportRaw("kdkt_yueke", "1033", null);
    }

    public static void reportYuekeBanner34() {
        reportRaw("kdkt_yueke", "1034", null);
    }


    /**
     * Opcode 1007 is also reported by reportYuekeTypeOrder with type_id and order_id, so rows
     * under 1007 carry either folderType or those two keys.
     */
    public static void reportYuekeFolder(String type) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("folderType", type);
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1007", infos);
    }

    /**
     * folderType passes through unchanged under 1006.
     */
    public static void reportYuekeFolderOpen(String type) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("folderType", type);
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1006", infos);
    }

    /**
     * 1011 with no fields.
     */
    public static void reportYuekeBlank() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1011", null);
    }

    public static void reportSubjectOpen(String idRearch) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("subject_id", idRearch);
        // Every reportSubject* method keys its argument as subject_id. The opcodes run 1002 to
        // 1008 in the order open, view3, view4, filter, search, sort, pick, while
        // reportSubjectGrade uses 1001.
        reportRaw(ModuleNames.MODULE_KDKT_XK, "1002", infos);
    }

    public static void reportSubjectView4(String idRearch) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("subject_id", idRearch);
        reportRaw(ModuleNames.MODULE_KDKT_XK, "1004", infos);
    }

    public static void reportSubjectView3(String idRearch) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("subject_id", idRearch);
        reportRaw(ModuleNames.MODULE_KDKT_XK, "1003", infos);
    }

    /**
     * Overload of reportSubjectOpen that adds tab_info; both overloads report "1002".
     */
    public static void reportSubjectOpen(String idRearch, String tab) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("subject_id", idRearch);
        infos.put("tab_info", tab);
        reportRaw(ModuleNames.MODULE_KDKT_XK, "1002", infos);
    }

    public static void reportSubjectFilter(String idRearch) {
        final Map<String, String> infos = new HashMap<String, String>();

        // The only field is subject_id, under 1005.
        infos.put("subject_id", idRearch);
        reportRaw(ModuleNames.MODULE_KDKT_XK, "1005", infos);
    }

    public static void reportSubjectSearch(String idRearch) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("subject_id", idRearch);
        reportRaw(ModuleNames.MODULE_KDKT_XK, "1006", infos);
    }

    public static void reportSubjectSort(String idRearch) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("subject_id", idRearch);
        reportRaw(ModuleNames.MODULE_KDKT_XK, "1007", infos);
    }


    public static void reportSubjectPick(String idRearch) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("subject_id", idRearch);
        reportRaw(ModuleNames.MODULE_KDKT_XK, "1008", infos);
    }

    /**
     * order is sent as a decimal string, so 4 becomes "4".
     */
    public static void reportSubjectGrade(String idRearch, int order, String tab, String courseId,String gradeId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("subject_id", idRearch);
        infos.put("order_id", order + "");
        infos.put("tab_info", tab);
        // courseid is lower case here, beside the underscore keys grade_id and tab_info.
        // reportKcmlOrder uses the same mix.
        infos.put("courseid", courseId);
        infos.put("grade_id", gradeId);
        reportRaw(ModuleNames.MODULE_KDKT_XK, "1001", infos);
    }

    /**
     * Views 1, 2 and 3 send the same three fields and differ only in opcode; Views 4 and 5 send
     * none.
     */
    public static void reportKcmlView1(String subType, String subId,String gradeId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("type_id", subType);
        infos.put("subject_id", subId);
        infos.put("grade_id", gradeId);

        reportRaw(ModuleNames.MODULE_KDKT_KCML, "1001", infos);
    }

    public static void reportKcmlView2(String subType, String subId,String gradeId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("type_id", subType);
        infos.put("subject_id", subId);
        infos.put("grade_id", gradeId);

        reportRaw(ModuleNames.MODULE_KDKT_KCML, "1002", infos);
    }

    public static void reportKcmlView3(String subType, String subId,String gradeId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("type_id", subType);
        infos.put("subject_id", subId);
        infos.put("grade_id", gradeId);

        reportRaw(ModuleNames.MODULE_KDKT_KCML, "1003", infos);
    }

    /**
     * 1004 and 1005 in this module go out with a null map.
     */
    public static void reportKcmlView4() {
        reportRaw(ModuleNames.MODULE_KDKT_KCML, "1004", null);
    }

    public static void reportKcmlView5() {
        reportRaw(ModuleNames.MODULE_KDKT_KCML, "1005", null);
    }

    /**
     * Same field set as reportSubjectGrade plus type_id; order is stringified the same way.
     */
    public static void reportKcmlOrder(String subType, String subId, int order, String tab, String courseId,String gradeId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("type_id", subType);
        infos.put("subject_id", subId);
        infos.put("order_id", order + "");
        infos.put("tab_info", tab);
        infos.put("courseid", courseId);
        infos.put("grade_id", gradeId);
        reportRaw(ModuleNames.MODULE_KDKT_KCML, "1006", infos);
    }

    /**
     * Shares opcode "1001" with reportKcmlView1; only the tab_info key tells them apart.
     */
    public static void reportKcmlTab(String subType, String subId,String gradeId,String tab) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("type_id", subType);
        infos.put("subject_id", subId);
        infos.put("grade_id", gradeId);
        infos.put("tab_info", tab);
        reportRaw(ModuleNames.MODULE_KDKT_KCML, "1001", infos);
    }


    public static void reportZbView1(String idResearch) {
        final Map<String, String> infos = new HashMap<String, String>();
        // All three zb events send their argument under courseID, with a capital ID, a key
        // distinct from courseId and courseid elsewhere.
        infos.put("courseID", idResearch);

        reportRaw(ModuleNames.MODULE_KDKT_ZB, "1001", infos);
    }

    public static void reportZbView2(String idResearch) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseID", idResearch);

        reportRaw(ModuleNames.MODULE_KDKT_ZB, "1002", infos);
    }
    public static void reportZbView3(String idResearch) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseID", idResearch);

        reportRaw(ModuleNames.MODULE_KDKT_ZB, "1003", infos);
    }


    public static void reportYlxcxType(String courseID, int wxType) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("courseID", courseID);
        // wxType goes out as a decimal string, so 2 becomes "2". courseID uses the same capital-ID
        // key as the zb events.
        embedPointInfo.put("wxType", wxType + "");

        reportRaw(ModuleNames.MODULE_KDKT_YLXCX, "1008", embedPointInfo.toMap());
    }


    /**
     * ExamView13, 14, 19, 21, 22 and 23 send the same userid and examid pair and differ only in
     * opcode.
     */
    public static void reportExamView13(String examId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("examid", examId);

        reportRaw(ModuleNames.MODULE_KDKT_EXAM, "1013", embedPointInfo.toMap());
    }
    public static void reportExamType(String examId, int type) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        // type is sent as decimal text, so 3 becomes "3". Of the exam events, only 1020 and the
        // 1016/1018 pair carry it.
        embedPointInfo.put("type", type + "");
        embedPointInfo.put("examid", examId);

        reportRaw(ModuleNames.MODULE_KDKT_EXAM, "1020", embedPointInfo.toMap());
    }

    public static void reportExamView14(String examId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("examid", examId);

        reportRaw(ModuleNames.MODULE_KDKT_EXAM, "1014", embedPointInfo.toMap());
    }

    public static void reportExamView23(String examId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("examid", examId);

        reportRaw(ModuleNames.MODULE_KDKT_EXAM, "1023", embedPointInfo.toMap());
    }

    public static void reportExamView22(String examId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("examid", examId);

        reportRaw(ModuleNames.MODULE_KDKT_EXAM, "1022", embedPointInfo.toMap());
    }

    public static void reportExamView21(String examId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("examid", examId);

        reportRaw(ModuleNames.MODULE_KDKT_EXAM, "1021", embedPointInfo.toMap());
    }

    public static void reportExamView19(String examId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("examid", examId);

        reportRaw(ModuleNames.MODULE_KDKT_EXAM, "1019", embedPointInfo.toMap());
    }
    public static void reportExamTypeFlag(boolean isSuccess, String examId, int type) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("type", type + "");
        embedPointInfo.put("examid", examId);

        // Success and failure share the payload and differ only in opcode: "1016" on success,
        // "1018" on failure.
        String code = isSuccess ? OpcodeNames.OPCODE_1016_1 : OpcodeNames.OPCODE_1018_1;
        // OPCODE_1016_1 and OPCODE_1018_1 hold "1016" and "1018", so the boolean alone decides
        // which row the event lands in.
        reportRaw(ModuleNames.MODULE_KDKT_EXAM, code, embedPointInfo.toMap());
    }

    public static void reportExamFlag(boolean isSuccess, String examId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("examid", examId);

        // "1015" on success, "1017" on failure; the fields are the same either way.
        String code = isSuccess ? OpcodeNames.OPCODE_1015_1 : OpcodeNames.OPCODE_1017_1;
        reportRaw(ModuleNames.MODULE_KDKT_EXAM, code, embedPointInfo.toMap());
    }


    public static void reportYjjqClick(String type, String courseID) {
        // Both branches report to the same module and opcode. An empty or null courseID only drops
        // the "state" key. "place" carries getAppTypeCode(), so it may be "".
        if (TextUtils.isEmpty(courseID)) {
            EmbedPointInfo info = new EmbedPointInfo();
            info.put("userid", UserManager.getInstance().getUserId());
            info.put("place", getAppTypeCode());
            info.put("mod", type);
            reportRaw(ModuleNames.MODULE_KDKT_YJJQ, OpcodeNames.OPCODE_1001_1, info.toMap());
        } else {
            EmbedPointInfo info = new EmbedPointInfo();
            info.put("userid", UserManager.getInstance().getUserId());
            info.put("place", getAppTypeCode());
            info.put("mod", type);
            info.put("state", courseID);
            reportRaw(ModuleNames.MODULE_KDKT_YJJQ, OpcodeNames.OPCODE_1001_1, info.toMap());
        }
    }

    /**
     * Both Jzdx events send userid, courseid and lessonid as given, and only the opcode differs.
     */
    public static void reportJzdxLesson1(String courseId, String lessonId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("courseid", courseId);
        embedPointInfo.put("lessonid", lessonId);
        reportRaw(ModuleNames.MODULE_KDKT_JZDX, "1001", embedPointInfo.toMap());
    }

    public static void reportJzdxLesson2(String courseId, String lessonId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("courseid", courseId);
        embedPointInfo.put("lessonid", lessonId);
        reportRaw(ModuleNames.MODULE_KDKT_JZDX, "1002", embedPointInfo.toMap());
    }

    // Reported only when both resource tag and resource id are present
    public static void reportBmllResource(String resourceTagId, String resourceId, String page) {
        // TextUtils.isEmpty treats null and "" alike, so a null in either argument also drops the
        // event.
        if (!TextUtils.isEmpty(resourceTagId) && !TextUtils.isEmpty(resourceId)) {
            EmbedPointInfo embedPointInfo = new EmbedPointInfo();
            // Camel-case userId, unlike the lower-case userid most modules here use.
            embedPointInfo.put("userId", UserManager.getInstance().getUserId());
            embedPointInfo.put("resourceTagId", resourceTagId);
            embedPointInfo.put("resourceId", resourceId);
            // A null page is sent as "" so the key is always present. By contrast, an empty
            // resourceTagId or resourceId suppresses the whole event.
            embedPointInfo.put("page", page == null ? "" : page);
            reportRaw(ModuleNames.MODULE_KDKT_BMLL, "1001", embedPointInfo.toMap());
        }
    }

    /**
     * Sends userid, courseid and lessonid under 1009 in kdkt_kcbg, not the kcbg1 module used just
     * below.
     */
    public static void reportKcbgLesson(String course,String lesson) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("courseid", course);
        embedPointInfo.put("lessonid", lesson);

        reportRaw(ModuleNames.MODULE_KDKT_KCBG, "1009", embedPointInfo.toMap());
    }

    /**
     * Goes to MODULE_KDKT_KCBG1 ("kdkt_kcbg1"), a separate module from the "kdkt_kcbg" used by
     * reportKcbgLesson.
     */
    public static void reportKcbgType(int type) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("type", "" + type);
        reportRaw(ModuleNames.MODULE_KDKT_KCBG1, "1001", embedPointInfo.toMap());
    }

    /**
     * Same module as reportKcbgType; type is sent as a decimal string.
     */
    public static void reportCourseBackup(String course,String lesson,int type) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("type", "" + type);
        embedPointInfo.put("courseid", course);
        embedPointInfo.put("lessonid", lesson);

        reportRaw(ModuleNames.MODULE_KDKT_KCBG1, "1003", embedPointInfo.toMap());
    }

    public static void reportZzhkView() {
        // A null role sends usertype "" rather than throwing. getRole() is called twice, once for
        // the check and once for the value.
        String usertype = UserManager.getInstance().getRole() == null ? "" : UserManager.getInstance().getRole().getValue();
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        // The user id is read again here, separately from the role lookup above, so both come from
        // UserManager at the moment of the call.
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("usertype", usertype);
        reportRaw(ModuleNames.MODULE_KDKT_ZZHK, "1001", embedPointInfo.toMap());
    }

    /**
     * Camel-case userId and no usertype, unlike the lower-case userid and usertype pair sent by
     * the other zzhk events.
     */
    public static void reportZzhkUserId() {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userId", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_ZZHK, "1010", embedPointInfo.toMap());

    }

    /**
     * Shared by the view, enroll, cancel and six events (opcodes "1002", "1003", "1005", "1006").
     * A null role is sent as an empty usertype, so the key is always present.
     */
    private static void reportZzhkWithRole(String opCode, String courseID){
        String usertype = UserManager.getInstance().getRole() == null ? "" : UserManager.getInstance().getRole().getValue();
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("courseid", courseID);
        embedPointInfo.put("usertype", usertype);
        reportRaw(ModuleNames.MODULE_KDKT_ZZHK, opCode, embedPointInfo.toMap());

    }

    /**
     * Each reportRoleCourse* wrapper adds only its opcode. With a null role and courseID "c1", the
     * event carries userid, courseid "c1" and usertype "".
     */
    public static void reportRoleCourseView(String courseID){
        reportZzhkWithRole("1002", courseID);
    }

    public static void reportRoleCourseEnroll(String courseID){
        reportZzhkWithRole("1003", courseID);
    }

    public static void reportZzhkCount(int count) {
        // Same null-role rule as reportZzhkView. count is sent as a decimal string.
        String usertype = UserManager.getInstance().getRole() == null ? "" : UserManager.getInstance().getRole().getValue();
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        // String.valueOf gives the same decimal text as the count + "" form used elsewhere, so 12
        // becomes "12".
        embedPointInfo.put("count", String.valueOf(count));
        embedPointInfo.put("usertype", usertype);
        reportRaw(ModuleNames.MODULE_KDKT_ZZHK, "1004", embedPointInfo.toMap());

    }

    public static void reportRoleCourseCancel(String courseID){
        reportZzhkWithRole("1005", courseID);
    }

    public static void reportRoleCourseSix(String courseID){
        reportZzhkWithRole("1006", courseID);
    }

    public static void reportRoleOrder(String orderID){
        // The same null-role rule applies. This is the only zzhk event keyed by orderid rather
        // than courseid, under 1007.
        String usertype = UserManager.getInstance().getRole() == null ? "" : UserManager.getInstance().getRole().getValue();
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("orderid", orderID);
        embedPointInfo.put("usertype", usertype);
        reportRaw(ModuleNames.MODULE_KDKT_ZZHK, "1007", embedPointInfo.toMap());

    }

    /**
     * alternate selects the opcode: false reports "1001", true reports "1002".
     */
    public static void reportRefundClick(String orderId, String courseId, boolean alternate) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("orderId", orderId);
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_COURSE_REFUND, alternate ? "1002" : "1001", infos);
    }

    public static void reportRefund3(String orderId, String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("orderId", orderId);
        // courseId is optional here: an empty or null value leaves the key out. The other refund
        // events always put it.
        if (!TextUtils.isEmpty(courseId)) {
            infos.put("courseId", courseId);
        }
        reportRaw(ModuleNames.MODULE_KDKT_COURSE_REFUND, "1003", infos);
    }

    /**
     * reportRefund4, 5 and 8 always put both orderId and courseId, null or not, under 1004, 1005
     * and 1008.
     */
    public static void reportRefund4(String orderId, String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("orderId", orderId);
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_COURSE_REFUND, "1004", infos);
    }

    public static void reportRefund5(String orderId, String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("orderId", orderId);
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_COURSE_REFUND, "1005", infos);
    }

    /**
     * alternate false reports "1006", true reports "1007".
     */
    public static void reportCancelRefund(String orderId, String courseId, boolean alternate) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("orderId", orderId);
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_COURSE_REFUND, alternate ? "1007" : "1006", infos);
    }

    public static void reportRefund8(String orderId, String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("orderId", orderId);
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_COURSE_REFUND, "1008", infos);
    }

    /**
     * The caller supplies the opcode. Every activity event carries the current user id as
     * "userid".
     */
    public static void reportActivityOpcode(String opcode) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_ACTIVITY, opcode, infos);
    }

    /**
     * time is a String passed through unchanged. As in every reportActivity* helper, the opcode
     * comes from the caller and is not checked.
     */
    public static void reportActivityTime(String opcode,String courseID, String time) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        infos.put("courseid", courseID);
        infos.put("time", time);
        reportRaw(ModuleNames.MODULE_KDKT_ACTIVITY, opcode, infos);
    }

    /**
     * Each activity helper puts userid first, then adds source, type or courseid as given, so a
     * null argument becomes a null value in the map.
     */
    public static void reportActivitySource(String opcode,String source) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        infos.put("source", source);
        reportRaw(ModuleNames.MODULE_KDKT_ACTIVITY, opcode, infos);
    }

    public static void reportActivityType(String opcode,String source, String type) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        infos.put("source", source);
        infos.put("type", type);
        reportRaw(ModuleNames.MODULE_KDKT_ACTIVITY, opcode, infos);
    }

    /**
     * userid and courseid only; reportActivityCourseSource adds source to this same pair.
     */
    public static void reportActivityCourse(String opcode,String courseID) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        infos.put("courseid", courseID);
        reportRaw(ModuleNames.MODULE_KDKT_ACTIVITY, opcode, infos);
    }

    public static void reportActivityCourseSource(String opcode,String courseID,String source) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        infos.put("courseid", courseID);
        infos.put("source", source);
        reportRaw(ModuleNames.MODULE_KDKT_ACTIVITY, opcode, infos);
    }

    /**
     * The argument order is keyword then opcode, the reverse of the reportActivity* helpers, which
     * take the opcode first.
     */
    public static void reportSearchKeyword(String keyword, String opcode) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        infos.put("keyword", keyword);
        reportRaw(ModuleNames.MODULE_KDKT_SEARCH, opcode, infos);
    }

    /**
     * Unlike reportSearchKeyword, the opcode is fixed at 1004. order is a String and is not
     * checked.
     */
    public static void reportSearchOrder(String keyword, String order) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        infos.put("keyword", keyword);
        infos.put("order", order);
        reportRaw(ModuleNames.MODULE_KDKT_SEARCH, "1004", infos);
    }

    /**
     * 1001 with userid only. A caller passing "1001" to reportSearchKeyword gets the same opcode
     * with keyword added.
     */
    public static void reportSearchView() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_SEARCH, "1001", infos);
    }

    /**
     * reportXkzxView, reportRhskView and reportKdylEntry each send only userid under 1001, each in
     * its own module.
     */
    public static void reportXkzxView() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_XKZX, "1001", infos);
    }

    public static void reportRhskView() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_RHSK, "1001", infos);
    }

    public static void reportKdylEntry() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_KDYL, "1001", infos);
    }

    public static void reportEvaluateView() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        // OPCODE_1002_2 is "1002".
        reportRaw(ModuleNames.MODULE_KDKT_EVALUATE, OpcodeNames.OPCODE_1002_2, infos);
    }

    /**
     * 1001 and 1002 in this module send userid only; reportTkView1 and reportTkView2 follow the
     * same pattern in the tk module.
     */
    public static void reportKcjyView1() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_KCJY, "1001", infos);
    }

    public static void reportKcjyView2() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_KCJY, "1002", infos);
    }

    public static void reportTkView1() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_TK, "1001", infos);
    }

    public static void reportTkView2() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_TK, "1002", infos);
    }

    /**
     * The Xueba views 1, 2, 3, 5, 6 and 12 to 15 send a null map. Opcodes 1008 to 1011 are the
     * course events, with courseId.
     */
    public static void reportXuebaView1() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1001", null);
    }

    public static void reportXuebaView2() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1002", null);
    }

    public static void reportXuebaView3() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1003", null);
    }

    public static void reportXuebaView5() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1005", null);
    }

    public static void reportXuebaView6() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1006", null);
    }

    /**
     * Same module and opcode as reportXuebaView6, so the two calls are indistinguishable in the
     * log.
     */
    public static void reportXuebaView6b() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1006", null);
    }

    public static void reportXuebaView12() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1012", null);
    }

    public static void reportXuebaView13() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1013", null);
    }

    public static void reportXuebaView14() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1014", null);
    }

    public static void reportXuebaView15() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1015", null);
    }

    /**
     * reportXuebaCourse8 to 11 send camel-case courseId and no user id; only the opcode differs.
     */
    public static void reportXuebaCourse8(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1008", infos);
    }

    public static void reportXuebaCourse9(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1009", infos);
    }

    public static void reportXuebaCourse10(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1010", infos);
    }

    public static void reportXuebaCourse11(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_XUEBA, "1011", infos);
    }

    /**
     * Three events, 1001, 1002 and 1008, all with no fields.
     */
    public static void reportXuebiView1() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBI, "1001", null);
    }

    public static void reportXuebiView2() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBI, "1002", null);
    }

    public static void reportXuebiView8() {
        reportRaw(ModuleNames.MODULE_KDKT_XUEBI, "1008", null);
    }

    /**
     * 1001 with no fields.
     */
    public static void reportZczxView() {
        reportRaw(ModuleNames.MODULE_KDKT_ZCZX, "1001", null);
    }

    /**
     * The cart views send no fields. reportCartCourse11 is the only cart event with a field,
     * courseId under 1011.
     */
    public static void reportCartView1() {
        reportRaw(ModuleNames.MODULE_KDKT_CART, "1001", null);
    }

    public static void reportCartView2() {
        reportRaw(ModuleNames.MODULE_KDKT_CART, "1002", null);
    }

    public static void reportCartView3() {
        reportRaw(ModuleNames.MODULE_KDKT_CART, "1003", null);
    }

    public static void reportCartView6() {
        reportRaw(ModuleNames.MODULE_KDKT_CART, "1006", null);
    }

    public static void reportCartView7() {
        reportRaw(ModuleNames.MODULE_KDKT_CART, "1007", null);
    }

    public static void reportCartView8() {
        reportRaw(ModuleNames.MODULE_KDKT_CART, "1008", null);
    }

    public static void reportCartView9() {
        reportRaw(ModuleNames.MODULE_KDKT_CART, "1009", null);
    }

    public static void reportCartView10() {
        reportRaw(ModuleNames.MODULE_KDKT_CART, "1010", null);
    }

    public static void reportCartCourse11(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_CART, "1011", infos);
    }

    public static void reportCartView12() {
        reportRaw(ModuleNames.MODULE_KDKT_CART, "1012", null);
    }

    public static void reportCartView13() {
        reportRaw(ModuleNames.MODULE_KDKT_CART, "1013", null);
    }

    /**
     * 1006 with courseId; reportPayCancel has the same shape under 1005.
     */
    public static void reportPayCourse(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_PAY, "1006", infos);
    }

    public static void reportPayCancel(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_PAY, "1005", infos);
    }

    public static void reportPayCourse10(String courseId) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        // Adds userid to the courseId field, which reportPayCourse and reportPayCancel do not
        // send.
        embedPointInfo.put("userid", UserManager.getInstance().getUserId());
        embedPointInfo.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_PAY, "1010", embedPointInfo.toMap());
    }

    public static void reportPayOrderId8(String orderId) {
        final Map<String, String> infos = new HashMap<String, String>();
        // orderid is lower case here, while reportPayOrderPaid keys the order as orderId.
        infos.put("orderid", orderId);
        reportRaw(ModuleNames.MODULE_KDKT_PAY, "1008", infos);
    }

    /**
     * Sends ticket_id and orderid under 1007; neither is checked for null or empty.
     */
    public static void reportPayTicket(String orderId, String ticketId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("ticket_id", ticketId);
        infos.put("orderid", orderId);
        reportRaw(ModuleNames.MODULE_KDKT_PAY, "1007", infos);
    }

    public static void reportPayResult(boolean isSuccess) {
        final EmbedPointInfo infos = new EmbedPointInfo();
        infos.put("userid", UserManager.getInstance().getUserId());
        // "1101" on success, "1102" on failure.
        String code = isSuccess ? OpcodeNames.OPCODE_1101_1 : OpcodeNames.OPCODE_1102_1;
        reportRaw(ModuleNames.MODULE_KDKT_PAY, code, infos.toMap());
    }

    public static void reportPayOrderPaid(String orderId) {
        final Map<String, String> infos = new HashMap<String, String>();
        // Camel-case orderId is the only field. reportPayOrderSource sends lower-case orderid
        // under the same 1103.
        infos.put("orderId", orderId);

        reportRaw(ModuleNames.MODULE_KDKT_PAY, "1103", infos);
    }

    /**
     * Same opcode "1103" as reportPayOrderPaid, but keyed "orderid" in lower case and with a
     * source. The two produce differently keyed rows under one opcode.
     */
    public static void reportPayOrderSource(String orderId, String source) {
        final EmbedPointInfo infos = new EmbedPointInfo();
        infos.put("orderid", orderId);
        infos.put("source", source);

        reportRaw(ModuleNames.MODULE_KDKT_PAY, "1103", infos.toMap());
    }

    public static void reportYuekeCourseOpen(String idRearch) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", idRearch);
        // String.valueOf on the boolean from isTourist() gives "true" or "false", so isRegister is
        // always one of those two strings. reportYuekeView8 and reportYuekeSource fill it the same
        // way.
        infos.put("isRegister", String.valueOf(UserManager.getInstance().isTourist()));

        // Each resource key is added only when its stored pref is non-empty. With nothing stored,
        // the event carries courseId and isRegister alone.
        if (!TextUtils.isEmpty(UserPrefs.getString("embed_point_source_tag"))) {
            infos.put("resourceTagId", UserPrefs.getString("embed_point_source_tag"));
        }
        if (!TextUtils.isEmpty(UserPrefs.getString("embed_point_source_id"))) {
            infos.put("resourceId", UserPrefs.getString("embed_point_source_id"));
        }
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1004", infos);
    }

    public static void reportYuekeTypeOrder(String typeID, String orderID) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("type_id", typeID);
        infos.put("order_id", orderID);

        // Same rule as reportYuekeCourseOpen: resource keys are present only when their prefs are
        // non-empty.
        if (!TextUtils.isEmpty(UserPrefs.getString("embed_point_source_tag"))) {
            infos.put("resourceTagId", UserPrefs.getString("embed_point_source_tag"));
        }
        if (!TextUtils.isEmpty(UserPrefs.getString("embed_point_source_id"))) {
            infos.put("resourceId", UserPrefs.getString("embed_point_source_id"));
        }
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1007", infos);
    }

    public static void reportYuekeView8() {
        final Map<String, String> infos = new HashMap<String, String>();
        // isRegister is the only field, taken from isTourist() as in reportYuekeCourseOpen.
        infos.put("isRegister", String.valueOf(UserManager.getInstance().isTourist()));
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1008", infos);
    }

    /**
     * 1009 with no fields.
     */
    public static void reportYuekeView9() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1009", null);
    }

    public static void reportYuekeView13(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        // courseId passes through unchanged under 1013.
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1013", infos);
    }

    public static void reportYuekeView20() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1020", null);
    }

    /**
     * Same module and opcode as reportYuekeView20.
     */
    public static void reportYuekeView20b() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1020", null);
    }

    /**
     * Same module and opcode as reportYuekeBanner21.
     */
    public static void reportYuekeView21() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1021", null);
    }

    /**
     * Same module and opcode as reportYuekeBanner22.
     */
    public static void reportYuekeView22() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1022", null);
    }


    /**
     * Views 26, 28 and 29 send courseId alone; Views 27, 31 and 32 send no fields.
     */
    public static void reportYuekeView26(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1026", infos);
    }

    public static void reportYuekeView27() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1027", null);
    }

    public static void reportYuekeView28(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1028", infos);
    }

    public static void reportYuekeView29(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1029", infos);
    }

    public static void reportYuekeView31() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1031", null);
    }

    public static void reportYuekeView32() {
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1032", null);
    }

    public static void reportYuekeSource(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        // The pay source pref is put without an emptiness check, so "source" is always a key,
        // holding whatever getString returned.
        String source = UserPrefs.getString("course_pay_source");
        // If getString returns null, the map holds a null value under source, since nothing here
        // swaps it for an empty string.
        infos.put("source", source);
        infos.put("courseId", courseId);
        infos.put("isRegister", String.valueOf(UserManager.getInstance().isTourist()));
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1003", infos);
        // Debug trace of the values just reported. It does not change the event.
        Logger.debug("Embed course detail Module = " + ModuleNames.MODULE_KDKT_YUEKE + " ; OpCode = 1003 source = "
                + source + " ; courseId = " + courseId);
    }

    /**
     * Opcode 1015 with source always put and the two resource keys only when stored. Unlike
     * reportYuekeSource, it sends no courseId or isRegister.
     */
    public static void reportYuekeSourceTags() {
        final Map<String,String> infos = new HashMap<String,String>();
        String source = UserPrefs.getString("course_pay_source");
        infos.put("source", source);

        if (!TextUtils.isEmpty(UserPrefs.getString("embed_point_source_tag"))) {
            infos.put("resourceTagId", UserPrefs.getString("embed_point_source_tag"));
        }
        if (!TextUtils.isEmpty(UserPrefs.getString("embed_point_source_id"))) {
            infos.put("resourceId", UserPrefs.getString("embed_point_source_id"));
        }
        reportRaw(ModuleNames.MODULE_KDKT_YUEKE, "1015", infos);

    }

    /**
     * The caller supplies the opcode. "from" and the two resource prefs are added only when
     * non-empty, so with nothing stored the event carries an empty map rather than null.
     */
    public static void reportPayFrom(String opcode) {
        final Map<String, String> infos = new HashMap<String, String>();
        String from = UserPrefs.getString("course_detail_from");

        // from is read once into a local, whereas each resource pref is read twice, once for the
        // check and once for the value.
        if (!TextUtils.isEmpty(from)) {
            infos.put("from", from);
        }
        if (!TextUtils.isEmpty(UserPrefs.getString("embed_point_source_tag"))) {
            infos.put("resourceTagId", UserPrefs.getString("embed_point_source_tag"));
        }
        if (!TextUtils.isEmpty(UserPrefs.getString("embed_point_source_id"))) {
            infos.put("resourceId", UserPrefs.getString("embed_point_source_id"));
        }
        reportRaw(ModuleNames.MODULE_KDKT_PAY, opcode, infos);
    }

    /**
     * Unlike reportPayFrom, the resource prefs are not attached. orderid is always put, whatever
     * its value.
     */
    public static void reportPayOrderFrom(String opcode, String orderId) {
        final Map<String, String> infos = new HashMap<String, String>();
        String from = UserPrefs.getString("course_detail_from");

        if (!TextUtils.isEmpty(from)) {
            infos.put("from", from);
        }
        // With no from stored, the event carries orderid alone; a null orderId still adds the key
        // with a null value.
        infos.put("orderid", orderId);
        reportRaw(ModuleNames.MODULE_KDKT_PAY, opcode, infos);
    }

    /**
     * is_using_cart is sent as the literal "true" or "false". "from" and the resource keys appear
     * only when their prefs are non-empty, while "source" is always present.
     */
    public static void reportPayOrderCart(String courseId, String orderId, boolean isCart) {
        final Map<String, String> infos = new HashMap<String, String>();
        String from = UserPrefs.getString("course_detail_from");
        if (!TextUtils.isEmpty(from)) {
            infos.put("from", from);
        }

        String source = UserPrefs.getString("course_pay_source");
        // source is put unconditionally, before the ids, so it is present even when the pref was
        // never stored.
        infos.put("source", source);

        infos.put("orderId", orderId);
        infos.put("courseId", courseId);
        String cartStr = isCart ? "true" : "false";
        infos.put("is_using_cart", cartStr);
        if (!TextUtils.isEmpty(UserPrefs.getString("embed_point_source_tag"))) {
            infos.put("resourceTagId", UserPrefs.getString("embed_point_source_tag"));
        }
        if (!TextUtils.isEmpty(UserPrefs.getString("embed_point_source_id"))) {
            infos.put("resourceId", UserPrefs.getString("embed_point_source_id"));
        }
        reportRaw(ModuleNames.MODULE_KDKT_PAY, "1002", infos);
        // The debug line omits from and the resource keys, so it shows only part of what was
        // reported. It runs after reportRaw and does not change the event.
        Logger.debug("Embed payNew : Module = " + ModuleNames.MODULE_KDKT_PAY + " ; opcode = 1002 " + "" +
                "; source = " + source + " ; " + "orderid = " + orderId + " ; courseid = " + courseId + " ; " +
                "is_using_cart = " + cartStr);
    }

    /**
     * Same field rules as reportPayOrderCart, without orderId or is_using_cart, reported under
     * opcode "1004".
     */
    public static void reportPayNewSource(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        String from = UserPrefs.getString("course_detail_from");
        if (!TextUtils.isEmpty(from)) {
            infos.put("from", from);
        }
        String source = UserPrefs.getString("course_pay_source");
        infos.put("source", source);

        infos.put("courseId", courseId);
        if (!TextUtils.isEmpty(UserPrefs.getString("embed_point_source_tag"))) {
            infos.put("resourceTagId", UserPrefs.getString("embed_point_source_tag"));
        }
        if (!TextUtils.isEmpty(UserPrefs.getString("embed_point_source_id"))) {
            infos.put("resourceId", UserPrefs.getString("embed_point_source_id"));
        }

        reportRaw(ModuleNames.MODULE_KDKT_PAY, "1004", infos);
        // Like the trace in reportPayOrderCart, this line leaves out from and the resource keys.
        Logger.debug("Embed payNew : Module = " + ModuleNames.MODULE_KDKT_PAY + " ; opcode = 1004 " + "" +
                "; source= " + source + " ; courseid = " + courseId);
    }

    public static void reportMyCourseType(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        // The argument is put under the key type, under opcode 1003, the same opcode
        // reportMyCourseView3 sends with no fields.
        infos.put("type", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_WDKC, "1003", infos);
    }


    /**
     * courseId is reported under "roomNum", as in every gen_live event here.
     */
    public static void reportGenLiveLesson(String courseId, String lessCode) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("lessonId", lessCode);
        infos.put("roomNum", courseId);

        reportRaw(ModuleNames.MODULE_KDKT_GEN_LIVE, "1001", infos);
    }

    /**
     * reportGenLiveRoom2, 3, 8 and 9 each send roomNum alone; only the opcode differs.
     */
    public static void reportGenLiveRoom2(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("roomNum", courseId);

        reportRaw(ModuleNames.MODULE_KDKT_GEN_LIVE, "1002", infos);
    }

    public static void reportGenLiveRoom3(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("roomNum", courseId);

        reportRaw(ModuleNames.MODULE_KDKT_GEN_LIVE, "1003", infos);
    }

    /**
     * net is sent as a decimal string under networkType.
     */
    public static void reportGenLiveNetwork(String courseId, int net) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("roomNum", courseId);
        infos.put("networkType", net + "");

        reportRaw(ModuleNames.MODULE_KDKT_GEN_LIVE, "1004", infos);
    }

    public static void reportGenLiveRoute(String courseId, String route) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("roomNum", courseId);
        // route passes through unchanged under 1005.
        infos.put("route", route);

        reportRaw(ModuleNames.MODULE_KDKT_GEN_LIVE, "1005", infos);
    }

    public static void reportGenLiveError(String courseId, int error, String lessonId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("roomNum", courseId);
        // errorCode is the decimal text of error, so -1 becomes "-1".
        infos.put("errorCode", error + "");
        infos.put("lessonId", lessonId);

        // The only event in this class that goes through reportRawWithFlag, passing true for the
        // cache flag.
        reportRawWithFlag(ModuleNames.MODULE_KDKT_GEN_LIVE, "1006", infos, true);
    }

    public static void reportGenLiveDownload(String courseId, String url) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("roomNum", courseId);
        // The url is sent as given under downloadUrl, under 1007.
        infos.put("downloadUrl", url);

        reportRaw(ModuleNames.MODULE_KDKT_GEN_LIVE, "1007", infos);
    }

    public static void reportGenLiveRoom8(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("roomNum", courseId);

        reportRaw(ModuleNames.MODULE_KDKT_GEN_LIVE, "1008", infos);
    }

    public static void reportGenLiveRoom9(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("roomNum", courseId);

        reportRaw(ModuleNames.MODULE_KDKT_GEN_LIVE, "1009", infos);
    }

    public static void reportHomeWebTabInfo(String info) {
        final Map<String, String> infos = new HashMap<String, String>();
        // info is the only field, under 1001, with no check or trimming.
        infos.put("info", info);
        reportRaw(ModuleNames.MODULE_KDKT_HOME_WEB_TAB, "1001", infos);
    }

    /**
     * Every report in this class ends here, and module and opcode are forwarded unchanged. values
     * may be null, as the many callers without extra fields pass. Map keys are case-sensitive, so
     * "courseId", "courseid" and "Courseid" reach the log client as three different fields.
     */
    public static void reportRaw(String module, String opcode, Map<String, String> values) {
        LogInfoClient.getInstance().report(module, opcode, values);
    }

    /**
     * Same as reportRaw but forwards the extra boolean as the log client's cache flag. Within this
     * class only reportGenLiveError calls it, and it passes true.
     */
    public static void reportRawWithFlag(String module, String opcode, Map<String, String> values, boolean neddCache) {
        LogInfoClient.getInstance().report(module, opcode, values, neddCache);
    }

    /**
     * The body is empty, so calling this has no effect and the value is discarded.
     */
    public static void ignoreEmbedValue(String value){ }

    public static void reportPayPageView5() {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        // OPCODE_1005_1 is "1005", and only Userid is sent.
        reportRaw(ModuleNames.MODULE_WX_APP_PAYPAGE, OpcodeNames.OPCODE_1005_1, embedPointInfo.toMap());
    }

    /**
     * isCart picks the module (shop cart or course detail), and success picks the opcode ("1002"
     * or "1001"). list_id and time go out as decimal strings, so list_id 3 and time 1500L become
     * "3" and "1500".
     */
    public static void reportZxwxShopOrDetail(boolean isCart, int list_id, boolean success,String url,long time) {
        Map<String,String> infos = new HashMap<String,String>();
        infos.put("type",String.valueOf(list_id));
        infos.put("url",url);
        infos.put("time",time+"");
        // OPCODE_1002_2 and OPCODE_1001_2 are "1002" and "1001".
        reportRaw(isCart ?ModuleNames.MODULE_ZXWX_PT_SHOP_CART :ModuleNames.MODULE_ZXWX_PT_COURSE_DETAIL,success ?OpcodeNames.OPCODE_1002_2 :OpcodeNames.OPCODE_1001_2,infos);
    }

    public static void reportPaySuccessPageShow() {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        // OPCODE_1003_3 is "1003".
        reportRaw(ModuleNames.MODULE_WX_APP_PAYOFFPAGE, OpcodeNames.OPCODE_1003_3, embedPointInfo.toMap());
    }

    public static void reportPayoffResources(String resources) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        // resourceIds is one string put as given; nothing here splits or joins ids. OPCODE_1004_3
        // is "1004".
        embedPointInfo.put("resourceIds",resources);
        reportRaw(ModuleNames.MODULE_WX_APP_PAYOFFPAGE, OpcodeNames.OPCODE_1004_3, embedPointInfo.toMap());
    }

    public static void reportAddressSource1(String source) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        embedPointInfo.put("Source",source);
        // The five address events report opcodes "1001" to "1005" in order, and all carry Userid
        // and Source.
        reportRaw(ModuleNames.MODULE_WX_APP_ADDRESSPAGE, OpcodeNames.OPCODE_1001_1, embedPointInfo.toMap());
    }

    public static void reportAddressSource2(String source) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        embedPointInfo.put("Source",source);
        reportRaw(ModuleNames.MODULE_WX_APP_ADDRESSPAGE, OpcodeNames.OPCODE_1002_2, embedPointInfo.toMap());
    }

    public static void reportAddressSource3(String source) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        embedPointInfo.put("Source",source);
        reportRaw(ModuleNames.MODULE_WX_APP_ADDRESSPAGE, OpcodeNames.OPCODE_1003_2, embedPointInfo.toMap());
    }

    public static void reportAddressSource4(String source) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        embedPointInfo.put("Source",source);
        reportRaw(ModuleNames.MODULE_WX_APP_ADDRESSPAGE, OpcodeNames.OPCODE_1004_2, embedPointInfo.toMap());
    }

    public static void reportAddressSource5(String source) {
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("Userid",UserManager.getInstance().getUserId());
        embedPointInfo.put("Source",source);
        reportRaw(ModuleNames.MODULE_WX_APP_ADDRESSPAGE, OpcodeNames.OPCODE_1005_2, embedPointInfo.toMap());
    }

    /**
     * Maps the build's AppConstants.appType to a one-digit code: STUDENT_PARENT "0", STUDENT_ONLY
     * "1", POCKET "2", AI_LEARNING "3". Any other type gives an empty string, which callers still
     * send as "place" or "channel". A new AppType needs a branch here, or its events carry "".
     */
    public static String getAppTypeCode(){
        // AppConstants.appType is read on every call, and the branches compare enum references
        // with ==, so a change to the app type shows in the next report's place or channel.
        if (AppConstants.appType == com.iflytek.elpmobile.framework.entities.AppType.STUDENT_PARENT) {
            return "0";
        } else if (AppConstants.appType == com.iflytek.elpmobile.framework.entities.AppType.STUDENT_ONLY) {
            return "1";
        } else if (AppConstants.appType == com.iflytek.elpmobile.framework.entities.AppType.POCKET) {
            return "2";
        } else if (AppConstants.appType == AppType.AI_LEARNING) {
            return "3";
        }
        return "";
    }
    /**
     * Null ids become "" so both keys are always sent. device is fixed at "1", and channel comes
     * from getAppTypeCode().
     */
    public static void reportHfrkLesson2(String courseId, String lessonId){
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid",UserManager.getInstance().getUserId());
        embedPointInfo.put("courseid",courseId != null? courseId : "");
        embedPointInfo.put("lessonid",lessonId != null? lessonId : "");
        embedPointInfo.put("device","1");
        embedPointInfo.put("channel",getAppTypeCode());

        reportRaw(ModuleNames.MODULE_XPT_APP_HFRK,"1002",embedPointInfo.toMap());
    }
    /**
     * Same fields as reportHfrkLesson2, reported under "1003".
     */
    public static void reportHfrkLesson3(String courseId, String lessonId){
        EmbedPointInfo embedPointInfo = new EmbedPointInfo();
        embedPointInfo.put("userid",UserManager.getInstance().getUserId());
        embedPointInfo.put("courseid",courseId != null? courseId : "");
        embedPointInfo.put("lessonid",lessonId != null? lessonId : "");
        embedPointInfo.put("device","1");
        embedPointInfo.put("channel",getAppTypeCode());

        reportRaw(ModuleNames.MODULE_XPT_APP_HFRK,"1003",embedPointInfo.toMap());
    }

    /**
     * Reports to the course detail module that reportZxwxShopOrDetail uses, under 1003, which that
     * method never picks since it chooses only 1001 or 1002.
     */
    public static void onFriendShare() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_ZXWX_PT_COURSE_DETAIL, "1003", infos);
    }

    /**
     * Opcodes 1005 here and 1006 just below send the same Userid and Courseid pair; courseIds is
     * one string put as given.
     */
    public static void reportJoinQqGroup(String courseIds) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("Userid", UserManager.getInstance().getUserId());
        infos.put("Courseid", courseIds);
        reportRaw(ModuleNames.MODULE_WX_APP_PAYOFFPAGE, "1005", infos);
    }

    public static void reportJoinQqClick(String courseIds) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("Userid", UserManager.getInstance().getUserId());
        infos.put("Courseid", courseIds);
        reportRaw(ModuleNames.MODULE_WX_APP_PAYOFFPAGE, "1006", infos);
    }

    /**
     * Orderid is capitalised like the other payoff page keys and sent under 1007.
     */
    public static void reportCopyWechat(String orderId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("Userid", UserManager.getInstance().getUserId());
        infos.put("Orderid", orderId);
        reportRaw(ModuleNames.MODULE_WX_APP_PAYOFFPAGE, "1007", infos);
    }

    /**
     * Userid only, under 1008 in the payoff module, not the module the reportMyCourseView* helpers
     * use.
     */
    public static void reportMyCourseClick() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("Userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_WX_APP_PAYOFFPAGE, "1008", infos);
    }

    /**
     * 1009 in the refund module carries courseId but no orderId, unlike the refund events from
     * 1001 to 1008.
     */
    public static void reportChangeCourseClick(String courseId) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("courseId", courseId);
        reportRaw(ModuleNames.MODULE_KDKT_COURSE_REFUND, "1009", infos);
    }

    /**
     * Userid under the lower-case key userid, at 1015 in the same module as reportOtherView12 to
     * 14.
     */
    public static void reportBindChildClick() {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("userid", UserManager.getInstance().getUserId());
        reportRaw(ModuleNames.MODULE_KDKT_OTHER, "1015", infos);
    }

    /**
     * price is a String passed through unchanged. Opcode 1009 follows the subject events at 1001
     * to 1008.
     */
    public static void trackSubject(String subjectId, String price) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("subject_id", subjectId);
        infos.put("price", price);
        reportRaw(ModuleNames.MODULE_KDKT_XK, "1009", infos);
    }

    /**
     * Adds source and tab_info to the trackSubject fields, under 1010.
     */
    public static void trackSourceSubject(String source, String subjectId, String tab, String price) {
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("source", source);
        infos.put("subject_id", subjectId);
        infos.put("tab_info", tab);
        infos.put("price", price);
        reportRaw(ModuleNames.MODULE_KDKT_XK, "1010", infos);
    }
}
