/*
 * Runs a full-screen match intro: opponent icons flip while matching, then the opponent class name
 * appears and the dialog closes itself. showPKDialog skips the dialog entirely when a
 * SharedPreferences flag for the current user and resource is already set, and calls onPKOver at
 * once. On the very first PK for the app, onStart requests the rule info from the rule view; the
 * PK only starts after the rule dialog is closed. Later PKs start straight away. onDismiss sets
 * the per-user, per-resource flag and notifies the listener, so each user and resource pair sees
 * the intro at most once.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rule.AIClassPKRuleInfo;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rule.KDKTAIClassPKRuleDialog;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rule.KDKTAIClassPKRuleView;

public class KDKTAIClassPKDialog extends KDKTDialogFragment {

    /**
     * A single app-wide flag, not per user, that reads true until the rule dialog has been closed
     * once.
     */
    private String KEY_IS_FIRST_PK = "IS_FIRST_SHOW_AI_ClASS_PK";
    /**
     * Formatted with user id and resource id, so a user id "u1" and resource "r9" give the key
     * "START_PK_u1_r9".
     */
    private static String KEY_START_PK = "START_PK_%s_%s";

    private ImageView ivClass;
    private TextView tvClass;
    private ViewFlipper vfPKClass;
    private TextView tvPKClass;

    private KDKTAIClassPKRuleView ruleView;

    private boolean isFirst;
    private boolean isPKStarted;
    private KDKTAIClassPKRuleDialog pkRuleDialog;
    private OnPKDismissListener mListener;

    public static void showPKDialog(FragmentManager manager, OnPKDismissListener listener) {
        // KDKTManager's aiRecord must be non-null here because resourceId is read from it.
        String key = String.format(KEY_START_PK, KDKTManager.getInstance().userId, KDKTManager.getInstance().aiRecord.resourceId);
        if (PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).getBoolean(key, false)) {
            if (listener != null)
                listener.onPKOver();
            return;
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "显示PK");

        KDKTAIClassPKDialog pkDialog = new KDKTAIClassPKDialog();
        // The listener is kept and only invoked from onDismiss.
        pkDialog.setOnDismissListener(listener);
        pkDialog.show(manager, "kdkt_ai_class_pk");
    }

    public KDKTAIClassPKDialog() {
        setFullScreen(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdkt_zb_ai_class_pk_view, container, false);

        ivClass = view.findViewById(R.id.iv_class_icon);
        tvClass = view.findViewById(R.id.tv_class_name);
        vfPKClass = view.findViewById(R.id.vf_pk_class_icon);
        // The entering icon slides from one parent height below up to its rest position, and the
        // leaving icon slides up by one parent height. Both take 100 ms, matching the flip
        // interval, so the icons scroll without pause.
        TranslateAnimation inAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.f, Animation.ABSOLUTE,
                0.f, Animation.RELATIVE_TO_PARENT, 1.f, Animation.RELATIVE_TO_PARENT, 0.f);
        inAnimation.setDuration(100);
        vfPKClass.setInAnimation(inAnimation);
        TranslateAnimation outAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.f, Animation.ABSOLUTE,
                0.f, Animation.RELATIVE_TO_PARENT, 0.f, Animation.RELATIVE_TO_PARENT, -1.f);
        outAnimation.setDuration(100);
        vfPKClass.setOutAnimation(outAnimation);
        vfPKClass.setFlipInterval(100);
        tvPKClass = view.findViewById(R.id.tv_pk_class_name);
        ruleView = view.findViewById(R.id.pk_rule_view);
        ruleView.setOnRuleListener(this::showPKRuleDialog);
        return view;
    }

    public void setOnDismissListener(OnPKDismissListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Written on every dismissal, however the dialog was closed. commit writes synchronously,
        // so a following showPKDialog call sees the flag.
        String key = String.format(KEY_START_PK, KDKTManager.getInstance().userId, KDKTManager.getInstance().aiRecord.resourceId);
        PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().putBoolean(key, true).commit();
        if (mListener != null)
            mListener.onPKOver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read on each onStart. Returning to the screen after the PK has begun does not replay
        // it, because startPK checks isPKStarted.
        isFirst = PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).getBoolean(KEY_IS_FIRST_PK, true);
        if (isFirst) {
            ruleView.getPkRuleInfo();
        } else {
            startPK();
        }
    }

    private void startPK() {
        // Guards against a second start from another onStart or from the rule dialog's dismissal.
        if (isPKStarted)
            return;
        isPKStarted = true;
        HXSound.sound().load(R.raw.kdkt_ai_class_start_pk).play(getContext());
        tvPKClass.setText("匹配对手中...");
        // May be null, in which case both class names are shown empty.
        AIClassPKInfo pkInfo = KDKTManager.getInstance().aiClassPKInfo;

        tvClass.setText(pkInfo == null ? "" : pkInfo.getClassName());
        vfPKClass.startFlipping();
        // Matching runs for 3000 ms. showPKInfo then waits another 2000 ms before dismissing, so
        // the intro lasts about 5 seconds after the PK starts.
        mHandler.postDelayed(() -> showPKInfo(pkInfo), 3000);
    }

    private void showPKInfo(AIClassPKInfo pkInfo) {
        HXSound.sound().load(R.raw.kdkt_ai_class_pk).play(getContext());
        vfPKClass.stopFlipping();
        // Resets the flipper to its first child so the final icon does not depend on where
        // flipping stopped.
        vfPKClass.setDisplayedChild(0);
        tvPKClass.setText(pkInfo == null ? "" : pkInfo.getPKClassName());
        mHandler.postDelayed(this::dismissAllowingStateLoss, 2000);
    }

    private void showPKRuleDialog(AIClassPKRuleInfo ruleInfo) {
        // Created once and reused. Its dismissal routes to onPKRuleDismiss.
        if (pkRuleDialog == null) {
            pkRuleDialog = new KDKTAIClassPKRuleDialog();
            pkRuleDialog.setOnDismissListener(dialog -> onPKRuleDismiss());
        }
        // If the context is not a FragmentActivity, no rule dialog appears, and the first-time PK
        // is not started from this path.
        if (getContext() instanceof FragmentActivity)
            pkRuleDialog.showPKRule(((FragmentActivity) getContext()).getSupportFragmentManager(), ruleInfo);
    }

    private void onPKRuleDismiss() {
        // Only the first rule dismissal clears the app-wide flag and starts the PK. Closing the
        // rule dialog later does nothing here.
        if (isFirst) {
            PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().putBoolean(KEY_IS_FIRST_PK, false).commit();
            isFirst = false;
            startPK();
        }
    }

    /**
     * Called when the intro is dismissed, or straight away when it was already shown for this user
     * and resource.
     */
    public interface OnPKDismissListener {
        void onPKOver();
    }
}
