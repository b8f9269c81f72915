/*
 * Stores app settings and flags as key-value pairs in one private SharedPreferences file, exposed
 * through static typed put, get and remove methods. Every method reaches the file through
 * getPreferences, which builds the shared instance lazily on first use from the context held by
 * AppCore, so AppCore must be ready before any call here. Writes use commit, so each put or remove
 * writes synchronously and returns whether the write succeeded. Strings under the password,
 * student number and account phone keys are transformed on the way in by putString3 and reversed
 * on the way out by getString2; all other keys are stored as given.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.aixue.log.JniUtils;
import com.iflytek.app.zxcorelib.utils.Base64Utils;
import com.iflytek.elpmobile.framework.core.AppCore;

public abstract class PreferenceUtils {

    /**
     * Set once by getPreferences under the class lock and reused afterwards; nothing resets it, so
     * the instance made on the first call serves the whole process.
     */
    private static SharedPreferences cachedPreferences;

    /**
     * Name of the single preferences file behind every method; changing it would make all reads
     * fall back to their defaults, because existing entries stay in the file under the old name.
     */
    private static final String shareConfigName = "share_config";

    /**
     * Request name constants kept apart from the stored keys below; the put and get methods accept
     * any string key and do not check it against this list.
     */
    public static final String userSubjectKnowledgeCategoryApi = "getUserSubjectKnowledgeCategory";
    public static final String userSubjectKnowledgeRatioApi = "getUserSubjectKnowledgeRatio";
    public static final String learnKnowledgeDetailApi = "getLearnKnowledgeDetail";
    public static final String wrongTopicsApi = "getWrongTopics"; // 错题
    public static final String lostTopicsApi = "getLostTopics";
    public static final String scoreDistributionApi = "getScoreDistribution"; // 得分分布
    public static final String examSubjectSummaryApi = "getExamSubjectSummary"; // 考试科目概要
    public static final String examOutlineApi = "getExamOutline"; // 考试大纲
    public static final String paperExamOutlineApi = "getPaperExamOutline"; // 试卷考试大纲
    public static final String topTenApi = "getTopTen"; // 前10名
    public static final String examDifficultyApi = "getExamDifficulty"; // 考试难度
    public static final String examTopicImproveApi = "getExamTopicImprove";
    public static final String ratioContrastApi = "getRatioContrast";
    public static final String scoreGapApi = "getScoreGap";
    public static final String similarTopicsByTopicApi = "getSimilarTopicsByTopic"; // 获取相似题
    public static final String lostScoreInfoApi = "getLostScoreInfo"; // 获取失分信息
    public static final String changTrendApi = "getChangTrend";
    public static final String knowledgeVideosTutorialApi = "getKnowledgeVideosTutorial";
    public static final String advantageSubjectInfoApi = "getAdvantageSubjectInfo"; // 获取优势科目
    public static final String pocketGuideApi = "getPocketGuide";
    public static final String paperDataForHttpApi = "getPaperDataForHttp";
    public static final String introductionApi = "getIntroduction";
    public static final String userLevelApi = "getUserLevel"; // 用户等级
    public static final String compositionReviewApi= "getCompositionReview"; // 作文评阅

    // 其他信息
    public static final String firstShowLearningGuideKey = "key_is_first_show_learning_guide";// 是否首次显示学习引导
    /**
     * Key strings are stored verbatim, so case matters and two constants holding the same string
     * read and write one shared entry.
     */
    public static final String firstAreaOrSchoolEmptyKey = "key_first_area_or_school_empty";// 首次地区或学校为空
    public static final String firstSelfLearnAreaEmptyKey = "key_first_self_learn_area_empty";// 首次自主学习地区为空
    public static final String firstSelfSearchKey = "key_first_self_search";// 是否第一次查询
    public static final String xuexijiHuodongLoginKey = "key_is_xuexiji_huodong_login";// 学习机活动登录
    public static final String firstInitCorrectHistoryKey = "key_first_init_correct_history";
    public static final String firstInitNicknameKey = "key_first_init_nickname";// 首次获取昵称状态
    public static final String nicknameOnOffKey = "key_nickname_onoff";// 昵称开关
    public static final String loginTypeKey = "key_login_type";// 登录方式
    public static final String clearFlagKey = "KEY_CLEAR_FLAG";// 清除标记
    public static final String ignoreUpdateGrade2023Key = "key_ignore_update_grade_2023";// 忽略2023年年级更新
    public static final String showSheetScanGuideKey = "key_show_sheet_scan_guide";// 显示答题卡扫描引导
    public static final String selfLearnFilterIndexKey = "key_self_learn_filter_index";// 自主学习上次筛选内容
    public static final String middleExamFilterIndexKey = "key_middle_exam_filter_index";// 中考上次筛选内容
    public static final String selfLearningRecommendTitleKey = "key_self_learning_recommend_title";// 自主学习推荐标题
    public static final String lastNoticeTimeKey = "key_last_notice_time";// 最新通知的时间
    public static final String lastNoticeIdKey = "key_last_notice_id";// 最新通知的id
    public static final String lastNewNoticeTimeKey = "key_last_new_notice_time";// 最新公告的时间
    public static final String lastNewNoticeIdKey = "key_last_new_notice_id";// 最新公告的id
    public static final String ucenterAvatarGuideKey = "key_ucenter_avatar_guide";// 个人中心头像引导
    public static final String personAvatarGuideKey = "key_person_avatar_guide";// 个人头像引导
    public static final String umengInstallParamsKey = "key_umeng_install_params";// 友盟安装参数
    public static final String umengInstalledKey = "key_umeng_installiert";// 是否安装过
    public static final String forbidVipShareToForumKey = "FORBID_VIP_SHARE_TO_FORUM";// 是否禁止vip分享到论坛
    public static final String showPayVipCardKey = "SHOW_PAY_VIP_CARD";// 是否显示购买vip卡
    public static final String showNoVipIntroductionKey = "SHOW_NOVIP_INTRODUCTION";// 是否显示非vip介绍
    public static final String commonOperationUuidKey = "key_common_operation_uuid";// 普通操作uuid
    public static final String showSheetScanUploadDialogKey = "key_show_sheet_scan_upload_dialog";// 显示答题卡扫描上传弹窗
    public static final String showBrushingSubjectCodeNameKey = "key_show_brushing_subject_code_name";// 显示刷题科目code和名称
    public static final String myZxbDialogKey = "KEY_MY_ZXB_DIALOG";
    public static final String guessFreezeTimeKey = "KEY_GUESS_FREEZE_TIME";// 猜题冻结时间
    public static final String guessVersionKey = "guess_version";// 猜题版本
    public static final String lastGuessTimeKey = "KEY_LAST_GUESS_TIME";// 最后一次猜题时间
    public static final String scoreAnalysisDialogKey = "KEY_SCORE_ANALYSIS_DIALOG";// 得分分析弹窗
    public static final String improveStudyDialogKey = "KEY_IMPROVE_STUDY_DIALOG";// 提升学习弹窗
    public static final String learningResourceClickKey = "KEY_IS_LEARNING_RESOURCE_CLICK";// 学习资源是否点击
    public static final String enhanceFirstDownloadKey = "KEY_ENHANCE_FIRST_DOWN_LOAD";// 增强资源首次下载
    public static final String libraryFirstDownloadKey = "KEY_LIBRARY_FIRST_DOWN_LOAD";// 资源库首次下载
    /**
     * Holds the same string as enhanceFirstDownloadKey, so writing through either constant changes
     * the value read through the other.
     */
    public static final String enhanceFirstDownloadSecondKey = "KEY_ENHANCE_FIRST_DOWN_LOAD";// 增强资源首次下载
    public static final String freeVideoBoxNoClickKey = "KEY_IS_FREE_VIDEO_BOX_NO_CLICK";// 免费视频盒子未点击
    public static final String cacheTimeKey = "KEY_CACHE_TIME";// 缓存时间
    public static final String reportCacheTimeKey = "KEY_REPORT_CACHE_TIME";// 报告缓存时间
    public static final String hasShowJoinQqKey = "key_has_show_join_qq";// 是否显示过加入qq
    public static final String tbsInitFinishStatusKey = "key_tbs_init_finish_status";// 腾讯tbs初始化是否完成
    public static final String showPkRankKey = "key_show_pk_rank";// 是否显示pk排行榜
    public static final String showFourmKey = "key_show_fourm";// 是否显示论坛
    public static final String showMonthVipKey = "KEY_SHOW_MONTH_VIP";// 是否显示月度VIP
    public static final String showNewVolumeKey = "KEY_SHOW_NEW_VOLUME";
    public static final String isNewVolumeKey = "KEY_IS_NEW_VOLUME";
    /**
     * Same string as isNewVolumeKey; both constants address one stored entry.
     */
    public static final String isNewVolumeCopyKey = "KEY_IS_NEW_VOLUME";
    public static final String isHomeWorkKey = "KEY_IS_HOME_WORK";// 是否是作业
    public static final String isFirstLoginKey = "KEY_IS_FIRST_LOGIN";// 是否首次登录
    public static final String isCheckX5CoreKey = "key_is_check_x5_core";// 是否检测过x5内核
    public static final String firstInstallKey = "key_first_install";// 是否首次安装
    public static final String topicAiQuestionBigSwitchKey = "key_topic_ai_question_big_switch";// 题目相关的AI追问功能大开关
    public static final String topicAiQuestionStartTimeKey = "key_topic_ai_question_start_time";// 题目AI追问开始时间
    public static final String topicAiQuestionSegmentationKey = "key_topic_ai_question_segmentation";// 题目AI追问分段
    public static final String otherLoginAppVersionCodeKey = "KEY_OTHER_LOGIN_APP_VERSION_CODE";// 其他登录APP版本code
    public static final String startAppUpgradingVersionCodeKey = "KEY_START_APP_UPGRADING_VERSION_CODE";// 启动时升级版本code
    public static final String ignoreAppVersionCodeKey = "KEY_IGNOER_APP_VERSION_CODE";// 忽略版本升级code
    public static final String firstStudyResourceGuideKey = "key_first_study_resource_guide";// 是否学习资源首次显示引导
    public static final String recommendCardSubjectCodeKey = "key_recommend_card_subject_code"; // 推荐卡片科目code
    public static final String isErrorBookDownloadListChangeKey = "IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE"; // 错题本下载列表是否改变
    public static final String isXuexijiLauncherLoginKey = "key_is_xuexiji_launcher_login"; // 是否从学习机启动器登录
    public static final String isHideErrorbookKey = "IS_HIDE_ERRORBOOK"; // 是否隐藏错题本
    public static final String isHideExamAnalysisKey = "IS_HIDE_EXAM_ANALYSIS"; // 是否隐藏考试分析
    public static final String isShowOnlineServiceKey = "IS_SHOW_ONLINE_SERVICE"; // 是否显示在线客服
    public static final String isShowTifenbaoQrcodeKey = "IS_SHOW_TIFENBAO_QRCODE"; // 是否显示提分宝二维码
    public static final String isShowEbookEntryKey = "IS_SHOW_EBOOK_ENTRY"; // 是否显示电子书入口
    public static final String errorBookSubjectcodeSortKey = "ERROR_BOOK_SUBJECTCODE_SORT"; // 错题本科目排序
    public static final String practiceSubjectcodeSortKey = "PRACTICE_SUBJECTCODE_SORT"; // 练习科目排序
    public static final String errorBookDownloadFileTypeKey = "key_error_book_download_file_type"; // 错题本下载文件类别
    public static final String practiceShowParseKey = "key_practice_show_parse"; // 练习是否显示解析
    public static final String loginViewTypeKey = "key_loginview_type"; // 登录页类型
    public static final String closeHomeworkSegmentationKey = "key_close_homework_segmentation";//关闭作业分段
    public static final String closeAiSegmentationKey = "key_close_ai_segmentation";//关闭AI分段
    public static final String aiSegmentationHostUrlKey = "key_ai_segmentation_host_url";//AI分段服务地址
    public static final String stuUserAgreementKey = "key_stu_user_agreement"; // 学生协议信息
    public static final String stuPrivacyAgreementKey = "key_stu_privacy_agreement"; // 学生隐私协议信息
    public static final String stuPrivacyAgreementDateKey = "key_stu_privacy_agreement_date"; // 学生隐私协议日期
    public static final String stuPrivacyAgreementTitleKey = "key_stu_privacy_agreement_title"; // 学生隐私协议标题
    public static final String showQaGuideKey = "key_show_qa_guide"; // 显示答疑引导
    public static final String qqUrlKey = "key_qq_url"; // QQ Url
    public static final String markingTracePrefixKey = "key_marking_trace_prefix"; // 批改埋点前缀
    /**
     * Values under this key are encoded by putString3 and decoded by getString2, so any code
     * reading the file without getString2 sees the encoded form.
     */
    public static final String studentNumberKey = "key_StudentNumber"; // 学号
    public static final String newPaperMaskExportReportKey = "NEW_PAPER_MASK_EXPORT_REPORT";
    public static final String paperMaskExamPaperKey = "PAPER_MASK_EXAM_PAPER";
    public static final String paperMaskConsoleZxbKey = "PAPER_MASK_CONSOLE_ZXB";
    public static final String closePadNotifyKey = "key_close_pad_notify"; // 关闭pad通知
    public static final String currentQuestionModeIsDayModeKey = "key_current_question_mode_is_day_mode"; // 当前答疑是否是日间模式
    public static final String currentStudyFontModeKey = "key_current_study_font_mode"; // 当前刷题字体模式
    /**
     * These three are values rather than key names; their comments match the mode kept under
     * currentStudyFontModeKey.
     */
    public static final String valueFontModeSmall = "value_font_mode_small"; // 刷题字体模式小
    public static final String valueFontModeMiddle = "value_font_mode_middle"; // 刷题字体模式中
    public static final String valueFontModeBig = "value_font_mode_big"; // 刷题字体模式大
    public static final String compositionGuideKey = "key_composition_guide"; // 作文引导
    public static final String firstToChildListKey = "KEY_FIRST_TO_CHILD_LIST"; // 是否首次进入孩子列表
    /**
     * Same string as firstToChildListKey, so both constants share one stored flag.
     */
    public static final String firstToChildListSecondKey = "KEY_FIRST_TO_CHILD_LIST"; // 是否首次进入孩子列表
    public static final String mokaoUseSdCardResourceKey = "key_mokao_use_sd_card_resource"; // 是否使用SD卡资源
    public static final String mokaoFirstMultitopicKey = "key_mokao_first_multitopic"; // 是否第一次进入多题模式
    public static final String mokaoH5VersionKey = "key_mokao_h5_version"; // 模考H5版本
    public static final String userSelectedAreaIdKey = "key_user_selected_area_id"; // 用户选择地区id
    public static final String userSelectedAreaNameKey = "key_user_selected_area_name"; // 用户选择地区名字
    public static final String userSelectedPhaseCodeKey = "KEY_USER_SELECTED_PHASE_CODE"; // 用户选择阶段code
    public static final String userSelectedGradeCodeKey = "KEY_USER_SELECTED_GRADE_CODE"; // 用户选择年级code
    public static final String userSelectedGradeNameKey = "KEY_USER_SELECTED_GRADE_NAME"; // 用户选择年级名字
    public static final String pocketMyCourseSearchSubjectKey = "KEY_POCKET_MY_COURSE_SEARCH_SUBJECT"; // 口袋讲堂 我的课程搜索科目
    public static final String pocketMyCourseSearchCategoriesKey = "KEY_POCKET_MY_COURSE_SEARCH_CATEGORIE"; // 口袋讲堂 我的课程搜索分类
    public static final String pocketMyCourseSearchStatusKey = "KEY_POCKET_MY_COURSE_SEARCH_STATUS"; // 口袋讲堂 我的课程搜索状态
    public static final String pocketRefundGrayStatusKey = "key_pocket_refund_gray_status"; // 口袋讲堂 退款置灰状态
    public static final String pocketCourseHomepageToPromptKey = "key_pocket_course_homepage_to_prompt_status"; // 口袋讲堂 课程主页待提示状态
    public static final String pocketCourseHomepageAlreadyPromptKey = "key_pocket_course_homepage_already_prompt_status"; // 口袋讲堂 课程主页已提示状态
    /**
     * Stored as plain text, since putString3 only transforms the password, student number and
     * account phone keys.
     */
    public static final String studentAccessTokenKey = "key_student_access_token"; // 学生访问token
    public static final String studentAccessRandomKey = "key_student_access_random"; // 学生访问随机数
    public static final String permissionGetInstallListHomeKey = "key_permission_get_install_list_home"; // 首页获取应用列表权限
    public static final String permissionStorageEnsureKey = "key_permission_storage_ensure"; // 存储权限是否同意
    public static final String permissionPhoneEnsureKey = "key_permission_phone_ensure";      // 手机权限是否同意
    public static final String exportUserIdKey = "key_export_userid";                       //  导出用户id
    public static final String exportExamIdKey = "key_export_examid";                       //  导出考试id
    public static final String exportPdfNameKey = "key_export_pdfname";                     //  导出pdf名称
    public static final String exportDownloadUrlKey = "key_export_download_url";            //  导出pdf下载地址
    public static final String enableAIQuestionHomeAudioKey = "key_ai_question_home_audio_close"; // AI答疑首页音频关闭
    public static final String tokenKey = "key_token";//登录令牌

    public static final String isOnpreKey = "key_is_onpre";
    /**
     * Treated like studentNumberKey: encoded in putString3 when non-empty and decoded in
     * getString2.
     */
    public static final String accountPhoneKey = "key_account_phone";            //  账号手机号
    public static final String versionChangeKey = "key_version_change";//  版本变更
    public static final String speechServerUrlKey = "key_speech_sever_url";//语音服务地址


    public static final String userApiGatewayKey = "key_user_api_gateway";//用户API网关
    /**
     * The upper-case V is part of the stored name; a lookup with "key_version" would miss this
     * entry.
     */
    public static final String versionKey = "key_Version";
    public static final String splashPositionKey = "key_splash_position";//启动页位置



    public static final String loginOtherOpenidKey = "key_login_other_openid";//其他登录openid
    public static final String loginOtherUidKey = "key_login_other_uid"; //其他登录uid
    public static final String userStudyRouteGuideKey = "key_user_study_route_guide";//学习路线引导
    public static final String loginStatusKey = "key_login_status";//登录状态
    public static final String isFirstStartKey = "KEY_IS_FIRST_START";//是否首次启动
    public static final String protectEyeTimeKey = "key_protect_eye_time";//  护眼的提醒时间
    public static final String protectEyeStopKey = "key_protect_eye_stop";//  是否取消了护眼的提醒
    public static final String firstShowWechatNotifyDialogKey = "key_first_show_wechat_notify_dialog";// 是否首次显示微信通知弹窗
    public static final String learnVersionCodeKey = "key_learn_version_code";// 学习版本code
    public static final String clickedZhixuebaoEvaluationKey = "KEY_HAS_CLICK_ZHIXUEBAO_EVALUATION";// 是否点击过智学宝测评
    public static final String firstModifyCompositionKey = "key_first_modify_composition";// 首次修改作文
    public static final String clickLogoutStateKey = "key_click_logout_state";// 点击退出登录状态
    public static final String h5ThirdPlatformLoginTgtKey = "key_h5_third_platform_login_tgt";// H5第三方平台登录tgt

    public static final String studentLoginUrlKey = "key_StudentLoginUrl"; //学生登录地址
    /**
     * The only key whose value putString3 encrypts with JniUtils.jniEncryptPwd and getString2
     * decrypts with jniDecryptPwd.
     */
    public static final String studentPwdKey = "key_StudentPwd"; //学生密码
    public static final String isCheckKey = "key_isCheck"; //是否勾选
    public static final String newLearningCenterKey = "key_new_learning_center";//新学习中心

    public static final String supportMultiAccountKey = "key_support_multi_account";//是否支持多账号登录
    public static final String commonBuglyNativeMonitorKey = "key_common_bugly_native_monitor";//是否打开bugly native监控

    public static final String lastRequestConstellationKey = "key_last_request_constellation";

    public static final String lastRequestBannerKey = "key_last_request_banner";//上次请求banner
    public static final String examLastRequestBannerKey = "KEY_EXAM_LAST_REQUEST_BANNER";//考试上次请求banner

    public static final String homeSoulfulWritingContentKey = "key_home_soulful_writing_content";

    /**
     * The string ends in a space, which is part of the stored name, so lookups only match when
     * they go through this constant.
     */
    public static final String showPayZxbVoucherKey = "KEY_SHOW_PAY_ZXB_VOUCHER ";

    public static final String couponExpireDialogShowKey = "key_coupon_expire_dialog_show";//优惠券过期弹窗

    public static final String firstHomeSkinPredictionKey = "key_first_home_skin_prediction";
    public static final String firstHomeSkinTimeOutKey = "key_first_home_skin_time_out";

    public static final String singleSubjectVipDialogShownKey = "KEY_HAS_SHOW_SINGLE_SUBJECT_VIP_DIALOG";

    public static final String agreementVersionKey = "key_agreement_version";
    public static final String firstHomeGuideKey = "key_first_home_guide";




    public static final boolean featureAFlag = false;
    public static final boolean featureBFlag = false;

    // 写数据
    public static boolean putInt2(String key, int value) { return getPreferences().edit().putInt(key, value).commit(); }

    /**
     * commit blocks until the file is written and returns false if the write fails; on the main
     * thread the caller waits for that disk write.
     */
    public static boolean putLong2(String key, long value) { return getPreferences().edit().putLong(key, value).commit(); }

    /**
     * The boxed argument is unboxed for putBoolean, so passing null throws NullPointerException
     * before anything is written.
     */
    public static boolean putBoolean2(String key, Boolean value) { return getPreferences().edit().putBoolean(key, value).commit(); }

    // 密码经JNI加密保存，学号和手机号经编码保存
    public static boolean putString3(String key, String value)
    {
        // key.equals makes a null key throw NullPointerException here. A null or empty password
        // skips encryption and is stored as given.
        if (key.equals(studentPwdKey) && !TextUtils.isEmpty(value)) {
            // The encrypted text replaces the plain password, so the file never holds the password
            // as typed when it is non-empty.
            value = JniUtils.jniEncryptPwd(value);
        } else if (key.equals(studentNumberKey) || key.equals(accountPhoneKey)) {
            // The empty check keeps an empty string stored as empty instead of encoding it.
            if(!TextUtils.isEmpty(value)){
                // Runs through Base64Utils.encodeIfNotBase64; getString2 applies the matching
                // decodeIfBase64 on read.
                value = Base64Utils.encodeIfNotBase64(value);
            }
        }
        // Each call opens its own editor and commits it at once; a null value removes the key,
        // since SharedPreferences treats putString with null as a removal.
        return getPreferences().edit().putString(key, value).commit();
    }

    // 获取数据与更新数据
    public static boolean getBoolean2(String key, boolean defValue) { return getPreferences().getBoolean(key, defValue); }

    /**
     * getInt throws ClassCastException when the entry was written with another type, for example a
     * long stored by putLong2 under the same key.
     */
    public static int getInt2(String key, int defValue) { return getPreferences().getInt(key, defValue); }

    /**
     * The default comes back only when the key is absent; an entry stored as a long is returned as
     * written.
     */
    public static long getLong2(String key, long defValue) { return getPreferences().getLong(key, defValue); }

    /**
     * Mirrors putString3: the same three keys are singled out and their stored text is reversed
     * before it is returned, while a null key throws at the first equals.
     */
    public static String getString2(String key, String defValue)
    {
        if (key.equals(studentPwdKey)) {
            // The default is used by getString when the key is absent, and the empty check below
            // runs on that result too, so a non-empty default for a missing password is also
            // passed to jniDecryptPwd.
            String pwd = getPreferences().getString(key, defValue);
            if (!TextUtils.isEmpty(pwd))
                pwd = JniUtils.jniDecryptPwd(pwd);
            return pwd;
        }else if (key.equals(PreferenceUtils.studentNumberKey) || key.equals(PreferenceUtils.accountPhoneKey)){
            String encryp =  getPreferences().getString(key, defValue);
            if (!TextUtils.isEmpty(encryp))
            {
                // Undoes the encoding from putString3; an absent entry yields the default, which
                // is decoded too when it is non-empty.
                encryp =   Base64Utils.decodeIfBase64(encryp);
            }
            return encryp;
        }
        // Every other key, tokens included, comes back exactly as stored.
        return getPreferences().getString(key, defValue);
    }

    /**
     * Deletes one key and commits immediately, returning the commit result even if the key was not
     * present.
     */
    public static boolean remove3(String key) { return getPreferences().edit().remove(key).commit(); }

    /**
     * synchronized so two threads making the first call together create only one instance; later
     * calls still take the lock but just return the cached object.
     */
    private static synchronized SharedPreferences getPreferences()
    {
        if (cachedPreferences == null) {
            // MODE_PRIVATE keeps the file to this app. AppCore.getInstance().getContext() must be
            // usable here, or the first read or write fails with an exception.
            cachedPreferences = AppCore.getInstance().getContext().getSharedPreferences(shareConfigName, Context.MODE_PRIVATE);
        }
        return cachedPreferences;
    }

}
