/*
 * Base class for the item views stacked in the slider. It is a vertical-capable LinearLayout that
 * stores one DataChangeListener and receives dispatched Messages, which it ignores unless a
 * subclass overrides onMessage.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public abstract class BaseView extends LinearLayout implements MessageListener {
    private DataChangeListener listener;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DataChangeListener getmIOnDataChangeListener() {
        return listener;
    }

    public void setmIOnDataChangeListener(DataChangeListener mIOnDataChangeListener) {
        listener = mIOnDataChangeListener;
    }

    /**
     * The default does nothing, so only subclasses that override it react to dispatched messages.
     */
    @Override
    public void onMessage(Message msg) {

    }
}
