/*
 * Modal confirmation dialog with a title, a description and two buttons, set up through chainable
 * setters after construction and then shown by the caller. The constructor inflates the layout,
 * binds the views, wires both buttons to onClick and sizes the top image for the current module
 * and skin. Clicks go to a KDKTConfirmOnclick set through setConfirmOnclick; the cancel path
 * dismisses the dialog itself, while the confirm path leaves that to the callback. onCreate then
 * applies the window animation style and sizes the window to its content.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.plugin.settings.ModuleSettings;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.ratio.widget.RatioImageView;

import java.util.Objects;

/**
 * AI 确认弹窗
 */
public class KDKTAIAlertDialog extends Dialog implements View.OnClickListener {
    private TextView mTitle;
    private TextView mDesc;
    private TextView mCancle;
    private TextView mConfirm;
    private ScaleAnimation mScaleAnimation;
    private KDKTConfirmOnclick mKDKTConfirmOnclick;
    private LinearLayout mGroup;
    private RatioImageView ivTop;

    /**
     * Empty or null text is ignored, so the layout's default label stays; the other three setters
     * behave the same way.
     */
    public KDKTAIAlertDialog setCancle(String cancle) {
        if (!TextUtils.isEmpty(cancle)) {
            this.mCancle.setText(cancle);
        }
        return this;
    }

    public KDKTAIAlertDialog setConfirm(String confirm) {
        if (!TextUtils.isEmpty(confirm)) {
            this.mConfirm.setText(confirm);
        }
        return this;
    }

    public KDKTAIAlertDialog setDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            this.mDesc.setText(desc);
        }
        return this;
    }

    public KDKTAIAlertDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.mTitle.setText(title);
        }
        return this;
    }

    public KDKTAIAlertDialog(@NonNull Context context) {
        super(context, R.style.KDKTAnswerDialog);
        // Neither an outside touch nor the back key closes the dialog, so it goes away only
        // through a button or the caller.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        setContentView(R.layout.kdkt_zb_dialog_ai_confirm);
        ivTop=findViewById(R.id.iv_top);
        mTitle = findViewById(R.id.tx_title);
        mDesc = findViewById(R.id.tx_desc);
        mCancle = findViewById(R.id.tv_commit);
        mConfirm = findViewById(R.id.tv_continue);
        mCancle.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mGroup = findViewById(R.id.dialog_group);
        // Scales from half to full size about the view's own centre over 500 ms, overshooting
        // before it settles.
        mScaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(500);
        mScaleAnimation.setInterpolator(new OvershootInterpolator());
        setTopSkin();
    }

    /**
     * In the AI learning module the top image ratio is 25 with the default skin and 4 with any
     * other skin, and its background goes through SkinUtils; elsewhere the ratio is fixed at 25
     * and the plain resource is used.
     */
    private void setTopSkin(){
        if(KDKTManager.getInstance().isAILearningModule()){
            float scale = 25f;
            if(!ModuleSettings.getInstance().isDefaultSkin()){
                scale = 4f;
            }
            ivTop.setAspectRatio(scale);
            SkinUtils.setViewBackground(ivTop,R.drawable.kdkt_knowledge_video_tip_top_bg);
        }else {
            ivTop.setAspectRatio(25f);
            ivTop.setBackgroundResource(R.drawable.kdkt_knowledge_video_tip_top_bg);
        }
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The tv_commit view is the cancel button: it dismisses first, then notifies.
        if (i == R.id.tv_commit) {
            dismiss();
            if (null != mKDKTConfirmOnclick) {
                mKDKTConfirmOnclick.onCancel(this);
            }
        } else if (i == R.id.tv_continue) {
            // Confirm does not dismiss; the callback receives the dialog and must close it if
            // needed.
            if (null != mKDKTConfirmOnclick) {
                mKDKTConfirmOnclick.onConfirm(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.KDKTOverShootAnimation);
        }
        // Throws NullPointerException if the dialog has no window; WRAP_CONTENT makes the window
        // take the size of its content.
        Objects.requireNonNull(getWindow()).setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public KDKTAIAlertDialog setConfirmOnclick(KDKTConfirmOnclick confirmOnclick) {
        this.mKDKTConfirmOnclick = confirmOnclick;
        return this;
    }

    public interface KDKTConfirmOnclick {
        void onCancel(KDKTAIAlertDialog dialog);
        void onConfirm(KDKTAIAlertDialog dialog);
    }
}
