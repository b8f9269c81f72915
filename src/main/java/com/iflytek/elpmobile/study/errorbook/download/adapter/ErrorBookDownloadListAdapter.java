/*
 * Shows error book entries in a RecyclerView with sticky group headers, grouped by month of
 * creation or by subject depending on sortByTime. Each row's download state is worked out during
 * binding from the item's status, the pending tasks of CheckErrorBookDownloadUrlHelper and the
 * file state kept by ErrorBookDownloadManager. That state is stored as a string tag on the row.
 * The click listener reads the tag back: in select mode it toggles selection, otherwise it
 * retries, starts, reports or opens the download, and it tells ErrorBookDownloadListActivity
 * through framework messages. The adapter keeps its own list, which only setItems fills.
 */
package com.iflytek.elpmobile.study.errorbook.download.adapter;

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

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderAdapter;
import com.iflytek.elpmobile.study.errorbook.download.CheckErrorBookDownloadUrlHelper;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadManager;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookFileState;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookDownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
    protected LayoutInflater inflater = null;
    protected Context context;

    /**
     * Adapter-owned list. Callers' lists are copied in by setItems, so later changes to a caller's
     * list show up only after another setItems call.
     */
    private ArrayList<ErrorBookItemInfo> items = null;

    /**
     * Set once in the constructor. It switches both the header text and the header ids between
     * month grouping and subject grouping.
     */
    private boolean sortByTime;

    /**
     * When true, row clicks toggle selection instead of acting on the download, and the checkboxes
     * are shown.
     */
    private boolean selectMode = false;

    public ErrorBookDownloadListAdapter(Context context, List<ErrorBookItemInfo> items, boolean sortByTime) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<ErrorBookItemInfo>();
        // setItems copies the entries into the fresh list; a null or empty input leaves it empty.
        this.setItems(false, items);
        this.sortByTime = sortByTime;
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_study_secret_paper_download_list_head_new, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A group's header is bound from the item at the given position, so its text comes from
        // that row's create time or subject name. A negative create time leaves the text
        // unchanged.
        ErrorBookItemInfo info = items.get(position);
        TextView headView = (TextView) holder.itemView.findViewById(R.id.item_head);
        if (sortByTime) {
            long createTime = info.getCreateTime();
            if (createTime >= 0) {
                headView.setText(DateTimeUtils.formatTime(createTime, "yyyy年MM月"));
            }
        } else {
            headView.setText(info.getSubjectName());
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids group the rows. In time mode the id is the absolute hash of the year-month
        // string, so two items created in the same month share an id. An item with a negative
        // create time gets its position as its id and so stands alone. In subject mode the id is
        // the hash of the subject code, so rows of one subject share it.
        long id = 0;
        if (sortByTime) {
            long createTime = items.get(position).getCreateTime();
            if (createTime >= 0) {
                id = Math.abs(DateTimeUtils.formatTime(createTime, "yyyy-MM").hashCode());
            } else {
                id = position;
            }
        } else {
            id = items.get(position).getSubjectCode().hashCode();
        }
        return id;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * clearOld true replaces the contents and false appends. A null or empty list clears the
     * contents if asked and adds nothing; the fragment's clearItems uses this to empty the
     * adapter. Callers must call a notify method themselves.
     */
    public void setItems(boolean clearOld, List<ErrorBookItemInfo> items) {
        if (clearOld) {
            this.items.clear();
        }
        if (!CollectionUtils2.isEmpty(items)) {
            this.items.addAll(items);
        }

    }

    public ErrorBookItemInfo getItem(int index) {
        return items.get(index);
    }

    /**
     * Looks the item up by equals and returns -1 when it is absent. The fragment uses this to find
     * the row for an item that arrives in a message.
     */
    public int indexOfItem(ErrorBookItemInfo item) {
        return items.indexOf(item);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_study_secret_paper_download_list_item_new, parent, false);
        // One listener is attached per holder. It reads the holder's current item and tag at click
        // time, so it stays correct after the holder is rebound to another row.
        final ItemViewHolder holder = new ItemViewHolder(view);
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is flipped on the item object itself, and the item is then sent to the
                // activity with what 20004.
                if (selectMode) {
                    holder.item.setSelect(!holder.item.isSelect());
                    Message msg = new Message();
                    msg.what = 20004;
                    msg.obj = holder.item;
                    EngineManager.getInstance().getFrameworkManager().dispatchMessage(ErrorBookDownloadListActivity.class, msg);

                } else {
                    // The tag is the state string set in onBindViewHolder. Before any bind it is
                    // null, and the click does nothing.
                    Object object = holder.itemRoot.getTag();
                    if (object != null && object instanceof String) {
                        String downloadState = (String) object;
                        //创建状态或者下载失败
                        if (ErrorBookFileState.CREATED.getStateStr().equals(downloadState) || ErrorBookFileState.DOWNLOAD_FAILED.getStateStr().equals(downloadState)) {
                            // Created rows and failed rows are both logged under the failed
                            // state's string.
                            OperateRecord.logErrorBookButtonClick(ErrorBookFileState.DOWNLOAD_FAILED.getStateStr());
                            // Status -1 is not retried here; it is passed to the activity with
                            // what 2007. Any other status queues a download task for the id and
                            // then notifies the activity with what 2005.
                            if (holder.item.getStatus() == -1) {
                                Message msg = new Message();
                                msg.what = 2007;
                                msg.obj = holder.item;
                                EngineManager.getInstance().getFrameworkManager().dispatchMessage(ErrorBookDownloadListActivity.class, msg);
                            } else {
                                CheckErrorBookDownloadUrlHelper.getInstance().addDownloadTask(holder.item.getId(), 0);

                                Message msg = new Message();
                                msg.what = 2005;
                                msg.obj = holder.item;
                                EngineManager.getInstance().getFrameworkManager().dispatchMessage(ErrorBookDownloadListActivity.class, msg);
                            }
                            //正在下载中
                        } else if (ErrorBookFileState.DOWNLOADING.getStateStr().equals(downloadState)) {
                            ToastUtils.showToast(v.getContext(), "错题本正在下载中，请稍后", 2000);
                            //已经下载完成
                        } else if (ErrorBookFileState.DOWNLOADED.getStateStr().equals(downloadState)) {
                            OperateRecord.logErrorBookButtonClick(ErrorBookFileState.DOWNLOADED.getStateStr());
                            // The reader gets the id as a string, the same key that
                            // onBindViewHolder uses to query the download manager.
                            CheckErrorBookDownloadUrlHelper.getInstance().openReader(v.getContext(), String.valueOf(holder.item.getId()));

                        }
                    }
                }
            }
        });
        return holder;
    }

    /**
     * Rebinds every row so the checkboxes appear or disappear. The selection flags on the items
     * are left as they are.
     */
    public void setSelectMode(boolean isSelectMode) {
        selectMode = isSelectMode;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ErrorBookItemInfo info = items.get(position);
        ItemViewHolder h = (ItemViewHolder) holder;
        h.bind(info);

        // State comes from the status and from pending tasks. Status -1 is always failed. Status 0
        // is downloading while a task is pending, otherwise failed. Any other status is
        // downloading while pending, otherwise whatever the download manager reports. For example,
        // status 1 with no pending task and a manager report of DOWNLOADED gives no overlay icon,
        // and the tag makes a click open the reader.
        ErrorBookFileState fileState = ErrorBookFileState.DOWNLOAD_FAILED;
        if (info.getStatus() == -1) {
            fileState = ErrorBookFileState.DOWNLOAD_FAILED;
        } else if (info.getStatus() == 0) {
            if (CheckErrorBookDownloadUrlHelper.getInstance().isPending(info.getId())) {
                fileState = ErrorBookFileState.DOWNLOADING;
            } else {
                fileState = ErrorBookFileState.DOWNLOAD_FAILED;
            }
        } else {
            if (CheckErrorBookDownloadUrlHelper.getInstance().isPending(info.getId())) {
                fileState = ErrorBookFileState.DOWNLOADING;
            } else {
                fileState = ErrorBookDownloadManager.getInstance().getFileState(String.valueOf(info.getId()));

            }

        }

        // The background shows the file type: "doc" in any letter case gives the Word icon and
        // anything else the PDF one. The image on top shows the state: no overlay when downloaded,
        // the failed image when failed, and the loading image for any other state.
        h.downloadStateIcon.setBackgroundResource(("doc".equalsIgnoreCase(info.getExportFileType())) ? R.drawable.download_type_word : R.drawable.download_type_pdf);
        if (fileState == ErrorBookFileState.DOWNLOADED) {
            h.downloadStateIcon.setImageDrawable(null);
        } else if (fileState == ErrorBookFileState.DOWNLOAD_FAILED) {
            h.downloadStateIcon.setImageResource(R.drawable.download_state_failed);
        } else {
            h.downloadStateIcon.setImageResource(R.drawable.download_state_loading);
        }
        h.subjectTitle.setText(info.getSubjectName());

        //错题本创建时间
        String createTime = DateTimeUtils.formatTime(info.getCreateTime(), "yyyy.MM.dd HH:mm");
        h.createTimeView.setText(TextUtils.isEmpty(createTime) ? "" : createTime);

        //错题本来源
        h.paperType.setText(info.getWrongTopicSource());
        // The click listener depends on this tag to choose its action.
        h.itemRoot.setTag(fileState.getStateStr());
        h.paperName.setText(info.getTitle());
        if (selectMode) {
            h.checkBox.setVisibility(View.VISIBLE);


            if (info.isSelect()) {
                h.checkBox.setImageResource(R.drawable.paper_download_item_select);
            } else {
                h.checkBox.setImageResource(R.drawable.paper_download_item_normal);
            }
        } else {
            h.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's views and the item last bound, which the click listener acts on.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ErrorBookItemInfo item;

        View itemRoot;
        TextView subjectTitle;
        TextView paperType;
        TextView createTimeView;
        TextView paperName;
        ImageView downloadStateIcon;
        ImageView checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            subjectTitle = (TextView) itemView.findViewById(R.id.tv_subject_title);
            paperType = (TextView) itemView.findViewById(R.id.tv_paper_type);
            downloadStateIcon = (ImageView) itemView.findViewById(R.id.iv_paper_download_state);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_paper_create_time);
            paperName = (TextView) itemView.findViewById(R.id.tv_paper_name);
            checkBox = itemView.findViewById(R.id.checkbox_img);
        }

        public void bind(ErrorBookItemInfo item) {
            this.item = item;
        }
    }
}
