/*
 * A mic-invite dialog that rings, vibrates and counts down 15 seconds when shown. The close
 * button, or the countdown reaching zero, sends a reject message over IM, logs it and dismisses.
 * The connect button only notifies the registered listener. The overridden dismiss stops the
 * sound, the vibration and any pending countdown tick. The setters return this for chaining, and
 * subclasses can replace the layout through bindLayout and initViews, which the constructor calls
 * in that order.
 */
package com.iflytek.elpmobile.pocketplayer.view.guidelearn;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;

public class KDKTAIBoardInviteMicDialog extends Dialog implements View.OnClickListener {

    private static final int COUNT_DOWN_TIME = 15;
    /**
     * Remaining seconds; it is reset in show and decremented once per tick on the main-thread
     * handler.
     */
    private int countDownTime = COUNT_DOWN_TIME;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    protected TextView tvConnect, tvTeacher;
    private ImageView imgClose;
    protected KDKTMicConnectListener mListener;
    protected ImageView imgAnim;
    private LinearLayout llConnect;
    private ImageView imgCall;
    private Vibrator vibrator;
    /**
     * Set in show and passed unchanged to every reject message and log entry for this invite.
     */
    private boolean isHxLive = false;

    public KDKTAIBoardInviteMicDialog setConfirmOnclick(KDKTMicConnectListener aListener) {
        this.mListener = aListener;
        return this;
    }

    /**
     * Must be called after construction, because tvTeacher is bound in initViews. It uses the same
     * suffix rule as GuideLearnConnectMicView, so an empty name becomes "老师".
     */
    public KDKTAIBoardInviteMicDialog setData(String teacherName) {
        if (TextUtils.isEmpty(teacherName)) {
            teacherName = "";
        }
        if (TextUtils.isEmpty(teacherName) || !teacherName.endsWith("老师")) {
            teacherName += "老师";
        }
        tvTeacher.setText(String.format(getContext().getResources().getString(R.string.kdkt_zb_gl_invite_mic_title), teacherName));

        return this;
    }

    public KDKTAIBoardInviteMicDialog(@NonNull Context context) {
        super(context, R.style.KCornerDialog);
        // Outside taps are ignored. A back-key cancel still goes through the overridden dismiss
        // cleanup, but sends no reject message.
        this.setCanceledOnTouchOutside(false);
        // bindLayout must run before initViews, since findViewById needs the content view.
        // Subclass overrides run before the subclass's own field initializers.
        bindLayout();
        initViews();

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    protected void bindLayout() {
        setContentView(R.layout.kdkt_zb_dialog_ai_board_invite_mic_connection);
    }

    protected void initViews() {
        imgClose = findViewById(R.id.invite_mic_close);
        tvTeacher = findViewById(R.id.tx_title);
        imgAnim = findViewById(R.id.img_anim);
        llConnect = findViewById(R.id.ll_btn_connect);
        imgCall = findViewById(R.id.call_anim);
        tvConnect = findViewById(R.id.btn_mic_approve);
        imgClose.setOnClickListener(this);
        llConnect.setOnClickListener(this);

        GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_zb_gl_anim_logo, "gif"), -1, imgAnim);
        GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_zb_gl_anim_phone, "gif"), -1, imgCall);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.invite_mic_close) {
            KDKTIMHelper.getInstance().sendRejectMicInviteMessage(isHxLive);
            OperateRecordUtils.hxInviteMic(isHxLive, true);
            mHandler.removeCallbacksAndMessages(null);
            dismiss();
        } else if (v.getId() == R.id.ll_btn_connect) {
            // Connecting neither dismisses nor stops the countdown; unless the listener dismisses
            // the dialog, the countdown still expires and sends a reject.
            if (mListener != null) {
                mListener.onConnectClick();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        HXSound.clear();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public void show(boolean isHxLive) {
        // isHxLive is assigned after super.show; the first tick runs a second later, so it sees
        // the new value.
        super.show();
        this.isHxLive = isHxLive;
        HXSound.sound().load(R.raw.kdkt_mic_invite).looped(true).play(getContext());
        OperateRecordUtils.hxInviteMic(isHxLive, false);
        if (vibrator.hasVibrator()) {
            // The pattern waits 400 ms, then vibrates for 1000 ms; repeat index 0 loops it from
            // the start until dismiss cancels it.
            vibrator.vibrate(new long[]{400l, 1000l}, 0);
        }
        // The counter is reset on every show, so a dialog shown again starts again from 15.
        countDownTime = COUNT_DOWN_TIME;
        countDown();
    }

    // Ticks once per second; rejects the invite and closes the dialog when the count reaches zero
    private void countDown() {
        // Clearing pending callbacks keeps a single tick chain running.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The chain stops silently if the dialog was hidden some other way, with no reject
                // sent.
                if (!isShowing()) {
                    return;
                }
                countDownTime--;
                // Starting from 15, the fifteenth tick, about 15 seconds after show, brings the
                // count to 0 and triggers the automatic reject.
                if (countDownTime <= 0) {
                    KDKTIMHelper.getInstance().sendRejectMicInviteMessage(isHxLive);
                    OperateRecordUtils.hxInviteMic(isHxLive, true);
                    dismiss();
                } else {
                    countDown();
                }
            }
        }, 1000);
    }

    public interface KDKTMicConnectListener {
        void onConnectClick();
    }
}
