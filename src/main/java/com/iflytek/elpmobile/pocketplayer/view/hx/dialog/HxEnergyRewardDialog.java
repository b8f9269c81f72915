/*
 * Shows a full-screen, non-cancelable popup that announces a credit gain as "+credit" with an
 * animated title, diamond and button. It closes when the receive button is tapped, which records
 * "1002" and plays a click sound. Otherwise it closes by itself after a five-second countdown
 * started during construction. showDialog records "1001" before building the dialog, so
 * constructing one directly skips that record. setTitle runs from the constructor through
 * initViews and is the hook subclasses override.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.EffectSoundPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.WebPaUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.GCUtils;

public class HxEnergyRewardDialog extends Dialog {

    private TextView tvCountDown;
    /**
     * Counted down from 5; the dialog dismisses when it reaches 0.
     */
    private int remainSec = 5;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCredit;
    /**
     * Protected so a subclass's setTitle can set the image; it is assigned in initViews before
     * setTitle is called.
     */
    protected ImageView ivTitle;

    public HxEnergyRewardDialog(@NonNull Context context, int credit) {
        super(context, R.style.KDKTZBTransparentDialog);
        setContentView(R.layout.kdkt_zb_hx_energy_reward_dialog);
        setCancelable(false);
        mCredit = credit;
        initViews();
        EffectSoundPlayerUtils.playNewAudio(R.raw.kdkt_red_packet_in);
    }

    private void initViews() {
        FullScreenUtils.showFullScreen(getWindow());
        TextView tvCredit = findViewById(R.id.tv_credit);
        tvCredit.getPaint().setFakeBoldText(true);
        tvCredit.setText("+" + mCredit);
        ObjectAnimationUtils.playAnimation(tvCredit,R.animator.kdkt_zb_zoom_in);
        ImageView ivReceived = findViewById(R.id.iv_received);
        ViewUtils.setImageViewSrc(ivReceived,R.drawable.kdkt_zb_energy_reward_received);
        ivReceived.setOnClickListener(v -> {
            OperateRecordUtils.creditReward("1002");
            EffectSoundPlayerUtils.playNewAudio(R.raw.kdkt_red_packet_button_click);
            dismiss();
        });
        ObjectAnimationUtils.playAnimation(ivReceived,R.animator.kdkt_zb_zoom_in);

        ivTitle = findViewById(R.id.iv_title);
        ObjectAnimationUtils.playAnimation(ivTitle,R.animator.kdkt_zb_red_pocket_title_zoom_in);

        ImageView ivDiamond = findViewById(R.id.iv_diamond);
        ViewUtils.setImageViewSrc(ivDiamond,R.drawable.kdkt_zb_energy_reward_diamond);
        ObjectAnimationUtils.playAnimation(ivDiamond,R.animator.kdkt_zb_zoom_in);

        ImageView ivRewardBg = findViewById(R.id.iv_reward_bg);
        WebPaUtils.loadFromRawResource(ivRewardBg,R.raw.kdkt_zb_energy_reward_bg);

        tvCountDown = findViewById(R.id.tv_count_down);
        // The countdown starts while the dialog is being built, not when it is shown, so a dialog
        // shown later has less than five visible seconds.
        countDown();

        setTitle();
    }

    /**
     * Each tick schedules the next, so the label reads 4, 3, 2, 1, 0 and the dialog dismisses on
     * the fifth tick, about five seconds after construction.
     */
    private void countDown(){
        mHandler.postDelayed(() -> {
            tvCountDown.setText("即将消失 "+ (--remainSec) + "s");
            if(remainSec <= 0){
                mHandler.removeCallbacksAndMessages(null);
                dismiss();
            } else {
                countDown();
            }
        }, 1000);
    }

    public static HxEnergyRewardDialog showDialog(Context context, int credit){
        OperateRecordUtils.creditReward("1001");
        HxEnergyRewardDialog dialog = new HxEnergyRewardDialog(context,credit);
        dialog.show();
        return dialog;
    }

    @Override
    public void dismiss() {
        // Clears pending ticks so a dialog closed by the button stops counting.
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
        GCUtils.gc();
    }

    protected void setTitle() {
        ViewUtils.setImageViewSrc(ivTitle, R.drawable.kdkt_zb_energy_reward_title);
    }
}
