/*
 * Builds the paper module's full request URLs as static strings, each made by appending an
 * endpoint path to one of eight host prefixes. Six hosts are copied straight from the shared
 * network ApiUrls class, which has the same simple name and is therefore written fully qualified;
 * apiHost and gatewayHost are built from its apiBaseUrl plus a service path. Every value is fixed
 * when this class initializes, so a later change to the network class's fields does not reach
 * these constants. The last character of a path tells callers how to extend it: "?" takes query
 * pairs directly, "/" takes a further path segment, and a bare path gets no separator at all.
 */
package com.iflytek.elpmobile.paper.engine.network;

/**
 * Holds only static constants and no methods. A field may refer only to fields declared above it,
 * because Java rejects a forward reference by simple name in a static initializer, so keep each
 * host above the URLs built on it.
 */
public class ApiUrls {

    /**
     * Host for the student endpoints: social ring records, marking trace, subject content, books
     * and single presses.
     */
    public final static String studentHost
            = com.iflytek.elpmobile.network.ApiUrls.appUrl;

    /**
     * Used only by themeRenewalUrl.
     */
    public final static String zhixuebaoHost
            = com.iflytek.elpmobile.network.ApiUrls.webBaseUrl;

    /**
     * Host for the banner and popup lists. Only the two older banner paths end in "/?";
     * popupsListUrl and newBannerListUrl end bare.
     */
    public final static String commonHost
            = com.iflytek.elpmobile.network.ApiUrls.containerUrl;

    /**
     * Service path for most endpoints in this class; the paths appended to it carry no leading
     * slash, so dropping the trailing one would fuse two segments.
     */
    public final static String apiHost
            = com.iflytek.elpmobile.network.ApiUrls.apiBaseUrl
            + "api-container/secretpaper/";//以/结尾

    /**
     * Second service path on the same base address. getAllSubjects, the secret paper info, topics
     * and answer save, search, search tags, and the condition, city, share and quality paper lists
     * go through it instead of apiHost.
     */
    public final static String gatewayHost
            = com.iflytek.elpmobile.network.ApiUrls.apiBaseUrl
            + "api-rr/secretpaper/";//以/结尾

    /**
     * Host for report, home page and common user or child info endpoints.
     */
    public final static String reportHost = com.iflytek.elpmobile.network.ApiUrls.addonUrl;

    /**
     * Used only by recommendCourseUrl.
     */
    public final static String zxbHost = com.iflytek.elpmobile.network.ApiUrls.studentAppUrl;

    /**
     * Host used only by checkSellVipUrl, vipParamUrl and userVipDayUrl.
     */
    public final static String vipHost = com.iflytek.elpmobile.network.ApiUrls.apppocketUrl;


    /*container urls*/
    public final static String commonBannerListUrl = commonHost
            + "commonModule/getBannerList/?";

    /**
     * Same endpoint name as commonBannerListUrl but under "app/common", and newBannerListUrl
     * further down is a third variant, so pick by path rather than by field name.
     */
    public final static String bannerListUrl = commonHost
            + "app/common/getBannerList/?";

    public final static String recentExamInfoUrl = reportHost
            + "report/getRecentAllExamInfo";

    public final static String pageExamListUrl = reportHost
            + "report/getPageAllExamList";

    /**
     * Ends in "?", so callers append "key=value" pairs directly: payRemindUrl + "a=1" gives
     * apiHost + "pay/remind?a=1"; adding a second "?" would put it inside the query.
     */
    public final static String payRemindUrl = apiHost
            + "pay/remind?";

    public final static String paperAnalysisUrl = reportHost
            + "report/getPaperAnalysis";

    public final static String wrongTopicsUrl = apiHost
            + "newreport/paper/getWrongTopics?";

    public final static String microVideosUrl = apiHost
            + "newreport/getMicroVideos?";

    public final static String bestAnswerUrl = reportHost
            + "report/paper/getBestAnswer?";

    public final static String commonFullUrl = reportHost
            + "base/common/getFullUrl";

