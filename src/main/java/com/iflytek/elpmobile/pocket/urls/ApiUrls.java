/*
 * Builds the app's endpoint and H5 page addresses by appending fixed paths to the per-environment
 * roots held in ServerUrls. The static final fields are computed once, when ApiUrls is first
 * initialized; reading ServerUrls fields triggers ServerUrls' own static setup beforehand. Later
 * changes to ServerUrls fields or to the configured server address therefore do not reach these
 * strings. The three methods at the end instead read CommonConfig.serverAddress on every call.
 * Some strings end in '?' so a query can be appended, and some hold %s placeholders meant for
 * String.format.
 */
package com.iflytek.elpmobile.pocket.urls;

import com.iflytek.elpmobile.framework.config.CommonConfig;
import com.iflytek.elpmobile.framework.config.ServiceUrlConfig;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;

/**
 * Fields are initialized top to bottom, so each one must be declared below every field it builds
 * on. A qualified reference such as ApiUrls.apiContainerPrefix to a field declared further down
 * would compile, but it would read null and yield a string starting with "null".
 */
public class ApiUrls {
    public static final String apiContainerUrl = ServerUrls.apiBaseUrl + "api-container/";
    /**
     * Uses the same apiBaseUrl as the line above, so in every configured environment both sit on
     * one host.
     */
    public static final String apiRrUrl = ServerUrls.apiBaseUrl + "api-rr/";
    public static final String apiRrStudyUrl = ServerUrls.xiaoyingApiBaseUrl + "api-rr/";
    public static final String apiUserCenterUrl = ServerUrls.apiBaseUrl + "api-user-center/";
    /**
     * Paths appended after "#/" go into the URL fragment, which browsers do not send to the
     * server. They therefore select a route inside the single H5 page rather than a server path.
     */
    public static final String appContainerH5Url = ServerUrls.h5BaseUrl + "appcontainer/#/";
    public static final String appRecommendH5Url = ServerUrls.h5BaseUrl + "apprecommend/#/";   // AI讲义

    public static final String apiContainerPrefix = ServerUrls.apppocketBaseUrl;
    public static final String apiRrPrefix = ServerUrls.containerBaseUrl;
    public static final String apiStudyRouteUrl = ServerUrls.siteBaseUrl + "api-study-route/";// 精准学
    public static final String courseAirH5Url = ServerUrls.siteBaseUrl + "courseair/#/";

    public static final String loginUrl = apiRrPrefix + "app/login?";
    public static final String thirdLoginUrl = apiRrPrefix + "app/third/login?";
    public static final String getUserInfoUrl = apiContainerPrefix + "login/getUserInfo?";
    public static final String parWeakCheckLoginUrl = apiRrPrefix + "app/parWeakCheckLogin?";
    /**
     * Builds exactly the same string as getUserInfoUrl, so both names address one endpoint.
     */
    public static final String getUserInfoAltUrl = ApiUrls.apiContainerPrefix + "login/getUserInfo?";

    //获取课程信息参数
    public static final String courseUserParamUrl = apiContainerPrefix + "course/user/getParam";

