/*
 * Binds special-training course rows into a CourseView in one of two modes fixed at construction.
 * In selectable mode each row gets rounded white backgrounds, a selection icon and a tap handler.
 * The handler moves the single selected flag and reports the course to the listener. In read-only
 * mode rows get a plain white background, and rows with status 0 also show the invalid image and
 * the guide view. itemCount is kept apart from the list data and decides only which row shows the
 * prompt.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeSpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.view.CourseView;

/**
 * 特训课变更页课程列表Adapter
 */
public class ChangeCourseSelectListAdapter extends CommonAdapter<ChangeSpecialCourseInfo> {

    private ChangeSpecialCourseInfo selectedCourse;
    private CourseSelectListener listener;
    private boolean selectable;
    /**
     * Not derived from the bound list, so callers keep it in step through setItemCount. With
     * itemCount 3 the prompt shows only at position 2, and only in selectable mode.
     */
    private int itemCount;

    public ChangeCourseSelectListAdapter(Context context, @NonNull CourseSelectListener listener, boolean selectable,int itemCount) {
        super(context);
        this.listener = listener;
        this.selectable = selectable;
        this.itemCount = itemCount;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_change_course_list;
    }

    @Override
    protected void convert(ViewHolder viewHolder, ChangeSpecialCourseInfo item, int position) {
        viewHolder.setVisible(R.id.tv_prompt, selectable && position==itemCount-1);
        // Read-only mode hides the selection icon on every row, and the prompt line above hides it
        // there too, whatever the position.
        viewHolder.setVisible(R.id.image_select, selectable);

       CourseView courseView = (CourseView) viewHolder.getView(R.id.course_view);
       courseView.bindData(item, selectable, false);
        if(selectable){
            viewHolder.setBackground(R.id.item_select_course_layout,mContext.getResources().getDrawable(R.drawable.bg_white_conner_12px));
            viewHolder.setBackground(R.id.course_view,mContext.getResources().getDrawable(R.drawable.bg_white_conner_12px));
            if(item.isSelect()){
                selectedCourse = item;
            }
            viewHolder.setImageResource(R.id.image_select,item.isSelect() ? R.drawable.icon_selected : R.drawable.icon_no_selected);
            viewHolder.getView(R.id.item_select_course_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in the reason adapters, the flags change without a notify call, so the
                    // icons update on the next rebind. The listener is null-checked here even
                    // though the constructor marks it NonNull.
                    if(selectedCourse!=null){
                        selectedCourse.setSelect(false);
                    }
                    item.setSelect(true);
                    if(listener!=null){
                        listener.onCourseSelected(item);
                    }
                }
            });
        }else {
            viewHolder.setBackgroundRes(R.id.item_select_course_layout,R.color.white);
            // Both views are set on every bind, shown for status 0 and hidden for any other
            // status, so a recycled row never keeps a stale invalid mark.
            viewHolder.setVisible(R.id.image_invalid,item.getStatus() == 0);
            viewHolder.setVisible(R.id.view_guide,item.getStatus() == 0);
        }
    }

    /**
     * Only stores the value and does not redraw, so refresh the list afterwards for the prompt to
     * move.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public interface CourseSelectListener{
        void onCourseSelected(ChangeSpecialCourseInfo selectCourse);
    }
}
