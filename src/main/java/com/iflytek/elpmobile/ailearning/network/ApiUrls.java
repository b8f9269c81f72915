/*
 * Builds the full address of every endpoint the app calls, each as a static final string that
 * joins a base address to a path when the class is first initialized. A few base fields near the
 * top take their roots from ServerUrls and ApiConstants. Most endpoint fields then add a path to
 * one of those bases, so changing a base moves every endpoint built from it. Java initializes
 * static fields in textual order, so a field built from another field must stay below it. Callers
 * read the fields directly: some end in ? so a query string can follow, and a few are format
 * templates whose %s slots must be filled before use.
 */
package com.iflytek.elpmobile.ailearning.network;

import com.iflytek.elpmobile.framework.config.ApiConstants;

/**
 * Has only public static strings and no state or methods, so every member is read through the
 * class name and nothing depends on creating an instance.
 */
public class ApiUrls {

    /**
     * Root for most container endpoints. It ends with a slash, so the suffixes added to it start
     * without one. A suffix that itself begins with app/, such as app/kdktLogin?, produces a path
     * ending in api-container/app/app/kdktLogin?.
     */
    public static final String appContainerUrl = ServerUrls.API_BASE_URL + "api-container/app/";

    /**
     * Holds the same string as appContainerUrl, so today endpoints built on either field reach the
     * same root. If only one of the two were edited, the fields built on it would go somewhere
     * different from those built on the other.
     */
    public static final String appContainerBaseUrl = ServerUrls.API_BASE_URL + "api-container/app/";

    /**
     * Sibling root under ServerUrls.API_BASE_URL. Further down, indexRemindUrl and
     * indexOffRemindUrl add app/index/... to it, which gives api-container/pay/app/index/remind.
     */
    public static final String payContainerUrl = ServerUrls.API_BASE_URL + "api-container/pay/";

    /**
     * Root for the VIP, novice task and pk endpoints further down, for example vipEntryAuthUrl,
     * which resolves to API_BASE_URL followed by api-user-center/appSale/vip/entry/auth.
     */
    public static final String userCenterUrl = ServerUrls.API_BASE_URL + "api-user-center/";

    /**
     * Web root that ends in #/, so whatever is added after it becomes the route inside the URL
     * fragment. Under the URL standard, the part after # is not sent to the server in the request;
     * the loaded page reads it.
     */
    public static final String webAppCoreUrl = ServerUrls.H5_BASE_URL + "webappcore/#/";

    /**
     * The only base built on ApiConstants.QX_BASE_URL from the framework package rather than on
     * ServerUrls. The score, skin, clazz, avatar frame, popup remind and new user endpoints below
     * all inherit this host.
     */
    public static final String containerUrl = ApiConstants.QX_BASE_URL + "api-container/";
    /**
     * This and the next four fields copy ServerUrls constants under different names, and the names
     * do not line up: apiBaseUrl takes APP_BASE_URL, payBaseUrl takes STUDY_BASE_URL and
     * courseBaseUrl takes APPPOCKET_BASE_URL. Check the right-hand side before choosing a base for
     * a new endpoint.
     */
    public static final String apiBaseUrl = ServerUrls.APP_BASE_URL;

    public static final String payBaseUrl = ServerUrls.STUDY_BASE_URL;

    public static final String learningBaseUrl = ServerUrls.APPCOMMON_BASE_URL;

    public static final String courseBaseUrl = ServerUrls.APPPOCKET_BASE_URL;

    public static final String webappBaseUrl = ServerUrls.MAIN_BASE_URL;

    public static final String newBannerListUrl = appContainerUrl + "getNewBannerList";

    /**
     * Built on courseBaseUrl and not on the container root used by startPageUrl below, so the two
     * start page calls can go to different hosts.
     */
    public static final String startPageListUrl = courseBaseUrl + "getStartPageList";
    /**
     * The three literals join to app/getStartPage, so after the container root the full path ends
     * in api-container/app/app/getStartPage.
     */
    public static final String startPageUrl = appContainerUrl + "app" + "/" + "getStartPage";

    public static final String signUrl = appContainerUrl + "sign";
    public static final String statusUrl = appContainerUrl + "getStatus";
    /**
     * Fields that end in ? expect the query string to be added straight after them, as in
     * collectionUrl + "id=1". Adding a string that already begins with ? would put ?? into the
     * URL. Fields without a trailing ? have no place for parameters built into the string.
     */
    public static final String collectionUrl = apiBaseUrl + "learning/getCollection?";
    public static final String collectionSummaryUrl = apiBaseUrl + "learning/getCollectionSummary?";

