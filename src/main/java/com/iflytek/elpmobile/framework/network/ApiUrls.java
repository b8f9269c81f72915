/*
 * Holds the app's HTTP endpoint addresses as public static string constants. The first group is
 * full literal URLs on two fixed hosts. The base addresses listed among them are separate
 * literals, and none of those URLs is built from them. The later fields join
 * ServiceUrlConfig.apiBaseUrl, a service prefix and a path, so they follow whatever host that
 * config supplies. All values are set once at class initialization, in textual order. casLoginUrl
 * reads AppConstants.appType at that moment, so a later change of appType does not switch it.
 */
package com.iflytek.elpmobile.framework.network;

import com.iflytek.elpmobile.framework.config.ServiceUrlConfig;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;

/**
 * Has no instance state: every member is a static final String, so the class acts as a namespace,
 * and a value can only change by editing the source.
 */
public class ApiUrls {

    /**
     * This fixed-host literal ignores ServiceUrlConfig.apiBaseUrl, unlike checkUpdateForAndroidUrl
     * below, so switching that config leaves this address unchanged.
     */
    public static final String checkUpdateUrl = "https://api.classroom.example/api-container/app/checkUpdateByInfo";//检查服务端是否有新版本
    /**
     * This is a separate endpoint from ossNewTokenUrl, oosTokenUrl and the api-container token
     * fields commonTokenOssUrl, ossUncallbackUrl and ossNugcUrl. None of them is derived from
     * another.
     */
    public static final String ossTokenUrl = "https://www.portal.example/container/app/oss/token";
    public static final String photoMarkingSituationUrl = "https://www.portal.example/automarkingstudent/app/photoMarking/situation";

    /**
     * The payment literals write out the paymentBaseUrl prefix instead of appending to it, so
     * editing paymentBaseUrl alone does not move them.
     */
    public static final String payInfoUrl = "https://www.portal.example/apipayment/apppay/getPayInfo";//获取支付信息
    public static final String paySuccessUrl = "https://www.portal.example/apipayment/apppay/paySuccess";//后台通知支付结果
    public static final String confirmPayStatusUrl = "https://www.portal.example/apipayment/apppay/confirmPayStatus";//查询支付结果
    public static final String paymentOrderDetailUrl = "https://www.portal.example/apipayment/order/detail";//订单详情查询
    public static final String ossNewTokenUrl = "https://www.portal.example/container/app/oss/newToken";//获取oss的token
    public static final String appConfigForCiaUrl = "https://api.classroom.example/api-container/app/getAppConfigForCia";
    public static final String oneDeviceBindUrl = "https://api.classroom.example/api-container/app/oneDevice/bind";
    public static final String oneDeviceCheckStatusUrl = "https://api.classroom.example/api-container/app/oneDevice/checkStatus";
    /**
     * These apppocket literals repeat the pocketBaseUrl prefix. apiProvincesUrl, apiAreasUrl and
     * apiSchoolsUrl below reach paths of the same name on the configurable api-container service.
     */
    public static final String authorizationStatusUrl = "https://www.portal.example/apppocket/app/authorization/getAuthorizationStatus";
    public static final String addAuthorizationUrl = "https://www.portal.example/apppocket/app/authorization/addAuthorization";
    public static final String cancelAuthorizationUrl = "https://www.portal.example/apppocket/app/authorization/cancelAuthorization";
    public static final String addAccountAuthorizationUrl = "https://api.classroom.example/api-container/app/account/addAuthorization";
    public static final String addOrUpdateUserTagUrl = "https://www.portal.example/apppocket/app/common/addOrUpdateUserTag";
    public static final String schoolsUrl = "https://www.portal.example/apppocket/app/common/getSchools";
    public static final String provincesUrl = "https://www.portal.example/apppocket/app/common/getProvinces";
    public static final String areasUrl = "https://www.portal.example/apppocket/app/common/getAreas";
    public static final String phaseGradeUrl = "https://www.portal.example/apppocket/app/common/getPhaseGrade";
    public static final String userCertifyInfoUrl = "https://www.portal.example/apppocket/app/common/getUserCertifyInfo";//获取登录用户信息
    /**
     * Its text matches the api-container prefix inside the fixed-host literals above, yet none of
     * them is built from it. apiContainerUrl below is the configurable counterpart and may name a
     * different host.
     */
    public static final String apiContainerBaseUrl = "https://api.classroom.example/api-container/";
    public static final String onOffUrl = "https://api.classroom.example/api-container/app/config/getOnOff";//获取onoff开关
    public static final String logoffUrl = "https://api.classroom.example/api-container/app/login/logoff";//退出登录