    /**
     * Alias holding the same string as courseUserParamUrl.
     */
    public static final String paramUrl = courseUserParamUrl;
    /**
     * Unlike courseDetailUrl and the other '?'-terminated entries nearby, this list URL ends
     * without '?'. A caller adding a GET query must add the separator itself.
     */
    public static final String coursesListUrl = apiContainerPrefix + "course/user/getCoursesList";
    public static final String paySucceedInfoUrl = apiContainerPrefix + "course/user/getPaySucceedInfo";
    /**
     * Because courseAirH5Url ends in "#/", the query after "CourseDetailNew?" also sits in the
     * fragment. The H5 router, not the server, reads those parameters.
     */
    public static final String courseDetailNewH5Url = courseAirH5Url + "pocket/detail/CourseDetailNew?";
    public static final String coursesListNewUrl = apiContainerPrefix + "course/user/getCoursesListNew";
    public static final String alreadyCourseNewUrl = apiContainerPrefix + "course/user/getAlreadyCourseNew?";
    public static final String courseDetailUrl = apiContainerPrefix + "course/user/courseDetail?";
    public static final String courseLessionUrl = apiContainerPrefix + "course/user/courseLession?";
    public static final String recommendUrl = apiContainerPrefix + "course/user/recommend?";
    public static final String appraiseUrl = apiContainerPrefix + "course/user/getAppraise?";
    public static final String homeSubjectCourseDataUrl = apiContainerPrefix + "course/user/getHomeSubjectCourseData?";
    public static final String searchHomeDataUrl = apiContainerPrefix + "course/search/getHomeData?";
    public static final String visitorHomeDataUrl = apiContainerPrefix + "course/visitor/getHomeData?";  //未登录时首页推荐数据
    public static final String payCancelOrderUrl = apiContainerPrefix + "pay/course/cancelOrder?";
    public static final String latestVoucherUrl = apiContainerPrefix + "course/user/getUserLatestVoucher";
    /**
     * Same string as latestVoucherUrl.
     */
    public static final String latestVoucherAltUrl = ApiUrls.apiContainerPrefix + "course/user/getUserLatestVoucher";
    public static final String addDownloadPaperCountUrl = ApiUrls.apiContainerPrefix + "course/paper/addDownloadPaperCount";  //添加讲义于用户下载次数
    /**
     * Built on siteBaseUrl directly rather than on a prefix field, so it follows the portal host
     * without the apppocket path.
     */
    public static final String recommendResourcesUrl = ServerUrls.siteBaseUrl + "api-weekclean/resource/recommendResources"; //获取推荐视频
    public static final String userPhotoMarkingsUrl = apiContainerPrefix + "course/user/getUserPhotoMarkings"; // 获取用户拍照批改列表
    public static final String answerStructureUrl = apiContainerPrefix + "answer/getStructure"; // 获取批改信息
    public static final String savePhotoMarkingUrl = apiContainerPrefix + "course/user/savePhotoMarking"; //保存用户拍照批改
    public static final String answerResultPageUrl = apiContainerPrefix + "answer/resultPage"; // 获取批改结果


    public static final String provincesUrl = apiContainerPrefix + "course/user/getProvinces"; // 省级区域列表
    public static final String areasUrl = apiContainerPrefix + "course/user/getAreas"; // 某地区下的下一级地区列表
    public static final String userGrowUpUrl = apiContainerPrefix + "course/user/getUserGrowUp"; // 获取用户当前等级以及成长值信息

    public static final String pdfToolUrl = apiContainerPrefix + "pdf/getPdfToolUrl"; // 获取PDF查看Url

    public static final String myCourseUrl = apiContainerPrefix + "course/user/getMyCourse"; // 我的课程
    public static final String orderDetailUrl = apiContainerPrefix + "course/user/getOrderDetail"; //订单详情
    /**
     * A template with one %s for the teacher id. Pass it through String.format before requesting,
     * otherwise the literal "%s" stays in the path.
     */
    public static final String teacherDetailUrl = apiContainerPrefix + "course/teacher/detail?teacherId=%s"; //老师详情
    public static final String userCountDataUrl = apiContainerPrefix + "course/user/getUserCountData"; //用户统计数据

    public static final String homePapersUrl = apiContainerPrefix + "home/getHomePapers"; // 首页资料列表
    public static final String schoolRecommandCourseUrl = apiContainerPrefix + "course/user/getSchoolRecommandCourse"; //精品课程校验
    public static final String paperGradesUrl = apiContainerPrefix + "home/getPaperGrades"; // 资料年级列表

    public static final String userToastUrl = apiContainerPrefix + "course/user/getUserToast";
    public static final String topStudentConsumeUrl = apiContainerPrefix + "topStudent/isConsume";//抢占状元

