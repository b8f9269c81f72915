/*
 * Presenter for the AI chat view. It loads the one-to-one history with the assistant from the
 * Tencent IM SDK, turning text elements into AIChart items, and it asks the server whether a user
 * is online. Results go back through IAIChartView. Every callback checks mView for null, so
 * results that arrive after detachView are dropped.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.ChartUtils;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AIChartPresenter {

    /**
     * Path appended to the host returned by KDKTStaticConfig.getZBPTHostUrl().
     */
    public static final String CHECK_USER_ONLINE_STATUS = "/v3/aiStudy/checkUserOnlineStatus";

    private IAIChartView mView;

    /**
     * Blocks overlapping online-status requests; it is cleared in both the success and the failure
     * callback.
     */
    private boolean isUserStatusChecking;

    public void attachView(IAIChartView view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }



    /**
     * Fetches up to size messages before lastMsg for the assistant id in KDKTManager's aiRecord,
     * which must be non-null here. On error, or when the list is null, the view receives null
     * rather than an empty list.
     */
    public void getChartHistoryMessage(int size, V2TIMMessage lastMsg) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(KDKTManager.getInstance().aiRecord.assistantId, size, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                if (mView != null) {
                    mView.onHistoryCharts(null);
                }
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages == null) {
                    if (mView != null) {
                        mView.onHistoryCharts(null);
                    }
                    return;
                }

                //可能一个message包含多个elem
                ArrayList<AIChart> charts = new ArrayList<>();
                // The list is walked from the last index down, so the charts come out in the
                // reverse of the order the SDK returned.
                for (int i = v2TIMMessages.size() - 1; i >= 0; i--) {
                    V2TIMMessage v2TIMMessage = v2TIMMessages.get(i);
                    if (v2TIMMessage == null) {
                        continue;
                    }
                    // Only messages whose first element is text are used; any other message is
                    // skipped whole.
                    if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT && v2TIMMessage.getTextElem() != null) {
                        V2TIMTextElem textElem = v2TIMMessage.getTextElem();
                        createChartInfo(charts, v2TIMMessage, textElem);
                        // A message can chain further elements. Each text element becomes its own
                        // chart; other elements are skipped.
                        V2TIMElem nextElem = textElem.getNextElem();
                        while (nextElem != null) {
                            if (nextElem instanceof V2TIMTextElem) {
                                createChartInfo(charts, v2TIMMessage, (V2TIMTextElem) nextElem);
                            }
                            nextElem = nextElem.getNextElem();
                        }
                    }
                }

                if (mView != null) {
                    mView.onHistoryCharts(charts);
                }
            }
        });
    }

    /**
     * 检测用户在线状态
     */
    public void checkUserOnlineStatus(String userId) {
        if (isUserStatusChecking) {
            return;
        }
        isUserStatusChecking = true;
        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), CHECK_USER_ONLINE_STATUS);
        RequestParams requestParams = new RequestParams();
        requestParams.put("checkUserId", userId);
        // packageId is sent only when both aiRecord and its extendInfo exist.
        if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.extendInfo != null) {
            requestParams.put("packageId", KDKTManager.getInstance().aiRecord.extendInfo.packageId);
        }
        requestParams.setRetryCount(3);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String content) {
                isUserStatusChecking = false;
                // A missing or unparsable isOnline counts as offline; only the value 1 means
                // online.
                boolean online = false;
                try {
                    JSONObject responseObject = new JSONObject(content);
                    online = responseObject.optInt("isOnline") == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mView != null) {
                    mView.onUserOnline(online);
                }
            }

            @Override
            public void onFailed(int statusCode, String content) {
                isUserStatusChecking = false;
                if (mView != null) {
                    // On a failed request, the view gets the assistant online flag already held in
                    // KDKTManager.
                    mView.onUserOnline(KDKTManager.getInstance().isAssistantOnLine);
                }
            }
        });
    }

    /**
     * obtainAIChart may return null, in which case nothing is added.
     */
    private void createChartInfo(ArrayList<AIChart> charts, V2TIMMessage v2TIMMessage, V2TIMTextElem textElem) {
        AIChart chart = ChartUtils.obtainAIChart(v2TIMMessage.getSender(), v2TIMMessage.getSeq(), textElem.getText());
        if (chart != null) {
            // The previous chart in the list is passed to setShowTime. The first chart has none,
            // so the next line overrides the call with true.
            chart.setShowTime(charts.size() > 0 ? charts.get(charts.size() - 1) : null);
            if (charts.size() == 0) chart.setShowTime(true);
            chart.isAudioPlayed = true; // 历史消息不播放语音
            charts.add(chart);
        }
    }

    public interface IAIChartView {
        void onHistoryCharts(List<AIChart> historyCharts);

        void onUserOnline(boolean online);
    }
}