    public static final String logBaseUrl = "https://www.portal.example/log/";//保存一个log的基地址，便于查询
    /**
     * photoMarkingSituationUrl spells out this prefix itself rather than deriving from it.
     */
    public static final String automarkingBaseUrl = "https://www.portal.example/automarkingstudent/";
    public static final String paymentBaseUrl = "https://www.portal.example/apipayment/";
    public static final String zhixueBaseUrl = "https://www.portal.example/";
    public static final String pocketBaseUrl = "https://www.portal.example/apppocket/";

    /**
     * This URL is written out in full. It equals logBaseUrl plus userActionLog/batchCreate1 only
     * while the two literals agree.
     */
    public static final String batchLogUrl = "https://www.portal.example/log/userActionLog/batchCreate1";//日志批量回传地址

    /**
     * A '/' falls between the config part and api-container only if ServiceUrlConfig.apiBaseUrl
     * ends with one. With base B ending in '/', userInfoUrl becomes B +
     * api-container/app/user/info. Every field that appends to this one must be declared below it.
     */
    public static final String apiContainerUrl = ServiceUrlConfig.apiBaseUrl + "api-container/";

    /**
     * The qualified ApiUrls. prefix escapes the compiler's forward-reference check, so this line
     * would still compile if moved above apiContainerUrl. Keeping it below is what guarantees the
     * base is set first.
     */
    public static final String checkUpdateForAndroidUrl =
            ApiUrls.apiContainerUrl + "app/common/checkUpdateFroAndroid";

    // POCKET 与 AI_LEARNING 使用另一套登录地址
    public static final String casLoginUrl =
            (AppConstants.appType == AppType.POCKET || AppConstants.appType == AppType.AI_LEARNING ?
                    "https://www.portal.example/apppocket/app/login/zxwxCasLogin" : "https://api.classroom.example/api-container/app/login/casLogin");

    /**
     * The path has no leading slash, because apiContainerUrl already ends in '/'. The same holds
     * for every suffix appended to a base in this class.
     */
    public static final String subjectUrl =
            ApiUrls.apiContainerUrl + "specific/getSubject";  // 获取学科

    /**
     * The user/vip endpoints, including writeOffVipUrl, findVipLevelAndDateUrl and vipFlagUrl
     * through recommendSubjectUrl, all sit under the configurable api-container service.
     */
    public static final String allVipUrl =
            ApiUrls.apiContainerUrl + "user/vip/getUserAllVIP";

    public static final String checkUserDownNumUrl =
            ApiUrls.apiContainerUrl + "user/vip/checkUserDownNum";

    /**
     * Fields that append to apiRrUrl use its simple name, so the compiler rejects any of them
     * placed above this line.
     */
    public static final String apiRrUrl = ServiceUrlConfig.apiBaseUrl + "api-rr/";

    public static final String saveDownloadLogUrl = apiRrUrl + "secretpaper/saveDownloadLog";


    /**
     * Only fields written after this line can use this prefix by its simple name.
     * pkUserInfoSaveUrl, taskCreditConfigUrl and the pay fields below do so.
     */
    public static final String apiUserCenterUrl = ServiceUrlConfig.apiBaseUrl + "api-user-center/";

    /**
     * Only some api-learning-resource fields use this prefix. The aqv2 and languagePartner fields
     * that spell out api-learning-resource/ after ServiceUrlConfig.apiBaseUrl produce the same
     * text, but they ignore edits made here.
     */
    public static final String apiLearningResourceUrl = ServiceUrlConfig.apiBaseUrl + "api-learning-resource/";

    public static final String writeOffVipUrl =
            ApiUrls.apiContainerUrl + "user/vip/writeOffUserVIP";

