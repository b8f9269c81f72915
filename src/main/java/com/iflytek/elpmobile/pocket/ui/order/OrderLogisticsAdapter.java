/*
 * Renders the tracking entries of an OrderLogistics as a vertical timeline in a RecyclerView.
 * setOrderLogistics takes the entry list by reference and triggers a full rebind; onBindViewHolder
 * then draws each entry's time and text, highlighting phone-number-like runs, emphasizing position
 * 0 and hiding the connector line on the last row.
 */
package com.iflytek.elpmobile.pocket.ui.order;

import com.iflytek.elpmobile.pocket.ui.order.list.model.LogisticsInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class OrderLogisticsAdapter extends RecyclerView.Adapter<OrderLogisticsAdapter.OrderLogisticsViewHolder> {

    /**
     * Matches a 1 followed by ten more digits, an 11-digit run starting with 1; highlightMatches
     * colors each match with #FCA204 in the entry text.
     */
    private String phoneRegex = "[1]\\d{10}";

    private OrderLogistics orderLogistics;
    private List<LogisticsInfo> logisticsInfos;


    @Override
    public int getItemCount() {
        // Zero rows until a non-empty list has been set.
        return logisticsInfos == null ? 0 : logisticsInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OrderLogisticsViewHolder holder, int position) {
        if (!ListUtils2.isEmpty(logisticsInfos)) {
            LogisticsInfo mLogisticsInfo = logisticsInfos.get(position);
            holder.timeView.setText(mLogisticsInfo.getTime());

            String context = mLogisticsInfo.getContext();

            CharSequence content = CourseCardBinder.highlightMatches(context,
                    phoneRegex, Color.parseColor("#FCA204"));
            holder.addressView.setText(content);

            // 最后一条物流信息不显示竖线
            holder.lineView.setVisibility(position == logisticsInfos.size() - 1 ? View.GONE : View.VISIBLE);

            // Every visual property is set on each bind because holders are recycled; with three
            // entries, row 0 gets dark text and a selected tag, row 1 grey text, and row 2 grey
            // text with its line hidden.
            boolean isFirst = position == 0 ? true : false;

            holder.addressView.setTextColor(Color.parseColor(isFirst ? "#262729" : "#A5A9AF"));
            // 将selector重置为默认状态
            holder.lineView.setSelected(false);
            holder.tagView.setSelected(isFirst);
        }

    }

    @NonNull
    @Override
    public OrderLogisticsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pocket_order_logistics, parent, false);
        return new OrderLogisticsViewHolder(itemView);
    }

    class OrderLogisticsViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView addressView;
        private View lineView;
        private ImageView tagView;

        public OrderLogisticsViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_logistics_time);
            addressView = (TextView) itemView.findViewById(R.id.tv_logistics_address);
            lineView = itemView.findViewById(R.id.view_line);
            tagView = (ImageView) itemView.findViewById(R.id.iv_logistic_tag);
        }
    }

    public void setOrderLogistics(OrderLogistics logistics) {
        // A null result is ignored, and an empty list keeps the previous entries and skips the
        // rebind, so a later empty response does not clear the timeline.
        if (logistics == null) return;
        orderLogistics = logistics;
        if (!ListUtils2.isEmpty(orderLogistics.getLogisticsInfo())) {
            logisticsInfos = orderLogistics.getLogisticsInfo();
            notifyDataSetChanged();
        }
    }
}
