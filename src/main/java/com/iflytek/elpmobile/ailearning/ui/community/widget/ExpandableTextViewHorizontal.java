/*
 * Shows text that collapses to a set number of lines beside a toggle view, laid out horizontally.
 * The text must be inflated as child 0 and the toggle as child 1, because onFinishInflate binds
 * the two by index. On the first measure after each setText, the text is measured at unlimited
 * lines. The toggle appears only when that count exceeds collapsedMaxLines, and clicks on it flip
 * the collapsed state, reapply the limit and notify the listener.
 */
package com.iflytek.elpmobile.ailearning.ui.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 支持横向展开的TextView
 */
public class ExpandableTextViewHorizontal extends LinearLayout implements View.OnClickListener {

    public interface ExpandStateListener {
        void onExpandStateChanged(boolean expanded);
    }

    private static final int DEFAULT_MAX_LINES = 1;
    protected TextView contentView;
    protected TextView expandToggle;
    private int collapsedMaxLines;
    private ExpandStateListener expandListener;

    /**
     * Starts true so the first measure counts lines. Only setText raises it again, so later
     * measures keep the earlier toggle decision.
     */
    private boolean needsMeasure = true;
    private boolean collapsed = true;

    public ExpandableTextViewHorizontal(Context context) {
        this(context, null);
    }

    public ExpandableTextViewHorizontal(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextViewHorizontal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void bindViews() {
        contentView = (TextView) getChildAt(0);
        expandToggle = (TextView) getChildAt(1);
        expandToggle.setOnClickListener(this);
    }


    private void initDefaults() {
            collapsedMaxLines = DEFAULT_MAX_LINES;

        setOrientation(HORIZONTAL);
    }

    private void applyCollapsedState() {
        expandToggle.setSelected(!collapsed);
        // With the default limit of 1, collapsed shows one line and deselects the toggle, while
        // expanded lifts the limit and selects it.
        contentView.setMaxLines(collapsed ? collapsedMaxLines : Integer.MAX_VALUE);
    }

    @Override
    public void onClick(View v) {
        // 如果expandToggle没有显示则不需要处理

        if (expandToggle.getVisibility() != View.VISIBLE) {
            return;
        }

        setCollapsed(!collapsed);
        applyCollapsedState();

        if (expandListener != null) {
            expandListener.onExpandStateChanged(!collapsed);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 绑定视图
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!needsMeasure) {
            // 不需要重新计算折叠状态时，直接测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 不再需要测量
        needsMeasure = false;

        // 首先，暂时隐藏expand状态文本
        expandToggle.setVisibility(GONE);

        // Lifting the limit first makes getLineCount report the full text, not the lines left by
        // an earlier collapse.
        contentView.setMaxLines(Integer.MAX_VALUE);

        // 获取初始文本的行数
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lineCount = contentView.getLineCount();

        // For example, three lines against a limit of 1 go on to show the toggle. One line returns
        // here with the toggle gone and no line limit.
        if (lineCount <= collapsedMaxLines) {
            // 行数未超出折叠行数，不需要展开按钮
            return;
        }

        // 文本超出折叠行数，根据折叠状态设置行数并显示展开按钮
        applyCollapsedState();
        expandToggle.setVisibility(View.VISIBLE);

        // 对于修改的TextView状态重新进行测量，输出最终的大小
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Only stores the flag; the text changes when applyCollapsedState next runs.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
    public void setOnExpandStateChangeListener(ExpandStateListener listener) {
        expandListener = listener;
    }

    /**
     * 给TextView设置文本，每次使用完都需要再次测量，设置needsMeasure字段为true，
     */
    public void setText(@Nullable CharSequence text) {
        needsMeasure = true;
        contentView.setText(text);
    }

}
