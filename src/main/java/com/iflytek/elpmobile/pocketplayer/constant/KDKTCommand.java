/*
 * Defines the command names for classroom actions as string constants, covering live start,
 * sign-in, voting, exercises, mic invitations, whiteboard drawing, guided tours, PK rounds, red
 * packets, chat control and desktop reminders. Every value begins with the prefix CMD$V1$, and
 * most repeat their field name after it. A few do not: CMD$V1$VOTEEND holds CMD$V1$VOTE_END, and
 * CMD$V1$START_BARRAGE_LOTTERY holds the mixed-case CMD$V1$StartBarrageLottery. Code that matches
 * a command should therefore compare against the value, not the field name. Each field is a static
 * final String set from a literal, so it is a compile-time constant that javac copies into every
 * class that references it, and a changed value reaches those classes only after they are
 * recompiled.
 */
package com.iflytek.elpmobile.pocketplayer.constant;

/**
 * Holds only constant fields, with no state or methods; Java supplies an implicit public
 * no-argument constructor.
 */
public class KDKTCommand {
    /**
     * Fields in this first group use plain underscores in their names (CMD_...), while their
     * values still carry the CMD$V1$ prefix; for example, CMD_BEGIN_LIVE holds CMD$V1$BEGIN_LIVE.
     */
    public static final String CMD_BEGIN_LIVE = "CMD$V1$BEGIN_LIVE";
    public static final String CMD_SHOW_LESSION_INTRO = "CMD$V1$SHOW_LESSION_INTRO";
    public static final String CMD_END_INTERACT = "CMD$V1$END_INTERACT";
    public static final String CMD_BEGIN_EXERCISE = "CMD$V1$BEGIN_EXERCISE";
    public static final String CMD_END_EXERCISE = "CMD$V1$END_EXERCISE";
    public static final String CMD_SHOW_PRAISE_LIST = "CMD$V1$SHOW_PRAISE_LIST";
    public static final String CMD_PK_ADJUST = "CMD$V1$PK_ADJUST";
    public static final String CMD_BEGIN_INTERACT = "CMD$V1$BEGIN_INTERACT";
    public static final String CMD_BEGIN_REST = "CMD$V1$BEGIN_REST";
    public static final String CMD_END_REST = "CMD$V1$END_REST";
    public static final String CMD_CLASS_DISMISS = "CMD$V1$CLASS_DISMISS";  //上课结束
    /**
     * From here on, identifiers contain $ (legal in Java), so most field names read exactly like
     * their values.
     */
    public static final String CMD$V1$KICKOFF = "CMD$V1$KICKOFF";  //踢出房间

    /**
     * Has a value distinct from CMD$V1$KICKOFF and CMD_CLASS_DISMISS, so an exact string
     * comparison keeps leaving the room, removal from the room and class end apart.
     */
    public static final String CMD$V1$CLASSEXIT = "CMD$V1$CLASSEXIT";  //退出房间

    // 学生加入全员实时连麦（即大连麦场景）
    public static final String CMD$V1$HX_LIVE_INVITE_MIC = "CMD$V1$HX_LIVE_INVITE_MIC";
    // 学生拒绝加入全员实时连麦（即大连麦场景）邀请
    public static final String CMD$V1$REJECT_MIC_INVITE = "CMD$V1$REJECT_MIC_INVITE";

    //签到开始
    public static final String CMD$V1$SIGNIN = "CMD$V1$SIGNIN";
    //签到超时
    public static final String CMD$V1$SIGNINTIMEOUT = "CMD$V1$SIGNINTIMEOUT";
    //被动答题结束
    public static final String CMD$V1$VOTEEND = "CMD$V1$VOTE_END";
    //被动答题开始
    public static final String CMD$V1$VOTESTART = "CMD$V1$VOTE_START";

