/*
 * Builds a labeled input row from a layout: a title, an EditText, a clear button, an optional
 * right image and a divider. It listens to its own EditText: text changes show the clear button
 * whenever text is present, focus changes show it only while focused with text, and a tap on it
 * empties the field. Accessors expose the text and the EditText itself to callers.
 */
package com.iflytek.elpmobile.ailearning.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;

/**
 * 注册修改输入框统一样式自定义view
 */
public class RegisterEditItem extends RelativeLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    // 标题文字
    private TextView titleText;

    // 编辑框
    protected EditText editText;

    // 清空按钮
    private ImageView clearButton;
    protected ImageView rightImage;
    private View divider;

    public RegisterEditItem(Context context) {
        super(context);
        initViews();
    }

    public RegisterEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // 初始化内部控件
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.register_edit_item, this, true);
        titleText = (TextView) findViewById(R.id.register_edit_item_text);
        editText = (EditText) findViewById(R.id.register_edit_item_edit);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        clearButton = (ImageView) findViewById(R.id.register_edit_item_delete);
        clearButton.setOnClickListener(this);
        rightImage = (ImageView) findViewById(R.id.register_edit_item_right_img);
        divider = findViewById(R.id.register_edit_item_divider);
    }

    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shows the clear button for any non-empty text regardless of focus, so setContent on an
     * unfocused field makes it appear until the focus changes.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the caret to the end of the existing text after taking focus.
     */
    public void focusEditText() {
        editText.requestFocus();
        editText.setSelection(editText.getEditableText().length());
    }

    public void setTitleAndHint(String title, String hint) {
        titleText.setText(title);
        editText.setHint(hint);
    }

    /**
     * Makes the image visible and wires its click handler; nothing in this class hides it again.
     */
    public void setRightImage(int resId, OnClickListener onClickListener) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(onClickListener);
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Setting empty text fires afterTextChanged, which hides the clear button.
     */
    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            editText.setText("");
        }
    }

    /**
     * Losing focus always hides the clear button; gaining it shows the button only if there is
     * text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == editText) {
            clearButton.setVisibility(hasFocus && editText.getEditableText().length() > 0 ? VISIBLE : GONE);
        }
    }

    public void setContent(String content) {
        editText.setText(content);
    }

    /**
     * Replaces every existing input filter with a single length limit.
     */
    public void setMaxLength(int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