    public static final String kdktLoginUrl = appContainerUrl + "app/kdktLogin?";
    /**
     * Unlike kdktLoginUrl just above, this has no trailing ?. Code that adds parameters must
     * supply the ? itself or send them another way.
     */
    public static final String kdktWeakCheckLoginUrl = appContainerUrl + "app/kdktWeakCheckLogin";

    // 第三方登录模块相关：
    public static final String thirdLoginUrl = appContainerUrl + "app/third/login?";
    /**
     * The third party group uses snake_case segments such as get_user_info, unlike the camelCase
     * paths elsewhere. Each segment is sent exactly as written.
     */
    public static final String thirdUserInfoUrl = appContainerUrl + "app/third/get_user_info?";
    public static final String thirdSendSmsUrl = appContainerUrl + "app/third/send_sms?";
    public static final String thirdLoginBindUrl = appContainerUrl + "app/third/login_with_bind?";
    public static final String thirdLoginCreateUrl = appContainerUrl + "app/third/login_with_create?";
    public static final String thirdBindListUrl = appContainerUrl + "app/third/bind_list?";
    public static final String thirdBindUrl = appContainerUrl + "app/third/bind?";
    public static final String thirdUnbindUrl = appContainerUrl + "app/third/unbind?";

    public static final String checkNameUrl = apiBaseUrl + "user/checkName?";
    public static final String studentPressUrl = apiBaseUrl + "student/get/press?";

    public static final String learningRecordListUrl = apiBaseUrl + "student/learning/record/list?";
    /**
     * Unlike its neighbours on apiBaseUrl, this save call goes through payBaseUrl, which is
     * ServerUrls.STUDY_BASE_URL. The qualified ApiUrls. prefix bypasses Java's compile-time check
     * on forward references. If this line were moved above payBaseUrl, it could read null and
     * build a string starting with "null", unless the value is a compile-time constant that gets
     * inlined.
     */
    public static final String savePressUrl = ApiUrls.payBaseUrl + "learning/save/press?";
    public static final String studentPressesUrl = ApiUrls.apiBaseUrl + "student/get/presses?";

    public static final String personalInfosUrl = apiBaseUrl + "homepage/personalInfos";
    public static final String homeUserIndexUrl = apiBaseUrl + "home/user/index";
    public static final String integralDetailUrl = apiBaseUrl + "home/user/getMyIntegralDetail";
    public static final String homeUserSignUrl = apiBaseUrl + "home/user/sign";
    public static final String essayGradeUrl = apiBaseUrl + "essay/getGrade";
    public static final String essayFormUrl = apiBaseUrl + "essay/getForm";
    public static final String essayListUrl = apiBaseUrl + "essay/getEssayList";
    public static final String essayUrl = apiBaseUrl + "essay/getEssay";
    public static final String essayLikeUrl = apiBaseUrl + "essay/like";
    public static final String essayDislikeUrl = apiBaseUrl + "essay/dislike";

    public static final String homeUserIsSignUrl = apiBaseUrl + "home/user/isSign";

    /**
     * These pay/user/ paths sit on payBaseUrl, while nceeVouchersUrl further down puts a pay/user/
     * path on apiBaseUrl. A shared path prefix here does not mean a shared host.
     */
    public static final String userItemsUrl = payBaseUrl + "pay/user/getUserItems";
    public static final String userVouchersUrl = payBaseUrl + "pay/user/getUserVouchers";

    public static final String scoreChangeListUrl = apiBaseUrl + "mall/getScoreChangeList";

    public static final String userActionStatUrl = apiBaseUrl + "stat/useraction";

    public static final String studyMissionListUrl = apiBaseUrl + "mission/getStudyMissionListWithType";

    public static final String dailyUrl = appContainerUrl + "daily";

    public static final String serverInfoUrl = apiBaseUrl + "system/serverInfo";

    public static final String addScoreByTypeUrl = apiBaseUrl + "home/user/addScoreByType";

    public static final String mallGetLoginUrl = appContainerUrl + "mall/getLoginUrl";

    public static final String nceeVouchersUrl = apiBaseUrl + "pay/user/getNCEEVouchers";