    public final static String sendRingRecordUrl = studentHost
            + "social/sendRingRecord?";

    public final static String replyRingRecordUrl = studentHost
            + "social/replyRingRecord?";

    public final static String applyComplainUrl = apiHost
            + "report/applyComplain?";

    /**
     * Unlike wrongTopicsUrl, which shares the "newreport/paper" prefix, this path has no trailing
     * "?", so a caller adding parameters must supply its own.
     */
    public final static String lostTopicsUrl = apiHost
            + "newreport/paper/getLostTopics";

    public final static String examIntroductionUrl = apiHost
            + "report/exam/getIntroduction";

    public final static String examSummaryUrl = apiHost
            + "report/exam/getSummary";

    public final static String userSubjectKnowledgeCategoryUrl = apiHost
            + "report/exam/getUserSubjectKnowledgeCategory";

    public final static String userSubjectKnowledgeRatioUrl = apiHost
            + "report/exam/getUserSubjectKnowledgeRatio";

    public final static String learnKnowledgeDetailUrl = apiHost
            + "report/paper/getLearnKnowledgeDetail";

    public final static String examScoreRankUrl = apiHost
            + "report/exam/getScoreAndRank";

    /**
     * Paper-level counterpart of examScoreRankUrl; the two differ only in the "exam" or "paper"
     * segment.
     */
    public final static String paperScoreRankUrl = apiHost
            + "report/paper/getScoreAndRank";

    public final static String changeTrendUrl = apiHost
            + "newreport/paper/getChangTrend";

    public final static String userLevelUrl = apiHost
            + "newreport/paper/getUserLevel";

    public final static String scoreGapUrl = apiHost
            + "newreport/paper/getScoreGap";


    public final static String itemsByTypeUrl = apiHost
            + "pay/user/getItemsByType";

    public final static String userItemsUrl = apiHost
            + "pay/user/getUserItems";

    public final static String useExpTicketUrl = apiHost
            + "pay/user/useExpTicket";

    public final static String userVouchersUrl = apiHost
            + "pay/user/getUserVouchers";

    public final static String productOrdersUrl = apiHost + "pay/getProductOrders?";

    /**
     * Payment endpoints are split between two services: most use "pay/", while payV2Url and
     * orderStatusUrl use "payRefactor/".
     */
    public final static String payV2Url = apiHost + "payRefactor/user/pay/v2";

    public final static String userAccountUrl = apiHost + "pay/user/getUserAccount";

    /**
     * Ends in "/", so a further path segment follows directly, as it does for popInfoCallbackUrl
     * and orderStatusUrl.
     */
    public final static String payOrderUrl = apiHost + "pay/user/payOrder/";

    public final static String popInfoCallbackUrl = apiHost + "pay/popInfoCallback/";

    public final static String orderStatusUrl = apiHost + "payRefactor/user/orderStatus/";

    public final static String cancelPayOrderUrl = apiHost + "pay/user/cancelPayOrder";

    public final static String userActionUrl = apiHost + "stat/useraction";

    public final static String markingTraceUrl = studentHost + "student/get/markingTracePrix";

    public final static String submitVipFeedbackUrl = apiHost + "feedback/submitVip";

    public final static String vipFeedbackCheckUrl = apiHost + "report/vipreportfeedback/check";

    public final static String vipFeedbackInsertUrl = apiHost + "report/vipreportfeedback/insert";

    public final static String openVipByCardUrl = apiHost + "pay/openVipbyCard";

    public final static String ratioContrastUrl = apiHost + "report/paper/getRatioContrast";

    public final static String sysConfigUrl = apiHost + "home/getSysConfig";

    public final static String topicRankCommentUrl = apiHost + "report/get/topic/rankAndComment";

    /**
     * Ends in "/?", leaving an empty last segment before the query, as the two older banner URLs
     * and setSignUrl do.
     */
    public final static String difficultySummaryUrl = apiHost + "report/paper/getSummaryOfDifficulty/?";

    public final static String curTopicGroupUrl = apiHost + "learning/fpPractise/getCurTopicGroup";

