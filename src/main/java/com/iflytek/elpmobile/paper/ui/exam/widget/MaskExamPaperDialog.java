/*
 * Full-screen transparent guide overlay for exams without an electronic paper. A tap on the root
 * view, the text guide or the number guide image dismisses it, and a touch outside the window
 * cancels it.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.R;

/**
 * 说明:无电子卷考试引导蒙版
 */
public class MaskExamPaperDialog extends Dialog implements View.OnClickListener {
    Context context;

    public MaskExamPaperDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this.context, R.layout.layout_mask_exampaper, null);
        view.setOnClickListener(this);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Together with the click listeners this lets any tap close the overlay.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        ImageView guideText = (ImageView) findViewById(R.id.guide_text);
        ImageView guideNumber = (ImageView) findViewById(R.id.guide_number);

        guideText.setOnClickListener(this);
        guideNumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The check keeps a late click after dismissal from calling dismiss a second time.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
