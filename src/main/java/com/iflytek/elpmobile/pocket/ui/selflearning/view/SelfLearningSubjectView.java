/*
 * Header tile for one subject that shows its name in fake-bold text and, when selected, a mark
 * image. Selection lives in its own field instead of View's built-in selected state; setSelected
 * changes the mark and the title's selected state only when the value really changes, then
 * requests a layout because the mark's size appears or disappears.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSubject;

public class SelfLearningSubjectView extends FrameLayout {
    private UnderLineTextView titleView;
    private ImageView markView;
    private boolean selected;
    private LmsResourcesSubject subject;
    private LinearLayout titleContainer;

    public SelfLearningSubjectView(Context context) {
        this(context, null);
    }

    public SelfLearningSubjectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfLearningSubjectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.ax_self_learning_title, this);
        initViews(root);
    }

    private void initViews(View root) {
        markView = root.findViewById(R.id.iv_mark);
        titleView = root.findViewById(R.id.tv_subject);
        titleView.getPaint().setFakeBoldText(true);
        titleContainer = root.findViewById(R.id.title_container);
        // Starts unselected with the mark gone, so the field and the visible state agree before
        // the first setSelected call.
        selected = false;
        markView.setVisibility(GONE);
        titleView.setSelected(false);
    }

    public boolean getSelected(){
        return selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setData(LmsResourcesSubject subject){
        // Rebinding the same instance, compared by reference, is skipped; a different object with
        // equal content still resets the text.
        if(subject == null || subject == this.subject){
            return;
        }
        titleView.setText(subject.getName());
        this.subject = subject;
    }

    @Override
    public void setSelected(boolean selected) {
        // Repeated calls with the same value do nothing, so no extra layout passes are requested.
        if(this.selected == selected){
            return;
        }
        // super.setSelected is not called; the selected field and the title view carry the state,
        // and isSelected reports the field.
        this.selected = selected;
        int visable = selected? VISIBLE : GONE;
        markView.setVisibility(visable);
        titleView.setSelected(selected);
        // Switching the mark between VISIBLE and GONE changes its size, so both the mark and the
        // title container are laid out again.
        markView.requestLayout();
        titleContainer.requestLayout();
    }
}