    public final static String anchorResUrl = apiHost + "learning/fpPractise/getAnchorRes";

    public final static String scoreDistributionUrl = apiHost + "newreport/paper/getScoreDistribution?";

    public final static String fpSaveAnswerUrl = apiHost + "learning/fpPractise/saveAnswer";

    public final static String setSignUrl = apiHost + "report/setSign/?";

    public final static String historyTopicDetailUrl = apiHost + "learning/fpPractise/getHistoryTopicDetail";

    public final static String cityTopKnowledgesUrl = apiHost + "report/paper/getCityTopKnowledges?";

    public final static String historyTopicsUrl = apiHost + "learning/fpPractise/getHistoryTopics";

    public final static String recommendPocketClassUrl = apiHost + "report/exam/getRecommendPocketClass?";

    public final static String similarTopicsUrl = apiHost + "learning/consolidation/getSimilarTopics";

    public final static String supportHomeworkSubjectUrl = apiHost + "report/getSupportHomeworkAndPriSubject";

    public final static String genAnswerReportUrl = apiHost + "learning/consolidation/genAnswerReport";

    public final static String threePlusXUrl = apiHost + "report/exam/isthreePlusX";


    /**
     * Base for the video endpoints. It has no trailing slash, so each path built on it starts with
     * "/": videoBaseUrl + "/getVideoCount" gives apiHost + "video/getVideoCount".
     */
    public final static String videoBaseUrl = apiHost + "video";

    /**
     * Built on apiHost directly rather than videoBaseUrl, yet it yields the same "video/" prefix,
     * as allSubjectsByGradeUrl does further down.
     */
    public final static String videosByPlayCountUrl = apiHost + "video/getVideosByPlayCount";

    public final static String videosByLessonUrl = videoBaseUrl + "/getVideosByLesson";

    public final static String addVoucherUrl = apiHost + "pay/user/addVoucherToUser";

    public final static String gradesLessonsUrl = videoBaseUrl + "/getGradesAndLessonsBySubject";

    public final static String reportCardUrl = apiHost + "newreport/paper/getReportCard";

    public final static String learningAllSubjectsUrl = apiHost + "learning/getAllSubjects";

    public final static String intelligentWriteAbilityUrl = apiHost + "newreport/paper/getIntelligentWriteAbility";

    public final static String videoCountUrl = videoBaseUrl + "/getVideoCount";

    /**
     * The only URL on zhixuebaoHost; its trailing "/" leaves room for one more path segment.
     */
    public final static String themeRenewalUrl = zhixuebaoHost + "zhixuebao/theme/renewal/";

    public final static String addVideoCountUrl = videoBaseUrl + "/addVideoCount";

    /**
     * Resolves to apiHost plus "secretpaper/getSecretPaperList", so "secretpaper" appears twice in
     * the path. The gateway secret paper URLs have it only once.
     */
    public final static String secretPaperListUrl = apiHost + "secretpaper/getSecretPaperList";

    public final static String videoPlayRecordUrl = videoBaseUrl + "/getVideoPlayRecord";

    public final static String recommendCourseUrl = zxbHost + "zxb/getRecommentCourseByStudy";

    public final static String batchDeleteVideoRecordUrl = videoBaseUrl + "/batchDeleteVideosRecord";

    public final static String pressesUrl = apiHost + "learning/get/presses?";

    public final static String likeDescUrl = videoBaseUrl + "/getLikeDesc";

    public final static String subjectKnowledgeUrl = apiHost + "learning/get/subject/knowledge?";

    public final static String judgeVideoUrl = videoBaseUrl + "/judgeVideo";

    public final static String subjectContentUrl = studentHost + "student/get/subject/content?";

    public final static String videoDecoderUrl = videoBaseUrl + "/getVideoDecoderUrl";

    public final static String booksUrl = studentHost + "student/get/books?";

    public final static String availableVipLevelUrl = apiHost + "pay/getAvailableVipLevel";

