/*
 * Holds the fixed string names that tag messages passed between native code and H5 web pages,
 * grouped by the business they serve: H5 pages, resources, self-study, AI class, cloud platform
 * and shared data. Each value must match the string the other side sends or expects exactly, case
 * included, because Java string comparison is exact. Many features come as pairs, such as a
 * request and a reply with a done suffix, or a get and a send. Several constants share one string
 * value, so at run time they are the same message.
 */
package com.iflytek.elpmobile.pocketplayer.bridge;

/**
 * Holds only static final String fields set from literals. These are compile-time constants that
 * Java inlines into the code reading them, so after changing a value here, callers must be
 * recompiled too.
 */
public final class AppJsInterfaceConstants {

    /**
     * These audio names use camelCase values while most later groups use snake_case, so copy each
     * value exactly rather than derive it from the constant name.
     */
    public static final String ON_AUDIO_STATE = "onAudioState";
    public static final String ON_AUDIO_BUFFER = "onAudioBuffer";

    /** h5专用的接口 */
    public static final String H5_CLOSE_ROOM = "h5_close_room";
    public static final String H5_LOAD_FINISH = "h5_load_finish";
    /**
     * The string differs from the constant name in wording and case, and is matched exactly as
     * written.
     */
    public static final String SHOW_INTEGRAL_DIALOG = "show_Integralbounced"; // 显示积分弹窗

    /** 资源专用的接口 */
    public static final String RESOURCE_EXAM_ENTER_SUBMODULE = "resourceExamEnterSubModule"; // 跳转智学平台
    /**
     * Pairs with the next line: the H5 side asks with the get name and native answers with this
     * send name.
     */
    public static final String RESOURCE_SEND_SKIN_CONFIG = "resourceSendSkinConfig"; // 将皮肤告知H5
    public static final String RESOURCE_GET_SKIN_CONFIG = "resourceGetSkinConfig"; // H5请求皮肤资源
    /**
     * Its value differs from PLAY_VIDEO, so the two are separate messages even though both
     * describe playing video.
     */
    public static final String RESOURCE_EXAM_PLAY_VIDEO = "resourceExamPlayVideo"; // 播放视频
    public static final String RESOURCE_SHOW_LOADING = "resourceShowLoading"; // 展示加载窗口
    public static final String RESOURCE_DID_LOADED = "resourceDidLoaded"; // H5资源加载完成
    public static final String RESOURCE_TOPIC_INIT = "resourceTopicInit"; // 预加载结束
    public static final String RESOURCE_NEW_USER_GUIDER_EXPERIENCE = "resourceNewUserGuiderExperience"; // 新用户引导体验
    public static final String RESOURCE_EXAM_START_LEARN_REPORT = "resourceExamStartLearnReport"; //开始学情报告
    public static final String RESOURCE_EXAM_START_NEXT_LEARNING = "resourceExamStartNextLearning"; // 开始下一个学习内容
    public static final String RESOURCE_SUBJECT_PHOTO = "subjectPhoto";//唤醒拍照

    /** 自学业务专用的接口 */
    public static final String START_QA = "startQA"; // 开启答疑
    public static final String START_AI_TRAIN = "start_ai_train"; // 开启专项练习
    public static final String START_AI_RANKlIST = "start_ai_ranklist"; // 弹出排行榜
    public static final String PRINT_H5_LOG = "print_h5_log"; // 将H5日志打印到控制台