    public static final String avatarUrl = appContainerUrl + "user/avatar";
    public static final String modifyUserInfoUrl = appContainerUrl + "user/modifyUserInfo";

    public static final String modifyPwdUrl = appContainerUrl + "app/modifyOriginPWD?";
    public static final String modifyMobileUrl = appContainerUrl + "user/modifyMobile?";
    public static final String sendSmsForMobileUrl = appContainerUrl + "user/sendSMS4Mobile?";
    public static final String sendSmsUrl = appContainerUrl + "user/sendSMS?";

    public static final String sendSmsForPwdUrl = appContainerUrl + "app/sendSMS4Pwd?";
    public static final String retrievePwdUrl = appContainerUrl + "app/retrievePwd?";

    /**
     * The par paths end in ?, so the binding parameters go in a query string added directly after.
     */
    public static final String bindParentUrl = appContainerUrl + "app/par/bindParentNew?";
    public static final String unbindParentUrl = appContainerUrl + "app/par/unbindParent?";
    public static final String setChangeChildrenUrl = appContainerUrl + "app/par/setChangeChildren?";

    public static final String errorbookSubjectsUrl = appContainerUrl + "app/errorbook/getSubjects";
    public static final String errorbookUrl = appContainerUrl + "app/errorbook/getErrorbook?";

    public static final String errorbookAlbumUrl = appContainerUrl + "app/errorbook/photo/getAlbum?";

    public static final String errorbookPhotoUploadUrl = appContainerUrl + "app/errorbook/photo/upload?";
    public static final String errorbookPhotoDeleteUrl = appContainerUrl + "app/errorbook/photo/delete?";

    public static final String deleteWrongTopicUrl = appContainerUrl + "app/errorbook/deleteWrongTopic?";

    public static final String payHistoryUrl = appContainerUrl + "getPayHistory?";
    public static final String socialShareUrl = appContainerUrl + "app/socialFwd/share?";
    public static final String snsHomeRecommendUrl = appContainerUrl + "app/sns/getHomeRCMD";
    public static final String snsPostUrl = appContainerUrl + "app/sns/post";
    public static final String snsMyPostsUrl = appContainerUrl + "app/sns/getMyPosts";
    public static final String snsMyMsgUrl = appContainerUrl + "app/sns/getMyMsg";
    public static final String snsMyFavoritesUrl = appContainerUrl + "app/sns/getMyFavorites";
    public static final String snsTeachersUrl = appContainerUrl + "app/sns/clazzInteraction/teachers";
    public static final String replyRingRecordUrl = appContainerUrl + "app/socialFwd/replyRingRecord?";
    public static final String reportSpitslotUrl = appContainerUrl + "app/socialFwd/reportSpitslot?";
    public static final String bingoShareUrl = appContainerUrl + "app/event/bingo/share";

    public static final String ticketsCountUrl = appContainerUrl + "user/getTicketsCount";
    public static final String vouchersUrl = appContainerUrl + "user/getVouchers";

    public static final String experiencesUrl = appContainerUrl + "user/getExperiences";

    /**
     * Same path as snsHomeRecommendUrl but with a trailing ?, for callers that add a query string.
     * The two fields differ only by that character.
     */
    public static final String snsHomeRecommendQueryUrl = appContainerUrl + "app/sns/getHomeRCMD?";
    public static final String blackboardPostsUrl = appContainerUrl + "app/sns/getBlackboardPosts?";
    public static final String boardsUrl = appContainerUrl + "app/sns/getBoards?";
    public static final String postsUrl = appContainerUrl + "app/sns/getPosts?";
    public static final String postInfoUrl = appContainerUrl + "app/sns/getPostInfo?";
    public static final String snsFavoriteUrl = appContainerUrl + "app/sns/favorite?";
    public static final String snsLikeUrl = appContainerUrl + "app/sns/like?";
    public static final String snsReportUrl = appContainerUrl + "app/sns/report?";
    public static final String snsPersonalInfoUrl = appContainerUrl + "app/sns/personal/info?";
    public static final String snsRecentTrendsUrl = appContainerUrl + "app/sns/personal/recentTrends?";

    public static final String snsRemovePostUrl = appContainerUrl + "app/sns/removePost?";

    public static final String snsMyMsgCountUrl = appContainerUrl + "app/sns/getMyMsgCount?";

