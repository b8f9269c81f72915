/*
 * RecyclerView adapter for a list of report reasons shown as radio-style rows. Tapping a row's
 * icon or title flips that item's selected flag and redraws the whole list. Several items can be
 * selected at once. getSelectedLabels joins the chosen labels for submission. Items come from
 * fillDefaultItems, which appends, or setItems, which replaces the list and refreshes it.
 */
package com.iflytek.elpmobile.framework.ui.virtualman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.model.ItemInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Created with the adapter and only cleared or appended to, so it is not null in the shown
     * code.
     */
    private List<ItemInfo> items = new ArrayList<>();

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public ReportViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.iv_select);
            this.title = (TextView) view.findViewById(R.id.tv_title);
        }

        /**
         * A null item leaves the holder showing whatever it displayed last.
         */
        public void bind(ItemInfo itemInfo) {
            if (itemInfo == null) {
                return;
            }
            this.title.setText(itemInfo.label);
            this.icon.setImageResource(itemInfo.selected ? R.drawable.ai_learning_radio_checked : R.drawable.ai_learning_radio_unchecked);
        }
    }

    public ReportListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils2.isEmpty(this.items) ? 0 : this.items.size();
    }

    /**
     * Returns the labels of selected items in list order, each followed by one space. Example: the
     * second and fourth items selected gives "label2 label4 "; with none selected it returns "".
     */
    public String getSelectedLabels() {
        String str = "";
        if (CollectionUtils2.isEmpty(this.items)) {
            return str;
        }
        for (ItemInfo itemInfo : this.items) {
            if (itemInfo != null && itemInfo.selected) {
                str = str + itemInfo.label + " ";
            }
        }
        return str;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not appear. A
     * null list makes addAll throw.
     */
    public void setItems(List<ItemInfo> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so each call adds another set of the four reasons. It does not
     * notify the adapter, so the caller must add the items before the list is shown.
     */
    public void fillDefaultItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        for (String str2 : new String[]{"存在涉政风险", "存在不安全违法信息", "存在错误信息", "回复内容没什么帮助"}) {
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.label = str2;
            itemInfo.value = str2;
            itemInfo.selected = false;
            this.items.add(itemInfo);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i2) {
        if (CollectionUtils2.isEmpty(this.items) || this.items.size() < i2 || !(viewHolder instanceof ReportViewHolder)) {
            return;
        }
        ReportViewHolder reportViewHolder = (ReportViewHolder) viewHolder;
        // toggles the selection of the clicked item
        View.OnClickListener listener = view -> {
            ItemInfo itemInfo = this.items.get(i2);
            // Only the clicked item changes; other selections are kept, so several reasons can be
            // chosen together.
            itemInfo.selected = !itemInfo.selected;
            // Rebinding every row redraws the clicked row's icon and reinstalls each row's
            // listener with its current position.
            notifyDataSetChanged();
        };
        reportViewHolder.icon.setOnClickListener(listener);
        reportViewHolder.title.setOnClickListener(listener);
        reportViewHolder.bind(this.items.get(i2));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i2) {
        return new ReportViewHolder(LayoutInflater.from(this.context).inflate(R.layout.ai_learning_virtual_man_report_item_view, viewGroup, false));
    }

    @Override
    public void onClick(View view) {
    }
}
