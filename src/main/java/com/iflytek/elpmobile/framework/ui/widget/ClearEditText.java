/*
 * Provides a text field that shows a clear icon on its right while it has focus and holds text,
 * and empties itself when that icon is tapped. The icon and its size come from layout attributes,
 * with built-in defaults. Focus and text listeners toggle the icon, onTouchEvent hit-tests the
 * icon area, and an OnClearListener is notified after each clear.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.iflytek.elpmobile.framework.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context c, AttributeSet attrs) {
        c.getResources().getDisplayMetrics();

        int iconSize = 0;
        int iconId = R.drawable.icon_input_del;

        if (attrs != null) {
            TypedArray a = c.obtainStyledAttributes(attrs,
                    R.styleable.ClearEditText);
            iconSize = a.getDimensionPixelSize(
                    R.styleable.ClearEditText_right_drawable_height, 0);
            iconId = a.getResourceId(R.styleable.ClearEditText_clearImageSrc, R.drawable.icon_input_del);
            a.recycle();
        }

        // A missing or zero height attribute falls back to the px35 dimension.
        if (iconSize == 0) {
            iconSize = getResources().getDimensionPixelSize(R.dimen.px35);
        }

        clearIcon = getResources().getDrawable(iconId);
        // Bounds must be set because setCompoundDrawables draws each drawable at its existing
        // bounds.
        clearIcon.setBounds(0, 0, iconSize, iconSize);

        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public static Animation shakeAnimation(int count) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        Interpolator interpolator = new CycleInterpolator(count);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            // Regaining focus restores the icon only when text is already present; losing focus
            // always hides it.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes made while unfocused, such as a programmatic setText, leave the icon as it
        // is.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area runs from the left edge of the right drawable region, which
                // includes the drawable padding, to the inner edge of the right padding, so taps
                // on that padding are ignored.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    // Clearing fires onTextChanged, which hides the icon while focused. The event
                    // still reaches the superclass below, so normal cursor and focus handling
                    // continue.
                    setText("");
                    if (listener != null) listener.onClear();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable rightIcon = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightIcon, getCompoundDrawables()[3]);
    }

    public interface OnClearListener {
        void onClear();
    }

    // 设置清理按钮监听
    private OnClearListener listener;

    public void setListener(OnClearListener listener) {
        this.listener = listener;
    }

    public void setShakeAnimation() {
        // This is a one-second horizontal shake of up to 10px, which the cycle interpolator
        // repeats five times.
        setAnimation(shakeAnimation(5));
    }

}