    public final static String recExerciseListUrl = apiHost + "learning/recExerciseList?";

    public final static String feedbacksUrl = apiHost + "pay/getFeedbacks";

    public final static String planListUrl = apiHost + "learning/plan/getList?";

    public final static String recCatalogUrl = apiHost + "learning/reccard/getRecCatalog";

    public final static String recExerciseDescUrl = apiHost + "learning/recExerciseDesc?";

    public final static String recCardUrl = apiHost + "learning/reccard/getRecCard";

    public final static String recExerciseQuestionsUrl = apiHost + "learning/recExerciseQuestions?";

    public final static String recDateUrl = apiHost + "learning/reccard/getRecDate";

    /**
     * Single-press and book lookups plus saveBookUrl live on studentHost, while pressesUrl and
     * savePressUrl live on apiHost.
     */
    public final static String pressUrl = studentHost + "student/get/press?";

    public final static String paperListUrl = apiHost + "secretpaper/getPaperList";

    public final static String saveBookUrl = studentHost + "student/save/book?";

    public final static String studyCenterVideosUrl = apiHost + "studycenter/video/videos";

    public final static String savePressUrl = apiHost + "learning/save/press?";

    public final static String userInfoUrl = reportHost + "base/common/getUserInfo";

    /**
     * Gateway subject list. learningAllSubjectsUrl, allSubjectsByGradeUrl, planSubjectsUrl and
     * learnCenterSubjectsUrl are separate apiHost endpoints with their own paths.
     */
    public final static String allSubjectsUrl = gatewayHost + "getAllSubjects?";

    /**
     * Differs from recentExamInfoUrl by the "stu/report/exam" path and the singular method name;
     * both sit on reportHost.
     */
    public final static String recentExamInfoStuUrl = reportHost
            + "stu/report/exam/getRecentExamInfo";

    public final static String planSubjectsUrl = apiHost + "learning/plan/getSubjects?";

    public final static String allSubjectsByGradeUrl = apiHost + "video/getAllSubjectsByGrade";

    public final static String secretPaperTypesUrl = apiHost + "secretpaper/getSecretPaperTypes";

    public final static String learnCenterSubjectsUrl = apiHost + "learnCenter/getSubjects";

    public final static String secretPaperInfoUrl = gatewayHost + "getSecretPaperInfo";

    public final static String blindPractiseTopicsUrl = apiHost + "blind/getPractiseTopics";

    public final static String shareConfigUrl = gatewayHost + "getShareConfig";

    public final static String blindSavePractiseUrl = apiHost + "blind/savePractiseAnswer";

    /**
     * Sits directly under apiHost with no module segment, unlike its neighbours.
     */
    public final static String generateQualityPaperUrl = apiHost + "generateQualityPaper";

    public final static String blindTestTopicUrl = apiHost + "blind/getTestTopic";

    public final static String qualitySecretPapersUrl = apiHost + "secretpaper/getQualitySecretPapers";

    public final static String blindSaveTestUrl = apiHost + "blind/saveTestAnswer";

    public final static String secretPaperTopicsUrl = gatewayHost + "getSecretPaperTopics";

    public final static String blindTestReportUrl = apiHost + "blind/getTestReport";

    public final static String saveSecretPaperAnswerUrl = gatewayHost + "saveSecretPaperAnswer";

    public final static String blindAnchorInfoUrl = apiHost + "blind/getAnchorInfo";

    public final static String popupsListUrl = commonHost + "app/common/getPopupsList";

    public final static String pressAndBookUrl = apiHost + "learnCenter/getPressAndBook";

    public final static String saveExerciseAnswersUrl = apiHost + "learning/saveExerciseAnswers?";

    public final static String bookDetailsUrl = apiHost + "learnCenter/getBookDetails";

    public final static String recExerciseReportUrl = apiHost + "learning/recExerciseReport?";

    public final static String sectionBlindListUrl = apiHost + "learnCenter/getSectionBlindList";

    public final static String planInfoUrl = apiHost + "learning/plan/getInfo";