    /**
     * Start and end of the answer-sheet survey form a pair whose values differ only in the final
     * word; many constants below follow the same START/END or BEGIN/END pattern.
     */
    public static final String CMD$V1$ANSWERSHEET_SURVEY_START = "CMD$V1$ANSWERSHEET_SURVEY_START";
    public static final String CMD$V1$ANSWERSHEET_SURVEY_END = "CMD$V1$ANSWERSHEET_SURVEY_END";
    // 互动课堂轻阅测开始
    public static final String CMD$V1$LIGHT_MSC_START = "CMD$V1$LIGHT_MSC_START";
    // 互动课堂轻阅测结束
    public static final String CMD$V1$LIGHT_MSC_END = "CMD$V1$LIGHT_MSC_END";

    /**
     * The value repeats the field name exactly after the prefix.
     */
    public static final String CMD$V1$STUDENT_SHOW_RANK = "CMD$V1$STUDENT_SHOW_RANK";
    //学生操作信息上传
    public static final String CMD$V1$LEARN_PROCESS = "CMD$V1$LEARN_PROCESS";

    /**
     * Differs from CMD$V1$RECORD_USER_STATE_CHANGE only by the RECORD_ part, so equals keeps the
     * two apart while an endsWith or contains test on USER_STATE_CHANGE would match both.
     */
    public static final String CMD$V1$USER_STATE_CHANGE = "CMD$V1$USER_STATE_CHANGE";

    /**
     * A separate string from CMD$V1$HX_LIVE_INVITE_MIC, CMD$V1$GUIDE_INVITE_MIC and
     * CMD$V1$BLACKBOARD_INVITE; each invitation kind has its own value and none stands in for
     * another.
     */
    public static final String CMD$V1$INVITE_CONNECT = "CMD$V1$INVITE_CONNECT";
    //开始白板书写
    public static final String CMD$V1$INVITE_USERTODRAW = "CMD$V1$INVITE_USERTODRAW";
    //暂停写
    public static final String CMD$V1$STOP_USERTODRAW = "CMD$V1$STOP_USERTODRAW";
    //结束写
    public static final String CMD$V1$STOP_ALLUSERTODRAW =  "CMD$V1$STOP_ALLUSERTODRAW";
    //交卷信息
    public static final String CMD$V1$WITHDRAW = "CMD$V1$WITHDRAW";

    //管理员通知
    public static final String CMD$V1$ADMINNOTIFY = "CMD$V1$ADMINNOTIFY";
    //管理员群通知
    public static final String CMD$V1$ADMIN_GROUP_NOTIFY = "CMD$V1$ADMIN_GROUP_NOTIFY";

    /**
     * The value matches the field name, including the SPLIT_CLASS_ stem.
     */
    public static final String CMD$V1$SPLIT_CLASS_SUCCESS = "CMD$V1$SPLIT_CLASS_SUCCESS";  //分组成功

    public static final String CMD$V1$AI_STUDY_START = "CMD$V1$AI_STUDY_START";  //AI学习开始

    /**
     * Start and end of the AI exercises share the AI_EXERCISES_ stem; the end value differs only
     * by its final word.
     */
    public static final String CMD$V1$AI_EXERCISES_START = "CMD$V1$AI_EXERCISES_START";  //发送习题卡给服务器
    public static final String CMD$V1$AI_EXERCISES_END = "CMD$V1$AI_EXERCISES_END";  //发送习题卡给服务器 结束

    //PK调整知识点
    public static final String CMD$V1$PK_ADJUST_KNOWLEDGE = "CMD$V1$PK_ADJUST_KNOWLEDGE";
    //开始抢签接龙
    public static final String CMD$V1$START_SCRAMBLEFORCONNECT = "CMD$V1$START_SCRAMBLEFORCONNECT";
    //结束抢签接龙
    public static final String CMD$V1$END_SCRAMBLEFORCONNECT = "CMD$V1$END_SCRAMBLEFORCONNECT";
    //学生抢签成功
    public static final String CMD$V1$STUSUCCESS_SCRAMBLEFORCONNECT = "CMD$V1$STUSUCCESS_SCRAMBLEFORCONNECT";

