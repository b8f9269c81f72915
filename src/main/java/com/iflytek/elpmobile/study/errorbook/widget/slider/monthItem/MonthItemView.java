/*
 * Month filter shown as a three-column grid, with at most one cell marked selected. selectedInfo
 * holds the current pick, and markSelected syncs each item's flag to it by month code, choosing
 * the first item when nothing is picked. Data arrives either through
 * setErrorBookMonthFilterInfoList or as a Message carrying an ErrorBookTermFilterInfo. In the
 * Message case, the term's months replace the list and the pick resets to the first month. Taps
 * come back from MonthListAdapter through MonthSelectListener.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.monthItem;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.GridItemDecoration;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.BaseView;

import java.util.List;

public class MonthItemView extends BaseView {

    private RecyclerView recyclerView;
    private MonthListAdapter adapter;
    private ErrorBookMonthFilterInfo selectedInfo;
    private List<ErrorBookMonthFilterInfo> infoList;

    public MonthItemView(Context context) {
        this(context, null);
    }

    public MonthItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.error_book_slider_month_view, this);
        recyclerView = findViewById(R.id.moth_recycle);
        adapter = new MonthListAdapter(context, new MonthSelectListener() {
            @Override
            public void onMonthSelected(ErrorBookMonthFilterInfo info) {
                // Ignores a null item or a tap on the month already picked, comparing by month
                // code, so repeated taps cause no redraw.
                if (info == null || (selectedInfo != null && StringUtils.equalsSafe(selectedInfo.getMonthCode(), info.getMonthCode()))) {
                    return;
                }
                selectedInfo = info;
                // Clears every other item's flag, since the adapter only sets the tapped item's
                // flag.
                markSelected(infoList, selectedInfo);
                adapter.notifyDataSetChanged();
            }
        });
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(context);
        builder.setDividerWidth(context.getResources().getDimensionPixelOffset(R.dimen.px24)).setColor(R.color.white);
        recyclerView.addItemDecoration(builder.build());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the same list after setting the flags in place, matching items by month code.
     * Example: with codes A, B and C and B selected, only B is marked. With a null selection, all
     * flags are cleared, then A is marked and becomes selectedInfo. A non-null selection that
     * matches no code leaves every item unmarked. An empty or null list is returned unchanged.
     */
    private List<ErrorBookMonthFilterInfo> markSelected(List<ErrorBookMonthFilterInfo> list, ErrorBookMonthFilterInfo selected) {
        if (!CollectionUtils2.isEmpty(list)) {
            for (ErrorBookMonthFilterInfo info : list) {
                if (selected != null && StringUtils.equalsSafe(info.getMonthCode(), selected.getMonthCode())) {
                    info.setSelected(true);
                } else {
                    info.setSelected(false);
                }
            }
            if (selected == null) {
                selectedInfo = list.get(0);
                list.get(0).setSelected(true);
            }
        }
        return list;
    }

    public ErrorBookMonthFilterInfo getErrorBookMonthFilterInfo() {
        return selectedInfo;
    }

    /**
     * Only stores the pick; the flags and display update when a list is next set.
     */
    public void setErrorBookMonthFilterInfo(ErrorBookMonthFilterInfo mErrorBookMonthFilterInfo) {
        selectedInfo = mErrorBookMonthFilterInfo;
    }

    public List<ErrorBookMonthFilterInfo> getErrorBookMonthFilterInfoList() {
        return infoList;
    }

    public void setErrorBookMonthFilterInfoList(List<ErrorBookMonthFilterInfo> mErrorBookMonthFilterInfoList) {
        infoList = mErrorBookMonthFilterInfoList;
        adapter.setData(markSelected(infoList, selectedInfo));
    }

    @Override
    public void onMessage(Message msg) {
        if (msg != null && msg.obj != null && msg.obj instanceof ErrorBookTermFilterInfo) {
            // Clearing the pick first makes markSelected choose the term's first month.
            selectedInfo = null;
            infoList = ((ErrorBookTermFilterInfo) msg.obj).getMonthInfos();
            adapter.setData(markSelected(infoList, selectedInfo));
        }
    }

}
