/*
 * Shows red envelopes replayed from a recorded lesson action. It reads the envelope id and
 * lifetime from the action's JSON, shows the envelope through the parent view, and hides it after
 * that lifetime unless it is opened first. Opening marks the action done, so a later call with the
 * same action returns without showing anything.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.redenvelope;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;

import org.json.JSONObject;

/**
 * 录课红包
 */
public class KDKTRecordRedEnvelopeInfoView extends KDKTRedEnvelopeInfoView {

    private RecordClassBaseActionInfo mActionInfo;

    public KDKTRecordRedEnvelopeInfoView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTRecordRedEnvelopeInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTRecordRedEnvelopeInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showRecordRedEnvelope(RecordClassBaseActionInfo actionInfo) {

        if (actionInfo == null || actionInfo.isDone()) {
            return;
        }

        RedEnvelope envelope = new RedEnvelope();
        // Lifetime in seconds; it is kept when the JSON fails to parse or has no pushTime.
        int pushTime = 30;
        try {
            JSONObject jsonObject = new JSONObject(actionInfo.getEventData());
            String redId = jsonObject.optString("flowId");
            pushTime = jsonObject.optInt("pushTime", 30);
            envelope.redPacketId = redId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty or missing flowId leaves the view untouched. For example, a pushTime of 20
        // posts the hide after 20000 ms. Any earlier pending hide is removed first, so only the
        // newest timer runs.
        if (!TextUtils.isEmpty(envelope.redPacketId)) {
            mActionInfo = actionInfo;
            removeCallbacks(mRunnable);
            postDelayed(mRunnable, pushTime * 1000);
            showRedEnvelopeInfo(envelope);
        }
    }

    private Runnable mRunnable = () -> setVisibility(GONE);

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending hide so the runnable does not fire after the view leaves the window.
        removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onOpenResult(RedEnvelopeResult result) {
        // Replaces the parent's chat prompts and operation record with a score update only; the
        // hide timer is cancelled because the envelope was opened.
        removeCallbacks(mRunnable);
        if (mActionInfo != null) {
            mActionInfo.setDone(true);
        }
        KDKTIMManager.getInstance().updateScore(result == null ? 0 : result.integral);
    }
}
