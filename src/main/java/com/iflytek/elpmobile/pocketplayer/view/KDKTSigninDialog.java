/*
 * Sign-in dialog in the corner dialog style that cannot be closed by tapping outside. The caller's
 * click listener goes on the sign-in button, and setSender/getSender let the caller keep a sender
 * string with the dialog.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTSigninDialog extends Dialog{

    private Context mContext;
    private String sender;

    public KDKTSigninDialog(Context context, View.OnClickListener l) {
        super(context, R.style.KCornerDialog);
        mContext = context;

        setCanceledOnTouchOutside(false);

        setContentView(R.layout.kdkt_zb_dialog_signin);

        // Only the sign-in button gets the listener, and nothing here dismisses the dialog on that
        // click.
        findViewById(R.id.btn_signin).setOnClickListener(l);
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
