/*
 * Feeds live-class chat to the chart view. When class info arrives, history is fetched by an HTTP
 * POST and parsed into Chart objects; the result, or an empty list on failure, is handed over,
 * followed by a welcome line. Incoming live messages are checked on mBackgroundThread: the
 * signature if asked for, then version "1.1" routing, then needShowMessage. Messages that pass are
 * posted to mHandler and throttled to at most one view refresh per 200 ms. Messages that arrive
 * sooner are collected in mTempList and flushed together by mRefreshChartRunnable. mTempList and
 * mRefreshChartTime are read and written only inside code run through mHandler.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.live;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassInfo;
import com.iflytek.elpmobile.pocketplayer.view.chart.ChartPresenter;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveChartPresenter extends ChartPresenter {

    private static final String URL_LIVE_HISTORYMSG = "/common/getChatMsg";

    private static final long MIN_REFRESH_CHART_TIME_INTERVAL = 200;

    private final AtomicBoolean hasDelayedRunnable = new AtomicBoolean(false);
    /**
     * Holds messages held back by the throttle until mRefreshChartRunnable flushes them.
     */
    private final List<Chart> mTempList = new ArrayList<>();
    /**
     * Starts at construction time, so messages in the first 200 ms are batched.
     */
    private long mRefreshChartTime = System.currentTimeMillis();
    private Runnable mRefreshChartRunnable = new Runnable() {
        @Override
        public void run() {
            hasDelayedRunnable.set(false);
            mRefreshChartTime = System.currentTimeMillis();
            if (mChartView != null) {
                // Hands over the whole batch in one call, then empties it for the next window.
                mChartView.updateChartMessage(mTempList);
            }
            mTempList.clear();
        }
    };

    public LiveChartPresenter(Context context) {
        super(context);
    }

    // 初始化班级的结果返回,拉取聊天记录
    @Override
    public void initClassInfoResult(ClassInfo classInfo) {
        getHistoryMsg(classInfo);
    }

    @Override
    public void filterMsgForLive(Chart chart, JSONObject jsonObject, boolean checkSign) {
        if (chart == null) {
            return;
        }
        if (mBackgroundThread == null) {
            return;
        }

        // Runs the checks off the caller's thread; each return drops the message.
        mBackgroundThread.post(() -> {
            if (checkSign) {
                if (!ChartUtils.checkChartSign(jsonObject)) {
                    return;
                }
            }

            // A true result means checkVersion already routed the message, so the general filter
            // is skipped.
            if (checkVersion(chart)) {
                return;
            }

            if (needShowMessage(chart)) {
                notifyDataOrDelayed(chart);
                return;
            }
        });
    }

    public void notifySmallWelcome() {
        if (KDKTManager.getInstance().mClassInfo == null) {
            return;
        }

        String message = StringUtils.getString(R.string.kdkt_zb_small_welcome_before);
        // A small class with a name gets the prefix, the class name and a suffix; every other case
        // uses one generic string.
        if(KDKTManager.getInstance().mClassInfo.isSmallClass == 1 && !TextUtils.isEmpty(KDKTManager.getInstance().mClassInfo.className)) {
            message += KDKTManager.getInstance().mClassInfo.className;
            message += StringUtils.getString(R.string.kdkt_zb_small_welcome);
        }else{
            message = StringUtils.getString(R.string.kdkt_zb_small_welcome_all);
        }

        if (mChartView != null) {
            // Delivered straight to the view, bypassing the throttle.
            Chart chart = new Chart(77, message);
            mChartView.updateChartMessage(chart);
        }
    }

    @Override
    public void filterMessageById(List<Chart> msgList, Set<String> msgIds) {
        if (msgIds != null && msgIds.size() != 0) {
            if (mBackgroundThread == null) {
                return;
            }
            // The copy is made on the caller's thread so the background loop iterates a snapshot;
            // the Chart objects are shared, so the flags reach the original items.
            final List<Chart> itemList = new ArrayList<>(msgList);//isRemoved标记 放到数据副本中处理
            mBackgroundThread.post(() -> {
                for (Chart chart : itemList) {
                    if (chart != null && msgIds.contains(chart.msgId)) {
                        chart.isRemoved = true;
                    }
                }

                if (mHandler != null) {
                    mHandler.post(() -> {
                        if (mChartView != null) {
                            mChartView.updateChartMessage();
                        }
                    });
                }
            });
        }
    }

    private void notifyDataOrDelayed(final Chart chart) {
        mHandler.post(() -> {
            // Decides whether to refresh now or batch, based on time since the last refresh.
            long currentTime = System.currentTimeMillis();
            long diffTime = currentTime - mRefreshChartTime;
            // E.g. last refresh at 1000 and a message at 1150: diff 150 queues it and reschedules
            // the flush 50 ms out, still at 1200. Later messages in the window keep that same
            // deadline, because mRefreshChartTime is unchanged. A message at 1250 is delivered at
            // once.
            if (diffTime >= MIN_REFRESH_CHART_TIME_INTERVAL) {
                mRefreshChartTime = currentTime;
                if (mChartView != null) {
                    mChartView.updateChartMessage(chart);
                }
            } else {
                hasDelayedRunnable.set(true);
                // Removing before posting keeps at most one pending flush.
                mHandler.removeCallbacks(mRefreshChartRunnable);
                mTempList.add(chart);
                mHandler.postDelayed(mRefreshChartRunnable, MIN_REFRESH_CHART_TIME_INTERVAL - diffTime);
            }
        });
    }

    private boolean checkVersion(Chart chart) {
        boolean isSingleClass = KDKTManager.getInstance().mClassInfo != null && KDKTManager.getInstance().mClassInfo.isSmallClass == 1;
        String classCode = KDKTManager.getInstance().mClassInfo != null ? KDKTManager.getInstance().mClassInfo.classCode : "";
        if (TextUtils.equals("1.1", chart.version)) {
            if (!isSingleClass) {
                notifyDataOrDelayed(chart);
            } else {
                // In a small class, fromtype 71 or 76 is shown only when smallClassCode is not
                // "default" and matches this class; other types are always shown. Version "1.1"
                // returns true whether shown or not.
                if (chart.fromtype == 71 || chart.fromtype == 76) {
                    if (!"default".equals(chart.smallClassCode) && chart.containClassCode(classCode)) {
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

    private void notifyLiveHistory(ArrayList<Chart> chartList) {
        if (mChartView != null) {
            mChartView.initLiveHistoryMessage(chartList);
        }

        // Runs after the history is handed over, on success, parse error and network failure
        // alike.
        notifySmallWelcome();
    }

    /**
     * 拉取历史消息
     */
    public void getHistoryMsg(final ClassInfo classInfo) {
        RequestParams params = new RequestParams();
        // classCodes is sent only when class info is known.
        if (classInfo != null) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(classInfo.classCode);
            params.put("classCodes", jsonArray);
        }
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("roomId", KDKTManager.getInstance().roomId + "");
        params.setUseJsonStreamer(true);
        String address = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(),
                URL_LIVE_HISTORYMSG);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(address, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                ArrayList<Chart> chartList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray chatMsgList = jsonObject.optJSONArray("chatMsgList");
                    // A missing chatMsgList makes chatMsgList null, and the exception it causes
                    // ends in the catch below.
                    for (int i = 0; i < chatMsgList.length(); i++) {
                        JSONObject item = chatMsgList.optJSONObject(i);
                        Chart chart = new Chart();
                        // msgSeq fills both the string id and the numeric sequence.
                        chart.msgId = item.optString("msgSeq");
                        chart.msgSeq = item.optLong("msgSeq");
                        chart.userName = item.optString("accountName");
                        chart.content = item.optString("content");
                        String roleType = item.optString("roleType");
                        chart.id = item.optString("account");
                        // The user's own messages are 70 whatever their role. Otherwise role "1"
                        // gives 71, "2" gives 76 and "3" gives 72, and any other role keeps the
                        // default fromtype.
                        if (TextUtils.equals(chart.id, KDKTManager.getInstance().userId)) {
                            chart.fromtype = 70;
                        } else {
                            if (TextUtils.equals("1", roleType)) {
                                chart.fromtype = 71;
                            } else if (TextUtils.equals("2", roleType)) {
                                chart.fromtype = 76;
                                // The contains check keeps a repeated prefix from being added.
                                if (!TextUtils.isEmpty(chart.userName) && !chart.userName.contains("[助教]")) {
                                    chart.userName = "[助教]" + chart.userName;
                                }
                            } else if (TextUtils.equals("3", roleType)) {
                                chart.fromtype = 72;
                                if (!TextUtils.isEmpty(chart.userName) && !chart.userName.contains("[老师]")) {
                                    chart.userName = "[老师]" + chart.userName;
                                }
                            }
                        }
                        JSONObject extension = item.optJSONObject("extension");
                        if (extension != null) {
                            chart.level = extension.optInt("level");
                            chart.isMVP = extension.optInt("isMVP") == 1;
                            extension.optJSONArray("smallClassInfos");
                        }

                        // Entries lacking content, name or account are dropped.
                        if (!TextUtils.isEmpty(chart.content) && !TextUtils.isEmpty(chart.userName) && !TextUtils.isEmpty(chart.id)) {
                            chartList.add(chart);
                        }
                    }
                    notifyLiveHistory(chartList);
                } catch (Exception e) {
                    // Items parsed before the error are still delivered.
                    notifyLiveHistory(chartList);
                }
            }

            @Override
            public void onFailed(int errorCode, String failedMsg) {
                // On failure the view gets an empty history, and the welcome line is still added.
                notifyLiveHistory(new ArrayList<Chart>());
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.DEFAULT.type, "getHistoryMsg" + failedMsg);
            }
        });
    }
}
