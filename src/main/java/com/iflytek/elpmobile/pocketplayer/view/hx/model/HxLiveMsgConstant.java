/*
 * Central set of string keys that label live-class messages and events, each a public static final
 * String with no state or methods around it. Every value equals its field name except
 * HX_LIVE_DANMAKU_WALL_UPDATE. Senders and receivers that both reference these fields stay
 * matched, whereas retyped literals can drift. Blank lines only group the keys visually and carry
 * no meaning in code.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

public class HxLiveMsgConstant {

    /**
     * Keys are plain Strings, so handlers compare them with equals, and no two keys in this class
     * share a value.
     */
    public static final String HX_LIVE_GO_TO_BOARD = "HX_LIVE_GO_TO_BOARD"; // 跳转到黑板
    /**
     * This key is distinct from HX_LIVE_EXERCISE_END_MESSAGE and
     * HX_LIVE_EXERCISE_CARD_END_MESSAGE, so a handler registered for one of the three does not
     * receive the others.
     */
    public static final String HX_LIVE_END_EXAM = "HX_LIVE_END_EXAM"; // 接收习题结束信息
    public static final String HX_LIVE_EXERCISE_CARD_START_MESSAGE = "HX_LIVE_EXERCISE_CARD_START_MESSAGE"; // 接收习题卡开始信息
    /**
     * This key is likewise separate from HX_LIVE_EXERCISE_START_MESSAGE and
     * HX_LIVE_EXERCISE_CARD_START_MESSAGE.
     */
    public static final String HX_LIVE_START_EXAM = "HX_LIVE_START_EXAM"; // 接收习题开始信息
    public static final String HX_LIVE_TEACHER_CLOSE_CAMERA = "HX_LIVE_TEACHER_CLOSE_CAMERA"; // 接收老师关闭摄像头指令
    public static final String HX_LIVE_TEACHER_OPEN_CAMERA = "HX_LIVE_TEACHER_OPEN_CAMERA"; // 接收老师打开摄像头指令

    public static final String HX_LIVE_TEACHER_OUT = "HX_LIVE_TEACHER_OUT"; // 接收老师退出直播间信息
    /**
     * The all-members and single-member variants are separate keys, so code that handles both must
     * check each one.
     */
    public static final String HX_LIVE_BLACKBOARD_MUTE_ALL = "HX_LIVE_BLACKBOARD_MUTE_ALL"; // 黑板全体禁音
    public static final String HX_LIVE_BLACKBOARD_MUTE_ONE = "HX_LIVE_BLACKBOARD_MUTE_ONE"; // 黑板禁音

    public static final String HX_LIVE_UNDO_STATUS_CHANGED = "HX_LIVE_UNDO_STATUS_CHANGED"; // 撤销是否可用
    public static final String HX_LIVE_REDO_STATUS_CHANGED = "HX_LIVE_REDO_STATUS_CHANGED"; // 重做是否可用
    public static final String HX_LIVE_BOARD_SHOW_TOOLS = "HX_LIVE_BOARD_SHOW_TOOLS"; // 是否显示工具栏
    public static final String HX_LIVE_HAND_MIC_STATUS_MESSAGE = "HX_LIVE_HAND_MIC_STATUS_MESSAGE"; // 是否可举手上麦
    public static final String HX_LIVE_INVITE_MIC_MESSAGE = "HX_LIVE_INVITE_MIC_MESSAGE"; // 邀请上麦
    /**
     * The value keeps the spelling AVALIABLE, so a comparison against a correctly spelled literal
     * would miss it.
     */
    public static final String HX_LIVE_AUDIO_AVALIABLE = "HX_LIVE_AUDIO_AVALIABLE"; // 音频录制可用
    public static final String HX_LIVE_START_LOCAL_AUDIO = "HX_LIVE_START_LOCAL_AUDIO"; // 打开音频
    public static final String HX_LIVE_STOP_LOCAL_AUDIO = "HX_LIVE_STOP_LOCAL_AUDIO"; // 关闭音频
    public static final String HX_LIVE_AUDIO_VOLUME_CHANGE = "HX_LIVE_AUDIO_VOLUME_CHANGE"; // 波浪线变动

    /**
     * Block/recover here and hide/show further down are four separate keys, and nothing in this
     * class ties them together as pairs.
     */
    public static final String HX_LIVE_BLOCK_MSG_LIST = "HX_LIVE_BLOCK_MSG_LIST"; //屏蔽会话列表
    public static final String HX_LIVE_RECOVER_MSG_LIST = "HX_LIVE_RECOVER_MSG_LIST"; //恢复会话列表

    public static final String HX_LIVE_BLACKBOARD_START = "HX_LIVE_BLACKBOARD_START"; //黑板开课
    public static final String HX_LIVE_BLACKBOARD_UPDATE = "HX_LIVE_BLACKBOARD_UPDATE"; //黑板更新
    public static final String HX_LIVE_BLACKBOARD_END = "HX_LIVE_BLACKBOARD_END"; //黑板结束
    public static final String HX_LIVE_BLACKBOARD_GROUP_CHANGE = "HX_LIVE_BLACKBOARD_GROUP_CHANGE"; //黑板分组目录
    public static final String HX_LIVE_BLACKBOARD_INVITE = "HX_LIVE_BLACKBOARD_INVITE"; //黑板邀请
    public static final String HX_LIVE_BLACKBOARD_KITOUT = "HX_LIVE_BLACKBOARD_KITOUT"; //踢出黑板
    public static final String HX_LIVE_BLACKBOARD_SUBMIT = "HX_LIVE_BLACKBOARD_SUBMIT"; //提交黑板
    public static final String HX_LIVE_BLACKBOARD_SNAPSHOT_COMPLETE = "HX_LIVE_BLACKBOARD_SNAPSHOT_COMPLETE"; //生成快照
    public static final String HX_LIVE_HIDE_MSG_LIST = "HX_LIVE_HIDE_MSG_LIST"; //隐藏会话列表
    public static final String HX_LIVE_SHOW_MSG_LIST = "HX_LIVE_SHOW_MSG_LIST"; //显示会话列表
    public static final String HX_LIVE_GESTURES_SCROLL_ENABLE = "HX_LIVE_GESTURES_SCROLL_ENABLE"; //滑动事件
    public static final String HX_LIVE_RAISE_HAND_SWITCH_MESSAGE = "HX_LIVE_RAISE_HAND_SWITCH_MESSAGE"; //换座通知
    public static final String HX_LIVE_RAISE_HAND_SHOW_OR_HINT_MESSAGE = "HX_LIVE_RAISE_HAND_SHOW_OR_HINT_MESSAGE"; //举手上麦提示显示和隐藏
    public static final String HX_LIVE_CLEAR_MESSAGE = "HX_LIVE_CLEAR_MESSAGE"; //清理消息
    public static final String HX_LIVE_INIT_FINISH = "HX_LIVE_INIT_FINISH"; //隐藏初始化中消息
    /**
     * This key is separate from HX_LIVE_BAN_SPEECH further down, and each is matched on its own
     * value.
     */
    public static final String HX_LIVE_MUTE_MESSAGE = "HX_LIVE_MUTE_MESSAGE"; //禁言消息状态
    public static final String HX_LIVE_PRE_VIEW_CHANGE_MESSAGE = "HX_LIVE_PRE_VIEW_CHANGE_MESSAGE"; //预备
    public static final String HX_LIVE_CLASS_STATUS_MESSAGE = "HX_LIVE_CLASS_STATUS_MESSAGE"; //上课状态回调消息
    public static final String HX_LIVE_EXERCISE_CARD_END_MESSAGE = "HX_LIVE_EXERCISE_CARD_END_MESSAGE"; //习题卡结束
    public static final String HX_LIVE_EXERCISE_START_MESSAGE = "HX_LIVE_EXERCISE_START_MESSAGE"; //习题开始
    public static final String HX_LIVE_EXERCISE_END_MESSAGE = "HX_LIVE_EXERCISE_END_MESSAGE"; //习题结束
    public static final String HX_LIVE_SIGNIN_START_MESSAGE = "HX_LIVE_SIGNIN_START_MESSAGE"; //签到开始
    public static final String HX_LIVE_SIGNIN_END_MESSAGE = "HX_LIVE_SIGNIN_END_MESSAGE"; //签到结束
    /**
     * HX_LIVE_REVOKE_CHAT_MESSAGE and HX_LIVE_CLEAR_CHAT_MESSAGE are distinct from
     * HX_LIVE_CLEAR_MESSAGE above, so none of the three stands in for another.
     */
    public static final String HX_LIVE_MESSAGE_SCROLL_TO_END = "HX_LIVE_MESSAGE_SCROLL_TO_END"; //聊天列表滚动到最底部
    public static final String HX_LIVE_REVOKE_CHAT_MESSAGE = "HX_LIVE_REVOKE_CHAT_MESSAGE"; //撤回消息
    public static final String HX_LIVE_CLEAR_CHAT_MESSAGE = "HX_LIVE_CLEAR_CHAT_MESSAGE"; //用户消息清理
    public static final String HX_LIVE_BIG_CLASS_ACTIVITY_ONRESUME = "HX_LIVE_BIG_CLASS_ACTIVITY_ONRESUME"; //直播页面直播间可见
    public static final String HX_LIVE_SHOW_REFRESH = "HX_LIVE_SHOW_REFRESH"; //小班课接收指令展示刷新消息
    public static final String HX_LIVE_SHOW_DANMAKU_WALL = "HX_LIVE_SHOW_DANMAKU_WALL"; //小班课接收指令展示弹幕墙
    public static final String HX_LIVE_SHOW_CLASS_FINISH_LOADING = "HX_LIVE_SHOW_CLASS_FINISH_LOADING"; //显示下课loading
    public static final String HX_LIVE_SHOW_CLASS_FINISH_PAGE = "HX_LIVE_SHOW_CLASS_FINISH_PAGE"; // 显示下课页面
    public static final String HX_LIVE_SHOW_CLASS_DISMISS_REWARD = "HX_LIVE_SHOW_CLASS_DISMISS_REWARD"; // 显示下课奖励
    public static final String HX_LIVE_SHOW_WEB_VIEW = "HX_LIVE_SHOW_WEB_VIEW"; // 显示网页
    public static final String HX_LIVE_SHOW_DANMAKU_LOTTERY_REWARD = "HX_LIVE_SHOW_DANMAKU_LOTTERY_REWARD"; // 显示弹幕抽奖结果弹窗
    public static final String HX_LIVE_REFRESH_CHEST_NUM = "HX_LIVE_REFRESH_CHEST_NUM"; //刷新宝箱宝石数量
    public static final String HX_LIVE_HIDE_CHEST_BOX_VIEW = "HX_LIVE_HIDE_CHEST_BOX_VIEW"; //隐藏宝箱宝石view
    /**
     * The value reads HX_LIVE_WANMAKU_WALL_UPDATE rather than the field name, so code comparing
     * raw text must use that spelling.
     */
    public static final String HX_LIVE_DANMAKU_WALL_UPDATE = "HX_LIVE_WANMAKU_WALL_UPDATE"; //弹幕墙说话内容更新
    public static final String HX_LIVE_BOARD_SYNC_DATA_COMPLETED = "HX_LIVE_BOARD_SYNC_DATA_COMPLETED"; // 服务器白板数据同步完成
    public static final String HX_LIVE_BAN_SPEECH = "HX_LIVE_BAN_SPEECH"; //禁言
    public static final String HX_LIVE_ENTER_ROOM_SUCCESS = "HX_LIVE_ENTER_ROOM_SUCCESS"; //进入教室成功
    public static final String HX_LIVE_PK_SAVE_EVENT_ID = "HX_LIVE_PK_SAVE_EVENT_ID"; //保存PK直播事件id
    public static final String HX_LIVE_PK_MEMBER_JOIN = "HX_LIVE_PK_MEMBER_JOIN"; //进入PK队伍信息
    public static final String HX_LIVE_PK_VIEW_STATUS = "HX_LIVE_PK_VIEW_STATUS"; //PK 控制动画view显隐
    public static final String HX_LIVE_PK_ADD_TEAM_COMPLETE = "HX_LIVE_PK_ADD_TEAM_COMPLETE"; //加入队伍结束
    public static final String HX_LIVE_PK_GET_TEAM_AVATAR_SUCCESS = "HX_LIVE_PK_GET_TEAM_AVATAR_SUCCESS"; //获取队伍头像成功
    public static final String HX_LIVE_SHOW_PK_START = "HX_LIVE_SHOW_PK_START"; //PK开始
    public static final String HX_LIVE_SHOW_PK_START_FAIL = "HX_LIVE_SHOW_PK_START_FAIL"; //展示PK开始失败
    public static final String HX_LIVE_SHOW_PK_TIPS = "HX_LIVE_SHOW_PK_TIPS"; //展示PK提示
    public static final String HX_LIVE_PLAYBACK_SHOW_CAMERA_LOADING = "HX_LIVE_PLAYBACK_SHOW_CAMERA_LOADING";//回放显示画面loading状态
    /**
     * The start and end countdown keys are two separate values, so a listener for one does not see
     * the other.
     */
    public static final String HX_LIVE_START_EXAM_COUNT_DOWN = "HX_LIVE_START_EXAM_COUNT_DOWN";//开始测试倒计时
    public static final String HX_LIVE_END_EXAM_COUNT_DOWN = "HX_LIVE_END_EXAM_COUNT_DOWN";//结束测试倒计时
    public static final String HX_LIVE_PK_SHOW_ADD_CREDIT_MSG = "HX_LIVE_PK_SHOW_ADD_CREDIT_MSG"; //PK获得平台币
    public static final String HX_LIVE_PK_SHOW_CONTRIBUTION = "HX_LIVE_PK_SHOW_CONTRIBUTION"; //PK贡献
    public static final String HX_LIVE_PK_SHOW_END_CLASS_PK_RESULT = "HX_LIVE_PK_SHOW_END_CLASS_PK_RESULT"; //PK结果
    public static final String HX_LIVE_CLOSE_PK_DIALOG = "HX_LIVE_CLOSE_PK_DIALOG"; //关闭pk对话
    /**
     * This key and the next five carry no description, and as with the rest, each value equals its
     * field name.
     */
    public static final String HX_LIVE_SHOW_GLOBAL_EMOTICON = "HX_LIVE_SHOW_GLOBAL_EMOTICON";
    public static final String HX_LIVE_SHOW_GROUP_PK_CHOICE = "HX_LIVE_SHOW_GROUP_PK_CHOICE";
    /**
     * HIND is spelled that way in both the field and the value, so a search for HIDE will not find
     * it.
     */
    public static final String HX_LIVE_HIND_GROUP_PK_CHOICE = "HX_LIVE_HIND_GROUP_PK_CHOICE";
    public static final String HX_LIVE_SHOW_GROUP_PK_EXIT = "HX_LIVE_SHOW_GROUP_PK_EXIT";
    /**
     * This key differs from HX_LIVE_SIGNIN_START_MESSAGE, so a handler for the plain sign-in start
     * does not receive it.
     */
    public static final String HX_LIVE_RECOVER_SIGNIN_START_BY_MESSAGE = "HX_LIVE_RECOVER_SIGNIN_START_BY_MESSAGE";
    /**
     * This key is separate from HX_LIVE_ADD_WINNING_STREAK_MSG further down, and each needs its
     * own check.
     */
    public static final String HX_LIVE_SHOW_WINNING_STREAK_TIPS = "HX_LIVE_SHOW_WINNING_STREAK_TIPS";

    /**
     * Unlike every other key here, this one starts with HX_APP_ instead of HX_LIVE_, so filtering
     * on the HX_LIVE_ prefix would skip it.
     */
    public static final String HX_APP_LIVE_FAKE_PAUSE_STATUS = "HX_APP_LIVE_FAKE_PAUSE_STATUS"; // 伪暂停状态回调
    public static final String HX_LIVE_SHOW_SIGN_REWARD = "HX_LIVE_SHOW_SIGN_REWARD"; // 显示签到奖励
    public static final String HX_LIVE_SHOW_SELECTED_MESSAGE = "HX_LIVE_SHOW_SELECTED_MESSAGE"; // 显示选中消息
    public static final String HX_LIVE_START_DANMAKU_LOTTERY = "HX_LIVE_START_DANMAKU_LOTTERY"; // 开始弹幕抽奖
    /**
     * This countdown key is separate from HX_LIVE_START_DANMAKU_LOTTERY and from both lottery
     * display keys.
     */
    public static final String HX_LIVE_END_LOTTERY_COUNT_DOWN = "HX_LIVE_END_LOTTERY_COUNT_DOWN"; // 弹幕抽奖结束倒计时
    public static final String HX_LIVE_SHOW_DANMAKU_LOTTERY_COVER = "HX_LIVE_SHOW_DANMAKU_LOTTERY_COVER"; // 弹幕抽奖弹窗
    public static final String HX_LIVE_ADD_WINNING_STREAK_MSG = "HX_LIVE_ADD_WINNING_STREAK_MSG"; // 连胜数加一
    public static final String HX_LIVE_SHOW_SCREEN_CAPTURE = "HX_LIVE_SHOW_SCREEN_CAPTURE"; // 截屏
}
