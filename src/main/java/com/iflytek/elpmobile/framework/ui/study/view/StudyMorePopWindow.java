/*
 * Drop-down menu anchored to a view, whose entries are the direct children of an inflated layout.
 * Each entry closes the popup and then passes the click to a single outside listener, which tells
 * the entries apart by view id. The popup also marks the current font size mode by swapping
 * pressed and normal icons according to a stored preference. It can also change the visibility of
 * its report-error entry.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.BasePopWindow;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * 说明：更多弹窗
 */

public class StudyMorePopWindow extends BasePopWindow implements View.OnClickListener {

    // ------------------------实例变量------------------------
    private View.OnClickListener clickListener;

    public StudyMorePopWindow(Context ctx, View anchorView) {
        super(ctx, anchorView);
    }

    @Override
    protected void initViews() {
        // The layout root must be a ViewGroup for this cast; only its direct children get the
        // listener, so views nested inside an entry do not get a click listener of their own here.
        ViewGroup vGroup = (ViewGroup) contentView;
        for (int index = 0; index < vGroup.getChildCount(); index++) {
            View child = vGroup.getChildAt(index);
            child.setOnClickListener(this);
        }
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(context, R.layout.assignment_common_study_more_pop_window, null);
        return view;
    }

    @Override
    public void initData() {
        configureSize();
        // The popup opens below the anchor, shifted left by px120 and down by px20, with both
        // dimensions converted to pixels for the current screen.
        int xoff = (int) context.getResources().getDimension(R.dimen.px120);
        int yoff = (int) context.getResources().getDimension(R.dimen.px20);
        popupWindow.showAsDropDown(anchorView, -xoff, yoff);
    }

    protected void configureSize() {
        // WRAP_CONTENT sizes the popup to its menu entries rather than to a fixed dimension.
        width = WindowManager.LayoutParams.WRAP_CONTENT;
        height = WindowManager.LayoutParams.WRAP_CONTENT;
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    // ------------------------公开方法------------------------

    public void hideReportError(int visibility){
        // The argument is applied directly as a View visibility constant, so passing VISIBLE shows
        // the entry again.
        View btnReportError = contentView.findViewById(R.id.btn_report_error);
        btnReportError.setVisibility(visibility);
    }

    public void updateFontModeIcons(){
        // Exactly one icon gets its pressed image to mark the stored mode, and small is the
        // default when nothing is saved; a stored value that matches none of the three branches
        // leaves all icons as they were.
        ImageView sFontIcon = (ImageView)contentView.findViewById(R.id.study_pop_font_small_icon);
        ImageView mFontIcon = (ImageView)contentView.findViewById(R.id.study_pop_font_middle_icon);
        ImageView lFontIcon = (ImageView)contentView.findViewById(R.id.study_pop_font_big_icon);

        //获取当前字体模式
        String fontMode = PreferenceUtils.getString2("key_current_study_font_mode", "value_font_mode_small");

        //适配字体模式图标
        if(fontMode.equals("value_font_mode_small")) {
            sFontIcon.setImageResource(R.drawable.question_font_small_pressed);
            mFontIcon.setImageResource(R.drawable.question_font_middle);
            lFontIcon.setImageResource(R.drawable.question_font_big);
        }else if(fontMode.equals("value_font_mode_middle")) {
            sFontIcon.setImageResource(R.drawable.question_font_small);
            mFontIcon.setImageResource(R.drawable.question_font_middle_pressed);
            lFontIcon.setImageResource(R.drawable.question_font_big);
        } else if(fontMode.equals("value_font_mode_big")) {
            sFontIcon.setImageResource(R.drawable.question_font_small);
            mFontIcon.setImageResource(R.drawable.question_font_middle);
            lFontIcon.setImageResource(R.drawable.question_font_big_pressed);
        }
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the popup is already closed when the outside listener runs, and a
        // click still closes the popup when no listener is set.
        dismiss();
        if(clickListener != null){
            clickListener.onClick(v);
        }
    }

}
