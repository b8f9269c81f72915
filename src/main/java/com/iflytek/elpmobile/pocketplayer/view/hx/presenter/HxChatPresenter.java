/*
 * Filters live chat messages and pushes them to an IChartView, at most one immediate refresh per
 * 200 ms. Each incoming message is posted to a background thread, where version "1.1" messages are
 * screened by PK team and small-class code. Each accepted message is then passed to the
 * main-thread Handler. There it is shown at once if 200 ms have passed since the last immediate
 * refresh; otherwise it is buffered and one delayed flush is rescheduled. Removal by message id
 * marks items on the background thread, then asks the view to redraw on the main thread.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.elpmobile.jni.gif.BackgroundThread;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.chart.BaseChartPresenter;
import com.iflytek.elpmobile.pocketplayer.view.chart.IChartView;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class HxChatPresenter extends BaseChartPresenter {

    public Handler mHandler = new Handler(Looper.getMainLooper());
    public IChartView mChartView;
    public BackgroundThread mBackgroundThread;
    private Context mContext;
    /**
     * 是否有延后刷新的消息
     */
    private final AtomicBoolean hasDelayedRunnable = new AtomicBoolean(false);
    /**
     * Buffer of messages held back by the throttle. It is only touched inside Runnables run on
     * mHandler, so it is used from the main thread alone.
     */
    private final List<Chart> mTempList = new ArrayList<>();
    /**
     * Time of the last immediate refresh. The delayed flush does not move it.
     */
    private long mRefreshChartTime = System.currentTimeMillis();
    /**
     * 更新聊天消息间隔限制，200毫秒
     */
    private static final long MIN_REFRESH_CHART_TIME_INTERVAL = 200;
    private Runnable mRefreshChartRunnable = new Runnable() {
        @Override
        public void run() {
            hasDelayedRunnable.set(false);
            if (mChartView != null) {
                mChartView.updateChartMessage(mTempList);
            }
            // The buffer is cleared right after the view call, so the view must use or copy its
            // contents before returning.
            mTempList.clear();
        }
    };
    private HXRoomViewModel vm;

    public HxChatPresenter(Context context) {
        mContext = context;
        mBackgroundThread = new BackgroundThread();
        // Prepared here, before filterMessageById or filterMsgForLive can post work to it.
        mBackgroundThread.prepareThread();
    }

    public void setChartView(IChartView chartView) {
        mChartView = chartView;
    }

    /**
     * 清除消息异步线程中的任务
     */
    public void clearBackgroundRunnable() {
        if (mBackgroundThread != null && mBackgroundThread.getHandler() != null) {
            mBackgroundThread.getHandler().removeCallbacksAndMessages(null);
        }
    }

    /**
     * 清除消息handler
     */
    public void clearRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void destroy() {
        mChartView = null;
        mHandler.removeCallbacksAndMessages(null);
        mBackgroundThread.destroyThread();
    }

    @Override
    public void filterMessageById(List<Chart> chartList, Set<String> msgId) {
        if (msgId != null && msgId.size() != 0 && mBackgroundThread != null) {
            //拷贝一份list去进行异步操作
            ArrayList<Chart> tempList = new ArrayList<>(chartList);
            // Works on a copy of the list so the caller's list may change meanwhile. The Chart
            // objects are still shared, so isRemoved is set on the caller's own items.
            mBackgroundThread.post(() -> {
                for (Chart item : tempList) {
                    if (item != null && msgId.contains(item.msgId)) {
                        item.isRemoved = true;
                    }
                }
                if (mHandler != null) {
                    // Back on the main thread the view is told to redraw. Nothing is posted at all
                    // when msgId is null or empty.
                    mHandler.post(() -> {
                        if (mChartView != null) {
                            mChartView.updateChartMessage();
                        }
                    });
                }
            });

        }
    }

    @Override
    public void filterMsgForLive(Chart chart, JSONObject msgJson, boolean hasHistoryMsg) {
        if (chart == null) {
            return;
        }
        if (mBackgroundThread == null) {
            return;
        }
        mBackgroundThread.post(() -> {
            // A "1.1" message is fully handled, or dropped, inside checkVersion. Any other version
            // goes straight to the throttle.
            if (checkVersion(chart)) return;
            notifyDataOrDelayed(chart);
        });
    }

    /**
     * 处理1.1版本的消息，已处理时返回true
     */
    private boolean checkVersion(Chart chart) {
        if (vm == null) {
            // Fetched on the first message and reused for all later ones.
            vm = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        }
        String localSmallClassCode = vm.getSamllClassId();
        String pkTeamId = vm.getPkTeamId();
        boolean isContainSmallClass = !TextUtils.isEmpty(localSmallClassCode);
        if (TextUtils.equals("1.1", chart.version)) {
            // A message from the user's own PK team is shown whatever its class code.
            if (!TextUtils.isEmpty(pkTeamId) &&
                    !TextUtils.isEmpty(chart.teamId) &&
                    TextUtils.equals(pkTeamId, chart.teamId)) {
                notifyDataOrDelayed(chart);
                return true;
            }
            if (!isContainSmallClass) {
                notifyDataOrDelayed(chart);
            } else {
                // With a local class code set, types 71 and 76 pass only if their class code is
                // not "default" and contains the local code. Otherwise they are dropped, while
                // checkVersion still returns true.
                if (chart.fromtype == 71 || chart.fromtype == 76) {
                    if (!TextUtils.equals("default", chart.smallClassCode) && chart.containClassCode(localSmallClassCode)) {
                        notifyDataOrDelayed(chart);
                    }
                } else {
                    notifyDataOrDelayed(chart);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 是否需要延后处理
     */
    private void notifyDataOrDelayed(final Chart chart) {
        mHandler.post(() -> {
            long nowTime = System.currentTimeMillis();
            long diffTime = nowTime - mRefreshChartTime;
            // Example: last refresh at 1000 ms and a message at 1150 ms give a diff of 150, so the
            // message is buffered and a flush is set 50 ms later. A second message at 1180 ms
            // cancels that flush, joins the buffer and reschedules for 20 ms, so both show
            // together at 1200 ms.
            if (diffTime >= MIN_REFRESH_CHART_TIME_INTERVAL) {
                mRefreshChartTime = nowTime;
                if (mChartView != null) {
                    mChartView.updateChartMessage(chart);
                }
            } else {
                // 清除其他任务，只保留最后一个任务执行
                hasDelayedRunnable.set(true);
                mHandler.removeCallbacks(mRefreshChartRunnable);
                mTempList.add(chart);
                mHandler.postDelayed(mRefreshChartRunnable, (MIN_REFRESH_CHART_TIME_INTERVAL - diffTime));
            }
        });
    }
}
