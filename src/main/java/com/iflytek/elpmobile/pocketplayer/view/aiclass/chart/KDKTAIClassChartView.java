/*
 * Connects a chart dialog, a presenter and the TIC instant-message stream into one assistant chat
 * view. init registers a message listener and asks the presenter for history. Live text messages
 * are dropped until onHistoryCharts has run; after that they become chart entries in the dialog.
 * While the dialog is not added, each one raises a static unread count shared by every instance.
 * checkOnlineAndShowChartDialog asks for the assistant's online status, and the first reply opens
 * the dialog. While the dialog is showing, a main-thread handler re-checks online status every 60
 * seconds until dismissal or detach.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.InputResizeHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.ChartUtils;
import com.tencent.ticsdk.core.TICManager;

import java.util.List;

public class KDKTAIClassChartView extends KDKTAIChartBaseView implements AIChartPresenter.IAIChartView {

  public static final String TAG = KDKTAIClassChartView.class.getSimpleName();
  /**
   * Static, so the count outlives any single view; the constructor pushes the current value to the
   * new view's badge.
   */
  public static int mNewMessageCount = 0;
  private final AIChartDialog mChartDialog;
  private final SimpleTICMessageListener mTICListener;
  private final AIChartPresenter mPresenter;
  private long startTime;
  /**
   * Gate for live messages: it stays false until the first history callback, even if that callback
   * carries no list.
   */
  private boolean hasInitHistoryMessage = false;
  private OnAIChartListener mListener;

  /**
   * False means the next onUserOnline reply opens the dialog; later replies from polling only
   * update the status.
   */
  private boolean hasCheckOnline;

  public KDKTAIClassChartView(@NonNull Context context) {
    this(context, null);
  }

  public KDKTAIClassChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public KDKTAIClassChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mChartDialog = new AIChartDialog();
    mChartDialog.setOnChartListener(new OnChartListener() {
      @Override
      public void onDismiss() {
        // Polling stops on dismiss, and the time the dialog was open is recorded in whole seconds.
        // For example, shown at 10,000 ms and dismissed at 75,500 ms records 65. If startTime was
        // never set, 0 is recorded.
        mHandler.removeCallbacks(checkOnlineRunnable);
        OperateRecordUtils.aiRecordAskLeave(startTime > 0 ? (int) ((System.currentTimeMillis() - startTime) / 1000) : 0);
      }

      @Override
      public void onShow() {
        // Removing before posting keeps repeated onShow calls from starting a second 60-second
        // polling loop.
        mHandler.removeCallbacks(checkOnlineRunnable);
        mHandler.post(checkOnlineRunnable);
        startTime = System.currentTimeMillis();
      }
    });
    mTICListener = new SimpleTICMessageListener() {
      @Override
      public void handleTextMessage(String fromUser, long seq, String text) {
        super.handleTextMessage(fromUser, seq, text);
        // Messages arriving before history has loaded are skipped outright, not queued.
        if (!hasInitHistoryMessage) return;
        handleMessage(fromUser, seq, text);
      }
    };
    updateNewMessageCount(mNewMessageCount);
    this.mPresenter = new AIChartPresenter();
    // The context must be an Activity; any other Context fails this cast.
    InputResizeHelper.assistActivity((Activity) context, new InputResizeHelper.SoftInputStateChangeListener() {

      private int mNavigationBarHeight; // 记录正常时候的navigationBar的高度
      private boolean isKeyboardShow;   // 记录当前键盘状态，true=显示，false=隐藏

      @Override
      public void onSoftKeyboardStatusChanged(int status, int keyboardHeight) {
        // Status 0 is treated as keyboard shown.
        isKeyboardShow = status == 0;
        if (!isKeyboardShow) {
          // While the keyboard is hidden, the reported height is kept as a baseline (floored at 0)
          // and subtracted later. For example, a baseline of 48 and a shown height of 800 gives
          // the dialog 752.
          mNavigationBarHeight = Math.max(keyboardHeight, 0);
        }
        if (mChartDialog.isVisible()) {
          mChartDialog.onSoftKeyboardStatusChanged(isKeyboardShow, isKeyboardShow ? keyboardHeight - mNavigationBarHeight : 0);
        }
      }
    });
  }

  private void handleMessage(String fromUser, long seq, String text) {
    String logMessage = "收到消息 -> " + text;
    // If the text cannot be turned into a chart entry (null), the message is ignored and the count
    // is not changed.
    AIChart chartMessage = ChartUtils.obtainAIChart(fromUser, seq, text);
    if (chartMessage != null && mChartDialog != null) {
      mChartDialog.updateChartMessage(chartMessage);
      // Only messages that arrive while the dialog is not added count as unread; the dialog still
      // receives every message.
      if (!mChartDialog.isAdded()) {
        mNewMessageCount += 1;
        updateNewMessageCount(mNewMessageCount);
        if (mListener != null) {
          mListener.onUpdateNewMessageCount(mNewMessageCount);
        }
      }
    }
  }

  /**
   * Needs both an aiRecord and a non-empty assistantId. This gates online checks, init and the
   * view's visibility.
   */
  public boolean checkAssistantInfo() {
    if (KDKTManager.getInstance().aiRecord == null || TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.assistantId)) {
      return false;
    }
    return true;
  }

  public void checkOnlineAndShowChartDialog() {
    // Resetting the flag makes the next online-status reply open the dialog.
    hasCheckOnline = false;
    checkUserOnline();
  }

  public void checkUserOnline() {
    // Does nothing when the assistant info is missing, so no reply arrives and the dialog does not
    // open.
    if (mPresenter != null && checkAssistantInfo()) {
      mPresenter.checkUserOnlineStatus(KDKTManager.getInstance().aiRecord.assistantId);
    }
  }

  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private final Runnable checkOnlineRunnable = new Runnable() {
    @Override
    public void run() {
      checkUserOnline();
      // Reschedules itself every 60 seconds. It stops only through the removeCallbacks calls in
      // the dialog listener or the full clear on detach.
      mHandler.postDelayed(this, 60000);
    }
  };

  public void getHistoryMessage() {
    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取历史消息");
    if (mPresenter != null) {
      // The history result comes back through onHistoryCharts, which also opens the gate for live
      // messages.
      mPresenter.getChartHistoryMessage(500, null);
    }
  }

  public void init() {
    // Same condition as checkAssistantInfo: without an assistant the listener is never registered
    // and history is never requested.
    if (KDKTManager.getInstance().aiRecord != null && !TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.assistantId)) {
      KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "初始化消息");
      TICManager.getInstance().addIMMessageListener(mTICListener);
      getHistoryMessage();
    }
  }


  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (mPresenter != null) {
      mPresenter.attachView(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Teardown resets the shared online flag, cancels polling, detaches the presenter, releases
    // the dialog and unregisters the message listener, all before the superclass detach.
    KDKTManager.getInstance().isAssistantOnLine = false;
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    if (mPresenter != null) {
      mPresenter.detachView();
    }
    if (mChartDialog != null) {
      mChartDialog.release();
    }
    TICManager.getInstance().removeIMMessageListener(mTICListener);
    super.onDetachedFromWindow();
  }

  public void setOnAIChartListener(OnAIChartListener listener) {
    this.mListener = listener;
  }

  public void showChartDialog() {
    if (mChartDialog == null) {
      return;
    }
    mChartDialog.showChartDialog(this);
    // Showing the dialog clears the unread count for every instance, because the field is static.
    mNewMessageCount = 0;
    updateNewMessageCount(0);
  }

  public void showChartView(boolean show) {
    // Visible only when asked to show and an assistant is configured; otherwise GONE.
    setVisibility(checkAssistantInfo() && show ? VISIBLE : GONE);
  }

  @Override
  public void onHistoryCharts(List<AIChart> chartList) {
    hasInitHistoryMessage = true;
    if (chartList == null || mChartDialog == null) {
      return;
    }
    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("添加历史消息:%s", chartList.size()));
    mChartDialog.updateChartMessages(chartList);
  }

  @Override
  public void onUserOnline(boolean isOnline) {
    KDKTManager.getInstance().isAssistantOnLine = isOnline;
    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "助教是否在线: " + isOnline);
    // Only the first reply after a check opens the dialog and records the ask event. The online
    // state is stored and passed to the dialog on every reply.
    if (!hasCheckOnline) {
      hasCheckOnline = true;
      showChartDialog();
      OperateRecordUtils.aiRecordAskForTeacher(null, 0);
    }
    if (mChartDialog != null) {
      mChartDialog.updateOnline(isOnline);
    }
  }
}
