/*
 * Implements a small dropdown menu on BasePopWindow whose items are the direct children of an
 * inflated layout. initViews makes each child call back into this popup, and onClick closes the
 * popup before passing the tapped view to an outside listener. initData measures the popup from
 * the children visible at that moment and shows it below the anchor. updateFontIcons reads the
 * stored font mode preference and marks one of three size icons as pressed.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.BasePopWindow;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class CommonStudyMorePopWindow extends BasePopWindow implements View.OnClickListener {

    private View.OnClickListener clickListener;

    public CommonStudyMorePopWindow(Context context, View anchor) {
        super(context, anchor);
    }

    @Override
    protected void initViews() {
        // Assumes the inflated root is a ViewGroup. Only its direct children get the listener, so
        // nested views are not wired.
        ViewGroup group = (ViewGroup) contentView;
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setOnClickListener(CommonStudyMorePopWindow.this);
        }
    }

    @Override
    protected View createContentView() {
        return View.inflate(context, R.layout.assignment_common_study_more_pop_window, null);
    }

    @Override
    public void initData() {
        // Sizing runs before showing, so visibility changes such as setReportErrorVisibility must
        // be made before this call to affect the height.
        updateSize();
        int xoff = (int) context.getResources().getDimension(R.dimen.px120);
        int yoff = (int) context.getResources().getDimension(R.dimen.px20);
        // Shifts the popup px120 to the left of the anchor's left edge and px20 below its bottom
        // edge.
        popupWindow.showAsDropDown(anchorView, -xoff, yoff);
    }

    protected void updateSize() {
        width = (int) context.getResources().getDimension(R.dimen.px232);
        // Starts from a base of px35 and adds px80 per visible child. For example, if these
        // resolve to 35 and 80 px and three children are visible, the height is 35 + 3 × 80 = 275
        // px.
        height = (int) context.getResources().getDimension(R.dimen.px35);
        ViewGroup group = (ViewGroup) contentView;
        // Height grows by one row for every visible item
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                height += (int) context.getResources().getDimension(R.dimen.px80);
            }
        }
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    public void setReportErrorVisibility(int visibility) {
        contentView.findViewById(R.id.btn_report_error).setVisibility(visibility);
    }

    public void updateFontIcons() {
        ImageView bigIcon = (ImageView) contentView.findViewById(R.id.study_pop_font_big_icon);
        ImageView midIcon = (ImageView) contentView.findViewById(R.id.study_pop_font_middle_icon);
        ImageView smallIcon = (ImageView) contentView.findViewById(R.id.study_pop_font_small_icon);
        // With no stored value the small mode is assumed. A value that matches none of the three
        // modes leaves the icons as they were.
        String currentMode = PreferenceUtils.getString2("key_current_study_font_mode", "value_font_mode_small");
        if (currentMode.equals("value_font_mode_small")) {
            smallIcon.setImageResource(R.drawable.question_font_small_pressed);
            midIcon.setImageResource(R.drawable.question_font_middle);
            bigIcon.setImageResource(R.drawable.question_font_big);
        } else if (currentMode.equals("value_font_mode_middle")) {
            smallIcon.setImageResource(R.drawable.question_font_small);
            midIcon.setImageResource(R.drawable.question_font_middle_pressed);
            bigIcon.setImageResource(R.drawable.question_font_big);
        } else if (currentMode.equals("value_font_mode_big")) {
            smallIcon.setImageResource(R.drawable.question_font_small);
            midIcon.setImageResource(R.drawable.question_font_middle);
            bigIcon.setImageResource(R.drawable.question_font_big_pressed);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The popup closes on every item tap before the listener runs. The tapped view is passed
        // through so the listener can tell items apart by id.
        dismiss();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