    //开始随机点名接龙
    public static final String CMD$V1$START_RANDOM_INVITE_MIC = "CMD$V1$START_RANDOM_INVITE_MIC";
    //结束计时器
    public static final String CMD$V1$END_COUNTDOWNVIEW = "CMD$V1$END_COUNTDOWNVIEW";
    //开始计时器-老师
    public static final String CMD$V1$START_COUNTDOWNVIEW = "CMD$V1$START_COUNTDOWNVIEW";
    //分组连麦广播
    public static final String CMD$V1$MULTI_CONNECT_BROADCAST = "CMD$V1$MULTI_CONNECT_BROADCAST";
    //多人考试开始
    public static final String CMD$V1$MULTI_EXAM_START = "CMD$V1$MULTI_EXAM_START";
    //多人考试结束
    public static final String CMD$V1$MULTI_EXAM_END = "CMD$V1$MULTI_EXAM_END";
    //试卷开始
    public static final String CMD$V1$TEST_PAPER_START = "CMD$V1$TEST_PAPER_START";
    //试卷结束
    public static final String CMD$V1$TEST_PAPER_END = "CMD$V1$TEST_PAPER_END";

    //标准课件考试开始
    public static final String CMD$V1$STANDARD_COURSEWARE_EXAM_START = "CMD$V1$STANDARD_COURSEWARE_EXAM_START";
    //标准课件考试结束
    public static final String CMD$V1$STANDARD_COURSEWARE_EXAM_END = "CMD$V1$STANDARD_COURSEWARE_EXAM_END";

    /**
     * A single value names both resume and pause, so which of the two applies cannot be read from
     * this string alone.
     */
    public static final String CMD$V1$APP_RESUME_OR_PAUSE = "CMD$V1$APP_RESUME_OR_PAUSE";

    //链接断开提示
    public static final String CMD$V1$CONNECTION_EXCEPTION = "CMD$V1$CONNECTION_EXCEPTION";

    //教师老师端进房
    public static final String CMD$V1$TEACHER_IN = "CMD$V1$TEACHER_IN";

    //教师端离开房间
    public static final String CMD$V1$TEACHER_OUT = "CMD$V1$TEACHER_OUT";
    //教师参观引导引导进入教室
    public static final String CMD$V1$GUIDE_TEACHER_INROOM = "CMD$V1$GUIDE_TEACHER_INROOM";
    //教室主电脑是否在线
    public static final String CMD$V1$GUIDE_STUDENT_ONLINE = "CMD$V1$GUIDE_STUDENT_ONLINE";
    //教师离开房间
    public static final String CMD$V1$TEACHER_LEAVE_ROOM = "CMD$V1$TEACHER_LEAVE_ROOM";
    //引导参观邀请连麦
    public static final String CMD$V1$GUIDE_INVITE_MIC = "CMD$V1$GUIDE_INVITE_MIC";
    //全体静音
    public static final String CMD$V1$GUIDE_MUTE = "CMD$V1$GUIDE_MUTE";
    //全体禁言
    public static final String CMD$V1$GUIDE_GROUP_MUTE = "CMD$V1$GUIDE_GROUP_MUTE";
    //表情
    public static final String CMD$V1$GUIDE_MEME = "CMD$V1$GUIDE_MEME";
    //开始引导
    public static final String CMD$V1$GUIDE_BEGIN_NEW = "CMD$V1$GUIDE_BEGIN_NEW";
    //结束引导
    public static final String CMD$V1$GUIDE_END = "CMD$V1$GUIDE_END";
    //一键教室参观开始（助教->分校）
    public static final String CMD$V1$ONE_KEY_ALL_GUIDE_BEGIN = "CMD$V1$ONE_KEY_ALL_GUIDE_BEGIN";

