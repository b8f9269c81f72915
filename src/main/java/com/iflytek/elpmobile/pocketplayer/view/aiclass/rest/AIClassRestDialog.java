/*
 * A non-cancelable rest prompt that lets the user continue or skip the rest and reports the choice
 * to an optional IRestListener. onCreateDialog fixes the window width, onCreateView inflates the
 * layout and wires both buttons to onClick, picks the continue button's background from the host
 * and class type, and sizes and skins the top image through setTopSkin. With no listener set,
 * either button only dismisses the dialog.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.rest;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.iflytek.elpmobile.plugin.settings.ModuleSettings;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.ratio.widget.RatioImageView;

public class AIClassRestDialog extends KDKTDialogFragment implements View.OnClickListener {


    private View tvContinue;
    private TextView tvNoRest;
    /**
     * Optional; read at click time, so it may be set or replaced any time before a click.
     */
    private IRestListener mListener;
    private RatioImageView ivTop;

    public AIClassRestDialog() {
        setStyle(STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
        // With cancel turned off, the back key and outside touches cannot close the dialog,
        // leaving the two buttons as the only way out.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The branches differ in order: continue dismisses before notifying, while no-rest
        // notifies before dismissing; dismissAllowingStateLoss still closes the dialog if the host
        // state was already saved.
        if (v.getId() == tvContinue.getId()) {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onContinue();
            }
        } else if (v.getId() == tvNoRest.getId()) {
            if (mListener != null) {
                mListener.noRest();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Width is fixed to the px600 dimension and height wraps the inflated layout. The decor is
        // installed first, as installing it resets a floating window's size to wrap content.
        dialog.getWindow().getDecorView();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getResources().getDimensionPixelSize(R.dimen.px600);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdkt_zb_ai_class_rest_prompt_dialog, container, false);
        tvContinue = view.findViewById(R.id.tv_continue);
        tvContinue.setOnClickListener(this);
        // The _zx drawable is used only when isZHIXUE is true and the class type is REPOSITORY;
        // every other combination gets the default drawable.
        tvContinue.setBackground(ResourcesCompat.getDrawable(getResources(), (HostManger.getInstance().isZHIXUE() && KDKTManager.getInstance().classType == ClassType.REPOSITORY) ? R.drawable.kdkt_zb_ai_rest_continue_zx
                : R.drawable.kdkt_zb_ai_rest_continue, null));
        tvNoRest = (TextView) view.findViewById(R.id.tv_no_rest);
        tvNoRest.setOnClickListener(this);
        // The cast relies on iv_top being a RatioImageView; being inflated, it has a delegate, so
        // the setAspectRatio calls in setTopSkin take effect. It must be assigned before
        // setTopSkin runs.
        ivTop = (RatioImageView) view.findViewById(R.id.iv_top);
        setTopSkin();
        return view;
    }

    private void setTopSkin() {
        // In the AI learning module the ratio depends on the skin, 25 for the default skin and 4
        // otherwise, and the background goes through SkinUtils; outside it the ratio is always 25
        // and the drawable is set directly.
        if (KDKTManager.getInstance().isAILearningModule()) {
            float ratio = ModuleSettings.getInstance().isDefaultSkin() ? 25f : 4f;
            ivTop.setAspectRatio(ratio);
            SkinUtils.setViewBackground(ivTop, R.drawable.kdkt_rest_prompt_top_bg);
        } else {
            ivTop.setAspectRatio(25F);
            ivTop.setBackgroundResource(R.drawable.kdkt_rest_prompt_top_bg);
        }
    }

    public void setOnRestListener(IRestListener listener) {
        mListener = listener;
    }
}
