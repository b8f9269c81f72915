/*
 * Shows a full-width confirmation sheet that slides in at the bottom, with delete and cancel
 * views. Both views close the dialog through onClick, and delete first calls onSureDelete on the
 * listener, if one is set. The listener is replaced by each setter call.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocket.R;

public class DeleteSureBottomDialog extends Dialog implements View.OnClickListener {

    private DeleteSureBottomDialogListener mDeleteSureBottomDialogListener;

    public void setDeleteSureBottomDialogListener(DeleteSureBottomDialogListener deleteSureBottomDialogListener) {
        mDeleteSureBottomDialogListener = deleteSureBottomDialogListener;
    }

    public DeleteSureBottomDialog(@NonNull Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pocket_delete_img_sure);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.txt_delete).setOnClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than delete, including cancel, only dismisses the dialog.
        if (v.getId() == R.id.txt_delete) {
            if (mDeleteSureBottomDialogListener != null) {
                mDeleteSureBottomDialogListener.onSureDelete();
            }
        }
        this.dismiss();
    }


    public interface DeleteSureBottomDialogListener {
        void onSureDelete();
    }
}