    /**
     * Its value differs from UPDATE_TOKEN's camelCase value, so the two are distinct messages.
     */
    public static final String REFRESH_TOKEN = "refresh_token"; // 刷新token
    public static final String WATCH_VIDEO = "watch_video"; // 看视频
    public static final String PLAY_VIDEO = "play_video"; // 播放视频
    public static final String PLAY_AUDIO = "play_audio"; // 播放音频
    public static final String PLAY_VIDEO_END = "play_video_end"; // 播放视频结束
    public static final String ANSWER_SUCCESS = "answer_success"; // 答对
    public static final String PLAY_VIDEO_PASS = "pass_video_play"; // 跳过播放
    public static final String SUMMIT_ANSWER = "answer_summit"; // 提交答案
    public static final String REPLAY_SUMMIT_ANSWER = "replay_answer_submit"; //重新学习播放视屏后发送做题结果
    /**
     * TAKE_PHOTO and PLAY_PHOTO_SCORE hold the same string, so either constant matches one
     * message, and a switch on the name cannot use both as case labels.
     */
    public static final String TAKE_PHOTO = "play_photo_score";//拍照批改
    public static final String PLAY_PHOTO_SCORE = "play_photo_score";//拍照批改
    public static final String CLOSE_TAKE_PHOTO = "close_photo_score";//关闭拍照
    public static final String SELF_START_LEARNING = "start_learning"; //开始自学
    public static final String SELF_END_LEARNING = "end_learning"; //结束自学
    public static final String SHOW_TOAST = "show_native_toast";//利用原生来显示toast
    public static final String LOADING_FINISH = "loading_finish";//预加载结束
    public static final String UPDATE_TIME = "update_time";//H5传过来的时间
    public static final String START_COUNTDOWN = "start_countdown";//开始倒计时
    public static final String STOP_COUNTDOWN = "stop_countdown";//停止倒计时
    public static final String SELF_SHOW_PK_RANK = "show_pk_rank";//H5传过来显示排行榜
    /**
     * Completion name for the photo flow; its value shares no prefix with the request name, so it
     * cannot be built by adding a suffix.
     */
    public static final String TAKE_PHOTO_DONE = "subjective_graded_end";//唤醒拍照完成
    public static final String CLOSE_DIALOG = "close_dialog";//关闭互动题

    /**
     * Open and close form a pair, and the background setter below belongs to the same full-screen
     * dialog group.
     */
    public static final String OPEN_FULL_SCREEN_DIALOG = "openFullScreenDialog"; //开启全屏弹窗
    public static final String CLOSE_FULL_SCREEN_DIALOG = "closeFullScreenDialog"; // 关闭全屏弹窗
    public static final String SHOW_RESULT_ANIMATION =  "showResultAnimation"; // 展示结果动画
    public static final String UPDATE_TOKEN = "updateToken"; // 更新token
    public static final String SET_FULL_SCREEN_DIALOG_BACKGROUND = "setFullScreenDialogBackground";
    public static final String SHOW_SETTINGS = "show_settings";