    public static final String addScoreUrl = apiContainerPrefix + "course/user/addScore";
    public static final String toPayPageUrl = apiContainerPrefix + "course/user/toPayPage";  //课程详情支付弹窗
    public static final String payPagePresentUrl = apiContainerPrefix + "course/getPayPagePresentUrl";  //统计课程支付弹窗里面高价值活动
    public static final String commitOrderForCoursesUrl = apiContainerPrefix + "pay/course/commitOrderForCoursesNew";
    public static final String deleteCartItemUrl = apiContainerPrefix + "shopping/user/deleteCartItem";
    public static final String addToCartUrl = apiContainerPrefix + "shopping/user/addToCart";
    public static final String selectCartUrl = apiContainerPrefix + "shopping/user/select";

    //地址信息
    public static final String addressListUrl = apiContainerPrefix + "user/address/getList";
    public static final String addressSaveOrUpdateUrl = apiContainerPrefix + "user/address/saveOrUpdate";
    public static final String addressDeleteUrl = apiContainerPrefix + "user/address/deleteById";
    public static final String addressSetDefaultUrl = apiContainerPrefix + "user/address/setIsDefault";

    //参数信息
    public static final String commonParamsUrl = apiContainerPrefix + "param/getCommonParams?";
    public static final String cartItemsCountUrl = apiContainerPrefix + "shopping/user/getCartItemsCount?";

    public static final String saveLessionProgressUrl = apiContainerPrefix + "course/user/saveLessionProgress";
    public static final String searchHomeParamUrl = apiContainerPrefix + "course/search/getHomeParam";
    public static final String visitorHomeParamUrl = apiContainerPrefix + "course/visitor/getHomeParam";
    /**
     * Built on apiContainerPrefix like the cart paths above, but under "limitedDiscount/" rather
     * than "shopping/user/", so it is a separate endpoint from addToCartUrl.
     */
    public static final String batchAddToCartUrl = apiContainerPrefix + "limitedDiscount/batchAddToCart";  //加入活动购物车

    public static final String buyCourseNumUrl = apiContainerPrefix + "course/user/getBuyCourseNum";  // 获取课程购买人数
    public static final String showDetailUrl = apiContainerPrefix + "course/user/getShowDetail";  // 限时购数据

    public static final String orderStatusUrl = apiContainerPrefix + "pay/course/getOrderStatus";   // 获取订单状态
    public static final String reportByCourseIdUrl = apiContainerPrefix + "course/user/getReportByCourseId"; // 获取报告

    public static final String smallClassUsersUrl = apiContainerPrefix + "course/user/getSmallClassUsers"; // 获取正班课的人数
    public static final String searchCourseByTermUrl = apiContainerPrefix + "course/search/getCourseByTerm"; //首页获取课程
    public static final String visitorCourseByTermUrl = apiContainerPrefix + "course/visitor/getCourseByTerm"; //未登录时获取首页课程

    public static final String logisticsDetailUrl = apiContainerPrefix + "course/user/getLogisticsDetail";  //获取物流信息

    public static final String showUserLessonReportUrl = apiContainerPrefix + "course/showUserLessonReport";  //知识点引入教材页面（只有这个接口不穿学生信息）

    public static final String orderPriceUrl = apiContainerPrefix + "pay/course/getOrderPrice";  //根据价格id获取价格

    public static final String goodCoursesUrl = apiContainerPrefix + "course/getGoodCoursesForContainer";  //获取加购推荐课程

    /**
     * Uses ServerUrls.apppocketBaseUrl directly, the same root as apiContainerPrefix, so these
     * five URLs share the prefix of their apiContainerPrefix neighbours.
     */
    public static final String createOrderJsonUrl = ServerUrls.apppocketBaseUrl + "pay/payment/createOrderJson";
    public static final String goodsTagUrl = ServerUrls.apppocketBaseUrl + "pay/getGoodsTag";  //获取课程运营角标
    public static final String payQrCodeUrl = ServerUrls.apppocketBaseUrl + "pay/payment/getPayQRCode";  //获取二维码地址
    public static final String sendSmsCodeUrl = ServerUrls.apppocketBaseUrl + "pay/sendSmsCode";  //获取短信验证码
    public static final String checkSmsCodeUrl = ServerUrls.apppocketBaseUrl + "pay/checkSmsCode";  //检验验证码合法性

