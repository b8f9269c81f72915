/*
 * Compound row that inflates a course-change layout into itself and shows one course card through
 * the nested CourseView. It takes its title, prompt and two visibility flags from XML attributes.
 * The constructor first reads the attributes and finds the children, then applies the values. The
 * public setters later override text and visibility at runtime.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeSpecialCourseInfo;

public class ApplyCourseView extends LinearLayout {
    CourseView courseView;
    TextView titleView;
    TextView promptView;
    ImageView arrowView;
    private String titleString;
    private String promptString;
    private boolean promptVisible;
    private boolean arrowVisible;
    private Context context;

    public ApplyCourseView(Context context) {
        this(context, null);
    }

    /**
     * A blank attribute string leaves the layout's own text in place. Both visibility flags are
     * always applied and default to GONE when their attributes are absent.
     */
    private void updateViews() {
        if (!StringUtils.isBlank(titleString)) {
            titleView.setText(titleString);
        }
        if (!StringUtils.isBlank(promptString)) {
            promptView.setText(promptString);
        }
        promptView.setVisibility(promptVisible ? VISIBLE : GONE);
        arrowView.setVisibility(arrowVisible ? VISIBLE : GONE);
    }

    private void initViews(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_pocket_item_change_course_layout, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.ApplyCourseView);
        titleString = typedArray.getString(R.styleable.ApplyCourseView_titleString);
        promptString = typedArray.getString(R.styleable.ApplyCourseView_promptString);
        promptVisible = typedArray.getBoolean(R.styleable.ApplyCourseView_promptVisiable, false);
        arrowVisible = typedArray.getBoolean(R.styleable.ApplyCourseView_arrowVisiable, false);
        // Recycled as soon as the four values are read, because a TypedArray must not be used
        // after recycle.
        typedArray.recycle();

        titleView = findViewById(R.id.tv_head);
        promptView = findViewById(R.id.tv_prompt);
        arrowView = findViewById(R.id.course_arrow);
        courseView = findViewById(R.id.course_view);
    }

    public ApplyCourseView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // initViews must run first, because updateViews dereferences the child views it finds.
        initViews(context, attributeSet);
        updateViews();
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setArrowVisiable(int visiable) {
        arrowView.setVisibility(visiable);
    }

    public void setData(ChangeSpecialCourseInfo info) {
        // Binds with showArrow false and the history flag true. The card therefore hides its grade
        // row and sets its price text to the dark color.
        courseView.bindData(info,false,true);
    }

    public void setPrompt(String prompt) {
        // A blank prompt hides the prompt view; a non-blank prompt only replaces the text.
        if (StringUtils.isBlank(prompt)) {
            promptView.setVisibility(GONE);
        } else {
            promptView.setText(prompt);
        }
    }

    public void setTitle(String title) {
        if (!StringUtils.isBlank(title)) {
            titleView.setText(title);
        }
    }
}
