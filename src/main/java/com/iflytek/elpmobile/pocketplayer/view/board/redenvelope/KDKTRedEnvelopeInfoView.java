/*
 * Shows a red envelope the student can tap to open, and sends the open request to the server.
 * Envelopes arrive as SEND_REDPACKET commands through the observer, or through showRedEnvelopeInfo
 * from subclasses; each is stored in mRedEnvelope and the view pops in. A tap spins the open
 * button and then posts flowId and scene. On success the view hides, posts the result event that
 * the result view listens for, and onOpenResult reports chat messages, score and records. Showing
 * any envelope first posts the dismiss event, so a result still on screen closes.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.redenvelope;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandRedEnvelope;
import com.iflytek.elpmobile.pocketplayer.event.handler.CmdHandlerWrapper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.record.KDKTLogger;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInterceptor;

/**
 * 红包信息
 */
public class KDKTRedEnvelopeInfoView extends KDKTBaseRedEnvelopeView implements View.OnClickListener {

    /**
     * Event keys shared with the result view: the show event carries the parsed RedEnvelopeResult,
     * which may be null, and the dismiss event carries an empty object.
     */
    public static final String RED_ENVELOPE_SHOW_RESULT = "red_envelope_show_result";

    public static final String RED_ENVELOPE_DISMISS_RESULT = "red_envelope_dismiss_result";

    /**
     * Path appended to the host URL in open.
     */
    public static final String OPEN_RED_ENVELOPE = "/teacher/openRedPacket";

    private ImageView ivOpen;

    private TextView tvDesc;

    /**
     * Envelope currently shown; it is null until one is shown, and taps are ignored while it is
     * null.
     */
    private RedEnvelope mRedEnvelope;

    public KDKTRedEnvelopeInfoView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTRedEnvelopeInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTRedEnvelopeInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context)
                .inflate(R.layout.kdkt_zb_red_envelope_info_view, this, true);

        ViewUtils.setViewBackground(findViewById(R.id.fl_bg), R.drawable.kdkt_zb_red_envelope);

        tvDesc = findViewById(R.id.tv_desc);
        ivOpen = findViewById(R.id.iv_open);
        ivOpen.setOnClickListener(this);

        // Without an observer no command handler is registered, so only direct showRedEnvelopeInfo
        // calls can show an envelope.
        if (getObserver() != null) {
            getObserver().addCmdHandler("CMD$V1$SEND_REDPACKET", new CmdHandlerWrapper<KDKTCommandRedEnvelope>(KDKTCommandRedEnvelope.class) {
                @Override
                public void onActionData(String action, KDKTCommandRedEnvelope rr) {
                    KDKTLogger.i("======收到红包======");
                    if (rr != null && rr.redPacketInfo != null) {
                        KDKTLogger.i("红包 --> id = " + rr.redPacketInfo.redPacketId);
                        // The award tip goes to chat even when this student's class is not a
                        // target of the envelope.
                        if (!TextUtils.isEmpty(rr.redPacketInfo.awardTips)) {
                            KDKTIMManager.getInstance().updateLiveMessage(new Chart(77, rr.redPacketInfo.awardTips));
                        }
                        // check passes for all-student envelopes or when this class's code is in
                        // the target list; otherwise nothing is shown or recorded.
                        if (rr.redPacketInfo.check()) {
                            KDKTLogger.i("显示红包");
                            showRedEnvelopeInfo(rr.redPacketInfo);
                            OperateRecordUtils.receiveRedEnvelope(rr.redPacketInfo.zxCoinCnt);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivOpen.getId() && mRedEnvelope != null) {
            // Stays disabled until the request fails or a new envelope is shown, so repeated taps
            // during the spin or the request send only one open.
            ivOpen.setEnabled(false);
            ViewPropertyAnimatorCompat animation = ViewCompat.animate(ivOpen);
            animation.rotationY(360);
            animation.setDuration(500);
            // After the 500 ms full turn, the rotation is reset to 0 so the next spin starts from
            // the front. The id is read from mRedEnvelope at this point, so an envelope shown
            // during the spin is the one opened.
            animation.withEndAction(() -> {
                if (ivOpen != null) {
                    ivOpen.setRotationY(0);
                }
                if (mRedEnvelope != null) {
                    open(mRedEnvelope.redPacketId);
                }
            });
            animation.start();
        }
    }

    private void open(String redId) {

        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), OPEN_RED_ENVELOPE);
        RequestParams params = new RequestParams();
        params.put("flowId", redId);
        params.put("scene", KDKTManager.getInstance().getSceneParams());
        params.setUseJsonStreamer(true);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int statusCode, String error_msg) {
                KDKTLogger.i("打开红包失败：" + error_msg);
                OperateRecordUtils.openRedEnvelopeError(statusCode, error_msg);
                // Re-enabled so the student can tap again to retry.
                ivOpen.setEnabled(true);
            }

            @Override
            public void onSuccess(String response) {
                // If the hosting activity is finishing, all UI and event work is skipped.
                if (KDKTRedEnvelopeInfoView.this.getContext() instanceof Activity
                        && ((Activity) KDKTRedEnvelopeInfoView.this.getContext()).isFinishing()) {
                    return;
                }

                RedEnvelopeResult result = null;

                // If parsing throws, or returns null so that reading integral throws, the
                // exception is caught and result stays null; the steps below still run and report
                // a score of 0.
                try {
                    result = GsonUtils.fromJson(response, RedEnvelopeResult.class);
                    IntegralInterceptor.addIntegralToAiXue(result.integral);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The envelope hides whether or not the response parsed.
                KDKTRedEnvelopeInfoView.this.setVisibility(GONE);

                KDKTIMManager.getInstance().postEvent(RED_ENVELOPE_SHOW_RESULT, result);

                KDKTRedEnvelopeInfoView.this.onOpenResult(result);
            }
        });
    }

    /**
     * Subclasses override this. The default posts the server message to chat, adds a cap prompt
     * when needed, then updates the score and the operation record.
     */
    public void onOpenResult(RedEnvelopeResult result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.msg)) {
                KDKTIMManager.getInstance().updateLiveMessage(new Chart(77, result.msg));
            }
            // A successful open that credits fewer coins than the teacher sent (for example,
            // integral 5 against teacherSendCnt 10) adds the max-coin prompt.
            if (result.isSuccess() && result.integral < result.teacherSendCnt) {
                KDKTIMManager.getInstance().updateLiveMessage(new Chart(77, getResources().getString(R.string.kdkt_zb_max_coin_prompt)));
            }
        }
        KDKTIMManager.getInstance().updateScore(result == null ? 0 : result.integral);
        OperateRecordUtils.openRedEnvelope(result != null ? result.integral : 0);
    }

    public void showRedEnvelopeInfo(RedEnvelope redEnvelope) {
        // Closes any result view still on screen before the new envelope appears.
        KDKTIMManager.getInstance().postEvent(RED_ENVELOPE_DISMISS_RESULT, new Object());
        updateRedEnvelopeInfo(redEnvelope);
    }

    public void updateRedEnvelopeInfo(RedEnvelope redEnvelope) {
        mRedEnvelope = redEnvelope;
        ivOpen.setEnabled(true);
        // Falls back to the default prompt when there is no envelope or no text. showAnimation
        // plays only if the view is currently GONE; otherwise the text changes in place.
        tvDesc.setText(mRedEnvelope == null || TextUtils.isEmpty(mRedEnvelope.redPacketText) ? getResources().getString(R.string.kdkt_zb_red_envelope_prompt) : mRedEnvelope.redPacketText);
        showAnimation();
    }

}
