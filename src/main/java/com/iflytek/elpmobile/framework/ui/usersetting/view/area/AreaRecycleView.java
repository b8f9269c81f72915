/*
 * A vertical area list that draws a group header over the first row of each group: a thin line at
 * the top of the reserved space and the grey tag text. A TagProvider built in initView decides
 * whether a row starts a group, by comparing its tag with the previous row's. The adapter keeps
 * one highlighted row, taken from an isSelected flag when a list is loaded or set by a tap, and
 * reports taps to an AreaSelectListener.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.area;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.usersetting.view.BaseAdapter;

import java.util.List;

/**
 * 区域信息显示列表
 *
 */
public class AreaRecycleView extends RecyclerView {

    /**
     * Returns the header text for an adapter position; null or empty means that row gets no
     * header.
     */
    interface TagProvider {
        String tagAt(int position);
    }

    public static class AreaItemDecoration extends ItemDecoration {

        private TagProvider tagProvider;
        private Paint textPaint, linePaint;
        private int textTopPadding, textBottomMargin, headerHeight, dividerHeight;

        public AreaItemDecoration(Context context, TagProvider tagProvider){
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.parseColor("#777777"));
            textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px29));

            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(Color.parseColor("#EBEBEB"));

            textTopPadding = context.getResources().getDimensionPixelOffset(R.dimen.px20);
            textBottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.px10);
            Paint.FontMetricsInt fms = textPaint.getFontMetricsInt();
            // Header space is top padding plus bottom margin plus the full text height from the
            // font metrics. With padding 20, margin 10 and text height 34, the header is 64 px.
            headerHeight = textTopPadding
                    + textBottomMargin
                    + (fms.bottom - fms.top);

            dividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.px1);
            this.tagProvider = tagProvider;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            // Rows that start a group get headerHeight of empty space above them; all other rows
            // get the default offsets.
            int pos = parent.getChildAdapterPosition(view);
            String tag = tagProvider == null ? null : tagProvider.tagAt(pos);

            if (TextUtils.isEmpty(tag)) {
                super.getItemOffsets(outRect, view, parent, state);
                return;
            }

            outRect.set(0, headerHeight, 0, 0);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            // 没有布局，不需要处理
            if (parent.getLayoutManager() == null) {
                return;
            }

            // For each visible child that starts a group, draws the divider at the top of the
            // reserved space. The tag is drawn from x 0, with its baseline textBottomMargin above
            // the row.
            c.save();
            int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; ++ i){
                View view = parent.getChildAt(i);
                int pos = parent.getChildAdapterPosition(view);
                String tag = tagProvider == null ? null : tagProvider.tagAt(pos);

                if (TextUtils.isEmpty(tag)) {
                    continue;
                }

                c.drawRect(view.getLeft(), view.getTop() - headerHeight, view.getRight(),
                        view.getTop() - headerHeight + dividerHeight, linePaint);
                c.drawText(tag, 0, view.getTop() - textBottomMargin, textPaint);
            }
            c.restore();
        }
    }

    public static class AreaViewHolder extends RecyclerView.ViewHolder{

        public TextView nameView;

        public AreaViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_area_name);
        }
    }

    /**
     * Single-choice adapter; selectedPosition is -1 when no row is highlighted.
     */
    public static class AreaAdapter extends BaseAdapter<AreaInfo, AreaViewHolder> implements View.OnClickListener {

        private int selectedPosition;
        private AreaSelectListener selectListener;

        @NonNull
        @Override
        public AreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_learning_area_info_item, parent, false);
            AreaViewHolder holder = new AreaViewHolder(layout);
            holder.itemView.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull AreaViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            AreaInfo area = get(position);
            // The bound position is stored on the row so the shared click listener can tell which
            // row was tapped.
            holder.itemView.setTag(position);

            if (area != null) {
                holder.nameView.setText(area.areaName);
            } else {
                holder.nameView.setText("");
            }
            holder.nameView.setSelected(selectedPosition == position);
        }

        public void setSelectListener(AreaSelectListener listener){
            this.selectListener = listener;
        }

        @Override
        public void onClick(View v) {
            // Moves the highlight to the tapped row and rebinds every row to clear the old
            // highlight, then reports the area at that position. The isSelected flags of the areas
            // are not changed by a tap.
            if (v.getTag() instanceof Integer) {
                int position = (int) v.getTag();
                selectedPosition = position;
                notifyDataSetChanged();

                if (selectListener != null) {
                    selectListener.onSelectArea(get(position));
                }
            }
        }

        public int getSelectedPosition(){
            return selectedPosition;
        }

        /**
         * Resets the highlight to -1, then picks the first non-null area with isSelected. For
         * example, [A, null, C selected] gives 2.
         */
        @Override
        public void setList(List<AreaInfo> list) {
            super.setList(list);

            selectedPosition = -1;
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); ++ i) {
                if (list.get(i) == null) {
                    continue;
                }
                if (list.get(i).isSelected) {
                    selectedPosition = i;
                    break;
                }
            }
        }
    }

    private AreaAdapter adapter;

    public AreaRecycleView(Context context) {
        super(context);

        initView(context);
    }

    public AreaRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public AreaRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        setLayoutManager(new LinearLayoutManager(context));

        // 添加分组标题和分隔线
        addItemDecoration(new AreaItemDecoration(context, position -> {
            // The adapter is checked because this decoration is added before the adapter exists.
            // Row 0 uses its own tag; any later row gets a header only when its tag differs from
            // the previous row's, and a null previous row gives none. For example, tags A, A, B
            // give headers at rows 0 and 2.
            if (adapter == null || adapter.get(position) == null) {
                return null;
            }
            String ret = adapter.get(position).getTag();

            if (position == 0) {
                return ret;
            }

            AreaInfo previous = adapter.get(position - 1);
            if (previous == null || TextUtils.equals(previous.getTag(), ret)) {
                ret = null;
            }

            return ret;
        }));

        adapter = new AreaAdapter();
        setAdapter(adapter);
    }

    public void setOnAreaSelectListener(AreaSelectListener listener){
        if (adapter != null) {
            adapter.setSelectListener(listener);
        }
    }

    public void setAreas(List<AreaInfo> areas){
        if (adapter != null) {
            adapter.setList(areas);
            // Scrolls to the row that setList chose as highlighted.
            scrollToPosition(adapter.getSelectedPosition());
        }
    }
}
