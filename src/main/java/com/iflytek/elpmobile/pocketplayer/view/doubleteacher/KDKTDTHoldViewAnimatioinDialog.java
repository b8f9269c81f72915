/*
 * Shows a full-screen hold dialog in one of two modes, chosen by a static HoldViewType set in
 * showHoldAnimationDialog. REST shows the rest image and dismisses itself after two seconds
 * without calling the listener. TEACHER_OUT shows a background, a prompt and a back button, and
 * the back button or back key only calls the listener's onHoldDialogClose, leaving the dismiss to
 * the caller. Each instance keeps the listener it was shown with, so onDismiss clears the shared
 * static listener only when no later dialog has replaced it.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

public class KDKTDTHoldViewAnimatioinDialog extends KDKTDialogFragment implements View.OnClickListener {

    public static final String Tag = "kdkt_dt_hold_animation_dialog";

    /**
     * These are static so the type and listener set in showHoldAnimationDialog reach the
     * instance's callbacks; they describe the most recently created dialog.
     */
    private static HoldViewType mHoldViewType;
    private static OnHoldDialogListener mListener;

    private ImageView mImgAnimation;
    private TextView mTvPrompt;
    private ImageView mImgBack;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnHoldDialogListener mShownListener;

    public KDKTDTHoldViewAnimatioinDialog() {
        setFullScreen(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
    }

    private boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public static KDKTDTHoldViewAnimatioinDialog showHoldAnimationDialog(FragmentManager fragmentManager, HoldViewType holdViewType, OnHoldDialogListener listener) {
        Object existing = fragmentManager.findFragmentByTag(Tag);
        // An existing dialog is reused and returned only if it is this class, is showing and has
        // the requested type. A different type creates another dialog under the same tag, and a
        // reused dialog keeps its earlier listener.
        if (existing instanceof KDKTDTHoldViewAnimatioinDialog && mHoldViewType == holdViewType
                && ((KDKTDTHoldViewAnimatioinDialog) existing).isDialogShowing()) {
            return (KDKTDTHoldViewAnimatioinDialog) existing;
        }
        mHoldViewType = holdViewType;
        mListener = listener;
        KDKTDTHoldViewAnimatioinDialog dialog = new KDKTDTHoldViewAnimatioinDialog();
        dialog.mShownListener = listener;
        dialog.show(fragmentManager, Tag);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the back button reacts here; it notifies the listener but does not dismiss the
        // dialog.
        if (v.getId() == R.id.iv_teacher_out_back) {
            if (mListener != null) {
                mListener.onHoldDialogClose();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches do not close the dialog; the back key is routed to onKey below.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.KDKTOverShootAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialog.setOnKeyListener((dia, keyCode, event) -> onKey(keyCode));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdkt_zb_dt_hold_view_animation_dialog, container, false);
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.kdkt_dt_hold_dialog_root);
        mImgAnimation = (ImageView) view.findViewById(R.id.img_animation);
        mTvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        mImgBack = (ImageView) view.findViewById(R.id.iv_teacher_out_back);
        // The mode is read when the view is built; a type other than REST or TEACHER_OUT,
        // including null, leaves the layout as inflated.
        if (mHoldViewType == HoldViewType.REST) {
            ViewUtils.setViewBackground(mImgAnimation, R.drawable.kdkt_dt_live_rest);
            mTvPrompt.setVisibility(View.GONE);
            mImgBack.setVisibility(View.GONE);
            // The 2 * 1000 = 2000 ms auto-close applies only to REST, and the handler clear in
            // onDismiss cancels it if the dialog closes earlier.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 2 * 1000);
        } else if (mHoldViewType == HoldViewType.TEACHER_OUT) {
            ViewUtils.setViewBackground(layout, R.drawable.kdkt_zb_story_board_bg);
            ViewUtils.setViewBackground(mImgAnimation, R.drawable.kdkt_dt_teacher_out);
            mTvPrompt.setVisibility(View.VISIBLE);
            mImgBack.setVisibility(View.VISIBLE);
            mImgBack.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // A later dialog may have replaced the listener; only this dialog's own is released.
        if (mListener == mShownListener) {
            mListener = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * For TEACHER_OUT the back key is consumed by returning true, so the dialog is not cancelled
     * and only the listener is told. In REST this returns false and the dialog handles the key as
     * usual.
     */
    private boolean onKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mHoldViewType == HoldViewType.TEACHER_OUT) {
            if (mListener != null) {
                mListener.onHoldDialogClose();
            }
            return true;
        }
        return false;
    }

    public interface OnHoldDialogListener {
        void onHoldDialogClose();
    }

    public enum HoldViewType {
        REST, TEACHER_OUT
    }
}