    //Forum Reply
    public static final String snsPostDetailUrl = appContainerUrl + "app/sns/getPostDetail?";
    public static final String snsRepliesUrl = appContainerUrl + "app/sns/getReplies?";
    public static final String snsReplyPostUrl = appContainerUrl + "app/sns/replyPost?";
    public static final String snsViewPostUrl = appContainerUrl + "app/sns/viewPost?";
    public static final String snsSharePostUrl = appContainerUrl + "app/sns/sharePost?";
    public static final String snsRelatedPostsUrl = appContainerUrl + "app/sns/getRelatedPosts?";
    public static final String snsBoardInfoUrl = appContainerUrl + "app/sns/getBoardInfo?";
    public static final String snsSendFlowerUrl = appContainerUrl + "app/sns/personal/sendFlower?";
    public static final String snsUserScoreUrl = appContainerUrl + "app/sns/getUserScore";

    /**
     * This and findPwdUrl already carry channel=ANDROID as their first query parameter, so any
     * further parameter must be joined with & rather than ?.
     */
    public static final String parentRegUrl = appContainerUrl + "reg/parent/reg?channel=ANDROID";
    public static final String findPwdUrl = appContainerUrl + "login/findPwd?channel=ANDROID";

    public static final String popupsListUrl = appContainerUrl + "getPopupsList";
    public static final String hasNewMessageUrl = appContainerUrl + "getMyHasNewMessage";
    public static final String noticeMessageAllUrl = appContainerUrl + "getMyNoticeMessageAll";
    public static final String activityMessagePagerUrl = appContainerUrl + "getMyActivityMessagePager";

    public static final String validateRegxUrl = appContainerUrl + "app/validateRegx?";

    public static final String appConfigUrl = appContainerUrl + "app/getAppConfig";
    public static final String phaseGradeUrl = appContainerUrl + "person/getPhaseGrade";

    public static final String pocketCourseParamsUrl = courseBaseUrl + "course/visitor/pocketCourseParams";

    public static final String addOrUpdatePhaseGradeUrl = appContainerUrl + "person/addOrUpdatePhaseGrade";
    public static final String nicknameUrl = appContainerUrl + "user/nickname";
    public static final String provincesUrl = courseBaseUrl + "course/user/getProvinces";
    public static final String areasUrl = courseBaseUrl + "course/user/getAreas";
    public static final String addOrUpdateAreaUrl = appContainerUrl + "person/addOrUpdateUserArea";
    public static final String userRoleTagUrl = appContainerUrl + "person/getUserRoleTag";
    public static final String updateRoleTagUrl = appContainerUrl + "person/updateUserRoleTag";
    public static final String nicknameCheckUrl = appContainerUrl + "user/nickname/check";
    public static final String attendCourseRemindUrl = courseBaseUrl + "course/user/getRemindOfAttendCourse";

    public static final String snsHasNewPostUrl = appContainerUrl + "app/sns/getMyHasNewPost";
    public static final String updateTypeUrl = appContainerUrl + "app/getUpdateType";

    /**
     * A full page address on ServerUrls.ACTIVITY_BASE_URL rather than an API path. Its query
     * already holds the channel parameter, so extra parameters join with &.
     */
    public static final String registerChoiceUrl = ServerUrls.ACTIVITY_BASE_URL + "app_register/register/choice_ident.html?channel=Android";

    public static final String imageCodeUrl = appContainerUrl + "app/reg/getImageCode";
    public static final String axSendSmsUrl = courseBaseUrl + "app/axModule/sendSMS";
    public static final String axRegisterUrl = courseBaseUrl + "app/axModule/register";

    /**
     * Like parentRegUrl, it already ends in a query, so added parameters need & as the separator.
     */
    public static final String childRegUrl = appContainerUrl + "reg/parent/regChild?channel=ANDROID";
    public static final String consumeVoucherUrl = appContainerUrl + "user/consumeVoucherCDkey";
    public static final String snsRelatedPostsNewUrl = appContainerUrl + "app/sns/getRelatedPostsNew";

    //切换用户
    public static final String addBindUsersUrl = appContainerUrl + "app/center/addBindUsers";
    public static final String getBindUsersUrl = appContainerUrl + "app/center/getBindUsers";
    public static final String changeCurrentUserUrl = appContainerUrl + "app/center/changeCurrentUser";
    public static final String unbindUsersUrl = appContainerUrl + "app/center/unbindUsers";

