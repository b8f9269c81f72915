/*
 * Full-screen disconnect dialog with a message, a close label and a close button. The eagle image,
 * the main background and the close-button artwork each come from one of two sets, picked by
 * HostManger's isZHIXUE flag. Tapping either close view dismisses it, and showDialog builds and
 * shows it in one call.
 */
package com.iflytek.elpmobile.pocketplayer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

public class KDKTDisconnectDialog extends Dialog implements View.OnClickListener {

    private TextView tvMsg;
    private TextView tvClose;
    private View vClose;

    public KDKTDisconnectDialog(@NonNull Context context) {
        super(context, R.style.KDKTZBTransparentDialog);
        setContentView(R.layout.kdkt_zb_disconnect_dialog);
        // Back and outside touches do not dismiss it, so the close views are the only exit.
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        FullScreenUtils.showFullScreen(getWindow());
        tvMsg = findViewById(R.id.tv_msg);
        tvMsg.getPaint().setFakeBoldText(true);
        tvClose = findViewById(R.id.tv_close);
        tvClose.getPaint().setFakeBoldText(true);
        tvClose.setOnClickListener(this);
        vClose = findViewById(R.id.v_close);

        // isZHIXUE is read once for each of the three images, and each read picks the _zx variant
        // when true.
        ViewUtils.setImageViewSrc(findViewById(R.id.iv_eagle),
                HostManger.getInstance().isZHIXUE() ?
                        R.drawable.kdkt_hx_live_disconnect_zx : R.drawable.kdkt_hx_live_disconnect
        );
        findViewById(R.id.fl_main).setBackgroundResource(HostManger.getInstance().isZHIXUE() ?
                        R.drawable.kdkt_zb_hx_live_disconnect_bg_zx : R.drawable.kdkt_zb_hx_live_disconnect_bg
        );
        vClose.setBackgroundResource(HostManger.getInstance().isZHIXUE() ?
                R.drawable.kdkt_zb_diconnect_dialog_btn_zx : R.drawable.kdkt_zb_diconnect_dialog_btn
        );

        vClose.setOnClickListener(this);
    }

    /**
     * Any exception from building or showing is printed and null is returned, so callers must
     * handle null.
     */
    public static KDKTDisconnectDialog showDialog(Context context) {
        try {
            KDKTDisconnectDialog dialog = new KDKTDisconnectDialog(context);
            dialog.show();
            return dialog;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Both close views share this listener and are matched by id; other ids do nothing.
        if (v.getId() == R.id.tv_close || v.getId() == R.id.v_close) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
