/*
 * Lists paper types with one highlighted row marked by a check image and passes each tapped type
 * to an OnPaperTypeSelectListener. selectedPosition is changed only by taps and is read by
 * onBindViewHolder, so each change rebinds the newly chosen row and the previous one.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperType;

import java.util.List;

/**
 * 试卷类型筛选数据的适配器
 */
public class PaperTypeFilterAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Starts at 0, so the first type shows as chosen until a tap. setPaperTypes leaves it
     * unchanged, so a new list keeps the same index highlighted.
     */
    private int selectedPosition = 0;
    private List<PaperType> paperTypes;

    private OnPaperTypeSelectListener listener;

    public PaperTypeFilterAdapter(OnPaperTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils2.isEmpty(paperTypes) ? 0 : paperTypes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setText(R.id.tv_title_name, paperTypes.get(position).getName());
        holder.getView(R.id.tv_title_name).setSelected(position == selectedPosition);
        // The check image is made visible only on the highlighted row, so recycled rows never keep
        // an old mark.
        holder.setVisible(R.id.iv_choose, position == selectedPosition);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_library_filter_common);
        holder.setOnClickListener(holder.itemView.getId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // Taps are ignored while the row has no current adapter position, such as just
                // after notifyDataSetChanged.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // A second tap on the chosen row skips the redraw but still reaches the listener.
                if (selectedPosition != pos) {
                    int previousSelected = selectedPosition;
                    selectedPosition = pos;
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(previousSelected);
                }
                if (listener != null) {
                    listener.onPaperTypeSelected(paperTypes.get(pos));
                }
            }
        });
        return holder;
    }

    public void setPaperTypes(List<PaperType> paperTypes) {
        this.paperTypes = paperTypes;
        notifyDataSetChanged();
    }

    public interface OnPaperTypeSelectListener {

        void onPaperTypeSelected(PaperType type);

    }

}
