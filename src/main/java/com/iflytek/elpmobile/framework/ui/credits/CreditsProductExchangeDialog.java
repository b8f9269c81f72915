/*
 * Dialog that implements a click listener, yet its constructor only calls the superclass
 * constructor and onClick does nothing.
 */
package com.iflytek.elpmobile.framework.ui.credits;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

class CreditsProductExchangeDialog extends Dialog implements View.OnClickListener {

    public CreditsProductExchangeDialog(@NonNull Context context) {
        super(context);


    }

    @Override
    public void onClick(View v) {

    }

}