    // 修改课程
    public static final String userOrderDetailUrl = apiContainerPrefix + "user/getOrderDetail";  //获取用户订单详情
    public static final String studyRouteBaseUrl = ServerUrls.changeOrderRuleUrl;  //换课规则页
    public static final String goChangeCoursePageUrl = apiContainerPrefix + "user/goChangeCoursePage";  //进入选择原因页
    /**
     * The change-course flow endpoints share the "user/" path on apiContainerPrefix, while the
     * rules page above comes from a separate marketing H5 address.
     */
    public static final String changeCourseListUrl = apiContainerPrefix + "user/getChangeCourseList";   //获取可修改的课程列表
    public static final String changeOrderCourseUrl = apiContainerPrefix + "user/changeOrderCourse";  //提交换课
    public static final String changeCourseSucceedPageUrl = apiContainerPrefix + "user/getChangeCourseSucceedPage"; //是否换课成功页
    public static final String changedOrderPageUrl = apiContainerPrefix + "user/getChangedOrderPage";  //换课后订单页

    // 客服页
    public static final String serviceHelpUrl = (AppConstants.appType == AppType.POCKET) ?
            ServerUrls.siteBaseUrl + "htm-pocketmobile/#/ServiceHelp"
            :
            "https://static.portal.example/rqactivity/newServiceOnline/index.html";

    //    我的课程搜索
    public static final String searchMyCoursesUrl = apiContainerPrefix + "course/user/searchMyCourses";

    //点击购买获取检验订单接口
    public static final String checkCommonOrderUrl = ServerUrls.apppocketBaseUrl + "user/checkCommonOrder";

    //提交支付接口
    public static final String commitOrderUnifiedUrl = ServerUrls.apppocketBaseUrl + "pay/course/commitOrderUnified";

    //用户取消订单接口
    public static final String userCancelOrderUrl = apiContainerPrefix + "user/cancelOrder";

    //点击去上课判断是否多端登录
    public static final String checkCourseIsBuyUrl = ServerUrls.apppocketBaseUrl + "user/checkCourseIsBuy";

    public static final String modifyOrderSnapshotUrl = apiContainerPrefix + "user/modifyOrderSnapshot";  //多端强制登录处理

//    新的支付相关接口
    //获取蓝航支付传的参数
    public static final String payCommonParamsUrl = apiContainerPrefix + "param/getPayCommonParams";

    //精准学新接口
    public static final String orderListByStatusUrl = apiStudyRouteUrl + "order/getOrderListByStatus";  //精准学获取我的切片单接口

    //新版  订单列表接口
    public static final String orderInfoUrl = apiRrPrefix + "app/order/getOrderInfo";

    //退课接口
    public static final String applyDropOutCourseUrl = apiContainerPrefix + "dropout/applyDropOutCourse";
    //退课申请详情
    public static final String applyDropCourseDetailUrl = apiContainerPrefix + "dropout/getApplyDropCourseDetail";
    //用户取消退课申请
    public static final String cancelDropApplyUrl = apiContainerPrefix + "dropout/cancelApply";
    //获取退课配置信息
    public static final String dropoutConfigUrl = apiContainerPrefix + "dropout/getConfig";
    //查看伴学手册
    public static final String recordCourseMainUrl = apiContainerPrefix + "record/course/getRecordCourseMain";
    //录播课视频目录
    public static final String recordCourseLessonUrl = apiContainerPrefix + "record/course/getRecordCourseLesson";

    //切片单信息
    public static final String packageInfoUrl = apiStudyRouteUrl + "order/queryPackageInfo";

    // 创建订单
    public static final String createOrderUrl = apiStudyRouteUrl + "order/createOrder";

    //精准学用户协议 h5地址
    public static final String payAgreementH5Url = ServerUrls.siteBaseUrl + "htm-studyroute/#/PayAgreement";

    //点击帮助判断是否可以修改用户昵称
    public static final String canModifyNickNameUrl = apiRrPrefix + "app/common/person/isCanModifyNickName";