    //一键教室参观PK开始（助教->分校）
    public static final String CMD$V1$TEAM_PK_START = "CMD$V1$TEAM_PK_START";
    //一键教室参观PK开始失败（助教->分校）
    public static final String CMD$V1$TEAM_PK_START_FAIL = "CMD$V1$TEAM_PK_START_FAIL";
    //PK成员加入
    public static final String CMD$V1$TEAM_PK_MEMBER_JOIN = "CMD$V1$TEAM_PK_MEMBER_JOIN";
    //PK积分发送
    public static final String CMD$V1$TEAM_PK_CREDIT_SEND = "CMD$V1$TEAM_PK_CREDIT_SEND";
    //PK红包结束
    public static final String CMD$V1$TEAM_PK_RED_PACKER_END = "CMD$V1$TEAM_PK_RED_PACKER_END";
    //发送红包
    public static final String CMD$V1$SEND_REDPACKET = "CMD$V1$SEND_REDPACKET";
    /**
     * A second red-packet value beside CMD$V1$SEND_REDPACKET; the strings differ, so the two never
     * match each other in a comparison.
     */
    public static final String CMD$V1$RED_ENVELOPE = "CMD$V1$RED_ENVELOPE";
    //教师进入教室参观
    public static final String CMD$V1$TEACHER_ENTERCLASSROOM_TOUR = "CMD$V1$TEACHER_ENTERCLASSROOM_TOUR";
    //开始日志上传
    public static final String CMD$V1$UPLOADLOG = "CMD$V1$UPLOADLOG";
    // 清空聊天内容
    public static final String CMD$V1$MESSAGECLEAR = "CMD$V1$MESSAGECLEAR";
    //清除消息
    public static final String CMD$V1$CLEANMSG = "CMD$V1$CLEANMSG";
    //老师改变课堂状态
    public static final String CMD$V1$TEACHERCHANGECLASSSTATUS = "CMD$V1$TEACHERCHANGECLASSSTATUS";
    //发送能量奖励
     public static final String CMD$V1$SEND_ENERGY_REWARD = "CMD$V1$SEND_ENERGY_REWARD";

    /**
     * Shares the MULTI_CONNECT stem with CMD$V1$APPLY_FOR_MULTI_CONNECT,
     * CMD$V1$MULTI_CONNECT_BROADCAST and CMD$V1$REJECT_MULTI_CONNECT_INVITE, so a contains test on
     * MULTI_CONNECT would match all four.
     */
    public static final String CMD$V1$SWITCH_REQUEST_MULTI_CONNECT_ALLOWANCE = "CMD$V1$SWITCH_REQUEST_MULTI_CONNECT_ALLOWANCE";

    /**
     * Has no SWITCH_ or ALLOWANCE part, unlike the constant above, so an exact match separates the
     * two.
     */
    public static final String CMD$V1$APPLY_FOR_MULTI_CONNECT = "CMD$V1$APPLY_FOR_MULTI_CONNECT";
    /**
     * 发送老师广播消息
     */
    public static final String CMD$V1$BROADCAST_BEGIN = "CMD$V1$BROADCAST_BEGIN";
    /**
     * Pairs with CMD$V1$BROADCAST_BEGIN above; the Javadoc there describes only the begin value.
     */
    public static final String CMD$V1$BROADCAST_END = "CMD$V1$BROADCAST_END";

    //发送表情
    public static final String CMD$V1$GLOBAL_EMOTICON = "CMD$V1$GLOBAL_EMOTICON";
    //发送弹幕抽奖广播消息
    public static final String CMD$V1$START_BARRAGE_LOTTERY = "CMD$V1$StartBarrageLottery";
    //发送弹幕消息
    public static final String CMD$V1$PUBLIC_SCREEN_COMMENT = "CMD$V1$PublicScreenComment";
    //管理员添加积分
    public static final String CMD$V1$ADMIN_ADD_INTEGRAL = "CMD$V1$ADMIN_ADD_INTEGRAL";
    //奖励金币
    public static final String CMD$V1$AWARD_ZXCOIN = "CMD$V1$AWARD_ZXCOIN";

    //小班课

