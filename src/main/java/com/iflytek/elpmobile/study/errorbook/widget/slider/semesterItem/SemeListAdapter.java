/*
 * Binds term rows using the same item layout as the paper list. Each row shows the term name plus
 * its time in full-width parentheses when present, coloured by its selected flag. A tap flags the
 * row and hands it to TermSelectListener, which settles the other rows.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.semesterItem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

public class SemeListAdapter extends CommonAdapter<ErrorBookTermFilterInfo> {

    private final TermSelectListener listener;

    public SemeListAdapter(Context context, TermSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.error_book_filter_paper_item;
    }

    @Override
    protected void convert(ViewHolder holder, ErrorBookTermFilterInfo errorBookTermFilterInfo, int position) {
        // An empty or null term time adds nothing, so the row shows only the name.
        String termTime = TextUtils.isEmpty(errorBookTermFilterInfo.getTermTime()) ? "" : "（" + errorBookTermFilterInfo
                .getTermTime() + "）";
        holder.setText(R.id.tv_name, errorBookTermFilterInfo.getTermName() + termTime);
        // Teal for the selected row, dark grey for the rest.
        holder.setTextColor(R.id.tv_name, Color.parseColor(errorBookTermFilterInfo.isSelected() ? "#05C1AE" : "#444444"));
        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags the row before the listener runs; the listener then clears the other rows.
                errorBookTermFilterInfo.setSelected(true);
                listener.onTermSelected(errorBookTermFilterInfo);
            }
        });
    }

}