    //修改用户昵称
    public static final String updateNickNameUrl = apiRrPrefix + "app/common/person/updateNickName";

    //检查用户可以创建订单
    public static final String orderCheckCommonUrl = apiStudyRouteUrl + "order/checkCommonOrder";

    //检查订单支付结果
    public static final String checkPaymentUrl = apiStudyRouteUrl + "order/checkPayment";

    //获取订单信息
    public static final String getOrderInfoUrl = apiStudyRouteUrl + "order/getOrderInfo";

    //取消订单
    public static final String orderCancelUrl = apiStudyRouteUrl + "order/cancelOrder";
    /**
     * 获取每日话题列表
     */
    public static final String newIndexDailyTopicUrl = ServerUrls.apiBaseUrl + "api-rr/dailyTopic/getNewIndexDailyTopic";
    /**
     * 获取精灵口语列表
     */
    public static final String qualityPaperListUrl = apiRrStudyUrl + "secretpaper/getQualityPaperList";
    /**
     * 每日话题H5地址
     */
    public static final String dailyTopicH5Url = appRecommendH5Url + "DailyTopic?toolbarVisibility=0";
    /**
     * 每日话题详情H5地址
     */
    public static final String dailyDetailH5Url = appRecommendH5Url + "DailyDetail?toolbarVisibility=0&code=%s";
    /**
     * 精灵口语详情H5地址
     */
    public static final String spokenEnglishDetailH5Url = appRecommendH5Url + "SpokenEnglishDetail?toolbarVisibility=0&code=%s";

    /**
     * 约课押题顶部资源列表
     */
    public static final String indexResourceUrl = apiContainerUrl + "specific/getIndexResource";
    /**
     * 获取口语助考授权码
     */
    public static final String enterRoomParamAuthUrl = apiContainerUrl + "specific/getEnterRoomParamAuth";
    /**
     * 随机获取某科目下视频
     */
    public static final String recommendStudyParamUrl = ServiceUrlConfig.serviceBaseUrl + "api-learning-resource/week/clean/getRecommendStudyParam";
    /**
     * 获取专家讲题列表
     */
    public static final String userRecordedResourceParamUrl = ServerUrls.siteBaseUrl + "api-weekclean/resource/getUserRecordedResourceParam";
    /**
     * 保存作答结果图片
     */
    public static final String saveGraphResultUrl = apiContainerUrl + "specific/saveGraphResult";
    /**
     * 根据 reportId and userId 生成报告
     */
    public static final String queryReportUrl = apiContainerUrl + "app/common/queryReportByUserIdAndStatus";
    /**
     * 获取二维码地址
     */
    public static final String qrCodeUrl = apiContainerUrl + "app/common/getQrCode";
    /**
     * 考试明细验证
     */
    public static final String examDetailAuthUrl = apiContainerUrl + "app/storage/exam/detail/auth";

    /**
     * 口语助考获取配置信息
     */
    public static final String h5CommonParamUrl = apiContainerUrl + "h5/common/param";
    // The runtime log strategy is a config read by its key from the same endpoint.
    public static final String RUNTIME_LOG_STRATEGY = h5CommonParamUrl;

    /**
     * 获取学习日历
     */
    public static final String studyCalendarUrl = apiContainerUrl + "specific/user/study/calendar";
    /**
     * 获取学习记录
     */
    public static final String studyRecordUrl = apiContainerUrl + "specific/user/study/record";
    /**
     * 获取精选专题试卷
     */
    public static final String examTreeUrl = apiContainerUrl + "app/storage/exam/tree";
    /**
     * 获取题目类型
     */
    public static final String dictTypeUrl = apiContainerUrl + "app/common/dict/type";
    /**
     * 获取试卷教材版本与学段
     */
    public static final String examPressStageUrl = apiContainerUrl + "app/storage/exam/press/stage";
    /**
     * 获取学期
     */
    public static final String storageTermUrl = apiContainerUrl + "app/storage/term";

    /**
     * 获取教研PDF
     */
    public static final String subjectTagResourceUrl = apiContainerUrl + "specificV2/subject/tag/resource";