    public static final String hasNewMessagesUrl = appContainerUrl + "getMyHasNewMessages";
    /**
     * Built on appContainerBaseUrl. With the two roots equal, it resolves under the same
     * api-container/app/ prefix as hasNewMessagesUrl just above.
     */
    public static final String indexConfigUrl = appContainerBaseUrl + "resource/getIndexConfig";
    /**
     * webappBaseUrl is ServerUrls.MAIN_BASE_URL, so this call leaves the container root entirely.
     * The same holds for the study login and weimob login and logout URLs below.
     */
    public static final String recommendResourcesUrl = webappBaseUrl + "api-weekclean/resource/recommendResources";

    public static final String vouchersByTypeUrl = appContainerUrl + "user/getVouchersByType";
    public static final String revisionVouchersByTypeUrl = courseBaseUrl + "revisionCourse/user/getVouchersByType";
    public static final String newMenuListUrl = appContainerUrl + "getNewMenuList";

    public static final String addressListUrl = appContainerUrl + "app/address/list";
    public static final String deleteOrderUrl = appContainerUrl + "app/order/deleteOrder";
    public static final String orderInfoUrl = appContainerUrl + "app/order/getOrderInfo";
    public static final String mallAppLoginUrl = appContainerUrl + "app/mall/login";
    public static final String checkSmsForMobileUrl = appContainerUrl + "user/checkSMS4Mobile";
    public static final String logisticsDetailUrl = courseBaseUrl + "course/user/getLogisticsDetail";
    public static final String appDownloadUrl = appContainerUrl + "app/appDownloadUrl";

    public static final String gradesAndClazzsUrl = appContainerUrl + "app/par/getGradesAndClazzs";
    public static final String studentAccountsUrl = appContainerUrl + "app/par/getStudentAccounts";
    public static final String quickBindUrl = appContainerUrl + "app/par/quickBind";
    public static final String dailyQuickBindTimesUrl = appContainerUrl + "app/par/getDailyQuickBindTimes";
    public static final String quickBindResourceUrl = appContainerUrl + "app/par/getQuickBindResourse";

    //课程模块
    public static final String moduleCheckLoginUrl = courseBaseUrl + "app/module/checkLogin";
    /**
     * The course module group sits on courseBaseUrl under app/module/. A login or SMS change here
     * does not affect the container login endpoints of the same name further down.
     */
    public static final String moduleSendSmsUrl = courseBaseUrl + "app/module/sendSMS";
    public static final String moduleMobileLoginUrl = courseBaseUrl + "app/module/mobileLogin";
    public static final String moduleMobileRegisterUrl = courseBaseUrl + "app/module/mobileRegister";

    public static final String moduleAutoLoginUrl = courseBaseUrl + "app/module/autoLogin";
    public static final String studyLoginUrl = webappBaseUrl + "apikdktactivity/study/login";

    public static final String weimobLoginUrl = webappBaseUrl + "apikdktactivity/mall/weimob/login";

    public static final String weimobLogoutUrl = webappBaseUrl + "apikdktactivity/mall/weimob/logout";

    public static final String addOrUpdateUserTagUrl = courseBaseUrl + "addOrUpdateUserTag";

    public static final String modifyWeakPwdUrl = courseBaseUrl + "app/module/modifyWeakPwd";

    /* ============= AILearning ============ */
    public static final String userPlainInfoUrl = courseBaseUrl + "common/getUserPlainInfo";

    /**
     * From here on, the endpoints mostly use appContainerBaseUrl instead of appContainerUrl.
     * Because the two strings are equal, this makes no difference now, but it decides which
     * endpoints a later change to either base would move.
     */
    public static final String bottomNavigationUrl = appContainerBaseUrl + "resource/getBottomNavigationList";
    public static final String loginAccountUrl = appContainerBaseUrl + "login/loginAccount";
    public static final String loginSmsUrl = appContainerBaseUrl + "login/loginSms";
    public static final String autoLoginUrl = appContainerBaseUrl + "login/autoLogin";
    public static final String loginSendSmsUrl = appContainerBaseUrl + "login/sendSMS";
    public static final String getUserUrl = appContainerBaseUrl + "user/getUser";
    public static final String oneLoginUrl = appContainerBaseUrl + "login/oneLogin";
    public static final String loginImageCodeUrl = appContainerBaseUrl + "login/getImageCode";
    public static final String bannerListUrl = appContainerBaseUrl + "resource/getBannerList";

