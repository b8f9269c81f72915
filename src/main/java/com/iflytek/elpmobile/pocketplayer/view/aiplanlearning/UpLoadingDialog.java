/*
 * Shows a full-screen, transparent dialog with an animated GIF and bold loading text that the user
 * cannot cancel. The static show creates it, displays it and returns it, so the caller keeps it
 * and dismisses it later.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;

public class UpLoadingDialog extends Dialog {

    private ImageView ivLoading;
    private TextView tvLoading;

    public UpLoadingDialog(@NonNull Context context) {
        super(context, R.style.KDKTZBTransparentDialog);
        setContentView(R.layout.kdkt_zb_upload_loading_dialog);
        // Back presses and outside taps cannot close it, so only the caller can dismiss it.
        setCancelable(false);
        FullScreenUtils.showFullScreen(getWindow());
        initViews();
    }

    private void initViews() {
        // Any failure in the view lookup or the GIF load is only logged, and the dialog still
        // opens without it.
        try {
            ivLoading = findViewById(R.id.iv_loading);

            Glide.with(ivLoading).asGif().load(R.raw.kdkt_zb_upload_loading).into(ivLoading);

            tvLoading = findViewById(R.id.tv_loading);
            tvLoading.getPaint().setFakeBoldText(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static UpLoadingDialog show(Context context) {
        UpLoadingDialog dialog = new UpLoadingDialog(context);
        dialog.show();
        return dialog;
    }
}