    //禁言接口
    public static final String CMD$V1$BAN_SPEECH_GROUP = "CMD$V1$BAN_SPEECH_GROUP";
    //禁言接口 单人禁言
    public static final String CMD$V1$BAN_SPEECH_C2C = "CMD$V1$BAN_SPEECH_C2C";
    //互动课堂
    //开始直播课堂
    public static final String CMD$V1$HX_LIVE_CLASS_START = "CMD$V1$HX_LIVE_CLASS_START";
    //结束直播课堂
    public static final String CMD$V1$HX_LIVE_CLASS_STOP = "CMD$V1$HX_LIVE_CLASS_STOP";
    //直播暂停
    public static final String CMD$V1$HX_LIVE_CLASS_PAUSE = "CMD$V1$HX_LIVE_CLASS_PAUSE";
    //直播继续
    public static final String CMD$V1$HX_LIVE_CLASS_RESUME = "CMD$V1$HX_LIVE_CLASS_RESUME";
    //发起签到
    public static final String CMD$V1$HX_LIVE_SIGNIN_START = "CMD$V1$HX_LIVE_SIGNIN_START";
    //结束签到
    public static final String CMD$V1$HX_LIVE_SIGNIN_END = "CMD$V1$HX_LIVE_SIGNIN_END";
    //全员静音
    public static final String CMD$V1$HX_LIVE_GROUP_MUTE = "CMD$V1$HX_LIVE_GROUP_MUTE";
    //取消邀请上麦连麦
    public static final String CMD$V1$HX_LIVE_MUTE = "CMD$V1$HX_LIVE_MUTE";

    //全体禁言
    public static final String CMD$V1$HX_LIVE_GROUP_FORBID_MESSAGE = "CMD$V1$HX_LIVE_GROUP_FORBID_MESSAGE";
    //禁止发言
    public static final String CMD$V1$HX_LIVE_FORBID_MESSAGE = "CMD$V1$HX_LIVE_FORBID_MESSAGE";
    //开启练习
    public static final String CMD$V1$HX_LIVE_EXERCISE_START = "CMD$V1$HX_LIVE_EXERCISE_START";
    //结束练习
    public static final String CMD$V1$HX_LIVE_EXERCISE_END = "CMD$V1$HX_LIVE_EXERCISE_END";
    //结束答题卡
    public static final String CMD$V1$HX_LIVE_EXERCISE_CARD_END = "CMD$V1$HX_LIVE_EXERCISE_CARD_END";
    //开启答题卡
    public static final String CMD$V1$HX_LIVE_EXERCISE_CARD_START = "CMD$V1$HX_LIVE_EXERCISE_CARD_START";
    //清除聊天记录
    public static final String CMD$V1$HX_LIVE_CLEAR_CHAT = "CMD$V1$HX_LIVE_CLEAR_CHAT";
    //撤回
    public static final String CMD$V1$HX_LIVE_REVOKE_CHAT = "CMD$V1$HX_LIVE_REVOKE_CHAT";

    //直播连麦举手
    public static final String CMD$V1$HX_LIVE_RAISE_HAND = "CMD$V1$HX_LIVE_RAISE_HAND";

