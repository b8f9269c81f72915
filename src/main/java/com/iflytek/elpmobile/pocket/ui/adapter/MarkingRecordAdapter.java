/*
 * Lists composition marking records. Each row shows a numbered title, a status text and the
 * creation date. A click on a finished record opens its result page.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.MarkingRecord;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;

public class MarkingRecordAdapter extends VHBaseAdapter<MarkingRecord, MarkingRecordAdapter.ViewHolder2>
        implements View.OnClickListener {
    /**
     * Compared with MarkingRecord.getStatus(); any other value takes the default branch.
     */
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_DONE = 1;
    private static final int STATUS_FAILED = 2;

    static class ViewHolder2 extends VHBaseAdapter.ItemHolder {
        TextView titleView;
        TextView scoreView;
        TextView timeView;

        public ViewHolder2(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
            scoreView = (TextView) itemView.findViewById(R.id.txt_score);
            timeView = (TextView) itemView.findViewById(R.id.txt_time);
        }
    }

    public MarkingRecordAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_marking_record);
    }

    @Override
    protected void bindItem(ViewHolder2 holder, MarkingRecord item, int position) {
        // The tag carries the record to onClick.
        holder.itemView.setTag(item);
        // The title number is 1-based: the string resource is formatted with position + 1, so
        // position 2 gets 3.
        holder.titleView.setText(getContext().getString(R.string.str_pocket_composition,
                position + 1));

        // hasColor drives the selected state of scoreView: pending and failed rows are selected,
        // while done and unknown statuses are not. For example, status 1 with score 85 shows the
        // end text formatted with 85 and is not selected.
        boolean hasColor = true;
        switch (item.getStatus()) {
            case STATUS_PENDING:
                holder.scoreView.setText(R.string.str_pocket_composition_marking);
                break;
            case STATUS_DONE:
                holder.scoreView.setText(getContext().getString(R.string.str_pocket_composition_marking_end,
                        item.getScore()));
                hasColor = false;
                break;
            case STATUS_FAILED:
                holder.scoreView.setText(R.string.str_pocket_composition_marking_failure);
                break;
            default:
                hasColor = false;
                break;
        }

        holder.scoreView.setSelected(hasColor);
        // The creation time is formatted with the pattern from the str_short_date_format resource.
        holder.timeView.setText(DateTimeUtils.formatMillis(
                getContext().getResources().getString(R.string.str_short_date_format),
                item.getCreateTime()));
    }

    @Override
    protected void onHolderCreated(ViewHolder2 holder, int viewType) {
        // One listener serves all rows; it finds the record through the tag set in bindItem.
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Only finished records open the result page. An id of 42 gives answerResultPageUrl +
     * "?id=42", opened with an empty title. Other statuses ignore the click.
     */
    @Override
    public void onClick(View v) {
        MarkingRecord item = (MarkingRecord) v.getTag();
        if (item.getStatus() == STATUS_DONE) {
            String url = String.format("%s?id=%s", ApiUrls.answerResultPageUrl, item.getId());
            PocketCourseDetailActivity.launch(mContext, "", url);
        }
    }
}