    public static final String resetPwdUrl = appContainerBaseUrl + "user/resetPwd";
    public static final String ossParamsUrl = appContainerBaseUrl + "common/getOSSParams";

    public static final String userInfoUrl = appContainerBaseUrl + "user/info";
    public static final String privacyAgreementUrl = appContainerBaseUrl + "common/getPrivacyAgreement";

    public static final String iconListUrl = appContainerBaseUrl + "resource/getIconList";

    public static final String aqStyleUrl = appContainerBaseUrl + "resource/aqStyle";

    public static final String menuListUrl = appContainerBaseUrl + "resource/getMenuList";

    public static final String phaseCodesUrl = appContainerBaseUrl + "common/getPhaseCodes";
    public static final String commonProvincesUrl = appContainerBaseUrl + "common/getProvinces";
    public static final String commonAreasUrl = appContainerBaseUrl + "common/getAreas";
    public static final String schoolsUrl = appContainerBaseUrl + "common/getSchools";
    /**
     * The learning resource endpoints join ServerUrls.API_BASE_URL with the whole
     * api-learning-resource path inline rather than through a named base. Moving that service
     * therefore means editing each such line. The aq and aqv2 prefixes are separate paths on the
     * same service.
     */
    public static final String aqQuestionPageInitUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aqv2/questionPage/init";
    public static final String aqConversationInitUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aqv2/conversation/init";
    public static final String exportInfoUrl = appContainerBaseUrl + "common/exportInfo";
    public static final String statusInfoExportUrl = appContainerBaseUrl + "common/getStatusInfoExport";
    public static final String aqCheckUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aq/check";
    public static final String aqCorrectInitUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aq/correct/init";
    public static final String aqMaterialTypesUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aq/correct/material/types";
    public static final String aqMaterialPageUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aq/correct/material/page";
    public static final String aqMaterialDetailUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aq/correct/material/detail";
    public static final String aqTemplateTypesUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aq/correct/template/types";
    public static final String aqTemplatePageUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aq/correct/template/page";
    public static final String aqTemplateDetailUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aq/correct/template/detail";
    public static final String aqCorrectPageUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aq/correct/page";
    /**
     * H5_CONTAINER_URL is joined directly to a page name with no separator added here. That
     * constant must already end where a page name can follow, as it must for the TopicEditView,
     * TopicPhoto and myCouponList pages too.
     */
    public static final String englishWritingCorrectUrl = ServerUrls.H5_CONTAINER_URL + "EnglishWritingCorrect";

    public static final String initEngineConfigUrl = ServerUrls.API_BASE_URL + "api-learning-resource/common/initEngineConfig";
    public static final String learningAppConfigUrl = ServerUrls.API_BASE_URL + "api-learning-resource/common/getAppConfig";
    /**
     * The device endpoints write api-container/device/ on API_BASE_URL themselves instead of using
     * appContainerUrl. They therefore have no app/ segment, for example API_BASE_URL followed by
     * api-container/device/addDeviceToken.
     */
    public static final String addDeviceTokenUrl = ServerUrls.API_BASE_URL + "api-container/device/addDeviceToken";
    public static final String deviceOssTokenUrl = ServerUrls.API_BASE_URL + "api-container/device/token/oss";
    public static final String addDeviceLogUrl = ServerUrls.API_BASE_URL + "api-container/device/addDeviceLog";


    public static final String topicEditViewUrl = ServerUrls.H5_CONTAINER_URL + "TopicEditView";
    public static final String topicPhotoUrl = ServerUrls.H5_CONTAINER_URL + "TopicPhoto";
    public static final String searchTopicFeedbackUrl = ServerUrls.H5_CONTAINER_URL + "SearchTopicFeedback";


    /* ============= 小v在线 ============ */
    public static final String ossTokenUrl = ServerUrls.API_BASE_URL + "api-learning-resource/common/getOSSToken";

    //意见反馈
    public static final String submitFeedbackUrl = appContainerBaseUrl + "feedback/submitFeedback";
    /**
     * Sits on appContainerBaseUrl, giving a path ending in
     * api-container/app/feedback/getFeedbackReplyList. The complain endpoints below follow the
     * same layout under complain/.
     */
    public static final String feedbackReplyListUrl = appContainerBaseUrl + "feedback/getFeedbackReplyList";
    public static final String feedbackRemindUrl = appContainerBaseUrl + "feedback/getFeedbackRemind";

