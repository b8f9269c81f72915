/*
 * Shows a full-screen alert that the user closes by tapping anywhere on its content.
 * show(FragmentManager) refuses a second copy by tag, sends a show event to KDKTIMManager and
 * commits the fragment with state loss allowed. The tap handler records KEY_FEEDBACK in the
 * default SharedPreferences, dismisses the dialog and sends the matching hide event.
 * onCreateDialog builds the dialog by hand, swallows the back key and reports its own show() call
 * to DialogAspectJ.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.android.notch.CommonOperationDialog;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;

import java.util.Objects;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class FeedBackAlertFragment extends DialogFragment implements View.OnClickListener {

    private View mRootView;
    /**
     * The stored int is absent until the first tap writes 1. A read with the -1 default therefore
     * tells whether the alert has been tapped away before.
     */
    public static final String KEY_FEEDBACK = "KEY_FEEDBACK1";
    private SharedPreferences mSharedPreferences;
    private static JoinPoint.StaticPart showJoinPoint;

    static {
        initJoinPoints();
    }

    public FeedBackAlertFragment() {
    }

    // Join point through which the dialog's show() call is reported to DialogAspectJ
    private static void initJoinPoints() {
        Factory factory = new Factory("FeedBackAlertFragment.java", FeedBackAlertFragment.class);
        showJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig(String.valueOf('1'), "show", "android.app.Dialog", "", "", "", "void"), 87);
    }

    /**
     * Returns null, and sends no event, when a fragment tagged "feed_back_alert" is already
     * attached. The show event goes out before the commit. The commit runs through the overridden
     * show() below, which allows state loss.
     */
    public static FeedBackAlertFragment show(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag("feed_back_alert") != null) {
            return null;
        }
        KDKTIMManager.getInstance().sendShowSettingsPopEvent(true);
        FeedBackAlertFragment aiVideoFragment = new FeedBackAlertFragment();
        aiVideoFragment.show(fragmentManager, "feed_back_alert");
        return aiVideoFragment;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the dialog window exists.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new Dialog with the KDKTAnswerDialog style is created here instead of the
        // DialogFragment default, so the window flags below apply to it.
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.KDKTAnswerDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTFeedBackAnimation);
        // requestFeature() must be called before the dialog's content is set, or it throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Returning true consumes KEYCODE_BACK, so the back key can never close the alert. All
        // other keys are left unhandled.
        dialog.setOnKeyListener(( dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        // show() is called inside onCreateDialog itself. The finally block calls
        // DialogAspectJ.onShowDialog after show(), even if show() throws. It also runs before the
        // return value reaches the caller.
        JoinPoint joinPoint = Factory.makeJP(showJoinPoint, this, dialog);
        try {
            dialog.show();
            return dialog;
        } finally {
            DialogAspectJ.aspectOf().onShowDialog(joinPoint);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kdkt_zb_dialog_feedback_alert, container, false);
        // The whole root view is the close target. The order is: save the seen flag, dismiss, then
        // send the hide event that matches the show event sent in show().
        mRootView.setOnClickListener(( v) -> {
            saveAlreadyShow();
            dismissAllowingStateLoss();
            KDKTIMManager.getInstance().sendShowSettingsPopEvent(false);
        });
        // Uses the application context, so the preferences object does not hold on to the
        // activity. saveAlreadyShow skips its write while this field is null.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(Objects.requireNonNull(getContext()).getApplicationContext());
        CommonOperationDialog.getInstance().adaptWindow(getDialog().getWindow());
        return mRootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Writes 1 only when nothing is stored yet, which getInt reports as the -1 default. Later taps
     * do not rewrite the value. commit() writes synchronously on the calling thread.
     */
    public void saveAlreadyShow() {
        if (mSharedPreferences == null ||mSharedPreferences.getInt(KEY_FEEDBACK, -1) != -1) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(KEY_FEEDBACK, 1);
        editor.commit();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Replaces DialogFragment.show so the add goes through commitAllowingStateLoss. Showing
        // after onSaveInstanceState then does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {

    }
}