    //直播连麦举手开关
    public static final String CMD$V1$HX_LIVE_RAISE_HAND_SWITCH = "CMD$V1$HX_LIVE_RAISE_HAND_SWITCH";
    //发送小班课MVP信息
    public static final String CMD$V1$SEND_SMALLCLASSMVPINFO = "CMD$V1$SEND_SMALLCLASSMVPINFO";
    /**
     * The small-class PK values run words together without underscores (SMALLCLASSPKSTART), unlike
     * CMD$V1$TEAM_PK_START, so their exact spelling must be kept when matching.
     */
    public static final String CMD$V1$SMALLCLASSPKSTART = "CMD$V1$SMALLCLASSPKSTART";
    public static final String CMD$V1$SMALLCLASSPKEND = "CMD$V1$SMALLCLASSPKEND";
    //拒绝连麦邀请
    public static final String CMD$V1$REJECT_MULTI_CONNECT_INVITE = "CMD$V1$REJECT_MULTI_CONNECT_INVITE";
    //结束连麦
    public static final String CMD$V1$END_CONNECT = "CMD$V1$END_CONNECT";
    //考试直播 考试开始
    public static final String CMD$V1$BEGIN_OUT_EXAM = "CMD$V1$BEGIN_OUT_EXAM";
    //考试直播 考试结束
    public static final String CMD$V1$END_OUT_EXAM = "CMD$V1$END_OUT_EXAM";
    //全体静音
    public static final String CMD$V1$BLACKBOARD_MUTE_ALL = "CMD$V1$BLACKBOARD_MUTE_ALL";
    //单人静音
    public static final String CMD$V1$BLACKBOARD_MUTE_ONE = "CMD$V1$BLACKBOARD_MUTE_ONE";
    //邀请上麦连麦
    public static final String CMD$V1$BLACKBOARD_INVITE = "CMD$V1$BLACKBOARD_INVITE";
    //取消邀请上麦连麦
    public static final String CMD$V1$BLACKBOARD_KITOUT = "CMD$V1$BLACKBOARD_KITOUT";
    //开启课堂活动
    public static final String CMD$V1$BLACKBOARD_START = "CMD$V1$BLACKBOARD_START";
    //结束课堂活动
    public static final String CMD$V1$BLACKBOARD_END = "CMD$V1$BLACKBOARD_END";
    /**
     * Shares the BLACKBOARD_ stem with the mute, invite, kick-out, start and end constants above
     * and has no comment of its own.
     */
    public static final String CMD$V1$BLACKBOARD_UPDATE = "CMD$V1$BLACKBOARD_UPDATE";
    /**
     * Counterpart of CMD$V1$USER_STATE_CHANGE that differs from it only by RECORD_.
     */
    public static final String CMD$V1$RECORD_USER_STATE_CHANGE = "CMD$V1$RECORD_USER_STATE_CHANGE";
    /**
     * The value repeats the field name exactly, as with the CLOSE_ALL_ wording.
     */
    public static final String CMD$V1$CLOSE_ALL_CONNECT = "CMD$V1$CLOSE_ALL_CONNECT";
    /**
     * Question send and finish use SEND and OVER rather than the START/END pairing used by most
     * constants here.
     */
    public static final String CMD$V1$TEACHER_SEND_QUESTION = "CMD$V1$TEACHER_SEND_QUESTION";
    public static final String CMD$V1$TEACHER_OVER_QUESTION = "CMD$V1$TEACHER_OVER_QUESTION";
    //学生课间休息开始
    public static final String CMD$V1$STUDENT_RESTINCLASS_START = "CMD$V1$STUDENT_RESTINCLASS_START";
    //学生课间休息结束
    public static final String CMD$V1$STUDENT_RESTINCLASS_END = "CMD$V1$STUDENT_RESTINCLASS_END";


    /**
     * 桌面客户端提醒，班课开始
     */
    public static final String CMD$V1$DESKTOP_LESSON_BEGIN_REMIND = "CMD$V1$DESKTOP_LESSON_BEGIN_REMIND";

    /**
     * 桌面客户端提醒，班课结束
     */
    public static final String CMD$V1$DESKTOP_LESSON_END_REMIND = "CMD$V1$DESKTOP_LESSON_END_REMIND";

    /**
     * 桌面客户端提醒，参观开始
     */
    public static final String CMD$V1$DESKTOP_GUIDE_BEGIN_REMIND = "CMD$V1$DESKTOP_GUIDE_BEGIN_REMIND";

    /**
     * 桌面客户端提醒，参观结束
     */
    public static final String CMD$V1$DESKTOP_GUIDE_END_REMIND = "CMD$V1$DESKTOP_GUIDE_END_REMIND";

    /**
     * 教室人员通知老师，某存在学生已关闭窗口
     */
    public static final String CMD$V1$DESKTOP_CLOSE_GUIDE_REMIND = "CMD$V1$DESKTOP_CLOSE_GUIDE_REMIND";

    /**
     * 老师通知教室人员，全班已关闭窗口
     */
    public static final String CMD$V1$DESKTOP_CLOSE_ALL_REMIND = "CMD$V1$DESKTOP_CLOSE_ALL_REMIND";

}
