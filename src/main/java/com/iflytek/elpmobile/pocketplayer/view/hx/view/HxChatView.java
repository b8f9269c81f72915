/*
 * Runs the chat panel of a live room. Text messages arrive through the TICManager listener
 * callbacks, are parsed into Chart entries in handlerMessage, and are passed to the presenter.
 * Charts that come back through updateChartMessage follow one of three paths: teacher and
 * assistant charts go to a timed banner, the user's own charts go into the list at once, and all
 * others wait in a bounded queue. showMessageRunnable takes one chart from that queue every 500 ms
 * on the main-thread handler. Named observer events switch visibility, clear the list, apply bans
 * and drive a danmaku lottery countdown. The flags mMeChartOpen and mRoomChartOpen gate both the
 * input and incoming student messages. onRecvInitListner starts the drain loop and registers the
 * IM listener, and onDetachedFromWindow undoes both.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvChartViewListener;
import com.iflytek.elpmobile.pocketplayer.manager.HXIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.chart.IChartView;
import com.iflytek.elpmobile.pocketplayer.view.chart.KDKTChartView;
import com.iflytek.elpmobile.pocketplayer.view.chart.KDKTReportDialog;
import com.iflytek.elpmobile.pocketplayer.view.chart.input.AiXueInputPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.ChartType;
import com.iflytek.elpmobile.pocketplayer.view.hx.adapter.HxChatAdapter;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.ChestRewardDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.BarrageLotteryInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ForbidMessageModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxMsgExt;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.WinningStreakTipInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.presenter.HxChatPresenter;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.SlowScrollLinearLayoutManager;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakulottery.DanmakuLotteryDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.KDKTHxPkMsgView;
import com.iflytek.pocket.lib.emoticon.EmoticonLoader;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.ticsdk.core.TICManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays four roles at once: observer-driven view, click handler, IM listener and chart view. The
 * presenter created in initViews reports its results back through the IChartView methods.
 */
public class HxChatView extends AxObserverFramelayout implements View.OnClickListener, TICManager.TICMessageListener, OnRecvChartViewListener, IChartView<Chart> {
    public static final String TAG = KDKTChartView.class.getSimpleName();
    private HxAutoHeightRecyclerView mRvChart;
    private HXIMManager hxImManager;
    LinearLayout llWinningStreak;
    TextView tvTeacherContent;
    private TextView tvWinningTips;
    private ImageView ivWinningTipsIcon;
    public TextView mShutUpTextView;
    private TextView mMessageInput;
    private FrameLayout flInput;
    private ImageView ivEmoji;
    private LinearLayout llMsg;
    private FrameLayout flDanmakuLottery;
    private ImageView ivDanmakuLottery;
    private TextView tvDanmakuLotteryCountDown;
    private FrameLayout flInputArea;
    /**
     * Seconds left in the danmaku lottery. A value above zero means the lottery is running, and
     * onClick and updateSystem use that to decide whether the lottery button can show.
     */
    private int mLotteryRemainSec = 0;
    private ImageView ivBg;
    /**
     * False while this user is banned. Input opens only when both this flag and mRoomChartOpen are
     * true.
     */
    private boolean mMeChartOpen = true;
    /**
     * False while the whole room is banned. handlerMessage then drops incoming student messages.
     */
    private boolean mRoomChartOpen = true;

    /**
     * Bound to the main looper, so every runnable posted here (drain loop, countdown, banner
     * timers) touches views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // 对应的聊天界面类型
    private ChartType mChartType = ChartType.LIVE;

    private LinearLayoutManager mLayoutManager;
    private HxChatAdapter mChartAdapter;

    private AiXueInputPopupWindow mInputPopupWindow;

    private boolean needScrollToLast = true;

    private final List<Chart> mCacheChart = new ArrayList<>();

    private KDKTHxPkMsgView mPkMsg;

    private HxChatPresenter mChartPresenter;

    /**
     * The chart whose report dialog was last opened. onRecvWithdrawMessage compares its msgSeq to
     * close that dialog when the message is withdrawn.
     */
    private Chart mChart;

    public static final int CHART_TYPE_ME = 0x46;  //自己类型

    public static final int CHART_TYPE_STUDENT = 0x47;  //学生类型

    public static final int CHART_TYPE_TEACHER = 0x48;  //老师类型

