/*
 * Confirmation dialog for deleting a mark, shown without a title at fixed px600 by px355
 * dimensions. Tapping Cancel dismisses it. Tapping Delete only calls the listener registered
 * through setOnDeleteMarkListener and leaves the dialog open, so the listener's owner must dismiss
 * it. If no listener was set, Delete does nothing.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark.replay;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

public class KDKTDeleteMarkDialog extends KDKTDialogFragment implements View.OnClickListener {

    private TextView tvCancel;
    private TextView tvDelete;

    private OnDeleteMarkListener mListener;

    public KDKTDeleteMarkDialog() {
        // Set in the constructor so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdkt_zb_replay_delete_mark_dialog, container, false);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        tvDelete = view.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by id against the two views bound in onCreateView, which must
        // have run before any click.
        if (v.getId() == tvCancel.getId()) {
            // Allowing state loss avoids an IllegalStateException if the host has already saved
            // its state.
            dismissAllowingStateLoss();
        } else if (v.getId() == tvDelete.getId()) {
            if (mListener != null) {
                mListener.onDeleteMark();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is taken from the superclass, and its window size is overridden here before
        // it is shown.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px600);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px355);
        window.setAttributes(layoutParams);
        return dialog;
    }

    public void setOnDeleteMarkListener(OnDeleteMarkListener listener) {
        mListener = listener;
    }

    public interface OnDeleteMarkListener {
        void onDeleteMark();
    }
}
