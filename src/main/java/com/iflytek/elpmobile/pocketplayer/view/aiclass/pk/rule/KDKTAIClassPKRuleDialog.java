/*
 * Dialog fragment that shows the contest rules in four text views and closes when the cancel
 * button is tapped. Callers pass the rule data to showPKRule, which stores it before showing the
 * dialog. onStart then copies that data into the views created in onCreateView, so the data must
 * be set before the fragment starts. onDismiss runs the base handling first and then forwards to
 * an optional outside listener.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rule;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

public class KDKTAIClassPKRuleDialog extends KDKTDialogFragment implements View.OnClickListener{

    private TextView tvCancel;//取消按钮
    private TextView tvSmallClass;//小班
    private TextView tvRule;//活动规则
    private TextView tvResult;//PK结果
    private TextView tvReward;//奖励

    public KDKTAIClassPKRuleDialog() {
        // The style is set in the constructor so it is already in place when onCreateDialog builds
        // the dialog.
        this.setStyle(STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
    }

    @Override
    public void onClick(View v) {
        // Only tvCancel registers this listener. Dismissing with state loss allowed avoids the
        // exception a plain dismiss throws after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window is sized to wrap its content and centred, so the dialog is as large as the
        // rule layout.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container, because the DialogFragment places the returned view
        // itself.
        View view = inflater.inflate(R.layout.kdkt_zb_ai_class_pk_rule_view, container, false);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvSmallClass = view.findViewById(R.id.tv_small_class);
        tvRule = view.findViewById(R.id.tv_pk_rule);
        tvResult = view.findViewById(R.id.tv_pk_result);
        tvReward = view.findViewById(R.id.tv_pk_reward);
        return view;
    }

    private DialogInterface.OnDismissListener mListener;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(mListener != null){
            // The outside listener is told only after the base class has handled the dismiss.
            mListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so the text views exist here; it also runs again on
        // each restart, which refills them from mRuleInfo.
        showRuleInfo();
    }

    private AIClassPKRuleInfo mRuleInfo;

    public void showPKRule(FragmentManager fragmentManager, AIClassPKRuleInfo ruleInfo){
        mRuleInfo = ruleInfo;
        // The tag lets the fragment manager find this dialog again.
        show(fragmentManager, "kdkt_ai_class_pk_rule");
    }

    /**
     * 显示规则信息
     */
    public void showRuleInfo(){
        // With no stored rules, for example after a failed request, the views keep whatever text
        // the layout gives them.
        if(mRuleInfo == null){
            return;
        }
        tvSmallClass.setText(mRuleInfo.smallClazz);
        tvRule.setText(mRuleInfo.pkRule);
        tvResult.setText(mRuleInfo.pkResult);
        tvReward.setText(mRuleInfo.reward);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        mListener = listener;
    }
}
