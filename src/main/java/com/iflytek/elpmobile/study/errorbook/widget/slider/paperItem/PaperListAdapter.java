/*
 * Binds paper rows into a list grouped by month. Each row shows its name, coloured by its selected
 * flag, plus a "yyyy年MM月" header of its create time when that month differs from the row above. A
 * tap on the name flags the row and passes it to the PaperSelectListener, which re-marks the other
 * rows. The SectionIndexer methods map between section strings and row positions by comparing
 * formatted create times.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.paperItem;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SectionIndexer;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PaperListAdapter extends CommonAdapter<ErrorBookPaperFilterInfo> implements SectionIndexer {

    /**
     * 格式化时间
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");

    /**
     * 时间栏拼接数据
     */
    private String[] sections = new String[]{};

    /**
     * 试卷选择监听
     */
    private final PaperSelectListener listener;

    public PaperListAdapter(Context context, PaperSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    private String formatCreateTime(ErrorBookPaperFilterInfo errorBookPaperFilterInfo) {
        // The create time is taken as epoch milliseconds.
        Date date = new Date(errorBookPaperFilterInfo.getCreateTime());
        return formatter.format(date);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.error_book_filter_paper_item;
    }

    @Override
    protected void convert(ViewHolder holder, ErrorBookPaperFilterInfo errorBookPaperFilterInfo, int position) {
        // Row 0 never gets a header. Any later row gets one only when its formatted month differs
        // from the previous row's, so in a run of papers from one month only the first shows the
        // header.
        if (position > 0 && !StringUtils.equalsSafe(formatCreateTime(mDatas.get(position - 1)), formatCreateTime(mDatas.get(position)))) {
            holder.setText(R.id.tv_section_head, formatCreateTime(errorBookPaperFilterInfo));
            holder.setVisible(R.id.tv_section_head, true);
        } else {
            holder.setVisible(R.id.tv_section_head, false);
        }

        // The "全部" row, tagged with Long.MAX_VALUE, never shows a header, even if the check above
        // turned it on.
        if (errorBookPaperFilterInfo.getCreateTime() == Long.MAX_VALUE) {
            holder.setVisible(R.id.tv_section_head, false);
        }

        holder.setText(R.id.tv_name, errorBookPaperFilterInfo.getTopicSetName());
        // Teal for the selected row, dark grey for the rest.
        holder.setTextColor(R.id.tv_name, Color.parseColor(errorBookPaperFilterInfo.isSelected() ? "#05C1AE" : "#444444"));
        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags the row before the listener runs; the listener then settles the flags of
                // all rows.
                errorBookPaperFilterInfo.setSelected(true);
                listener.onPaperSelected(errorBookPaperFilterInfo);
            }
        });
    }

    @Override
    public String[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An index past the end gives 0; with the empty starting array, every index does.
        if (sectionIndex >= getSections().length) {
            return 0;
        }

        String section = getSections()[sectionIndex];
        // Returns one more than the index of the first row whose month string equals the section,
        // or 0 if no row matches.
        for (int i = 0; i < getItemCount(); i++) {
            if (StringUtils.equalsSafe(formatCreateTime(mDatas.get(i)), section)) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Falls back to section 0 when the row's month is not among the sections.
        String section = formatCreateTime(mDatas.get(position));
        for (int i = 0; i < getSections().length; i++) {
            if (StringUtils.equalsSafe(section, getSections()[i])) {
                return i;
            }
        }
        return 0;
    }
}
