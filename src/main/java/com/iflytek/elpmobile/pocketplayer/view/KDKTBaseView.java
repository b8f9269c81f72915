package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Base of the board views: each builds its content in initViews, called from every constructor.
 */
public abstract class KDKTBaseView extends LinearLayout {

    public KDKTBaseView(Context context) {
        super(context);
        initViews();
    }

    public KDKTBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KDKTBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected abstract void initViews();
}