    public static final String conditionsUrl = gatewayHost + "getConditions";

    public static final String selfTestingInfoUrl = apiHost + "selftesting/getSelfTestingInfo";

    public static final String cityListUrl = gatewayHost + "getCityList";

    public static final String planTopicsUrl = apiHost + "learning/plan/getTopics";

    public static final String qualityPaperListUrl = gatewayHost + "getQualityPaperList";

    public static final String planSaveAnswerUrl = apiHost + "learning/plan/saveAnswer";

    public static final String bookBlindListUrl = apiHost + "learnCenter/getBookBlindList";

    public static final String selfTestingPaperInfoUrl = apiHost + "selftesting/getSelfTestingPaperInfo";

    public static final String newBannerListUrl = commonHost + "app/common/getNewBannerList";

    public static final String selfTestingPaperTopicsUrl = apiHost + "selftesting/getSelfTestingPaperTopics";

    public static final String practiceListUrl = apiHost + "bookPractice/getPracticeList";

    public static final String saveSelfTestingPaperAnswerUrl = apiHost + "selftesting/saveSelfTestingPaperAnswer";

    public static final String practiceTopicListUrl = apiHost + "bookPractice/getPracticeTopicList";

    public static final String recSelfTestingReportUrl = apiHost + "selftesting/recSelfTestingReport";

    public static final String practiseReportUrl = apiHost + "bookPractice/getPractiseReport";

    public static final String homeMenuUrl = apiHost+"home/menu";

    public static final String downloadUrlsUrl = apiHost+"recExercise/getDownloadUrls";

    public static final String homeConfigUrl = apiHost+"home/config";

    public static final String homePageUrl = reportHost+"homePage/getHomePage";

    public static final String bookConsolidationUrl = apiHost+"learning/bookConsolidation";

    public static final String complainAuthUrl = reportHost+"report/getComplainAuth";

    public static final String saveBookConsolidationUrl = apiHost+"learning/saveBookConsolidationAnswers";

    /**
     * The three vipHost paths split between "user/vip/" for status checks and "pay/app/vip/" for
     * parameters.
     */
    public static final String checkSellVipUrl=vipHost+"user/vip/checkUserSellVip";

    public static final String topicEvaluationsUrl=apiHost+"learning/getTopicEvaluations";

    public static final String vipParamUrl=vipHost+"pay/app/vip/param";

    public static final String savePaperEvaluationUrl=apiHost+"learning/savePaperEvaluation";

    public static final String userVipDayUrl =vipHost+"user/vip/getUserVipDay";

    /*
     * Endpoints the network manager names that had no URL here; each sits on the host its
     * neighbours of the same kind use.
     */
    public static final String saveBookConsolidationConditionsUrl = apiHost + "learning/saveBookConsolidationConditions";
    /**
     * Like most of this group, it ends bare, with no "?" or "/", so callers add any query
     * themselves.
     */
    public static final String supportCoursesUrl = apiHost + "report/getSupportCourses";
    public static final String settingsListUrl = apiHost + "home/getSettingsList";
    public static final String childInfoUrl = reportHost + "base/common/getChildInfo";
    public static final String subjectConfigUrl = apiHost + "home/getSubjectConfig";
    public static final String dailyRecommendUrl = apiHost + "learning/getDailyRecommend";
    /**
     * Sits on reportHost, unlike examIntroductionUrl and examSummaryUrl, which use apiHost with
     * the same "report/exam" prefix.
     */
    public static final String examReportUrl = reportHost + "report/exam/getExamReport";
    public static final String sectionPractiseAnswerUrl = apiHost + "learnCenter/saveSectionPractiseAnswers";
    public static final String topicSetInfoUrl = apiHost + "learning/getTopicSetInfo";
    /**
     * The search endpoints go through gatewayHost like the other secret paper reads, so they share
     * its "api-rr" service path.
     */
    public static final String secretPaperSearchUrl = gatewayHost + "searchSecretPapers";
    public static final String secretPaperSearchTagsUrl = gatewayHost + "getSearchTags";
}