    /**
     * AI
     */
    public static final String AI_CLOSE_LOADING = "close_ailoading";//关闭ai加载中
    public static final String AI_CLOSE_ROOM = "close_aiclassroom";//关闭ai课堂
    public static final String AI_PLAY_AUDIO = "ai_play_audio";// 播放音频
    public static final String AI_BEGAN_CHALLENGE = "begin_challenge";// 点击开启挑战赛弹窗挑战按钮
    public static final String AI_STOP_AUDIO = "ai_stop_audio";// 停止音频
    public static final String AI_START_CORRECT = "ai_begin_correct"; // 开始互动批改
    public static final String AI_UPDATE_STUDY_COIN_COUNT = "updateStudyCoinCount";//更新学币数量
    public static final String AI_ENTER_PRE_GUIDE = "ai_enter_pre_guide";// 进入新手引导
    public static final String AI_ENTER_SUBMODULE = "aiProductEntry";// 无学习计划 入口
    /**
     * AI_WEBVIEW_STATUS_UPDATE further down holds this same string, so both constants denote one
     * message.
     */
    public static final String AI_ENTER_BACKGROUND_OR_ACTIVE = "ai_enter_background_or_active";//webview 状态更新（后台运行和从后台回复
    public static final String AI_ENTER_RECORD = "enter_ai_record";// 进入个人信息
    public static final String AI_GUIDE_SHOW_DETAINMENT = "ai_guide_show_detainment"; // 展示闯关详情页面
    public static final String AI_COMMON_ALERT = "ai_common_alert";// 通用的弹窗框回调
    public static final String AI_GET_SKIN_CONFIG = "ai_get_skin_config"; // H5请求皮肤资源
    public static final String AI_SEND_SKIN_CONFIG = "ai_send_skin_config"; // 将皮肤告知H5
    /**
     * The H5 side requests the topic time configuration with this name, and native replies with
     * AI_SEND_TOPIC_TIME_CONFIG.
     */
    public static final String AI_GET_TOPIC_TIME_CONFIG = "ai_get_topicTime_config"; // H5请求时间配置
    public static final String AI_SEND_TOPIC_TIME_CONFIG = "ai_send_topicTime_config"; // 给H5发送时间配置
    public static final String AI_SHOW_VIDEO_POP = "ai_show_video_pop";// 展示新手引导看相关使用方法弹窗
    public static final String AI_SHOW_VIDEO_POP_FEEDBACK = "ai_show_video_pop_feedback";// 点击新手引导教授方法弹窗按钮的回调
    public static final String AI_STOP_AUDIO_RECORD = "ai_stop_audio_record";// 停止录音
    public static final String AI_START_AUDIO_RECORD = "ai_start_audio_record";// 开始录音
    /**
     * Same string as AI_SHOW_PK_RESULT below, so the two constants cannot be told apart at run
     * time.
     */
    public static final String AI_RECORD_SHOW_PK_RESULT = "ai_show_pk_result";// 唤起一战到底排行榜
    public static final String AI_RECORD_DO_EXERCISES = "ai_do_exercises";// 开始做题指令通知
    public static final String AI_RECORD_END_EXERCISES = "ai_end_exercise";// 结束做题指令通知
    /**
     * Reply to AI_DO_OUT_EXAM on the next line; the done name is declared first, so declaration
     * order carries no meaning.
     */
    public static final String AI_DO_OUT_EXAM_DONE = "ai_do_out_exam_done";// 结束做题指令回调
    public static final String AI_DO_OUT_EXAM = "ai_do_out_exam";// 开始做题指令通知
    public static final String AI_UPDATE_OUT_EXAM_PROGRESS = "ai_update_out_exam_progress";// 外部评测更新进度、添加词条
    /**
     * Request and its done-suffixed reply for checking math fill-in blanks.
     */
    public static final String AI_MATH_FILLING_BLANK_CORRECT = "ai_math_filling_blank_correct"; // 数学填空检查执行
    public static final String AI_MATH_FILLING_BLANK_CORRECT_DONE = "ai_math_filling_blank_correct_done"; // 数学填空检查回调
    public static final String AI_RECORD_START_LEARNING = "ai_start_learning";// 开始上课
    public static final String AI_FINISH_LEARN_SHOW = "ai_finish_learn_show";// 展示结束上课
    public static final String AI_FINISH_LEARN_LOAD = "ai_finish_learn_load";// 结束上课
    public static final String AI_FINISH_LEARN_LOAD_SUCCESS = "ai_finish_learn_load_success";// h5结束上课
    /**
     * The next two names update the map and confirm the update; all three values share one word
     * root, which callers must spell exactly as written here.
     */
    public static final String AI_RECORD_UPDATE_ATLAS = "ai_show_konwledge_atlas";// 显示知识图谱
    public static final String AI_RECORD_UPDATE_ATALAS = "ai_update_konwledge_atlas";// 更新图谱信息
    public static final String AI_RECORD_UPDATE_ATALAS_DONE = "ai_update_konwledge_atlas_done";// 更新图谱信息完成回调
    public static final String AI_RECORD_DO_EXERCISES_DONE = "ai_do_exercises_done";// 做题完成回调
    public static final String AI_RECORD_SHOW_VIDEO_LOADING = "ai_show_video_loading";// 开启视屏加载动画
    public static final String AI_SHOW_PROGRESS_LOADING = "ai_show_progress_loading";// 展示进度加载
    public static final String AI_SHOW_KEYBOARD = "ai_show_keyboard";// 开启数学键盘
    /**
     * Reply to AI_SHOW_KEYBOARD; its value drops the show part of the request name, so the two
     * cannot be paired by suffix alone.
     */
    public static final String AI_SHOW_KEYBOARD_DONE = "ai_keyboard_done";// 开启数学键盘回调
    public static final String AI_QA_INTERFACE = "ai_qa_interface";// 历史答疑的接口
    public static final String AI_SHOW_PK_RESULT = "ai_show_pk_result";// 展示天梯pk排行榜
    public static final String AI_GUIDE_GET_MESSAGE = "ai_guide_get_message";//新手引导 获取消息
    public static final String AI_SEND_GUIDE_MESSAGE = "ai_send_guide_message";//新手引导 发送消息
    public static final String AI_CLOSE_PK_RESULT = "ai_close_pk_result";// 关闭天梯pk排行榜继续默认数学
    public static final String AI_WEB_COMPLETE = "ai_web_complete";// webview 的h5通知native操作完成
    public static final String AI_CHANGE_INPUT_TYPE = "ai_change_input_type";// 改变数学键盘的输入类型
    public static final String AI_UPDATE_EXERCISES = "ai_update_exercises";// 跟新试题数据
    public static final String AI_GET_NICK_NAME = "ai_get_nick_name";//获取云平台昵称
    /**
     * Native's reply carrying the nickname, answering AI_GET_NICK_NAME.
     */
    public static final String AI_GET_NICK_NAME_BACK = "ai_get_nick_name_back";//native给云平台返回昵称
    /**
     * Unlike its neighbours, this value is a long camelCase identifier rather than an ai-prefixed
     * snake_case name.
     */
    public static final String AI_PRACTISE = "AIStudyAnswerQuestionAndPlayVideoTimeLengthBuryPointInterface"; // ai自学埋点
    public static final String AI_CANCEL_AUDIO_RECORD = "ai_cancel_audio_record"; // 取消录音
    public static final String AI_HAVE_CORRECT = "ai_have_correct"; // 有没有批改
    public static final String AI_TAKE_PHOTO_ONLY = "ai_take_photo"; //唤醒拍照
    public static final String AI_TAKE_PHOTO_ONLY_DONE = "ai_take_photo_done"; //唤醒拍照回调
    /**
     * Feedback for AI_COMMON_ALERT; the two values are distinct although both are described as the
     * common popup callback.
     */
    public static final String AI_COMMON_ALERT_FEEDBACK = "ai_common_alert_feedback"; // 通用弹窗回调
    public static final String AI_OPEN_ASK_POPUP = "ai_open_ask_popup"; // 打开输入学生疑问弹窗
    public static final String AI_SEND_DANMAKU = "send_danmaku"; // 发送弹幕
    public static final String AI_DOWNLOAD_WEEK_CLEAN_REPORT = "ai_download_week_clean_report"; // 下载周清报告
    public static final String AI_RECOMMEND_ALERT = "recommend_alert"; // 推荐弹窗
    public static final String AI_GUIDE_SEND_SKIN = "ai_guide_send_skin"; // 发送皮肤H5
    public static final String AI_WEBVIEW_STATUS_UPDATE = "ai_enter_background_or_active";//webview 状态更新（后台运行和从后台回复
    public static final String AI_SEND_ATLAS_POINT_DATA = "send_atlas_point_data"; //知识图谱点击
    public static final String AI_ASK_REMIND_NUMBER = "ai_ask_remind_number"; // 提示可以答疑个数
    public static final String AI_HX_WEB_PUTAWAY = "ai_web_putaway";// 收起webview
    public static final String AI_HX_GUIDE_FINISH = "ai_hx_guide_finish"; // 引导通知跳转题库任务指令回调
    /**
     * Its camelCase value is worded differently from the constant name.
     */
    public static final String AI_ENTER_TASK_CENTER = "jumpToTaskCentre"; // 展示任务中心的回调
    public static final String AI_JUMP_TO_REPOSITORY = "ai_guide_begin_zzxTask"; // 引导通知跳转题库任务指令
    public static final String AI_START_PRACTICE = "startPractice";//启动刷题


    /**
     * 云平台业务专用的接口
     */
    public static final String CLOSE_RESOURCE = "closeResource"; // 关闭对应的资源
    /**
     * Get and set pair for the info popup.
     */
    public static final String GET_INF0_POPUP = "getInfoPopup"; //获取信息弹窗
    public static final String SET_POPUP_INFO = "setPopupInfo"; //设置信息弹窗


    /**
     * Get, set and delete names that share the MobileData suffix and form one group.
     */
    public static final String GET_MOBILE_DATA = "getMobileData";
    public static final String SET_MOBILE_DATA = "setMobileData";
    public static final String DELETE_MOBILE_DATA = "deleteMobileData";

    public static final String ADD_ZX_CREDIT = "add_zx_credit"; // 自学积分


    public static final String UPLOAD_LOGS = "uploadLogs"; //上传日志

    /**
     * Distinct from PRINT_H5_LOG: that one prints H5 logs to the console, while this one saves H5
     * error logs under a differently styled value.
     */
    public static final String SAVE_H5_LOG = "save_h5errorLog";//保存H5错误日志
}
