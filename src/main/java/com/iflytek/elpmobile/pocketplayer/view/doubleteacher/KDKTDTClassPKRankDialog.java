/*
 * Shows a PK rank dialog whose placement and auto-close come from static settings that
 * showRankResultDialog writes and the instance it creates reads. onCreateDialog sizes and animates
 * the window by gravity. onCreateView inflates the rank view and records the show. onStart asks
 * the rank view for the class list and, when auto-close is set, schedules a dismiss followed by
 * the listener callback. onDismiss cancels that pending task and drops the listener unless the
 * activity is being recreated for a configuration change.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.view.KDKTDTPKRankView;

public class KDKTDTClassPKRankDialog extends KDKTDialogFragment {

    public static final String Tag = "kdkt_dt_class_pk_rank_dialog";

    /**
     * These are static so the values passed to showRankResultDialog reach the new instance's
     * lifecycle callbacks and stay available after a configuration-change recreation; CENTER is
     * used until a caller sets another gravity.
     */
    private static int mGravity = Gravity.CENTER;
    private static boolean mIsAutoClose;
    private static OnPKRankDialogListener mListener;

    private KDKTDTPKRankView mPkRankView;
    /**
     * The handler uses the main looper, so the delayed close runs on the UI thread; it is nulled
     * in onDismiss.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public KDKTDTClassPKRankDialog() {
        setFullScreen(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
    }

    private boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * All three settings are written before the duplicate check. A call made while a dialog with
     * this tag is showing therefore creates no second dialog, but it still swaps the listener that
     * the showing dialog's auto-close will notify.
     */
    public static void showRankResultDialog(FragmentManager fragmentManager, int gravity, boolean isAutoClose, OnPKRankDialogListener listener) {
        mGravity = gravity;
        mIsAutoClose = isAutoClose;
        mListener = listener;
        Fragment existing = fragmentManager.findFragmentByTag(Tag);
        if (existing instanceof KDKTDTClassPKRankDialog && ((KDKTDTClassPKRankDialog) existing).isDialogShowing()) {
            return;
        }
        KDKTDTClassPKRankDialog dialog = new KDKTDTClassPKRankDialog();
        dialog.show(fragmentManager, Tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setGravity(mGravity);
        // CENTER gets the overshoot animation and the px1120 dimension as width. Any other gravity
        // gets no dim behind the dialog, the right-accelerate animation and the px920 dimension as
        // width.
        if (mGravity == Gravity.CENTER) {
            window.setWindowAnimations(R.style.KDKTOverShootAnimation);
        } else {
            dialog.getWindow().setDimAmount(0.0f);
            window.setWindowAnimations(R.style.KDKTZBRightAccelerateAnimation);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (mGravity == Gravity.CENTER) {
            params.width = getResources().getDimensionPixelSize(R.dimen.px1120);
        } else {
            params.width = getResources().getDimensionPixelSize(R.dimen.px920);
        }
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = mGravity;
        window.setAttributes(params);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdkt_zb_dt_class_pk_rank_dialog, container, false);
        mPkRankView = (KDKTDTPKRankView) view.findViewById(R.id.dt_pk_rank_view);
        OperateRecordUtils.dtPkDialogShow(mGravity == Gravity.RIGHT);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // During a configuration change the recreated dialog still needs the static listener, so
        // it is kept; otherwise it is cleared so that nothing points to the caller after the
        // dialog closes.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            mListener = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPkRankView.getPkClassList();
        if (mIsAutoClose) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The listener is read before dismissing because onDismiss may clear mListener
                    // while dismissAllowingStateLoss runs; 5 * 1000 gives a 5000 ms delay.
                    OnPKRankDialogListener listener = mListener;
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onPKRankDialogClose();
                    }
                }
            }, 5 * 1000);
        }
    }

    public interface OnPKRankDialogListener {
        void onPKRankDialogClose();
    }
}
