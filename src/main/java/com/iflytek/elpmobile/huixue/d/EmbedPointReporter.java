/*
 * Reports analytics events for desktop live reminders to another process. Each public method
 * builds a string map of room and guide ids and passes it to sendEmbedPoint with a fixed module
 * name and an op code. sendEmbedPoint wraps module, op code and params in an EmbedPointInfo and
 * serialises it as the bizData of a BaseSendDataInfo whose module is HX_EMBED_POINT. All four
 * methods share one module name and differ only in op code and parameters.
 */
package com.iflytek.elpmobile.huixue.d;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.aixue.process.communication.CommunicationManager;
import com.iflytek.elpmobile.huixue.c.NotifyModules;
import com.iflytek.elpmobile.huixue.modle.EmbedPointInfo;
import com.iflytek.elpmobile.study.room.home.modle.BaseSendDataInfo;

import java.util.HashMap;
import java.util.Map;

public class EmbedPointReporter {

    /**
     * Holds the module name shared by every report in this class.
     */
    private static class LiveRemind {
        // 直播开课提醒
        public static final String LIVE_REMIND = "hx_live_remind";
    }

    /**
     * Serialises twice: the event becomes a JSON string inside the outer message, so the receiver
     * must parse bizData a second time. Null ids are put into the map as they are.
     */
    private static void sendEmbedPoint(String module, String opCode, Map<String, String> params) {
        EmbedPointInfo info = new EmbedPointInfo();
        info.setModule(module);
        info.setOpCode(opCode);
        info.setParams(params);

        BaseSendDataInfo sendDataInfo = new BaseSendDataInfo();
        sendDataInfo.setModule(NotifyModules.HX_EMBED_POINT);
        sendDataInfo.setBizData(GsonUtils.toJson(info));
        CommunicationManager.getInstance()
                .sendData(GsonUtils.toJson(sendDataInfo), "com.iflytek.elpmobile.ailearning");
    }

    // 学习引导结束
    public static void reportGuideEnd(String roomId, String guideId) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("guideId", guideId);

        sendEmbedPoint(LiveRemind.LIVE_REMIND, OpCodes.OP_1002, params);
    }

    // 学习引导开始
    public static void reportGuideBegin(String roomId, String guideId) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("guideId", guideId);

        sendEmbedPoint(LiveRemind.LIVE_REMIND, OpCodes.OP_1001, params);
    }

    // 直播下课
    public static void reportLessonEnd(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);

        sendEmbedPoint(LiveRemind.LIVE_REMIND, OpCodes.OP_1004, params);
    }

    // 直播开课
    public static void reportLessonBegin(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);

        sendEmbedPoint(LiveRemind.LIVE_REMIND, OpCodes.OP_1003, params);
    }
}
