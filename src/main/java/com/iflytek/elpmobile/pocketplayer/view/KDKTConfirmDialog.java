/*
 * Inflates the confirm layout in the constructor, wires its reject and approve buttons to one
 * click handler, and routes each click to the matching callback of the optional listener.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * Confirm dialog with a title, a cancel and a confirm button. Setters return this for chaining;
 * empty strings leave the layout's text. A button click dismisses the dialog, then tells the
 * listener.
 */
public class KDKTConfirmDialog extends Dialog implements View.OnClickListener {

    private final TextView mTitle;
    private final TextView mCancel;
    private final TextView mConfirm;
    private KDKTConfirmOnclick mKDKTConfirmOnclick;

    public KDKTConfirmDialog(@NonNull Context context) {
        super(context, R.style.KCornerDialog);
        // Touching outside does not close it; the buttons or the back key do.
        setCanceledOnTouchOutside(false);
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.kdkt_zb_ai_dialog_confirm);
        mTitle = findViewById(R.id.tx_title);
        mCancel = findViewById(R.id.btn_reject);
        mConfirm = findViewById(R.id.btn_approve);
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_reject) {
            // The dialog is dismissed before the listener runs, so the callback sees it already
            // closed; with no listener a click only closes it.
            dismiss();
            if (mKDKTConfirmOnclick != null) {
                mKDKTConfirmOnclick.onCancel(this);
            }
        } else if (id == R.id.btn_approve) {
            dismiss();
            if (mKDKTConfirmOnclick != null) {
                mKDKTConfirmOnclick.onConfirm(this);
            }
        }
    }

    public KDKTConfirmDialog setCancle(String text) {
        // TextUtils.isEmpty also treats null as empty, so a null text keeps the layout's text too.
        if (!TextUtils.isEmpty(text)) {
            mCancel.setText(text);
        }
        return this;
    }

    public KDKTConfirmDialog setConfirm(String text) {
        if (!TextUtils.isEmpty(text)) {
            mConfirm.setText(text);
        }
        return this;
    }

    public KDKTConfirmDialog setTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTitle.setText(text);
        }
        return this;
    }

    public KDKTConfirmDialog setConfirmOnclick(KDKTConfirmOnclick confirmOnclick) {
        mKDKTConfirmOnclick = confirmOnclick;
        return this;
    }

    /**
     * Either callback receives the dialog that was clicked, already dismissed.
     */
    public interface KDKTConfirmOnclick {
        void onCancel(KDKTConfirmDialog dialog);

        void onConfirm(KDKTConfirmDialog dialog);
    }
}
