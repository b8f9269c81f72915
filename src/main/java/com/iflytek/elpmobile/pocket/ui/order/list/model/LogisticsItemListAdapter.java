/*
 * Adapts a shipment's tracking entries to a timeline list. setLogistics stores the entry list and
 * triggers a refresh. getView inflates a row once and reuses it through a ViewHolder2 tag, then
 * bindView fills the time and text and styles the row by its position. The first entry gets darker
 * text and selected state, connector lines are trimmed at both ends, and substrings of the entry
 * text that match phonePattern are highlighted.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;

import java.util.List;

public class LogisticsItemListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Matches a 1 followed by ten digits, that is, an 11-digit run starting with 1.
     */
    private String phonePattern = "[1]\\d{10}";  //  电话号码的正则表达式
    private OrderLogistics logistics;
    private List<LogisticsInfo> logisticsList;
    private LayoutInflater inflater;

    public LogisticsItemListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private class ViewHolder2{
        TextView timeView;
        TextView addressView;
        View lineView;
        View lineTopView;
        ImageView tagView;
    }

    @Override
    public LogisticsInfo getItem(int position) {
        // Returns null when there is no list. getCount is then 0, so the adapter is not asked for
        // rows and bindView never reaches this null.
        return CollectionUtils2.isEmpty(logisticsList) ? null : logisticsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void setLogistics(OrderLogistics orderLogistics){
        // A null argument, or one whose entry list is null or empty, changes nothing and skips the
        // refresh, so previously shown rows stay.
        if(orderLogistics != null){
            this.logistics = orderLogistics;
            if(!CollectionUtils2.isEmpty(orderLogistics.getLogisticsInfo())){
                logisticsList = logistics.getLogisticsInfo();
                notifyDataSetChanged();
            }
        }

    }

    @Override
    public int getCount() {
        return CollectionUtils2.isEmpty(logisticsList) ? 0 : logisticsList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder2 holder;
        if(view == null){
            holder = new ViewHolder2();
            view = inflater.inflate(R.layout.pocket_logistics_item_view,viewGroup, false);
            holder.timeView = (TextView)view.findViewById(R.id.tv_logistics_time);
            holder.addressView = (TextView)view.findViewById(R.id.tv_logistics_address);
            holder.lineView = view.findViewById(R.id.view_line);
            holder.lineTopView = view.findViewById(R.id.view_line_top);
            holder.tagView = (ImageView)view.findViewById(R.id.iv_logistic_tag);
            view.setTag(holder);
        }else{
            holder = (ViewHolder2) view.getTag();
        }
        bindView(position, holder);
        return view;
    }

    private void bindView(int position, ViewHolder2 holder){
        LogisticsInfo info = getItem(position);
        holder.timeView.setText(info.getTime());
        holder.addressView.setText(CourseCardBinder.highlightMatches(info.getContext(),phonePattern,context.getResources().getColor(R.color.color_fa840a)));
        // With three entries, row 0 hides its top connector as INVISIBLE, which keeps its space,
        // and row 2 drops its bottom line as GONE. Row 1 shows both lines.
        holder.lineView.setVisibility(position == logisticsList.size()-1 ? View.GONE : View.VISIBLE);
        holder.lineTopView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        boolean isFrist = position == 0 ? true : false;
        holder.addressView.setTextColor(isFrist ? context.getResources().getColor(R.color.color_111111) : context.getResources().getColor(R.color.pocket_color_A8A8A8));
        holder.timeView.setTextColor(isFrist ? context.getResources().getColor(R.color.pocket_color_777777) : context.getResources().getColor(R.color.pocket_color_A8A8A8));
        // Only row 0 sets selected to true. Rows are reused, so every other row must reset
        // selected to false here as well.
        holder.lineView.setSelected(isFrist);
        holder.tagView.setSelected(isFrist);
    }
}
