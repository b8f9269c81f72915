/*
 * Handles the result of one chat message send. On success it marks the held AIChart with status 2
 * and passes it to the onAIChart hook. On failure it marks the chart 3, shows a toast for two
 * known error codes and writes a log.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.ChartUtils;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.ticsdk.core.TICManager;

/**
 * 描述: 聊天消息发送结果的处理类
 */
public class AIChartTICCallback implements TICManager.TICCallback<V2TIMMessage> {

    private AIChart mChart;

    public AIChartTICCallback(String message, long time, int msgType, int timeLength, String url) {
        mChart = ChartUtils.obtainSelfAIChart(message, time, msgType);
        mChart.timeLength = timeLength;
        mChart.url = url;
    }

    @Override
    public void onError(String s, int i, String s1) {
        if (mChart != null) {
            mChart.sendStatus = 3;
        }
        // Code 6014 reports the account logged in on another client and 80001 reports sensitive
        // words; other codes are only logged.
        if (i == 6014) {
            KDKTCommonToast.showShort("发送失败,账号在其它客户端登录,请退出重进");
        } else if (i == 80001) {
            KDKTCommonToast.showShort("发送失败,当前内容含有敏感词");
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,String.format("发送消息失败:%s %s",i, s1));

    }

    @Override
    public void onSuccess(V2TIMMessage message) {
        if (mChart != null) {
            mChart.sendStatus = 2;
        }
        onAIChart(mChart);
    }

    public void onAIChart(AIChart chart) {

    }

    /**
     * Keeps the caller's chart, so status changes show on that same object.
     */
    public AIChartTICCallback(AIChart chart) {
        this.mChart = chart;
    }

}