    public static final String queryUserTemplateUrl =
            ApiUrls.apiContainerUrl + "user/vip/queryUserTemplate";

    /**
     * With base B the result is B + api-learning-resource/aqv2/check. That is the same string as
     * apiLearningResourceUrl + aqv2/check, built without that field.
     */
    public static final String aqCheckUrl =
            ServiceUrlConfig.apiBaseUrl + "api-learning-resource/aqv2/check";  // aq拍照检测

    public static final String aqCheckTimeUrl =
            ServiceUrlConfig.apiBaseUrl + "api-learning-resource/aqv2/checkTime";  // 拍照时判断aq是否可用

    /**
     * This endpoint is distinct from aqCheckTimeUrl, though both carry the same note. Its path
     * adds AndVip.
     */
    public static final String aqCheckTimeAndVipUrl =
            ServiceUrlConfig.apiBaseUrl + "api-learning-resource/aqv2/checkTimeAndVip";  // 拍照时判断aq是否可用

    public static final String aqLeftTimesUrl =
            ServiceUrlConfig.apiBaseUrl + "api-learning-resource/aqv2/leftTimes";  // 最新次数获取

    public static final String aqConversationInitUrl =
            ServiceUrlConfig.apiBaseUrl + "api-learning-resource/aqv2/conversation/init";  // 答疑连麦初始化

    public static final String findVipLevelAndDateUrl =
            ApiUrls.apiContainerUrl + "user/vip/findVIPLevelAndDate";

    /**
     * These pay endpoints are on the configurable api-user-center service, apart from the
     * fixed-host payInfoUrl and confirmPayStatusUrl.
     */
    public static final String userCenterPayInfoUrl =
            apiUserCenterUrl + "pay/getPayInfo";  // 获取预支付订单信息

    public static final String userCenterConfirmPayStatusUrl =
            apiUserCenterUrl + "pay/confirmPayStatus";  // 支付订单成功查询

    /**
     * These are configurable counterparts of the fixed-host provincesUrl, areasUrl and schoolsUrl.
     * The path names match, but the services differ.
     */
    public static final String apiProvincesUrl =
            apiContainerUrl + "app/common/getProvinces";

    public static final String apiAreasUrl =
            apiContainerUrl + "app/common/getAreas";

    public static final String phaseCodesUrl =
            apiContainerUrl + "app/common/getPhaseCodes";

    public static final String apiSchoolsUrl =
            apiContainerUrl + "app/common/getSchools";

    public static final String userInfoUrl =
            apiContainerUrl + "app/user/info";

    public static final String installUpUrl =
            apiContainerUrl + "install/up";

    public static final String dictTypeUrl =
            apiContainerUrl + "app/common/dict/type";

    public static final String examPressStageUrl =
            apiContainerUrl + "app/storage/exam/press/stage";

    public static final String specificV2UserSubjectUrl =
            apiContainerUrl + "specificV2/index/user/subject";

    public static final String videoWithDifficultyUrl =
            apiContainerUrl + "app/storage/getVideoWithDifficultyAndTag";

    public static final String userPlanPopUrl =
            apiContainerUrl + "specificV2/user/plan/pop";

    public static final String gradesUrl =
            apiContainerUrl + "app/common/getGrades";

    public static final String subjectPressUrl =
            apiContainerUrl + "specificV2/subject/press";

    public static final String experienceWeekUrl =
            apiContainerUrl + "specificV2/index/subject/experienceWeek";

    public static final String subjectPressSaveUrl =
            apiContainerUrl + "specificV2/subject/press/save";

    public static final String chapterResourceUrl =
            apiContainerUrl + "specificV2/study/progress/chapterResource";

    public static final String progressSwitchUrl =
            apiContainerUrl + "specificV2/study/progress/switch";

    public static final String progressResetUrl =
            apiContainerUrl + "specificV2/study/progress/reset";

    /**
     * This is common/getOosToken on the api-rr service, a different name and path from the
     * fixed-host ossTokenUrl.
     */
    public static final String oosTokenUrl =
            apiRrUrl + "common/getOosToken";

    public static final String saUrl =
            apiRrUrl + "common/getSaUrl";

