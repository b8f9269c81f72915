/*
 * Provides an input field that filters what may be typed and marks its content with a right-hand
 * icon once it is long enough. Typed text passes a character filter and then a 16-character limit.
 * While focused, and unless disabled with setForbadeAutoRightIcon, onTextChanged picks the right
 * icon from the shared static regex. setRightIconVisible reports each choice to the
 * ValidateListener, and emptying the text removes the icon and reports false.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.iflytek.elpmobile.framework.R;

@SuppressLint("AppCompatCustomView")
public class CheckEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {


    private Drawable errorIcon;
    private Drawable validIcon;
    private boolean hasFocus;
    // 角标
    private int[] icons = {R.drawable.input_error, R.drawable.input_yeah};

    //正则表达式 设置
    private static String regex = "";
    private boolean forbidAutoRightIcon = false;

    public CheckEditText(Context context) {
        this(context, null);
    }

    public CheckEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CheckEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // An icon set as the right drawable in the layout is kept as the error icon and then
        // removed by clearRightIcon, so the field starts with no right icon.
        errorIcon = getCompoundDrawables()[2];
        validIcon = getResources().getDrawable(icons[1]);
        if (errorIcon == null) {
            errorIcon = getResources().getDrawable(icons[0]);
        }
        // 获取尺寸
        int size = getResources().getDimensionPixelSize(R.dimen.px36);
        // setCompoundDrawables uses the bounds already set on each drawable, so both icons are
        // sized here before first use.
        errorIcon.setBounds(0, 0, size, size);
        validIcon.setBounds(0, 0, size, size);
        clearRightIcon();
        // 设置监听
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        // 过滤中文、制表符、星号、空格和换行，并限制最大长度为16
        InputFilter lengthfilter2 = new InputFilter.LengthFilter(16);
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Returning an empty string drops the whole inserted text, while returning null
                // keeps it unchanged. One matching character or a tab rejects an entire pasted
                // block, and a lone asterisk, space or newline is dropped too.
                char[] cs = source.toString().toCharArray();
                for (char c : cs) {
                    String curStr = String.valueOf(c);
                    if (curStr.matches("[\u4e00-\u9fa5]|\t")) {
                        return "";
                    }
                }
                if (source.toString().equals("*") || source.toString().equals("*")
                        || source.toString().equals(" ")
                        || source.toString().contentEquals("\n")) {
                    return "";
                } else {
                    return null;
                }

            }
        };
        setFilters(new InputFilter[]{filter, lengthfilter2});

    }

    /**
     * 晃动动画
     */
    public static Animation shakeAnimation(int count) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        Interpolator interpolator = new CycleInterpolator(count);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public static String getRegex() {
        return regex;
    }

    public static void setRegex(String regex) {
        CheckEditText.regex = regex;
    }

    /**
     * 文字改变比较
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Only the empty case is handled here; non-empty text is judged in onTextChanged.
        if (TextUtils.isEmpty(s)) {
            clearRightIcon();
            if (listener != null) listener.onValidate(this, false);
        }
    }


    /**
     * 匹配特殊标志
     */
    public boolean isInvalid(String s) {
        // With no regex set this returns true for any text. Otherwise it returns false only when
        // the whole string matches the pattern.
        if (TextUtils.isEmpty(regex)) {
            return true;
        }
        return !s.matches(regex);
    }

    /**
     * 清理右边图片
     */
    protected void clearRightIcon() {
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }

    /**
     * 控件晃动
     */

    public void shake() {
        Animation shakeAnimation = CheckEditText.shakeAnimation(5);
        setAnimation(shakeAnimation);
    }

    /**
     * 焦点改变
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus && !forbidAutoRightIcon) {
            if (s != null && s.length() > 0) {
                // Below six characters the error icon is shown and false is reported; from six on,
                // the isInvalid result decides.
                if (s.length() >= 6) {
                    setRightIconVisible(isInvalid(s.toString()));
                } else {
                    setRightIconVisible(false);
                }
            } else {
                clearRightIcon();
            }
        }
    }

    public void setForbadeAutoRightIcon(boolean forbadeAutoRightIcon) {
        this.forbidAutoRightIcon = forbadeAutoRightIcon;
    }


    private ValidateListener listener;

    public void setListener(ValidateListener listener) {
        this.listener = listener;
    }

    public void setRightIconVisible(boolean visible) {
        // true shows validIcon and false shows errorIcon, and the other three compound drawables
        // are kept in place.
        Drawable rightIcon = visible ? validIcon : errorIcon;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightIcon, getCompoundDrawables()[3]);
        if (listener != null) listener.onValidate(this, visible);
    }

    public interface ValidateListener {
        void onValidate(View view, boolean validated);
    }


}