    public static final int CHART_TYPE_SYSTEM_ME = 0x49;  //系统消息（自己）类型

    public static final int CHART_TYPE_SYSTEM_ROOM = 0x4a;  //系统消息（房间）类型

    public static final int CHART_TYPE_ASSISTANT = 0x4c; // 辅导老师消息

    public static final int CHART_TYPE_SYSTEM_MESSAGE = 0x4d;

    private String mUserName;

    // 消息缓存区
    private final Queue<Chart> mMessageBuffer = new ArrayDeque<>();
    /**
     * showMessage reposts this runnable on every run, so once posted it ticks every 500 ms until
     * removed from mHandler.
     */
    private final Runnable showMessageRunnable = () -> showMessage();

    /**
     * Runs one tick of the lottery countdown. countDown reposts it once per second.
     */
    private final Runnable countDownRunnable = () -> countDown();

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_chat_layout;
    }

    public HxChatView(@NonNull Context context) {
        this(context, null);
    }

    public HxChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HxChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * initMessageList must run after mRvChart is looked up. The popup casts the context to
     * Activity, so this view must be inflated with an Activity context or the cast fails.
     */
    @Override
    protected void initViews(View view) {
        llMsg = view.findViewById(R.id.ll_msg);
        flInput = view.findViewById(R.id.fl_input);
        mRvChart = view.findViewById(R.id.rv_chart);
        tvTeacherContent = view.findViewById(R.id.tv_teacher_content);
        ivEmoji = view.findViewById(R.id.iv_emoji);
        ivEmoji.setOnClickListener(this);
        mMessageInput = view.findViewById(R.id.et_message_input);
        mMessageInput.requestFocus();
        mMessageInput.setOnClickListener(this);
        mShutUpTextView = view.findViewById(R.id.tv_shut_up);
        llWinningStreak = view.findViewById(R.id.ll_winning_streak);
        tvWinningTips = view.findViewById(R.id.tv_winning_tips);
        ivWinningTipsIcon = view.findViewById(R.id.iv_winning_tips_icon);
        initMessageList();
        mInputPopupWindow = new AiXueInputPopupWindow((Activity) getContext());
        mChartPresenter = new HxChatPresenter(getContext());
        mChartPresenter.setChartView(this);
        flDanmakuLottery = view.findViewById(R.id.fl_danmaku_lottery);
        flDanmakuLottery.setOnClickListener(this);
        ivDanmakuLottery = view.findViewById(R.id.iv_danmaku_lottery);
        tvDanmakuLotteryCountDown = view.findViewById(R.id.tv_danmaku_lottery_count_down);
        flDanmakuLottery.setVisibility(GONE);
        ivBg = view.findViewById(R.id.iv_bg);
        flInputArea = view.findViewById(R.id.fl_input_area);
        hxImManager = new HXIMManager();
        mPkMsg = view.findViewById(R.id.pk_msg);
    }

    /**
     * Recreates the manager lazily, so the IM callbacks and onDetachedFromWindow never see a null
     * hxImManager.
     */
    private HXIMManager getHxIMManager() {
        if (hxImManager == null) {
            hxImManager = new HXIMManager();
        }
        return hxImManager;
    }

    /**
     * Each handler is keyed by an event name posted through KDKTIMManager. Several of them return
     * early until onRecvInitListner has set isShowChat.
     */
    @Override
    protected void setObserver() {
        addEventHandler("HX_LIVE_ADD_WINNING_STREAK_MSG", object -> {
            if (!isShowChat) {
                return;
            }
            if (object instanceof WinningStreakTipInfo) {
                WinningStreakTipInfo info = (WinningStreakTipInfo) object;
                // Only a changed count that rises or resets to 0 is accepted. Starting from -1:
                // num 3 is accepted and the count becomes 3; a later num 2 is ignored; num 0 is
                // accepted; a repeated num is always ignored.
                if (winningStreakCount != info.num &&
                        (info.num == 0 || info.num >= winningStreakCount)) {
                    addWinningStreakMsg(info);
                    winningStreakCount = info.num;
                }
            }
        });

        // The runnable is removed before it is posted so that two drain loops never run at once,
        // which would double the display rate.
        addEventHandler("HX_LIVE_SHOW_MSG_LIST", object -> {
            llMsg.setVisibility(VISIBLE);
            flInput.setVisibility(VISIBLE);
            mRvChart.setVisibility(VISIBLE);
            mHandler.removeCallbacks(showMessageRunnable);
            mHandler.postDelayed(showMessageRunnable, 500);
        });
        // Stops the drain loop. clearScreen empties the queue on a posted task, so messages still
        // buffered are discarded.
        addEventHandler("HX_LIVE_HIDE_MSG_LIST", object -> {
            flInput.setVisibility(GONE);
            clearScreen();
            mHandler.removeCallbacks(showMessageRunnable);
            mInputPopupWindow.dismiss();
        });
        // Keeps the input visible but hides and clears the message list, and stops draining the
        // queue.
        addEventHandler("HX_LIVE_SHOW_SELECTED_MESSAGE", object -> {
            if (!isShowChat) {
                return;
            }
            llMsg.setVisibility(VISIBLE);
            flInput.setVisibility(VISIBLE);
            mRvChart.setVisibility(GONE);
            clearScreen();
            mHandler.removeCallbacks(showMessageRunnable);
        });
        addEventHandler("HX_LIVE_BAN_SPEECH", object -> {
            if (!isShowChat) {
                return;
            }
            if (!(object instanceof ForbidMessageModel)) {
                return;
            }
            banSpeech((ForbidMessageModel) object);
        });
        addEventHandler("HX_LIVE_CLEAR_MESSAGE", object -> clearScreen());
        addEventHandler("HX_LIVE_INIT_FINISH", object -> onRecvInitListner());
        addEventHandler("HX_LIVE_MESSAGE_SCROLL_TO_END", object -> scrollToLastMessage(false));

        // Non-lottery payloads are ignored here.
        addEventHandler("HX_LIVE_START_DANMAKU_LOTTERY", object -> {
            if (!(object instanceof BarrageLotteryInfo)) {
                return;
            }
            startDanmakuLottery((BarrageLotteryInfo) object);
        });
        addEventHandler("HX_LIVE_END_LOTTERY_COUNT_DOWN", object -> endLotteryCountDown());
    }

    /**
     * The teacher banner is hidden only in onAnimationEnd, so the out animation stays visible
     * until it finishes.
     */
    private final Runnable specialMsgOut = () -> ObjectAnimationUtils.playAnimation(tvTeacherContent, R.animator.kdkt_zb_hx_live_special_msg_out, new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            tvTeacherContent.setVisibility(GONE);
        }
    });
    /**
     * Starts at -1 so that the first non-negative streak count always differs and is accepted.
     */
    private int winningStreakCount = -1;

    /**
     * mBoxFlag is stored even when no banner is shown. A num of 1 or below zero shows nothing.
     * Example: num 0 shows the lost text and icon; num 4 shows the user name, then 4, then "连对~".
     * Reposting the 5000 ms timer keeps the banner up for 5 s after the latest update.
     */
    public void addWinningStreakMsg(WinningStreakTipInfo info) {
        if (info == null) {
            return;
        }
        this.mBoxFlag = info.boxFlag;
        if (info.num == 1 || info.num < 0) {
            return;
        }
        if (info.num == 0) {
            String winningDes = mUserName + "：连胜丢失，继续加油~";
            tvWinningTips.setText(winningDes);
            ivWinningTipsIcon.setImageResource(R.drawable.kdkt_zb_hx_live_winning_streak_lost);
        } else {
            String winningDes = mUserName + "达成" + info.num + "连对~";
            tvWinningTips.setText(winningDes);
            ivWinningTipsIcon.setImageResource(R.drawable.kdkt_zb_hx_live_winning_streak_keep);
        }
        llWinningStreak.setVisibility(VISIBLE);
        ObjectAnimationUtils.playAnimation(llWinningStreak, R.animator.kdkt_zb_hx_live_special_msg_in);
        mHandler.removeCallbacks(winningStreakMsgOut);
        mHandler.postDelayed(winningStreakMsgOut, 5000);
    }

    /**
     * A value of 1 makes winningStreakMsgOut open the chest reward dialog once and then reset the
     * flag to 0.
     */
    int mBoxFlag;

    /**
     * The chest dialog waits until the streak banner has fully animated out.
     */
    private final Runnable winningStreakMsgOut = () -> ObjectAnimationUtils.playAnimation(llWinningStreak, R.animator.kdkt_zb_hx_live_special_msg_out, new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            llWinningStreak.setVisibility(GONE);
            if (mBoxFlag == 1) {
                ChestRewardDialog.showDialog(getContext(), ChestRewardDialog.RewardType.RIGHT_MAX);
                mBoxFlag = 0;
            }
        }
    });

    /**
     * Swaps the input for the lottery button and starts the countdown. A leftSecs of 0 means 10 s.
     * Example: leftSecs 0 with finish false gives 10 and countDown starts at once. With finish
     * true the lottery UI still shows, but only the result dialog opens. A negative leftSecs with
     * finish false starts neither. A failure in the first block returns before the dialog can
     * open.
     */
    private void startDanmakuLottery(BarrageLotteryInfo info) {
        if (info == null) {
            return;
        }
        try {
            flDanmakuLottery.setVisibility(VISIBLE);
            flInputArea.setVisibility(INVISIBLE);
            mMessageInput.setVisibility(INVISIBLE);
            ivEmoji.setVisibility(INVISIBLE);
            ivBg.setVisibility(VISIBLE);
            ViewUtils.setImageViewSrc(ivBg, R.drawable.kdkt_zb_raise_danmaku_chat_bg);
            ViewUtils.setImageViewSrc(ivDanmakuLottery, R.drawable.kdkt_zb_barrage_lottery_comment);
            ObjectAnimationUtils.playAnimation(flDanmakuLottery, R.animator.kdkt_zb_danmaku_lottery_comment_button_zoom);
            ObjectAnimationUtils.playAnimation(ivBg, R.animator.kdkt_zb_danmaku_lottery_bg_breath);
            mLotteryRemainSec = info.leftSecs == 0 ? 10 : info.leftSecs;
            getViewModel().barrageLotteryId = info.barrageLotteryId;
            // Any earlier countdown is cancelled so that two ticks never run in parallel.
            mHandler.removeCallbacks(countDownRunnable);
            if (!info.finish && mLotteryRemainSec > 0) {
                countDown();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (info.finish) {
                DanmakuLotteryDialog.showDialog(getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the current value, then decrements it. Example from 2: "2s" shows and the value
     * becomes 1, then the next tick is posted. "1s" shows, the value becomes 0, and since 0 is
     * below 1 the result dialog opens; another tick is posted. "0s" shows, the value becomes -1,
     * and endLotteryCountDown clears the text.
     */
    private void countDown() {
        tvDanmakuLotteryCountDown.setText(mLotteryRemainSec-- + "s");
        if (mLotteryRemainSec < 0) {
            endLotteryCountDown();
            return;
        }
        if (mLotteryRemainSec < 1) {
            DanmakuLotteryDialog.showDialog(getContext());
        }
        mHandler.postDelayed(countDownRunnable, 1000);
    }

    /**
     * Restores the input area and the emoji button without conditions. The text input returns only
     * when neither ban flag is set.
     */
    private void endLotteryCountDown() {
        mHandler.removeCallbacks(countDownRunnable);
        flDanmakuLottery.setVisibility(GONE);
        if (mMeChartOpen && mRoomChartOpen) {
            mMessageInput.setVisibility(VISIBLE);
        }
        ivEmoji.setVisibility(VISIBLE);
        flInputArea.setVisibility(VISIBLE);
        ivBg.setVisibility(GONE);
        mInputPopupWindow.dismiss();
        tvDanmakuLotteryCountDown.setText("");
        ObjectAnimationUtils.endAnimation(R.animator.kdkt_zb_danmaku_lottery_comment_button_zoom);
        ObjectAnimationUtils.endAnimation(R.animator.kdkt_zb_danmaku_lottery_bg_breath);
    }

    /**
     * The assignment inside each argument updates the ban flag before updateSystem runs.
     * updateSystem reads the flags, not its arguments. Example: isRoom true and isBan true set
     * mRoomChartOpen to false, which shows "全员禁言中".
     */
    private void banSpeech(ForbidMessageModel model) {
        KdktSdkPluginManager.getInstance().getShutupStatusInfo().setBanAndRoom(model.isBan, model.isRoom);
        if (model.isRoom) {
            updateSystem(CHART_TYPE_SYSTEM_ROOM, mRoomChartOpen = !model.isBan);
        } else {
            updateSystem(CHART_TYPE_SYSTEM_ME, mMeChartOpen = !model.isBan);
        }
    }

    /**
     * With an empty adapter the target is position 0, which scrollToMessage rejects because 0 is
     * not below the count of 0.
     */
    private void scrollToLastMessage(boolean force) {
        if (mRvChart != null && mChartAdapter != null) {
            scrollToMessage(force, mChartAdapter.getItemCount() > 0 ? (mChartAdapter.getItemCount() - 1) : 0);
            needScrollToLast = true;
        }
    }

    /**
     * force chooses an animated scroll; otherwise the list jumps to the position. Out-of-range
     * positions are ignored and exceptions are swallowed.
     */
    private void scrollToMessage(boolean force, int pos) {
        try {
            if (mRvChart == null || mChartAdapter == null) {
                return;
            }
            if (pos >= 0 && pos < mChartAdapter.getItemCount()) {
                if (force) {
                    mRvChart.smoothScrollToPosition(pos);
                } else {
                    mRvChart.scrollToPosition(pos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is decoded by RC4Utils.jniHtmlDecode and then parsed as JSON. The receipt
     * argument carries the chat room id.
     */
    private void handlerMessage(String sender, String receipt, String msg, final boolean isGroup) {
        try {
            JSONObject object = new JSONObject(RC4Utils.jniHtmlDecode(msg));
            String name = object.optString("nickName");
            String text = object.optString("msg");

            /*
             * type为消息类型：1代表普通消息，2代表督导老师，3代表班主任
             * type缺省时按数字读取，默认为1
             */
            String type = object.optString("type");
            if (TextUtils.isEmpty(type)) {
                // optString already turns a numeric type into text, so this fallback only runs
                // when type is missing or empty; both cases become "1".
                type = object.optInt("type", 1) + "";
            }

            int level = 0;
            String smallClassCode = null;
            String teamId = null;
            String bubbleCode = null;
            JSONObject extJson = object.optJSONObject("ext");
            HxMsgExt msgExt;
            // The ext fields are read only when ext exists and Gson maps it to a non-null
            // HxMsgExt; otherwise level stays 0 and the codes stay null.
            if (extJson != null && (msgExt = GsonUtils.fromJson(extJson.toString(), HxMsgExt.class)) != null) {
                // The level is capped at 6. Example: a rightNum of 9 gives level 6.
                level = Math.min(msgExt.getRightNum(), 6);

                if (!CollectionUtils.isEmpty(msgExt.getClassId())) {
                    // Class ids are joined with commas. Example: ["a","b"] becomes "a,b".
                    smallClassCode = String.join(",", msgExt.getClassId());
                }
                teamId = msgExt.getTeamId();
                bubbleCode = msgExt.getBubbleCode();
            }
            // Messages without a nickname are dropped, after the ext has already been parsed.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            // Types 2 and 3 are honoured only when the view model recognises the sender as staff.
            // An unknown type, or a staff type from any other sender, is treated as a student
            // message.
            int fromType = CHART_TYPE_STUDENT;
            if (TextUtils.equals("1", type)) {
                fromType = CHART_TYPE_STUDENT;
            } else if (TextUtils.equals("2", type)) {//督导老师
                if (getViewModel().isAssistantOrTeacher(sender)) {
                    fromType = CHART_TYPE_ASSISTANT;
                } else {
                    fromType = CHART_TYPE_STUDENT;
                }
            } else if (TextUtils.equals("3", type)) { // 班主任
                if (getViewModel().isAssistantOrTeacher(sender)) {
                    fromType = CHART_TYPE_TEACHER;
                } else {
                    fromType = CHART_TYPE_STUDENT;
                }
            }
            // A room ban drops student messages only. Staff messages still reach the banner.
            if (!mRoomChartOpen && fromType == CHART_TYPE_STUDENT) {
                return;
            }
            Chart chat = new Chart(fromType, text, sender, String.valueOf(receipt), name);
            chat.level = level;
            chat.isMVP = false;

            chat.version = object.optString("version", "");
            chat.smallClassCode = smallClassCode;
            chat.smallClassName = null;
            chat.teamId = teamId;
            chat.bubbleCode = bubbleCode;
            // The presenter holds this view as its chart view and decides which charts come back
            // through updateChartMessage.
            mChartPresenter.filterMsgForLive(chat, object, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean passed to handleCmdElement tells HXIMManager whether the custom message came
     * from the group or a single user.
     */
    @Override
    public void onTICRecvCustomMessage(String fromUser, String chatRoomId, byte[] data, String nickNameInfo) {
        getHxIMManager().handleCmdElement(getContext(), fromUser, chatRoomId, data, false, nickNameInfo);
    }

    @Override
    public void onTICRecvGroupCustomMessage(String fromUser, String chatRoomId, byte[] data, String nickNameInfo) {
        getHxIMManager().handleCmdElement(getContext(), fromUser, chatRoomId, data, true, nickNameInfo);
    }

    @Override
    public void onTICRecvGroupTextMessage(String fromUser, String chatRoomId, String msg) {
        // Group and one-to-one text go through the same parsing path.
        handlerMessage(fromUser, chatRoomId, msg, true);
    }

    @Override
    public void onTICRecvTextMessage(String fromUser, String chatRoomId, String msg) {
        handlerMessage(fromUser, chatRoomId, msg, false);
    }

    @Override
    public void onTICRecvMessage(V2TIMMessage message) {

    }

    /**
     * Requires the view model's AiRecord to be ready. Any exception skips the steps after it,
     * including listener registration.
     */
    @Override
    public void onRecvInitListner() {
        try {
            mUserName = getViewModel().getAiRecord().userName;
            // Names longer than 7 characters are cut. Example: "abcdefghij" becomes "abcdefg...".
            if (!TextUtils.isEmpty(mUserName) && mUserName.length() > 7) {
                mUserName = mUserName.substring(0, 7) + "...";
            }
            //提前加载表情数据
            EmoticonLoader.getInstance().preload();
            mHandler.removeCallbacks(showMessageRunnable);
            mHandler.postDelayed(showMessageRunnable, 500);
            // Only the LIVE chart type listens for IM messages.
            if (mChartType == ChartType.LIVE) {
                TICManager.getInstance().addIMMessageListener(this);
            }

            isShowChat = getViewModel().isShowChat();
            // When chat is hidden, the rest of the UI is told to block the message list through an
            // event.
            if (!isShowChat) {
                KDKTIMManager.getInstance().postEvent("HX_LIVE_BLOCK_MSG_LIST");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False until onRecvInitListner reads the view model, so the streak, ban and selected-message
     * events are ignored before init.
     */
    private boolean isShowChat = false;

    @Override
    public void updateChartMessage() {
        if (mChartAdapter != null) {
            mChartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes charts by sender type. Charts that arrive before mChartAdapter exists are dropped.
     */
    @Override
    public void updateChartMessage(Chart chart) {
        if (chart == null) {
            return;
        }
        if (mChartAdapter != null) {
            if (chart.fromtype == CHART_TYPE_ASSISTANT || chart.fromtype == CHART_TYPE_TEACHER) {
                addTeacherMsg(chart);
            } else if (chart.fromtype == CHART_TYPE_ME) {
                // The user's own messages skip the queue and show at once, labelled with the
                // truncated user name.
                chart.userName = mUserName;
                mChartAdapter.updateChartMessage(chart);
                // reduceMsg's result becomes the force flag, so a true result means an animated
                // scroll instead of a jump.
                boolean forceScroll = mChartAdapter.reduceMsg();
                mChartAdapter.notifyDataSetChanged();
                scrollToLastMessage(forceScroll);
            } else {
                // 缓存区最多50条，满了丢弃最早的一条
                if (mMessageBuffer.size() >= 50) {
                    // Example: with 50 charts waiting, the oldest is removed before the new one is
                    // added, so the size stays at 50.
                    mMessageBuffer.poll();
                }
                mMessageBuffer.offer(chart);
            }
        }
    }

    @Override
    public void updateChartMessage(List<Chart> list) {

    }

    /**
     * Each new staff message restarts the 10 s timer, so the banner hides 10 s after the latest
     * one.
     */
    private void addTeacherMsg(Chart chart) {
        String userName = "[" + chart.userName + "]:";
        tvTeacherContent.setText(userName + chart.content);
        tvTeacherContent.setVisibility(VISIBLE);
        ObjectAnimationUtils.playAnimation(tvTeacherContent, R.animator.kdkt_zb_hx_live_special_msg_in);
        mHandler.removeCallbacks(specialMsgOut);
        mHandler.postDelayed(specialMsgOut, 10000);
    }

    /**
     * The repost comes first so the loop keeps ticking even when the queue is empty. At one chart
     * per 500 ms, at most two messages appear per second.
     */
    private void showMessage() {
        mHandler.postDelayed(showMessageRunnable, 500);
        if (mMessageBuffer.isEmpty()) {
            return;
        }
        Chart chart = mMessageBuffer.poll();
        if (chart == null) {
            return;
        }
        mChartAdapter.updateChartMessage(chart);
        boolean forceScroll = mChartAdapter.reduceMsg();
        mChartAdapter.notifyDataSetChanged();
        scrollToLastMessage(forceScroll);
    }

    private void initMessageList() {
        mLayoutManager = new SlowScrollLinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvChart.setLayoutManager(mLayoutManager);
        // Returning true consumes every touch, so the list cannot be dragged. It moves only by
        // programmatic scrolling.
        mRvChart.setOnTouchListener((view, motionEvent) -> true);

        mChartAdapter = HxChatAdapter.build(mChartType);
        // Only student messages react. The first tap marks the item's report position. A tap on a
        // chart already showing its report clears the mark and opens the report dialog,
        // remembering the chart in mChart.
        mChartAdapter.setOnItemClickListener((view, item) -> {
            if (item instanceof Chart) {
                Chart chart = (Chart) item;
                if (chart.fromtype == CHART_TYPE_STUDENT) {
                    if (chart.isShowReport) {
                        mChartAdapter.setReportPos(-1);
                        if (getContext() instanceof FragmentActivity) {
                            mChart = chart;
                            KDKTReportDialog.showReportDialog(((FragmentActivity) getContext()).getSupportFragmentManager(), chart);
                        }
                    } else {
                        mChartAdapter.setReportPos(chart.pos);
                        mLayoutManager.scrollToPosition(chart.pos);
                    }
                }
            }
        });
        mRvChart.setAdapter(mChartAdapter);
    }


    @Override
    public void onRecvUpdateReplayData(long pos) {

    }

    /**
     * The withdrawn ids are filtered from the adapter's list by the presenter. An open report
     * dialog is closed when its chart's msgSeq, compared as text, is among them.
     */
    @Override
    public void onRecvWithdrawMessage(final Set<String> msgSeq) {
        if (null != mChartPresenter && mChartAdapter != null) {
            mChartPresenter.filterMessageById(mChartAdapter.mChartList, msgSeq);
        }

        try {
            if (getContext() instanceof FragmentActivity) {
                if (mChart != null && KDKTReportDialog.isSowing(((FragmentActivity) getContext()).getSupportFragmentManager())
                        && msgSeq.contains(mChart.msgSeq + "")) {
                    KDKTReportDialog.dismissDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private HXRoomViewModel getViewModel() {
        // A fresh HXRoomViewModel is passed to ViewModelUtils as the fallback instance.
        return ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
    }

    @Override
    public void onClick(View v) {
        // The emoji and input popups open only while neither ban flag is set. The lottery button
        // also needs seconds remaining.
        if (v.getId() == R.id.iv_emoji) {
            if (mMeChartOpen && mRoomChartOpen) {
                mInputPopupWindow.showEmoticon(v);
            }
        } else if (v.getId() == R.id.et_message_input) {
            if (mMeChartOpen && mRoomChartOpen) {
                mInputPopupWindow.showAt(v);
            }
        } else if (v.getId() == R.id.fl_danmaku_lottery) {
            if (mMeChartOpen && mRoomChartOpen && mLotteryRemainSec > 0) {
                mInputPopupWindow.showAt(v);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observer events are received only while the view is attached.
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the popup and presenter, removes every callback posted on mHandler, and
        // unregisters from both managers, so no timer or message touches a detached view.
        super.onDetachedFromWindow();
        if (null != mInputPopupWindow) {
            mInputPopupWindow.release();
        }
        if (null != mChartPresenter) {
            mChartPresenter.destroy();
        }
        getHxIMManager().clear();
        mHandler.removeCallbacksAndMessages(null);
        // 解绑定
        KDKTIMManager.getInstance().deleteObserver(this);
        TICManager.getInstance().removeIMMessageListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Margins are set after measuring so the list and the lottery button clear the notch safe
        // area. The lottery button sits px28 further left than the list.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 刘海手机的边距
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llMsg.getLayoutParams();
        layoutParams.leftMargin = FullScreenUtils.getSafeMargin();
        llMsg.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams lotteryLayoutParams = (FrameLayout.LayoutParams) flDanmakuLottery.getLayoutParams();
        lotteryLayoutParams.leftMargin = FullScreenUtils.getSafeMargin() - getResources().getDimensionPixelOffset(R.dimen.px28);
        flDanmakuLottery.setLayoutParams(lotteryLayoutParams);
    }

    /**
     * An empty or unknown flag keeps the current flags. Each closed flag is then reported through
     * onRecvShutupStatus, where the second argument is true for the room ban. NOTSHUTUP only
     * reopens the flags and makes no call.
     */
    public void setShutUpStatus(String shutUpFlag) {
        if (!TextUtils.isEmpty(shutUpFlag)) {
            if ("NOTSHUTUP".equals(shutUpFlag)) {
                mMeChartOpen = true;
                mRoomChartOpen = true;
            } else if ("ROOMSHUTUP".equals(shutUpFlag)) {//全体禁言
                mMeChartOpen = true;
                mRoomChartOpen = false;
            } else if ("USERSHUTUP".equals(shutUpFlag)) {//个人禁言
                mMeChartOpen = false;
                mRoomChartOpen = true;
            } else if ("ROOMUSERSHUTUP".equals(shutUpFlag)) {//全体和个人禁言
                mMeChartOpen = false;
                mRoomChartOpen = false;
            }
        }
        if (!mMeChartOpen) {
            onRecvShutupStatus(true, false);
        }
        if (!mRoomChartOpen) {
            onRecvShutupStatus(true, true);
        }
    }

    @Override
    public void onRecvShutUpStatusV1(String shutUpFlag) {
        setShutUpStatus(shutUpFlag);
    }

    @Override
    public void onRecvUpdateMessage(Chart chart) {
        updateChartMessage(chart);
    }

    public void clearScreen() {
        // Posted to the main thread, so the reset runs after tasks already queued. Clearing the
        // queue stops buffered charts from reappearing.
        mHandler.post(() -> {
            reset();
            mMessageBuffer.clear();
        });
    }

    /**
     * A room ban takes precedence over a personal ban. When the chat is open, the lottery button
     * returns only while seconds remain. Every path closes the popup and hides the soft keyboard.
     */
    private void updateSystem(int type, boolean isOpen) {
        if (!mRoomChartOpen) {
            mMessageInput.setVisibility(GONE);
            mShutUpTextView.setVisibility(VISIBLE);
            mShutUpTextView.setText("全员禁言中");
            flDanmakuLottery.setVisibility(GONE);
            flInputArea.setVisibility(VISIBLE);
        } else if (!mMeChartOpen) {
            mMessageInput.setVisibility(GONE);
            mShutUpTextView.setVisibility(VISIBLE);
            mShutUpTextView.setText("禁言中");
            flDanmakuLottery.setVisibility(GONE);
            flInputArea.setVisibility(VISIBLE);
        } else {
            mMessageInput.setVisibility(VISIBLE);
            mShutUpTextView.setVisibility(GONE);
            ivEmoji.setVisibility(VISIBLE);
            if (mLotteryRemainSec > 0) {
                flDanmakuLottery.setVisibility(VISIBLE);
                flInputArea.setVisibility(INVISIBLE);
            }
        }
        mInputPopupWindow.dismiss();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mMessageInput.getWindowToken(), 0);
    }

    /**
     * 复原UI
     */
    private void reset() {
        // Cancels the presenter's pending work before the adapter is emptied, so queued results do
        // not refill the list.
        if (null != mChartPresenter) {
            mChartPresenter.clearRunnable();
            mChartPresenter.clearBackgroundRunnable();
        }
        if (mChartAdapter != null) {
            mChartAdapter.reset();
            mChartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRecvResetView() {
        if (mInputPopupWindow != null) {
            mInputPopupWindow.dismiss();
        }
        reset();
        mMeChartOpen = true;
        mRoomChartOpen = true;
    }

}
