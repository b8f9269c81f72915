/*
 * Sends the learner's chat messages (text, audio and images) to the assistant through KDKTIMHelper
 * and reports each outcome to an attached view. A screen calls attachView before use and
 * detachView when it goes away. Every callback checks mView, so results that arrive after detach
 * are dropped. Text and audio messages build a fresh outgoing AIChart. An image is first uploaded
 * with uploadImageMessage on an IO thread, and the caller later sends it with sendImageMessage.
 * Each send goes to the assistant id of the current aiRecord and carries the study info last given
 * to setStudyExtendInfo.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.ChartUtils;

import java.io.ByteArrayOutputStream;

/**
 * 描述: 发送消息以及图片上传结果展示
 */
public class AIChartSendPresenter {

    /**
     * Receives send and upload results; it is null while detached, so every callback tests it
     * before use.
     */
    private ISendChartView mView;
    //补充内容
    private String mStudyExtendInfo;

    public void attachView(ISendChartView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * 发送音频类型消息
     * @param url
     * @param timeLength
     */
    public void sendAudioMessage(String url, int timeLength) {
        // A null or empty URL means there is nothing to send, so no message is built and the view
        // hears nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        long time = System.currentTimeMillis();
        // Type 1 marks audio and text uses 0. The text body is a fixed upgrade notice, while the
        // audio itself travels in url and timeLength.
        AIChart chart = ChartUtils.obtainSelfAIChart("当前版本不支持该消息，请升级版本", time, 1);
        chart.timeLength = timeLength;
        chart.url = url;
        // The callback builds its own AIChart from the same text, time, type, length and URL, and
        // that copy is the one marked sent and handed to onAIChart. onError is not overridden
        // here, so a failure produces only the base callback's toast and log, and the view is not
        // told.
        KDKTIMHelper.getInstance().sendAIChartMessage(KDKTManager.getInstance().aiRecord.assistantId, chart, mStudyExtendInfo, new AIChartTICCallback("当前版本不支持该消息，请升级版本", time, 1, timeLength, url) {
            @Override
            public void onAIChart(AIChart chart) {
                super.onAIChart(chart);
                if (chart == null) {
                    return;
                }
                if (mView != null) {
                    mView.onSendResult(chart, true);
                }
            }
        });
    }

    /**
     * 发送图片消息
     * @param chart
     * @param position
     */
    public void sendImageMessage(AIChart chart, final int position) {
        // The timestamp is reset to the moment of sending, overwriting whatever the caller set.
        chart.timestamp = System.currentTimeMillis();
        // This callback wraps the caller's own chart, so the sent or failed status lands on that
        // object, and the view is told by list position rather than by chart.
        KDKTIMHelper.getInstance().sendAIChartMessage(KDKTManager.getInstance().aiRecord.assistantId, chart, mStudyExtendInfo, new AIChartTICCallback(chart) {
            @Override
            public void onAIChart(AIChart chart) {
                super.onAIChart(chart);
                if (mView != null) {
                    mView.onSendResult(position, true);
                }
            }

            @Override
            public void onError(String s, int i, String s1) {
                super.onError(s, i, s1);
                if (mView != null) {
                    mView.onSendResult(position, false);
                }
            }
        });
    }

    /**
     * 发送文本消息
     * @param message
     */
    public void sendTextMessage(final String message) {
        long time = System.currentTimeMillis();
        AIChart chart = ChartUtils.obtainSelfAIChart(message, time, 0);
        // Duration 0 and an empty URL match the type-0 chart built on the line above.
        KDKTIMHelper.getInstance().sendAIChartMessage(KDKTManager.getInstance().aiRecord.assistantId, chart, mStudyExtendInfo, new AIChartTICCallback(message, time, 0, 0, "") {
            @Override
            public void onAIChart(AIChart chart) {
                super.onAIChart(chart);
                if (chart == null) {
                    return;
                }
                if (mView != null) {
                    mView.onSendResult(chart, true);
                }
            }
        });
    }

    public void setStudyExtendInfo(String studyInfo) {
        mStudyExtendInfo = studyInfo;
    }

    /**
     * 上传图片消息，返回图片完整地址
     * @param localPath
     * @param nPosition
     */
    public void uploadImageMessage(final String localPath, final int nPosition) {
        // Decoding and upload run on an IO thread, and onSuccess is delivered on the main thread.
        // onSuccess gets null when the upload did not yield a URL. An exception in doInBackground
        // goes to onFail, which also reports a null result through onUploadResult.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() throws Throwable {
                String format = Utils.getExtensionName(localPath);
                if(TextUtils.isEmpty(format)){
                    format="temp";
                }
                String fileName = OSSUtil.getInstance(com.blankj.utilcode.util.Utils.getApp()).createFileName(format);
                KdktSdkPluginManager.getInstance().setScene(7);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The image is decoded with a 1920 by 1080 size limit and re-encoded into memory
                // as JPEG at quality 100, whatever the source format.
                ImageUtils.getBitmap(localPath, 1920, 1080).compress(Bitmap.CompressFormat.JPEG,100,baos);

                OSSUploadResult result = OSSUtil.getInstance(com.blankj.utilcode.util.Utils.getApp()).synchPutObjectFromByteArray
                        (OSSAppId.ZX_APP, OSSPathType.KDKT, fileName, baos.toByteArray());
                String imgPath = null;
                // Only error code 0 together with a non-empty absolute URL counts as success. Any
                // other outcome leaves imgPath null, and onSuccess passes that null to the view.
                if (result != null && result.getErrorCode() == 0 && !TextUtils.isEmpty(result.getAbsoluteUrl())) {
                    imgPath = result.getAbsoluteUrl();
                }
                // Logged on success as well; a failed upload is recorded as null.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,String.format("上传图片消息 : %s",imgPath));

                return imgPath;
            }

            @Override
            public void onSuccess(String result) {
                if (mView != null) {
                    mView.onUploadResult(nPosition, result);
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                if (mView != null) {
                    mView.onUploadResult(nPosition, null);
                }
            }
        });
    }

    /**
     * Callbacks the presenter reports to. Every method has a default that forwards to a static
     * helper in AIChartSendViewDefaultsKt, so an implementation may override only the methods it
     * needs.
     */
    public interface ISendChartView {

        default void onSendResult(AIChart chart, boolean isSuccess) {
            AIChartSendViewDefaultsKt.$default$onSendResult(this, chart, isSuccess);
        }

        default void onSendResult(int nPosition, boolean isSuccess) {
            AIChartSendViewDefaultsKt.$default$onSendResult(this, nPosition, isSuccess);
        }

        default void onUploadResult(String localPath) {
            AIChartSendViewDefaultsKt.$default$onUploadResult(this, localPath);
        }

        default void onUploadResult(int nPosition, String resultPath) {
            AIChartSendViewDefaultsKt.$default$onUploadResult(this, nPosition, resultPath);
        }
    }
}
