/*
 * Shows the classroom chat panel for live lessons and for replays, picking the mode from whether
 * the hosting context is the replay activity. In live mode, text messages from the TIC listener
 * are parsed into Chart rows and handed to the presenter for filtering, and the presenter reports
 * back through the IChartView update methods. Rows that arrive before the history sync finishes
 * are held in a cache and appended after the history. In replay mode a playback helper loads chat
 * from cached files, and the presenter advances the visible range as playback moves on. Two flags
 * hold the self and room mute state: they gate incoming student messages and swap the input box
 * for a muted label.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTReplayActivity;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvChartViewListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassStudentInfo;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.chart.input.InputPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.ChartType;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.GetPlaybackChartHelper;
import com.iflytek.pocket.lib.emoticon.EmoticonLoader;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.ticsdk.core.TICManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class KDKTChartView extends FrameLayout implements TICManager.TICMessageListener, OnRecvChartViewListener, IChartView<Chart>, GetPlaybackChartHelper.OnPlayChartCallback {

    public static final String TAG = KDKTChartView.class.getSimpleName();

    /**
     * 学生，自己发的消息
     */
    public static final int CHART_TYPE_ME = 70;
    /**
     * 学生，别人发的消息
     */
    public static final int CHART_TYPE_STUDENT = 71;
    /**
     * 教师消息的样式
     */
    public static final int CHART_TYPE_TEACHER = 72;
    /**
     * 系统消息，如清屏提示
     */
    public static final int CHART_TYPE_SYSTEM_MESSAGE = 77;
    /**
     * 自己被禁言或解禁
     */
    public static final int CHART_TYPE_SYSTEM_ME = 73;
    /**
     * 全员禁言或解禁
     */
    public static final int CHART_TYPE_SYSTEM_ROOM = 74;
    /**
     * 助教消息样式
     */
    public static final int CHART_TYPE_ASSISTANT = 76;

    /**
     * Its Integer tag holds the filter state: 1 means all messages are shown and 0 means only
     * teacher and assistant messages; it starts at 1 from initViews.
     */
    private ImageView mSwitchButton;
    private TextView mMessageInput;
    public TextView mShutUpTextView;
    private InputPopupWindow mInputPopupWindow;
    /**
     * False while this user is muted. The flag only changes the input area; it does not drop
     * incoming messages.
     */
    private boolean mMeChartOpen = true;
    /**
     * False while the whole room is muted. While it is false, incoming student messages are
     * dropped in handlerMessage and the input box is replaced by the muted label.
     */
    private boolean mRoomChartOpen = true;

    private ChartAdapter mChartAdapter;

    private ChartPresenter mChartPresenter;

    private RecyclerView mRvChart;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays false until initLiveHistoryMessage runs. Until then, updateChartMessage caches rows in
     * mCacheChart, and TIC text messages are ignored rather than cached.
     */
    private boolean isSyncHistoryMsgDone = false;
    private ChartType mChartType = ChartType.LIVE;

    /**
     * Set once the playback helper has delivered the replay lists. It stops onRecvInitReplayCharts
     * from requesting again and enables replay range updates.
     */
    private boolean hasInitReplayChart = false;
    private GetPlaybackChartHelper mGetPlaybackChartHelper;
    /**
     * Read only when the playback helper is first created, so it must be set before the first
     * onRecvInitReplayCharts call.
     */
    private long mReplayStartTime;

    private TextView tvNewMessage;

    private LinearLayoutManager mLayoutManager;

    /**
     * Becomes true after any jump to the last row and false once a scroll settles away from the
     * bottom. While false, new rows update the unread badge instead of scrolling.
     */
    private boolean needScrollToLast = true;//存放在直播间时的消息，回放没有与之操作的地方，因此回放不用这个参数

    private LinearLayout mLlHistory;

    /**
     * Rows received before the history sync. They are appended after the history list and then
     * cleared.
     */
    private List<Chart> mCacheChart = new ArrayList<>();

    /**
     * The student message whose report dialog was last opened. It is used to close that dialog if
     * the message is withdrawn.
     */
    private Chart mChart;


    public KDKTChartView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public KDKTChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KDKTChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Returns -1, the same value as RecyclerView.NO_POSITION, when there is no layout manager.
     */
    private int getLastVisibleItemPosition() {
        if (mLayoutManager != null) {
            return mLayoutManager.findLastVisibleItemPosition();
        }
        return -1;
    }

    /**
     * Parses one IM text message into a Chart and passes it to the presenter. Nothing happens
     * while the teacher id is unknown, or when the payload has no nickName.
     */
    private void handlerMessage(String fromUserId, String msgSeq, String msgJson, boolean isGroupMsg) {
        try {
            if (TextUtils.isEmpty(KDKTManager.getInstance().teacherId)) {
                return;
            }
            // The payload is decoded by the native helper before it is parsed as JSON. A
            // JSONException is caught and printed, so a malformed message is simply dropped.
            msgJson = RC4Utils.jniHtmlDecode(msgJson);
            JSONObject msgJsonObj = new JSONObject(msgJson);
            String senderName = msgJsonObj.optString("nickName");
            String content = msgJsonObj.optString("msg");
            String msgType = msgJsonObj.optString("type");
            // A missing "type" key makes optString return empty. The optInt fallback then yields
            // the default 1, so the message is treated as "1", a student message.
            if (TextUtils.isEmpty(msgType)) {
                int intMsgType = msgJsonObj.optInt("type", 1);
                msgType = intMsgType + "";
            }

            JSONObject ext = msgJsonObj.optJSONObject("ext");
            String smallCode = null;
            String smallClassName = null;
            boolean isMvp = false;
            int level = 0;
            if (ext != null) {
                level = ext.optInt("level");
                isMvp = ext.optInt("isMVP") == 1;
                smallCode = ext.optString("smallClassCode", "");
                smallClassName = ext.optString("smallClassName", "");
            }

            if (TextUtils.isEmpty(senderName)) {
                return;
            }
            int fromType = CHART_TYPE_STUDENT;
            // Type "2" becomes an assistant row and type "3" a teacher row, but only when the
            // sender is a known assistant or teacher. Any other combination, such as type "3" from
            // a student id, falls back to a student row.
            if (TextUtils.equals("1", msgType)) {
                fromType = CHART_TYPE_STUDENT;
            } else if (TextUtils.equals("2", msgType) && KDKTManager.getInstance().isAssistantOrTeacher(fromUserId)) {
                fromType = CHART_TYPE_ASSISTANT;
            } else if (TextUtils.equals("3", msgType) && KDKTManager.getInstance().isAssistantOrTeacher(fromUserId)) {
                fromType = CHART_TYPE_TEACHER;
            } else {
                fromType = CHART_TYPE_STUDENT;
            }

            if (!mRoomChartOpen && fromType == CHART_TYPE_STUDENT) {
                //房间被禁言
                return;
            }

            Chart chart = new Chart(fromType, content, fromUserId, msgSeq + "", senderName);
            chart.level = level;
            chart.isMVP = isMvp;
            chart.version = msgJsonObj.optString("version", "");
            chart.smallClassCode = smallCode;
            chart.smallClassName = smallClassName;

            // Strict filtering applies only to group messages and only when the manager enables
            // forced checking. Direct messages are never forced through it.
            boolean isFilter = KDKTManager.getInstance().isForceCheckMsg() && isGroupMsg;

            mChartPresenter.filterMsgForLive(chart, msgJsonObj, isFilter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the child views and wires their listeners. The mode is fixed here and is not changed
     * later. The context must be an Activity, because the input popup casts it.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_chart_layout, this, true);
        if (getContext() instanceof KDKTReplayActivity) {
            mChartType = ChartType.REPLAY;
        }

        mLlHistory = (LinearLayout) findViewById(R.id.ll_history);
        // Expands rows that were collapsed by a partial clear screen, then hides the history bar
        // and jumps to the newest row.
        mLlHistory.setOnClickListener((v) -> {
            if (mChartAdapter != null) {
                mChartAdapter.collapse(false);
                mLlHistory.setVisibility(View.GONE);
                scrollToLastMessage(false);
            }
        });

        tvNewMessage = (TextView) findViewById(R.id.tv_new_message);
        tvNewMessage.setOnClickListener((v) -> scrollToLastMessage(false));

        mRvChart = (RecyclerView) findViewById(R.id.rv_chart);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvChart.setLayoutManager(mLayoutManager);
        mRvChart.setItemAnimator(null);

        mChartAdapter = ChartAdapter.build(mChartType);
        // Only student rows react. The first tap highlights the row and scrolls to it. A tap on a
        // row that shows the report option clears the highlight, remembers the row in mChart and
        // opens the report dialog.
        mChartAdapter.setOnItemClickListener((view, object) -> {
            if (object instanceof Chart) {
                Chart chart = (Chart) object;
                if (chart.fromtype == CHART_TYPE_STUDENT) {
                    if (chart.isShowReport) {
                        // 取消高亮
                        mChartAdapter.setReportPos(-1);
                        if (getContext() instanceof FragmentActivity) {
                            mChart = chart;
                            KDKTReportDialog.showReportDialog(((FragmentActivity) getContext()).getSupportFragmentManager(), chart);
                        }
                    } else {
                        // 高亮当前选中的数据项
                        mChartAdapter.setReportPos(chart.pos);
                        mLayoutManager.scrollToPosition(chart.pos);
                    }
                }
            }
        });

        mRvChart.setAdapter(mChartAdapter);

        // Scroll tracking is registered only for live mode, so in replay needScrollToLast keeps
        // its initial true value.
        if (mChartType == ChartType.LIVE) {
            mRvChart.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // A drag or fling makes the state non-idle, which sets the flag to false. It
                    // returns to true only when scrolling stops with the final row visible.
                    needScrollToLast = newState == RecyclerView.SCROLL_STATE_IDLE && isLastItemVisible();
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Passes the last visible position to the adapter so that it can work out how
                    // many rows are still unseen, then refreshes the badge.
                    int lastPosition = getLastVisibleItemPosition();
                    if (mChartAdapter != null) {
                        mChartAdapter.updateLastVisiblePosition(lastPosition);
                    }
                    updateNewMessageCount();
                }
            });
        }

        mSwitchButton = (ImageView) findViewById(R.id.btn_switch_msg);
        // The button is disabled for three seconds after each tap to throttle toggling.
        mSwitchButton.setOnClickListener((v) -> {
            mSwitchButton.setEnabled(false);
            mHandler.postDelayed(() -> mSwitchButton.setEnabled(true), 3000);

            if (mChartAdapter != null) {
                // The tag is read before it is flipped. With tag 1 (showing all), a tap stores 0,
                // shows the teacher-only icon and toast, and calls setShowAll(false); the next tap
                // reverses this.
                int tagData = (Integer) mSwitchButton.getTag();
                mSwitchButton.setTag(tagData == 1 ? 0 : 1);
                mSwitchButton.setImageResource(tagData == 1 ? R.drawable.kdkt_zb_switch_msg_type_teacher : R.drawable.kdkt_zb_switch_msg_type_all);
                Utils.showLong(tagData == 0 ? "查看全部发言" : "只看老师/助教发言");
                mChartAdapter.setShowAll(tagData == 0);
                scrollToLastMessage(false);
            }
        });
        mSwitchButton.setTag(1);

        mMessageInput = (TextView) findViewById(R.id.et_message_input);
        if (mChartType == ChartType.LIVE) {
            mMessageInput.requestFocus();
            mMessageInput.setOnClickListener((v) -> {
                mInputPopupWindow.showAt(v);
            });
        } else {
            mMessageInput.setText("回放期间不能发言");
        }
        mShutUpTextView = findViewById(R.id.tv_shut_up);

        mChartPresenter = ChartPresenter.build(getContext(), mChartType == ChartType.LIVE);
        mChartPresenter.setChartView(this);

        // Created last, after the presenter. The click listener above reads this field only at tap
        // time, so it is already set by then.
        mInputPopupWindow = new InputPopupWindow((Activity) getContext());
    }

    /**
     * With an empty adapter, the count minus one is -1, which matches NO_POSITION, so an empty
     * list counts as scrolled to the bottom.
     */
    private boolean isLastItemVisible() {
        if (mChartAdapter == null) {
            return false;
        }
        int lastVisiblePosition = getLastVisibleItemPosition();
        return mChartAdapter.getItemCount() - 1 == lastVisiblePosition;
    }

    /**
     * Cancels the presenter's pending foreground and background tasks before the adapter is
     * cleared and redrawn, so queued work does not add rows after the clear.
     */
    private void reset() {
        if (mChartPresenter != null) {
            mChartPresenter.clearRunnable();
            mChartPresenter.clearBackgroundRunnable();
        }
        if (mChartAdapter != null) {
            mChartAdapter.reset();
            mChartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Targets the last row, or 0 when the list is empty; scrollToMessage then rejects 0 as out of
     * range. needScrollToLast is set to true either way.
     */
    private void scrollToLastMessage(boolean immediately) {
        if (mRvChart == null || mChartAdapter == null) {
            return;
        }
        int positon = mChartAdapter.getItemCount() > 0 ? mChartAdapter.getItemCount() - 1 : 0;
        scrollToMessage(immediately, positon);
        needScrollToLast = true;
    }

    /**
     * Positions outside 0 to count minus one are ignored. Passing true animates with smooth
     * scrolling; passing false jumps directly.
     */
    private void scrollToMessage(boolean immediately, int position) {
        if (mRvChart == null || mChartAdapter == null || position < 0 || position >= mChartAdapter.getItemCount()) {
            return;
        }

        if (immediately) {
            mRvChart.smoothScrollToPosition(position);
        } else {
            mRvChart.scrollToPosition(position);
        }
    }

    /**
     * The adapter returns -1 to mean that the badge should stay as it is; 0 hides it, and any
     * positive count shows it.
     */
    private void updateNewMessageCount() {
        if (mChartAdapter != null) {
            int newCount = mChartAdapter.updateNewMessageCount();
            if (newCount != -1) {
                tvNewMessage.setVisibility(newCount == 0 ? GONE : VISIBLE);
            }
        }
    }

    /**
     * Appends a mute or unmute system row and then updates the input area. A room mute takes
     * precedence over a personal mute. The popup and the soft keyboard are always closed
     * afterwards.
     */
    private void updateSystem(int type, boolean isOpen) {
        Chart chart = new Chart();
        chart.fromtype = type;
        chart.open = isOpen;
        updateChartMessage(chart);
        if (!mRoomChartOpen) {
            mMessageInput.setVisibility(View.GONE);
            mShutUpTextView.setVisibility(View.VISIBLE);
            mShutUpTextView.setText("全员禁言中");
        } else if (!mMeChartOpen) {
            mMessageInput.setVisibility(View.GONE);
            mShutUpTextView.setVisibility(View.VISIBLE);
            mShutUpTextView.setText("禁言中");
        } else {
            mMessageInput.setVisibility(View.VISIBLE);
            mShutUpTextView.setVisibility(View.GONE);

        }
        mInputPopupWindow.dismiss();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mMessageInput.getWindowToken(), 0);
    }


    @Override
    public void initLiveHistoryMessage(List<Chart> list) {
        try {
            isSyncHistoryMsgDone = true;
            if (list == null) {
                list = new ArrayList();
            }

            if (mCacheChart != null && mCacheChart.size() > 0) {
                list.addAll(mCacheChart);
                mCacheChart.clear();
            }

            updateChartMessage(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers with the IM manager for command callbacks. The TIC listener is added separately in
     * onRecvInitListner, and only in live mode.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mInputPopupWindow != null) {
            mInputPopupWindow.release();
        }
        if (mChartPresenter != null) {
            mChartPresenter.destroy();
        }
        if(mGetPlaybackChartHelper!=null){
            mGetPlaybackChartHelper.setOnPlayChartCallback(null);
        }
        KDKTIMManager.getInstance().deleteObserver(this);
        TICManager.getInstance().removeIMMessageListener(this);
    }

    @Override
    public void onRecvClearScreen(boolean isClearAll, String systemMsg) {
        mHandler.post(() -> {
            if (isClearAll) {
                reset();
                updateChartMessage(new Chart(CHART_TYPE_SYSTEM_MESSAGE, systemMsg));
                mLlHistory.setVisibility(View.GONE);
            } else {
                if (mChartAdapter != null) {
                    mChartAdapter.collapse(true);
                    mLlHistory.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onRecvInitListner() {
        //初始化表情
        EmoticonLoader.getInstance().init();
        if (mChartPresenter != null) {
            mChartPresenter.setCourseIdAndLessonId(KDKTManager.getInstance().courseId, KDKTManager.getInstance().lessonId);
        }
        if (mChartType == ChartType.LIVE) {
            TICManager.getInstance().addIMMessageListener(this);
        }
    }

    @Override
    public void onRecvInitReplayCharts(List<String> cacheFilePath) {
        if (hasInitReplayChart) {
            return;
        }
        if (mGetPlaybackChartHelper == null) {
            mGetPlaybackChartHelper = new GetPlaybackChartHelper(cacheFilePath, mReplayStartTime);
            mGetPlaybackChartHelper.setOnPlayChartCallback(this);
        }
        mGetPlaybackChartHelper.startRequest();
    }

    @Override
    public void onRecvResetView() {
        if (mInputPopupWindow != null) {
            mInputPopupWindow.dismiss();
        }

        reset();
        mLlHistory.setVisibility(View.GONE);
        mMeChartOpen = true;
        mRoomChartOpen = true;
    }

    @Override
    public void onRecvShutUpStatusV1(String v1ShutUpStatus) {
        setShutUpStatus(v1ShutUpStatus);
    }

    @Override
    public void onRecvShutupStatus(boolean isShutUp, boolean isRoom) {
        KdktSdkPluginManager.getInstance().getShutupStatusInfo().setBanAndRoom(isShutUp, isRoom);

        if (isRoom) {//全员禁言|解禁
            if (isShutUp) {
                mRoomChartOpen = false;
            } else {
                mRoomChartOpen = true;
            }
            updateSystem(CHART_TYPE_SYSTEM_ROOM, mRoomChartOpen);
        } else {//个人禁言|解禁
            if (isShutUp) {
                mMeChartOpen = false;
            } else {
                mMeChartOpen = true;
            }
            updateSystem(CHART_TYPE_SYSTEM_ME, mMeChartOpen);
        }
    }

    @Override
    public void onRecvUpdateMessage(Chart chart) {
        updateChartMessage(chart);
    }

    @Override
    public void onRecvUpdateReplayData(long dataIndex) {
        if (mChartPresenter != null && mChartAdapter != null && hasInitReplayChart) {
            mChartPresenter.updateReplayChart(mChartAdapter.mChartList, mChartAdapter.mTeacherChartList, dataIndex);
        }
    }

    public void setReplayStartTime(long replayStartTime) {
        mReplayStartTime = replayStartTime;
    }

    @Override
    public void onRecvWithdrawMessage(Set<String> msgSeqIds) {
        if (mChartPresenter != null && mChartAdapter != null) {
            mChartPresenter.filterMessageById(mChartAdapter.mChartList, msgSeqIds);
        }
        try {
            if (getContext() instanceof FragmentActivity && mChart != null
                    && KDKTReportDialog.isSowing(((FragmentActivity) getContext()).getSupportFragmentManager())) {
                if (msgSeqIds.contains(mChart.msgSeq + "")) {
                    KDKTReportDialog.dismissDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowReplayChart(List<Chart> classQa, List<Chart> teacherChartList) {
        hasInitReplayChart = true;

        if (mChartAdapter != null) {
            mChartAdapter.setChartList(classQa, teacherChartList);
            mChartAdapter.notifyDataSetChanged();
        }

        if (mChartPresenter != null) {
            mChartPresenter.filterReplayChart(classQa, teacherChartList);
        }
    }

    @Override
    public void onTICRecvCustomMessage(String fromUserId, String roomId, byte[] msg, String msgId) {
        KDKTIMManager.getInstance().handleCmdElement(getContext(), fromUserId, roomId, msg, false, msgId);
    }

    @Override
    public void onTICRecvGroupCustomMessage(String fromUserId, String roomId, byte[] msg, String msgId) {
        KDKTIMManager.getInstance().handleCmdElement(getContext(), fromUserId, roomId, msg, true, msgId);
    }

    @Override
    public void onTICRecvMessage(V2TIMMessage v2TIMMessage) {

    }

    @Override
    public void onTICRecvGroupTextMessage(String fromUserId, String msgId, String msg) {
        if (isSyncHistoryMsgDone) {
            handlerMessage(fromUserId, msgId, msg, true);
        }
    }

    @Override
    public void onTICRecvTextMessage(String fromUserId, String msgId, String msg) {
        if (isSyncHistoryMsgDone) {
            handlerMessage(fromUserId, msgId, msg, false);
        }
    }

    /**
     * Maps the four known status strings onto the two flags. An empty or unknown string keeps the
     * current flags. Each muted flag then goes through onRecvShutupStatus, so ROOMUSERSHUTUP adds
     * two system rows, one for self and one for the room.
     */
    public void setShutUpStatus(String v1ShutUpStatus) {
        if (!TextUtils.isEmpty(v1ShutUpStatus)) {
            if ("NOTSHUTUP".equals(v1ShutUpStatus)) {
                mMeChartOpen = true;
                mRoomChartOpen = true;

            } else if ("ROOMSHUTUP".equals(v1ShutUpStatus)) {
                mMeChartOpen = true;
                mRoomChartOpen = false;
            } else if ("USERSHUTUP".equals(v1ShutUpStatus)) {
                mMeChartOpen = false;
                mRoomChartOpen = true;

            } else if ("ROOMUSERSHUTUP".equals(v1ShutUpStatus)) {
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
    public void updateClassStudentInfo(ClassStudentInfo info) {
        if (mChartType == ChartType.REPLAY && hasInitReplayChart && mChartPresenter != null && mChartAdapter != null) {
            mChartPresenter.filterReplayChart(mChartAdapter.mChartList, mChartAdapter.mTeacherChartList);
        }
    }

    @Override
    public void updateChartMessage(List<Chart> charts) {
        if (charts == null) {
            return;
        } else if (!isSyncHistoryMsgDone) {
            mCacheChart.addAll(charts);
            return;
        }

        if (mChartAdapter != null) {
            mChartAdapter.updateChartMessage(charts);
            if (needScrollToLast) {
                scrollToLastMessage(false);
            } else {
                updateNewMessageCount();
            }
        }
    }

    @Override
    public void updateChartMessage(Chart chart) {
        if (chart == null) {
            return;
        } else if (!isSyncHistoryMsgDone) {
            mCacheChart.add(chart);
            return;
        }

        if (mChartAdapter != null) {
            mChartAdapter.updateChartMessage(chart);
            if (needScrollToLast || chart.fromtype == CHART_TYPE_ME) {
                scrollToLastMessage(false);
            } else {
                updateNewMessageCount();
            }
        }
    }

    @Override
    public void updateReplayChart(int first, int last) {
        if (mChartAdapter != null) {
            mChartAdapter.updateReplayChart(first, last);
            scrollToLastMessage(false);
        }
    }

    @Override
    public void updateChartMessage() {
        if (mChartAdapter == null) {
            return;
        }
        mChartAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateReplayChart(List<Chart> classQa, List<Chart> teacherQa, int first, int last) {
        if (mChartAdapter != null) {
            mChartAdapter.setChartList(classQa, teacherQa);
            updateReplayChart(first, last);
        }
    }
}
