/*
 * Adapts a list of separate-paper entries into download rows and groups them under sticky headers,
 * either by the month of their sort time or by their code info. Each row shows the paper name and
 * a status label from a shared DownloadPaperHelper, and tapping that label downloads or opens the
 * paper according to the text it currently shows. In select mode, tapping a row flips the paper's
 * selected flag and dispatches message 20003 to DownloadListActivity through the framework
 * manager. Outside select mode, rows are disabled. The list is held by reference, and the header
 * and item methods read the same position from it.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.ui.learningresource.DownloadListActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderAdapter;

import java.util.List;

public class EnhanceVolumeDownloadAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderAdapter<RecyclerView.ViewHolder> {


    protected LayoutInflater inflater = null;
    /**
     * Held by reference, not copied. getItemCount treats null as empty, but the header and bind
     * methods index into it directly.
     */
    private List<SeparatePaperDTO> paperList = null;
    protected Context context;
    private DownloadPaperHelper downloadHelper;

    // 选择模式
    private boolean selectMode = false;
    /**
     * Fixed at construction. It decides both how header ids are computed and what the header text
     * shows, so those two methods must stay in step.
     */
    private boolean sortByTime = false;

    public EnhanceVolumeDownloadAdapter(Context context, List<SeparatePaperDTO> list, boolean sortByTime) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.paperList = list;
        this.sortByTime = sortByTime;
        downloadHelper = new DownloadPaperHelper(context);
        // 确保子元素的Id能够生存
        setHasStableIds(true);
    }

    /**
     * Rows with equal header ids share one sticky header, so grouping only works when the list is
     * already ordered by the same key. With sortByTime, the millisecond timestamp is formatted to
     * a yyyy-MM string and that string's hash is used, so any two rows in the same month get the
     * same id. A row with no timestamp gets its own position as its id. Otherwise, rows are
     * grouped by the hash of their code info.
     */
    @Override
    public long getHeaderId(int position) {
        if (sortByTime) {
            String timestamp = paperList.get(position).getForSortTime();
            if (TextUtils.isEmpty(timestamp)) {
                return position;
            }
            return Math.abs(DateTimeUtils.formatTime(Long.parseLong(timestamp), "yyyy-MM").hashCode());
        } else {
            return paperList.get(position).getCodeInfo().hashCode();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_study_secret_paper_download_list_head, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Labels the header by the same key that getHeaderId groups on: a year-month text when sorting
     * by time, otherwise the name info. An empty timestamp leaves the text unset.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        SeparatePaperDTO dto = paperList.get(position);
        TextView  tv = (TextView) viewholder.itemView.findViewById(R.id.item_head);
        if(sortByTime) {
            String timestamp = dto.getForSortTime();
            if (!TextUtils.isEmpty(timestamp)) {
                tv.setText(DateTimeUtils.formatTime(Long.parseLong(timestamp), "yyyy年MM月"));
            }
        }else {
            tv.setText(dto.getNameInfo());
        }
    }

    @Override
    public int getItemCount() {
        return paperList != null ? paperList.size() : 0;

    }



    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.fragment_study_secret_paper_download_list_item, parent, false);
        return new ItemViewHolder(convertView, downloadHelper);
    }

    /**
     * Rebinds every row, so all checkboxes show or hide and all rows are enabled or disabled
     * together.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SeparatePaperDTO curPaper = paperList.get(position);
        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // Must run before any click, because both listeners act on the bound paper.
        holder.bind(curPaper);
        // 设置文本
        holder.statusView.setText(downloadHelper.getStatusTextById(curPaper.id));
        holder.nameView.setText(curPaper.getName());

        if (selectMode) {
            holder.itemView.setEnabled(true);
            holder.checkBox.setVisibility(View.VISIBLE);
            if (curPaper.isSelect()) {
                holder.checkBox.setImageResource(R.drawable.paper_download_item_select);
            } else {
                holder.checkBox.setImageResource(R.drawable.paper_download_item_normal);
            }
        } else {
            // A disabled view does not run its click listener, so selection can only be toggled in
            // select mode.
            holder.itemView.setEnabled(false);
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Listeners are set once per holder. bind swaps in the paper they act on each time the holder
     * is recycled.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameView;
        ImageView checkBox;
        TextView statusView;

        DownloadPaperHelper helper;

        private SeparatePaperDTO paper;

        public ItemViewHolder(View itemView, DownloadPaperHelper helper) {
            super(itemView);
            this.itemView = itemView;

            nameView = itemView.findViewById(R.id.paper_name);
            checkBox = itemView.findViewById(R.id.checkbox_img);
            statusView = itemView.findViewById(R.id.download_status);
            this.helper = helper;

            // 设置事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips selection on the data object, not on the view. The checkbox image
                    // changes only on the next bind.
                    paper.setSelect(!paper.isSelect());
                    Message message = new Message();
                    // The activity is told through the framework dispatcher; this holder does not
                    // redraw the row itself.
                    message.what = 20003;
                    EngineManager.getInstance().getFrameworkManager().dispatchMessage(DownloadListActivity.class, message);
                }
            });
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Branches on the label currently shown. The download and re-download labels
                    // start a download, the downloading label does nothing, and the view label
                    // opens the paper by id.
                    CharSequence status = ((TextView) v).getText();
                    if ("下载".equals(status) || "重新下载".equals(status)) {
                        helper.downloadPaper(paper);
                    } else if ("下载中...".equals(status)) {
                        // 什么也不用做
                    } else if ("查看试卷".equals(status)) {
                        helper.openPaper(paper.getId());
                    }

                }
            });
        }

        public void bind(SeparatePaperDTO paper) {
            this.paper = paper;
        }
    }
}