    /**
     * 约课押题首页详情
     */
    public static final String indexSubjectRecommendUrl = apiContainerUrl + "specificV2/index/subject/recommend";
    /**
     * 约课押题首页列表
     */
    public static final String indexSubjectRecommendWeekUrl = apiContainerUrl + "specificV2/index/subject/recommendAndWeekClean";
    /**
     * 可体验的周清数量
     */
    public static final String experienceWeekUrl = apiContainerUrl + "specificV2/index/subject/experienceWeek";
    /**
     * 获取科目和知识点
     */
    public static final String dictUrl = apiContainerUrl + "app/common/dict";
    /**
     * subjectTag
     */
    public static final String subjectTagUrl = apiContainerUrl + "specificV2/subject/tag";
    /**
     * subjectPressUrl
     */
    public static final String subjectPressUrl = apiContainerUrl + "specificV2/subject/press";
    /**
     * examResourcesTreeUrl
     */
    public static final String examResourcesTreeUrl = apiContainerUrl + "app/storage/exam/examResourcesTree";
    /**
     * 按类型获取自动登录地址
     */
    public static final String autoLoginUrlByTypeUrl = apiContainerUrl + "wx/offiaccount/mall/getAutoLoginUrlByType";


    /**
     * 获取课程的等级、成长值信息
     */
    public static final String levelUrl = apiContainerPrefix + "course/user/getLevel";
    /**
     * 保存课程评价
     */
    public static final String saveAppraiseUrl = apiContainerPrefix + "course/user/saveAppraise";
    /**
     * 获取课程基础信息
     */
    public static final String courseBaseInfoUrl = apiContainerPrefix + "course/user/getCourseBaseInfo";
    /**
     * 获取成长值行信息
     */
    public static final String growUpUrl = apiContainerPrefix + "course/growUp";
    /**
     * 获取直播第三方账号
     */
    public static final String thirdAccountUrl = apiUserCenterUrl + "living/getThirdAccount";
    /**
     * 获取直播第三方账号（New）
     */
    public static final String thirdAccountNewUrl = apiUserCenterUrl + "living/getThirdAccountNew";

    /**
     * AI 伴学获取试卷视频
     */
    public static final String examTreeVideoUrl = apiContainerUrl + "app/storage/exam/tree/video";

    /**
     * 获取目录
     */
    public static final String menuListUrl = apiContainerUrl + "app/resource/getMenuList";

    /**
     * 获取会员资料
     */
    public static final String categoryMenuUrl = apiContainerUrl + "app/resource/getCategoryMenuByOtherInfoList";

    /**
     * 获取资料列表
     */
    public static final String lessonByHxUrl = apiContainerPrefix + "course/user/getLessonByHX";