    /**
     * The three VIP paths share the appSale/vip/ prefix under the user center root. rightsInfoUrl
     * near the end of the class adds rights/info to the same prefix.
     */
    public static final String vipEntryAuthUrl=userCenterUrl+"appSale/vip/entry/auth";
    public static final String vipSubjectUrl=userCenterUrl+"appSale/vip/subject";
    public static final String vipParamUrl=userCenterUrl+"appSale/vip/param";

    /**
     * payContainerUrl plus app/index/remind gives a path ending in
     * api-container/pay/app/index/remind. offRemind below differs only in its last segment.
     */
    public static final String indexRemindUrl = payContainerUrl + "app/index/remind";
    public static final String indexOffRemindUrl = payContainerUrl + "app/index/offRemind";

    //投诉
    public static final String submitComplainUrl = appContainerBaseUrl + "complain/submitComplain";
    public static final String complainReplyListUrl = appContainerBaseUrl + "complain/getComplainReplyList";
    public static final String complainRemindUrl = appContainerBaseUrl + "complain/getComplainRemind";

    public static final String sendNotifyUrl = appContainerBaseUrl + "user/getSendNotify";

    /**
     * Built on containerUrl, which is QX_BASE_URL plus api-container/. Its host can therefore
     * differ from that of the aq chat URLs next to it, which use ServerUrls.API_BASE_URL.
     */
    public static final String popupRemindUrl = containerUrl + "specificV2/getPopupRemind";
    public static final String aqChatPageUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aqv2/chat/page";
    public static final String aqChatMsgsUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aqv2/chat/msgs";

    //聊天配置项
    public static final String aqChatConfUrl = ServerUrls.API_BASE_URL + "api-learning-resource/aqv2/chat/conf";


    //积分相关
    public static final String upPopOperationUrl = containerUrl + "user/score/upPopOperation";
    /**
     * The score endpoints share containerUrl plus user/score/, so they follow
     * ApiConstants.QX_BASE_URL and not ServerUrls.
     */
    public static final String popWindowUrl = containerUrl + "user/score/popWindow";
    public static final String creditsProductsUrl = containerUrl + "user/score/getCreditsProducts";

    //新手任务相关接口
    public static final String noviceTaskListUrl = userCenterUrl + "novicetask/getTaskList";
    /**
     * Same novicetask/ prefix on userCenterUrl as the task list endpoint above.
     */
    public static final String updateUserTypeUrl = userCenterUrl + "novicetask/updateUserType";

    //皮肤设置相关接口
    public static final String skinSetUrl = containerUrl + "user/skin/app/set";

    //通用相关接口
    public static final String clazzUrl = containerUrl + "h5/common/getClazz";
    /**
     * The pk data calls go to the user center root, while the pk page further down loads from
     * webAppCoreUrl. Changing one host does not move the other.
     */
    public static final String pkUserInfoSaveUrl = userCenterUrl + "pk/user/info/save";
    public static final String pkShareSignUrl = userCenterUrl + "pk/user/shareSign";
    /**
     * A format template: call String.format(pkCompetitionDetailUrl, a, b), where a fills
     * isGetPkResult and b fills isGetPkMate, in that order. Used without formatting, the URL
     * contains a literal %s. Because the template sits after webAppCoreUrl's #/, all of these
     * parameters are inside the fragment.
     */
    public static final String pkCompetitionDetailUrl = webAppCoreUrl + "PkCompetitionDetail?toolbarVisibility=0&isGetPkResult=%s&isGetPkMate=%s";
    /**
     * Has no placeholders, so it is used as it stands. Its fixed query, including isfromPopup=1,
     * sits in the fragment after webAppCoreUrl's #/ route.
     */
    public static final String activityRulesUrl = webAppCoreUrl + "AcitvityRules?toolbarVisibility=0&isfromPopup=1";
    /**
     * Another containerUrl endpoint, so it resolves to QX_BASE_URL plus
     * api-container/app/common/getInspirationalCopy.
     */
    public static final String inspirationalCopyUrl = containerUrl + "app/common/getInspirationalCopy";

    //用户相关接口
    public static final String avatarFrameUrl = containerUrl + "app/user/avatarFrame";