    /**
     * The dailyTopic endpoints, here and at evaluateWarnUrl, all share the api-rr prefix.
     */
    public static final String saveOralAnswerUrl =
            apiRrUrl + "dailyTopic/saveOralAnswerRecord";

    public static final String updateVoiceRecordUrl =
            apiRrUrl + "dailyTopic/updateVoiceRecordUrl";

    public static final String skinListUrl =
            apiContainerUrl + "user/skin/app/list";

    public static final String skinListVersionUrl =
            apiContainerUrl + "user/skin/app/list/version";

    public static final String evaluateWarnUrl =
            apiRrUrl + "dailyTopic/evaluateWarn";

    public static final String h5ParamUrl =
            apiContainerUrl + "h5/common/param";

    /**
     * The history and guidePage aqv2 fields use the literal api-learning-resource/ prefix like
     * aqCheckUrl. queueTipShowUrl, aqSearchFilterUrl and the aqHuman fields build from
     * apiLearningResourceUrl instead.
     */
    public static final String historyReportUrl =
            ServiceUrlConfig.apiBaseUrl + "api-learning-resource/aqv2/history/report";

    public static final String queueTipShowUrl =
            apiLearningResourceUrl + "tutor/queueTip/show";

    public static final String historyInitUrl =
            ServiceUrlConfig.apiBaseUrl + "api-learning-resource/aqv2/history/init";

    public static final String historyCheckUrl =
            ServiceUrlConfig.apiBaseUrl + "api-learning-resource/aqv2/history/check";

    public static final String vipFlagUrl =
            apiContainerUrl + "user/vip/getVipFlag";

    public static final String certainVipInfoUrl =
            apiContainerUrl + "user/vip/getCertainVipInfo";

    public static final String englishWriteAuthUrl =
            apiContainerUrl + "user/vip/getEnglishWriteAuth";

    public static final String recommendSubjectUrl =
            apiContainerUrl + "user/vip/getRecommendSubject";

    public static final String h5ClazzUrl =
            apiContainerUrl + "h5/common/getClazz";

    public static final String pkUserInfoSaveUrl =
            apiUserCenterUrl + "pk/user/info/save";

    public static final String guidePageInitUrl =
            ServiceUrlConfig.apiBaseUrl + "api-learning-resource/aqv2/guidePage/init";

    /**
     * The three languagePartner fields also spell out the api-learning-resource/ prefix, so they
     * do not track apiLearningResourceUrl.
     */
    public static final String videoTimeReportUrl =
            ServiceUrlConfig.apiBaseUrl + "api-learning-resource/languagePartner/videoTimeReport";

    public static final String submitLanguagePartnerRecordUrl =
            ServiceUrlConfig.apiBaseUrl + "api-learning-resource/languagePartner/submitLanguagePartnerRecord";

    public static final String languagePartnerConfigUrl =
            ServiceUrlConfig.apiBaseUrl + "api-learning-resource/languagePartner/getLanguagePartnerConfig";

    public static final String skinSetUrl =
            apiContainerUrl + "user/skin/app/set";

    public static final String roomPartnerSkinsUrl =
            apiContainerUrl + "user/skin/roomPartnerSkins";

    public static final String exchangeSkinUrl =
            apiContainerUrl + "user/skin/exchangeSkin";

    public static final String aqSearchFilterUrl =
            apiLearningResourceUrl + "aqv2/search/filter";

    /**
     * The three OSS token variants share the app/common/token/oss path and differ only in the
     * trailing segment, or its absence.
     */
    public static final String commonTokenOssUrl =
            apiContainerUrl + "app/common/token/oss";

    public static final String ossUncallbackUrl =
            apiContainerUrl + "app/common/token/oss/uncallback";

    public static final String ossNugcUrl =
            apiContainerUrl + "app/common/token/oss/nugc";

    public static final String aqHumanCheckUrl =
            apiLearningResourceUrl + "aqv2/human/check";

    public static final String aqHumanInitUrl =
            apiLearningResourceUrl + "aqv2/human/init";

    public static final String liveLessonUrl =
            apiContainerUrl + "specificV2/index/liveLesson";

