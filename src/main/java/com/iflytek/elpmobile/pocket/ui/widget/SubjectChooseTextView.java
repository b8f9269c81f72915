/*
 * Inflates the subject-picker layout into this LinearLayout and keeps its tv_name TextView, so
 * callers change the shown subject name through setSubjectName alone.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocket.R;

/**
 * 自学选择科目View
 */
public class SubjectChooseTextView extends LinearLayout {

    private Context mContext;

    private TextView tvSubject;

    public SubjectChooseTextView(Context context) {
        this(context, null);
    }

    public SubjectChooseTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectChooseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Passing this as the root attaches the inflated children to this layout, which is why
        // findViewById on the next line can find tv_name; the lookup must come after the inflate.
        View.inflate(context, R.layout.bg_self_learning_subject_select, this);
        tvSubject = findViewById(R.id.tv_name);
    }

    public void setSubjectName(String name) {
        tvSubject.setText(name);
    }
}
