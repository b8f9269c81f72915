/*
 * Shows the list of course-change reasons, each row with its description and a selected or
 * unselected icon, and keeps a single reason marked. As rows bind, convert remembers the item
 * flagged as selected. A tap clears that item's flag, marks the tapped one, and clears its other
 * info if it differs from the remembered item, then passes it to the listener. The click handler
 * calls no notify method, so the rows are redrawn only when the list is refreshed elsewhere.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeReasonInfo;

/**
 * 变更理由列表Adapter
 */
public class ChangeCourseReasonAdapter extends CommonAdapter<ChangeReasonInfo> {
    /**
     * Set only in convert, so it points at the last bound row whose item was flagged selected, and
     * it stays null until such a row binds.
     */
    private ChangeReasonInfo selectedReason;
    private ReasonSelectListener listener;

    public ChangeCourseReasonAdapter(Context context, @NonNull ReasonSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_change_course_reason;
    }

    @Override
    protected void convert(ViewHolder viewHolder, ChangeReasonInfo item, int position) {
        viewHolder.setText(R.id.tv_reason, item.getReasonType().getDescribtion());
        if(item.isSelect()){
            selectedReason = item;
        }

        viewHolder.setImageResource(R.id.image_select,item.isSelect()?R.drawable.icon_selected:R.drawable.icon_no_selected);
        viewHolder.getView(R.id.reason_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedReason is not moved here, so until rows rebind it still names the
                // earlier choice, and the equals check below compares against that. Tapping the
                // current choice again keeps its other info, while tapping any other reason drops
                // it.
                if(selectedReason!=null){
                    selectedReason.setSelect(false);
                }
                item.setSelect(true);
                if(!item.equals(selectedReason)){
                    //切换理由则清除其他字段
                    item.setOtherInfo(null);
                }
                listener.onReasonSelected(item);
            }
        });
    }

    public interface ReasonSelectListener{
        void onSelectAllChanged(boolean isSelectAll);
        void onReasonSelected(ChangeReasonInfo reasonInfo);
    }
}
