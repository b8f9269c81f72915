/*
 * Shows a dropdown popup below an anchor view with two tappable entries and passes each tap to an
 * optional listener. initViews wires both entries to this class as their click handler. initData
 * sizes the popup and then shows it offset from the anchor.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.widget.BasePopWindow;

public class QuestionMorePopWindow extends BasePopWindow implements View.OnClickListener {

    protected QuestionMorePopWindow(Context context, View anchor) {
        super(context, anchor);
    }

    @Override
    protected void initViews() {
        contentView.findViewById(R.id.ai_question_more_example).setOnClickListener(this);
        contentView.findViewById(R.id.ai_question_more_share).setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        return View.inflate(context, R.layout.ai_learning_ai_question_more_pop_window, null);
    }

    @Override
    public void initData() {
        applySize();
        // The negative x offset shifts the popup left of the anchor's left edge by the px170
        // dimension. The y offset drops it a further px5 below the anchor.
        int xOffset = (int) context.getResources().getDimension(R.dimen.px170);
        int yOffset = (int) context.getResources().getDimension(R.dimen.px5);
        popupWindow.showAsDropDown(anchorView, -xOffset, yOffset);
    }

    protected void applySize() {
        // Width is a fixed dimension and height wraps the content. Both are also pushed to
        // popupWindow, because changing the fields alone does not resize a popup that already
        // exists.
        width = (int) context.getResources().getDimension(R.dimen.px240);
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    public interface OnMoreClickListener {
        void onClickViewListener(View view);
    }

    private OnMoreClickListener clickListener;

    public void setClickListener(OnMoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        // Taps made before a listener is set are dropped. The clicked view is passed on so the
        // listener can tell the two entries apart by id.
        if (clickListener != null) {
            clickListener.onClickViewListener(view);
        }
    }
}
