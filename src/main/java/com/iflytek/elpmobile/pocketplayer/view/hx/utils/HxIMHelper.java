/*
 * Sends group chat text through TICManager and, on success, turns the sent message into a Chart
 * that is pushed to the live message list and, when a lottery is active, to a barrage lottery. On
 * failure the error type picks the path. A sensitive-word error (80001) masks the reported words
 * in both the text and the nickname and resends. A muted-room error shows a notice, and anything
 * else shows a network toast. Every failed resend re-enters the filter with one fewer try, so the
 * retry chain lives entirely in callbacks. The shared AIRecord from KDKTManager supplies the user
 * id and nickname and receives the masked nickname.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.HxPresenter;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.ticsdk.core.TICManager;

import org.json.JSONObject;

/**
 * 腾讯IM管理类
 *
 * 80001 ：包含敏感词（根据内容过滤）
 * 20012、10017 ：已开启禁言
 */
public class HxIMHelper extends KDKTIMHelper {

    /**
     * 发送失败时自动替换敏感词并重新发送的次数
     */
    private static final int forbidWordsReplaceCount = 5;

    /**
     * Presenter used only to post successfully sent messages to a barrage lottery in updateChart.
     */
    private HxPresenter mHxPresenter = new HxPresenter();


    /**
     * Eagerly built singleton; the private constructor keeps it the only instance.
     */
    private static final HxIMHelper sInstance = new HxIMHelper();

    /**
     * Returned as the base KDKTIMHelper type, so callers reach this class's behaviour only through
     * the overridden methods.
     */
    public static KDKTIMHelper getInstance() {
        return sInstance;
    }

    private HxIMHelper() {
    }

    @Override
    public void sendGroupTextMessage(String content) {
        // Each new message gets five masking retries, carried along its own resend chain.
        // 发送自定义的聊天消息
        final String msg = HxChartUtils.getGroupTextMessage(content);
        TICManager.getInstance().sendGroupTextMessage("", msg, new TICManager.TICCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                updateChart(v2TIMMessage, content, msg);
            }

            @Override
            public void onError(String errorCode, int errorType, String errorMessage) {
                //判断是否为敏感词汇
                textFilter(errorType, content, errorMessage);
            }
        });
    }

    /**
     * Entry point for a first failure; it starts the masked-resend chain with the full try count.
     */
    @Override
    protected void textFilter(int errorType, String content, String errorMessage) {
        textFilter(errorType, content, errorMessage, forbidWordsReplaceCount);
    }

    /**
     * remaining counts the masked resends still allowed. Each failed resend calls back in with
     * remaining - 1, so starting from 5 there are at most five resends before the toast below.
     */
    private void textFilter(int errorType, String content, String errorMessage, final int remaining) {
        try {
            //尝试指定次数仍然失败，则显示消息或昵称包含敏感词
            if (remaining <= 0) {
                ToastUtils.showShort("消息或昵称中包含敏感词，请重新发送");
                return;
            }

            // Without a record there is no nickname to mask, so the failure is dropped with no
            // message shown.
            AIRecord record = KDKTManager.getInstance().aiRecord;
            if (record == null) {
                return;
            }

            //去除空格
            String upDataUserName = record.userName.replaceAll(" ", "");
            // Spaces are stripped so the words reported by the server can be matched inside the
            // text; the resent content also carries no spaces.
            String upDataContent = content.replaceAll(" ", "");
            upDataUserName = upDataUserName.replaceAll(" ", "");
            //去除 send im message failed: secure check error! beat word: 文字
            errorMessage = errorMessage.replaceAll("send im message failed: secure check error! beat word: ", "");
            //80001敏感词汇错误类型
            String[] beatWordsStrs = errorMessage.split("\\|");
            if (errorType == 80001) {
                if (beatWordsStrs.length == 0) {
                    return;
                }
                // When the first piece holds "$$", only that piece is kept and split again, e.g.
                // "x$$y|z" becomes {"x","y"}; the same narrowing then applies to "&".
                if (beatWordsStrs[0].contains("$$")) {
                    beatWordsStrs = beatWordsStrs[0].split("\\$\\$");
                    if (beatWordsStrs.length == 0) {
                        return;
                    }
                }
                if (beatWordsStrs[0].contains("&")) {
                    beatWordsStrs = beatWordsStrs[0].split("&");
                }
                // Each blocked word becomes a run of "*" of the same length, so "abc" becomes
                // "***". The word is matched as literal text.
                for (String word : beatWordsStrs) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < word.length(); i++) {
                        stringBuilder.append("*");
                    }
                    try {
                        upDataContent = upDataContent.replace(word, stringBuilder.toString());
                    } catch (Exception e) {
                        // 替换失败时保留原内容
                    }
                    upDataUserName = upDataUserName.replace(word, stringBuilder.toString());
                }
                // The masked nickname is written back to the shared record, so it stays masked for
                // later sends and is the name updateChart puts on the chart.
                KDKTManager.getInstance().aiRecord.userName = upDataUserName;
                final String msg = HxChartUtils.getGroupTextMessage(upDataContent);
                // Effectively-final copy so the callback below can capture the masked text.
                final String finalUpDataContent = upDataContent;
                TICManager.getInstance().sendGroupTextMessage("", msg, new TICManager.TICCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        updateChart(v2TIMMessage, finalUpDataContent, msg);
                    }

                    @Override
                    public void onError(String errorCode, int errorType, String errorMessage) {
                        // Retries with the already masked text, so words masked earlier stay
                        // masked while newly reported ones are added on the next pass.
                        textFilter(errorType, finalUpDataContent, errorMessage, remaining - 1);
                    }
                });

            } else if (errorType == 20012 || errorType == 10017) {
                KDKTCommonToast.showShort("已开启禁言，暂不能发送消息");
            } else {
                KDKTCommonToast.showShort("消息发送失败，请检查网络");
            }
        } catch (Exception e) {
            KDKTCommonToast.showShort("消息发送失败，请检查网络");
        }
    }

    /**
     * 刷新弹幕
     */
    public void updateChart(V2TIMMessage message, String content, String msg) {
        // Parses msg, the JSON that was sent to the group; if it is not valid JSON, the catch
        // shows the update-failed toast and no chart is added.
        try {
            final JSONObject jsonObject = new JSONObject(msg);
            AIRecord record = KDKTManager.getInstance().aiRecord;
            HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            // A missing record ends silently, after the view model has already been fetched.
            if (record == null) {
                return;
            }
            //官方发送成功之后区分消息
            String timestamp = message == null ? "" : message.getSeq() + "";
            Chart chart = new Chart(70, content, record.userId, timestamp, record.userName);
            chart.level = viewModel.getRightNum();
            chart.bubbleCode = viewModel.getBubbleInfo().getMyBubbleCode();
            // optString returns an empty string when the sent JSON has no "timestamp" key; this
            // value, not the sequence number, identifies the message to the lottery.
            String timeUuid = jsonObject.optString("timestamp");
            KDKTIMManager.getInstance().updateLiveMessage(chart);
            // Only messages sent while a barrage lottery id is set are forwarded to it.
            if (!TextUtils.isEmpty(viewModel.barrageLotteryId)) {
                mHxPresenter.danmakuLotteryAddMsg(viewModel.barrageLotteryId, content, timeUuid);
            }
        } catch (Exception e) {
            KDKTCommonToast.showShort("消息更新失败，请检查网络");
            e.printStackTrace();
        }
    }


}