    // Paths below are inferred from the requests that read them (no address was given for them).
    public static final String activityDetailUrl = apiContainerPrefix + "course/user/getActivityDetail";
    /**
     * Like the paths above, these are resolved at class initialization. None ends in '?', so any
     * query needs its own separator.
     */
    public static final String defaultAddressUrl = apiContainerPrefix + "user/address/getDefault";
    public static final String bannerUrl = apiContainerPrefix + "course/user/getBanner";
    public static final String cartListUrl = apiContainerPrefix + "shopping/user/getCartList";
    public static final String categoriesUrl = apiContainerPrefix + "course/user/getCategories";
    public static final String chapterListUrl = apiContainerPrefix + "course/user/getChapterList";
    public static final String courseCommentsUrl = apiContainerPrefix + "course/user/getCourseComments";
    public static final String courseTypeUrl = apiContainerPrefix + "course/user/getCourseByType";
    public static final String evaluateCourseUrl = apiContainerPrefix + "course/user/evaluateCourse";
    public static final String experienceCourseUrl = apiContainerPrefix + "course/user/getExperienceCourse";
    public static final String lessonCommentsUrl = apiContainerPrefix + "course/user/getLessonComments";
    public static final String lessonHistoryUrl = apiContainerPrefix + "course/user/getLessonHistory";
    public static final String lessonResourcesUrl = apiContainerPrefix + "course/user/getLessonResources";
    public static final String messageUrl = apiContainerPrefix + "course/user/getMessage";
    public static final String noticeListUrl = apiContainerPrefix + "course/user/getNoticeList";
    public static final String pageListUrl = apiContainerPrefix + "course/user/getPageList";
    public static final String pagedBatchUrl = apiContainerPrefix + "course/user/getPagedBatch";
    public static final String reportActionUrl = apiContainerPrefix + "course/user/reportAction";
    public static final String subjectByGradeUrl = apiContainerPrefix + "course/user/getSubjectByGrade";
    public static final String subjectCoursesUrl = apiContainerPrefix + "course/user/getSubjectCourses";
    public static final String subjectDataUrl = apiContainerPrefix + "course/user/getSubjectData";
    public static final String subjectsListUrl = apiContainerPrefix + "course/user/getSubjectsList";
    public static final String textbookListUrl = apiContainerPrefix + "course/user/getTextbookList";
    public static final String topicListUrl = apiContainerPrefix + "course/user/getTopicList";
    public static final String uploadPictureUrl = apiContainerPrefix + "course/user/uploadPicture";
    public static final String userCenterUrl = apiContainerPrefix + "course/user/getUserCenter";
    /**
     * These two sit under "user/" rather than "course/user/", matching the change-course entries
     * such as goChangeCoursePageUrl.
     */
    public static final String changeCourseUrl = apiContainerPrefix + "user/changeCourse";
    public static final String applyChangeCourseUrl = apiContainerPrefix + "user/applyChangeCourse";
    /**
     * From here the root switches to apiContainerUrl, that is apiBaseUrl + "api-container/". That
     * is a different host from apiContainerPrefix in every configured environment.
     */
    public static final String selfLearningListUrl = apiContainerUrl + "specific/selfLearning/list";
    public static final String examLevelPointUrl = apiContainerUrl + "app/storage/exam/levelPoint";
    public static final String selfLearningBookListUrl = apiContainerUrl + "app/storage/selfLearning/bookList";
    public static final String bookRecommendListUrl = apiContainerUrl + "specificV2/index/book/recommend";

    /**
     * AI LEARNING H5基本URL
     */
    public static String getAiLearningBaseUrl() {
        // Reads the server address on every call. Only RELEASE gets the production host; ONPRE,
        // TEST, ALITEST and any other value all return the test H5 address, unlike ServerUrls,
        // where ONPRE shares the RELEASE roots.
        return CommonConfig.serverAddress == CommonConfig.ServerAddress.RELEASE ?
                "https://h5.classhub.example/mobile/ailearning/#/"
                :
                "https://h5test.classhub.example/htm-ailearning/#/";
    }

    /**
     * 获取AI LEARNING H5 链接
     */
    public static String buildAiLearningUrl(String path) {
        // Formatting with "%s%s" is plain concatenation. A path of "Home" yields a base ending
        // "#/Home", a leading '/' would give "#//Home", and a null path appends the text "null".
        return String.format("%s%s", ApiUrls.getAiLearningBaseUrl(), path);
    }

    /**
     * 获取ai report页面链接
     */
    public static String getAiReportUrlTemplate() {
        // Starts from the production-style path under h5BaseUrl. h5BaseUrl itself was fixed when
        // ServerUrls was initialized, while serverAddress below is read on each call.
        String url = ServerUrls.h5BaseUrl + "ailearning/#/";
        // Only the two test environments use the "htm-ailearning" path. ONPRE, RELEASE and any
        // other address keep "ailearning".
        if (CommonConfig.serverAddress == CommonConfig.ServerAddress.TEST ||
                CommonConfig.serverAddress == CommonConfig.ServerAddress.ALITEST) {
            url = ServerUrls.h5BaseUrl + "htm-ailearning/#/";
        }
        url += "AIReportMainView?toolbarVisibility=0&lessonId=%s&studyRouteId=%s&packageId=%s&resourceId=%s";
        return url;
    }
}
