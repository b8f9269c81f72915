/*
 * Shows a vertical list of AreaInfo entries with one highlighted row and group headers drawn by an
 * item decoration. The TagProvider returns header text only for the first item in each run of
 * equal tags. AreaAdapter takes its initial highlight from the first entry flagged isSelected,
 * moves it on click, and reports the clicked item through AreaSelectListener.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.area;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaSelectListener;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.BaseAdapter;

import java.util.List;

public class AreaRecycleView extends RecyclerView {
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

    private void initView(Context context) {
        LayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        // Returns a header only where the tag changes. For example, with tags A, A, B the
        // positions 0, 1 and 2 give A, null and B. A null item at the position or just before it
        // gives null.
        addItemDecoration(new AreaItemDecoration(context, new TagProvider() {

            @Override
            public String getTag2(int position) {
                if (adapter == null || adapter.get(position) == null) {
                    return null;
                }
                String title = adapter.get(position).getTag();
                if (position == 0) {
                    return title;
                }

                AreaInfo preInfo = adapter.get(position - 1);
                if (preInfo == null) {
                    return null;
                }
                String preTag = preInfo.getTag();
                if (!TextUtils.equals(preTag, title)) {
                    return title;
                }
                return null;
            }
        }));

        adapter = new AreaAdapter();
        setAdapter(adapter);
    }

    public void setOnAreaSelectListener(AreaSelectListener l) {
        if (adapter != null) {
            adapter.setSelectListener(l);
        }
    }

    public void setAreas(List<AreaInfo> areaList) {
        if (adapter != null) {
            adapter.setList(areaList);
            // After the new list is set, the view scrolls to the row picked by setList.
            scrollToPosition(adapter.getSelectedIndex());
        }
    }

    static interface TagProvider {
        String getTag2(int tag);
    }


    public static class AreaViewHolder extends ViewHolder {
        public AreaViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_area_name);
        }

        public TextView nameView;
    }

    public static class AreaAdapter extends BaseAdapter<AreaInfo, AreaViewHolder> implements View.OnClickListener {

        private AreaSelectListener selectListener;
        /**
         * Index of the highlighted row. setList resets it to -1 when no entry is flagged.
         */
        private int selectedIndex;

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public void onBindViewHolder(@NonNull AreaViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            AreaInfo item = get(position);
            // The position is stored in the item view's tag so the shared click listener knows
            // which row was clicked. It is set on every bind, so recycled rows carry their current
            // position.
            holder.itemView.setTag(position);
            holder.nameView.setText(item == null ? "" : item.areaName);
            holder.nameView.setSelected(selectedIndex == position);
        }

        @NonNull
        @Override
        public AreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_learning_area_info_item_landscape, parent, false);
            AreaViewHolder holder = new AreaViewHolder(view);
            holder.itemView.setOnClickListener(this);

            return holder;
        }

        /**
         * 设置选择监听
         */
        public void setSelectListener(AreaSelectListener listener) {
            selectListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                int position = (int) v.getTag();
                selectedIndex = position;
                notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.onSelectArea(get(position));
                }
            }
        }

        @Override
        public void setList(List<AreaInfo> infos) {
            super.setList(infos);
            selectedIndex = -1;
            if (infos == null) {
                return;
            }
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i) != null && infos.get(i).isSelected) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }


    public static class AreaItemDecoration extends ItemDecoration {

        private int headerHeight;
        private Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint dividerPaint;
        private int paddingTop;
        private int paddingBottom;
        private int textBaseline;
        private int textStart;
        private int dividerHeight;
        private TagProvider tagProvider;

        public AreaItemDecoration(Context context, TagProvider tagProvider) {
            titlePaint.setColor(Color.parseColor("#888888"));
            titlePaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px29));

            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(Color.parseColor("#EBEBEB"));

            paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.px30);
            paddingBottom = context.getResources().getDimensionPixelOffset(R.dimen.px30);

            textStart = context.getResources().getDimensionPixelOffset(R.dimen.px43);

            Paint.FontMetricsInt fontMetricsInt = titlePaint.getFontMetricsInt();
            // Header height is the font's top-to-bottom span plus the top and bottom padding;
            // textBaseline holds the font's bottom metric.
            headerHeight = fontMetricsInt.bottom - fontMetricsInt.top + paddingTop + paddingBottom;
            textBaseline = fontMetricsInt.bottom;

            dividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.px1);

            this.tagProvider = tagProvider;
        }


        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
            if (parent.getLayoutManager() == null) {
                return;
            }
            canvas.save();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int adapterPosition = parent.getChildAdapterPosition(child);
                String tag = tagProvider == null ? null : tagProvider.getTag2(adapterPosition);
                if (!TextUtils.isEmpty(tag)) {
                    canvas.drawRect(child.getLeft() + textStart, child.getTop(), child.getRight(), child.getTop() + dividerHeight, dividerPaint);
                    canvas.drawText(tag, 0, child.getBottom() - paddingBottom - textBaseline, titlePaint);
                }

            }
            canvas.restore();


        }
    }
}