    public static final String authenticateModeUrl =
            apiLearningResourceUrl + "user/getAuthenticateMode";//获取用户认证方式

    /**
     * The task center and live config endpoints build on apiUserCenterUrl, so they must stay below
     * it.
     */
    public static final String taskCreditConfigUrl =
            apiUserCenterUrl + "taskCenter/getTaskCreditConfig";

    public static final String upTaskCenterShowUrl =
            apiUserCenterUrl + "taskCenter/upTaskCenterShow";

    public static final String liveConfigUrl =
            apiUserCenterUrl + "live/getLiveConfig";

    // Endpoints the framework NetworkManager calls, on the api-container service: app/ plus the
    // field's name less "Url".
    public static final String appSettingsUrl = apiContainerUrl + "app/appSettings";
    public static final String areaConfigUrl = apiContainerUrl + "app/areaConfig";
    public static final String cityGradeConfigUrl = apiContainerUrl + "app/cityGradeConfig";
    public static final String commonConfigUrl = apiContainerUrl + "app/commonConfig";
    public static final String configByKeyUrl = apiContainerUrl + "app/configByKey";
    public static final String feedbackUrl = apiContainerUrl + "app/feedback";
    public static final String globalConfigUrl = apiContainerUrl + "app/globalConfig";
    public static final String gradeSubjectVipUrl = apiContainerUrl + "app/gradeSubjectVip";
    public static final String joinListUrl = apiContainerUrl + "app/joinList";
    public static final String keyValueUrl = apiContainerUrl + "app/keyValue";
    public static final String latestConfigUrl = apiContainerUrl + "app/latestConfig";
    public static final String mainConfigUrl = apiContainerUrl + "app/mainConfig";
    public static final String modelConfigUrl = apiContainerUrl + "app/modelConfig";
    /**
     * orderPayUrl and orderPayWithTokenUrl differ only by the WithToken path suffix. Both follow
     * the name-to-path rule stated above.
     */
    public static final String orderPayUrl = apiContainerUrl + "app/orderPay";
    public static final String orderPayWithTokenUrl = apiContainerUrl + "app/orderPayWithToken";
    public static final String provinceSubjectsUrl = apiContainerUrl + "app/provinceSubjects";
    /**
     * routeResourcesUrl and saveRouteResourcesUrl are separate paths; neither is derived from the
     * other.
     */
    public static final String routeResourcesUrl = apiContainerUrl + "app/routeResources";
    public static final String saveClazzUrl = apiContainerUrl + "app/saveClazz";
    public static final String saveRouteResourcesUrl = apiContainerUrl + "app/saveRouteResources";
    public static final String secretListUrl = apiContainerUrl + "app/secretList";
    public static final String skinDetailUrl = apiContainerUrl + "app/skinDetail";
    public static final String subjectConfigUrl = apiContainerUrl + "app/subjectConfig";
    public static final String talkListUrl = apiContainerUrl + "app/talkList";
    public static final String topicListUrl = apiContainerUrl + "app/topicList";
    public static final String topicPictureUrl = apiContainerUrl + "app/topicPicture";
    public static final String upStatusUrl = apiContainerUrl + "app/upStatus";
    public static final String userSettingsUrl = apiContainerUrl + "app/userSettings";
    public static final String vipCardInfoUrl = apiContainerUrl + "app/vipCardInfo";
    public static final String vipGradeSubjectUrl = apiContainerUrl + "app/vipGradeSubject";
    public static final String vipGradeUrl = apiContainerUrl + "app/vipGrade";
    public static final String vipSettingsUrl = apiContainerUrl + "app/vipSettings";
    public static final String weekProgressUrl = apiContainerUrl + "app/weekProgress";
    public static final String weeklyConfigUrl = apiContainerUrl + "app/weeklyConfig";
    /**
     * This block's last two entries keep the rule too: app/shareLinkReport and app/subjectGroups.
     * A new field whose path is chosen differently would break the stated correspondence.
     */
    public static final String shareLinkReportUrl = apiContainerUrl + "app/shareLinkReport";
    public static final String subjectGroupsUrl = apiContainerUrl + "app/subjectGroups";
}
