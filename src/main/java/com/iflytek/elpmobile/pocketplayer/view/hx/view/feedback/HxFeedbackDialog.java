/*
 * Hosts the feedback content view in a transparent dialog pinned to the bottom end of the screen,
 * with a slide animation. The close button and the content view's completion callback both lead to
 * dismiss, which hides the soft keyboard before closing the window. Creating the dialog sends UI
 * message 219.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class HxFeedbackDialog extends Dialog {
    /**
     * Static join-point data for the close button's dismiss call, reported to DialogAspectJ
     * afterwards.
     */
    private static JoinPoint.StaticPart dismissPoint;

    static {
        Factory factory = new Factory("HxFeedbackDialog.java", HxFeedbackDialog.class);
        dismissPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback.HxFeedbackDialog", "", "", "", "void"), 59);
    }

    private ImageView ivClose;

    private HxFeedbackContentView feedbackView;

    public HxFeedbackDialog(Context context) {
        super(context, R.style.KDKTZBFullTransparentDialog);
    }

    private void setSoftInputMode() {
        Window window = getWindow();
        if (window != null) {
            // Shows the keyboard when the window takes focus, and pans the window rather than
            // resizing it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kdkt_zb_hx_feedback_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setSoftInputMode();
        setDialogWindowAttrs();
        ivClose = findViewById(R.id.iv_close);
        // The finally block reports the dismissal to DialogAspectJ even if dismiss throws.
        ivClose.setOnClickListener(v -> {
            JoinPoint joinPoint = Factory.makeJP(dismissPoint, this, this);
            try {
                dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
            }
        });
        feedbackView = findViewById(R.id.feedback_view);
        // Any end of a submission, whether it is sent, refused or fails, closes the dialog through
        // this callback.
        feedbackView.setOnFeedbackListener(this::dismiss);
        UiMessageUtils.getInstance().send(219);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard while the input field is still attached; this also runs when a back
        // press or an outside touch cancels the dialog.
        feedbackView.hideSoftInput();
        super.dismiss();
    }

    private void setDialogWindowAttrs() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.END | Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setWindowAnimations(R.style.KDKTZBRightAccelerateAnimation);
            window.setAttributes(lp);
            // Fullscreen, together with hidden navigation and the immersive flag, keeps the system
            // bars hidden while the dialog is shown.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
