/*
 * Response hook for answer submissions. When the response tag is a String naming the sheet, paper,
 * speech or light-speech type and the body mentions "integral", it parses an IntegralInfo, shows
 * the points dialog and may sync the points elsewhere after a random delay. For the sheet type it
 * also posts whether points were shown.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass.integral;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.network.interceptor.ResponseInterceptor;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.AnswerType;
import com.iflytek.elpmobile.pocketplayer.network.ContainerNetworkUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTAnswerDialog;

import java.util.HashMap;
import java.util.Map;

public class IntegralInterceptor implements ResponseInterceptor {

    /**
     * The dialog only appears when this context is a FragmentActivity.
     */
    private final Context mContext;
    /**
     * needSyncPointsToAixue must equal this value for the sync to run.
     */
    private static final int SYNC_POINTS_TO_AIXUE = 1;

    public IntegralInterceptor(Context context) {
        mContext = context;
    }

    private void showIntegralToast(IntegralInfo integralInfo) {
        // For any other context neither the dialog nor the showOrDismissIntegralDialog notice
        // happens.
        if (mContext instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) mContext;
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            KDKTAnswerDialog.show(fragmentManager, integralInfo);
            KDKTIMManager.getInstance().showOrDismissIntegralDialog(true);
        }
    }

    @Override
    public void responseInterceptor(Object data, String json) {
        // A tag that is not a String is ignored, as is any type outside the four listed.
        if (data instanceof String) {
            String type = (String) data;
            if (TextUtils.equals(AnswerType.SHEET.type, type)
                    || TextUtils.equals(AnswerType.PAPER.type, type)
                    || TextUtils.equals(AnswerType.SPEECH.type, type)
                    || TextUtils.equals(AnswerType.LIGHTSPEECH.type, type)) {

                boolean showIntegral = false;
                if (!TextUtils.isEmpty(json)) {
                    // A plain substring test, so the word anywhere in the body, such as inside a
                    // key like "integralMsg", triggers parsing.
                    if (json.contains("integral")) {
                        try {

                            // If parsing or showing the dialog throws, showIntegral stays false
                            // and no sync is scheduled.
                            IntegralInfo integralInfo = GsonUtils.fromJson(json, IntegralInfo.class);
                            showIntegralToast(integralInfo);
                            showIntegral = true;
                            addIntegralToAiXue(integralInfo.integral);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Posted for the sheet type even when no points were parsed, with false in that
                // case.
                if (TextUtils.equals(AnswerType.SHEET.type, type)) {
                    KDKTIMManager.getInstance().postEvent("prompt_show_integral_result", showIntegral);
                }
            }
        }
    }

    /**
     * 积分大于0且需要同步时，延迟1～3秒同步积分
     */
    public static void addIntegralToAiXue(int integral) {
        // Zero or negative points never trigger a request.
        if (KDKTManager.getInstance().needSyncPointsToAixue == SYNC_POINTS_TO_AIXUE && integral > 0) {
            // Math.random() lies in [0,1), so the value lies in [1,4) and is truncated to 1, 2 or
            // 3. For example, 0.7 gives 3.1, then 3, which is a 3000 ms delay.
            int randomSendTime = (int) (1 + Math.random() * 3);
            //随机发送1～3
            ThreadUtils.runOnUiThreadDelayed(() -> {
                String requestUrl = NetworkConstants.getUserCreaditUrl() + "/taskCenter/asyncSignObtainInCredit";

                Map maps = new HashMap<>(5);
                maps.put("type", "course_live");
                maps.put("eventId", "" + KDKTManager.getInstance().roomId);
                maps.put("credit", "" + integral);
                // The sign is jniMd5 of "course_live_" plus the room id. For example, room 12
                // gives the input "course_live_12".
                maps.put("inspectionSign", RC4Utils.jniMd5("course_live_" + KDKTManager.getInstance().roomId));

                //执行网络请求
                ContainerNetworkUtils.post(requestUrl,
                        maps,
                        true,
                        new ContainerNetworkUtils.OnContainerNetworkListener() {
                            // Both callbacks are empty, so the outcome of the sync is neither
                            // reported nor retried.
                            @Override
                            public void onSuccess(String data) {
                            }

                            @Override
                            public void onFailed(int code, String errorMsg) {
                            }
                        }
                );
            }, randomSendTime * 1000L);
        }
    }
}
