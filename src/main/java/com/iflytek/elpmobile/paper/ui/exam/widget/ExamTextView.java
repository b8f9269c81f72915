/*
 * Text view for exam paper labels, styled in every constructor with the same background, centred
 * text and a dark grey colour.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.UIUtils;

public class ExamTextView extends TextView {
    public ExamTextView(Context context) {
        super(context);
        initView();
    }

    public ExamTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExamTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private int getDimenPx(int dimen){
        // Reads a dimension as whole pixels, then converts it to dp.
        return UIUtils.px2dp(getResources().getDimensionPixelOffset(dimen));
    }

    /**
     * New wrap-content parameters on each call, with a 20 dp left margin converted to pixels,
     * which spaces the view from the previous child in a LinearLayout.
     */
    public static LinearLayout.LayoutParams getLinearLayoutParams(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = UIUtils.dp2px(20.0F);
        return params;
    }

    private void initView() {
        setBackgroundResource(R.drawable.exam_paper_text_bg);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#262729"));
    }
}
