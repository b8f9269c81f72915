package com.iflytek.elpmobile.pocketplayer.view.phoneeidt;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pocket module's phone-number field, under the name the player's layouts use.
 */
public class PhoneEditText extends com.iflytek.elpmobile.pocket.ui.widget.PhoneEditText {

    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