    //新用户相关接口
    public static final String newUserHomepageInfoUrl = containerUrl + "pull/newUser/getAppHomepageSpecificShowInfo";


    /* ============= h5 ============ */
    public static final String photoResultUrl = ServerUrls.H5_BASE_URL + "htm-bookmp/#/photoResult";
    /**
     * Each of the h5 addresses here except photoResultUrl already carries toolbarVisibility=0 in
     * its query, so any further parameter must follow with &.
     */
    public static final String historyListUrl = ServerUrls.H5_BASE_URL + "htm-axqa/#/historyList?toolbarVisibility=0";
    public static final String myCouponListUrl = ServerUrls.H5_CONTAINER_URL + "myCouponList?toolbarVisibility=0";
    /**
     * A template with one %s for historyChatId: String.format(answerMainUrl, "42") ends in
     * historyChatId=42. String.format does no URL encoding, so the id is inserted exactly as
     * passed.
     */
    public static final String answerMainUrl = ServerUrls.H5_BASE_URL + "htm-axqa/#/answerMain?toolbarVisibility=0&historyChatId=%s";
    /**
     * Rebuilds H5_BASE_URL plus webappcore/#/ inline instead of using webAppCoreUrl. The result is
     * the same string, but changing webAppCoreUrl would not move this address.
     */
    public static final String avatarPendantListUrl = ServerUrls.H5_BASE_URL + "webappcore/#/AvatarPendantList?toolbarVisibility=0";

    /* ============= read by NetworkManager ============ */
    public static final String studentLoginUrl = appContainerUrl + "app/studentLogin?";
    /**
     * The fields in this group use mixed bases: the container app root, appContainerBaseUrl,
     * userCenterUrl, apiBaseUrl and an inline API_BASE_URL path all appear. Each field's host
     * follows its own right-hand side.
     */
    public static final String thirdUserLoginUrl = appContainerUrl + "app/third/user_login?";
    public static final String smsPasswordUrl = appContainerBaseUrl + "user/resetPwdBySms";
    public static final String loginSettingsUrl = appContainerBaseUrl + "login/getLoginSettings";
    public static final String queryUserUrl = appContainerBaseUrl + "user/queryUser";
    public static final String mobileBindUrl = appContainerUrl + "app/par/bindByMobile";
    public static final String urlTokenUrl = appContainerBaseUrl + "common/getUrlToken";
    public static final String loginStateUrl = appContainerBaseUrl + "login/getLoginState";
    public static final String userEvaluateUrl = appContainerBaseUrl + "feedback/submitEvaluate";
    public static final String messagesUrl = appContainerUrl + "getMyMessages";
    public static final String activityListUrl = appContainerUrl + "getActivityList";
    public static final String specialListUrl = appContainerUrl + "getSpecialList";
    public static final String ccTypeUrl = appContainerUrl + "getListByCcType";
    public static final String pageConfigUrl = appContainerBaseUrl + "resource/getPageConfig";
    /**
     * Like the device endpoints above, this writes api-container/device/ inline on API_BASE_URL,
     * so it resolves to that root followed by api-container/device/addAttributes.
     */
    public static final String attributeUrl = ServerUrls.API_BASE_URL + "api-container/device/addAttributes";
    public static final String rightsInfoUrl = userCenterUrl + "appSale/vip/rights/info";
    /**
     * Ends in ?, so the errorbook query string is added directly after it, in the same way as
     * errorbookUrl.
     */
    public static final String wrongTopicUrl = appContainerUrl + "app/errorbook/getWrongTopic?";
    /**
     * The home/user endpoints here are on apiBaseUrl, which is ServerUrls.APP_BASE_URL, and have
     * no trailing ?.
     */
    public static final String dataByTypesUrl = apiBaseUrl + "home/user/getDataByTypes";
    public static final String dailyGroupUrl = apiBaseUrl + "home/user/getDailyList";
    public static final String beginnerDailyUrl = apiBaseUrl + "home/user/getBeginnerAndDaily";
    public static final String recordPageUrl = apiBaseUrl + "student/learning/record/page";
    public static final String pagedByTokenUrl = apiBaseUrl + "home/user/getPageByToken";
    /**
     * Last field of the class. Static initialization runs top to bottom, so every base it depends
     * on has already been assigned by this point.
     */
    public static final String sizeListUrl = apiBaseUrl + "home/user/getListBySize";
}
