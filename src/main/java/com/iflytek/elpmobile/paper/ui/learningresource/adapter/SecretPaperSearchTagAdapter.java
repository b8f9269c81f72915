/*
 * Shows search suggestions as up to four RecyclerView rows: a popular header, a popular tag list,
 * a history header and a history tag list. Each section appears only when its keyword list is
 * non-empty. setData stores both lists and rebuilds itemTypes, which maps each position to a view
 * type used by getItemViewType and onCreateViewHolder. Tag taps look up the full keyword by its
 * index in the stored list and pass it to the SearchKeywordListener. The history header's delete
 * button calls back through HistoryClearListener.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.FlowLayout;
import com.iflytek.elpmobile.paper.ui.search.SearchKeywordListener;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态填充Flowlayout标签的adapter
 */

public class SecretPaperSearchTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final int TYPE_POPULAR_HEADER = 1;
    private static final int TYPE_POPULAR_LIST = 2;
    private static final int TYPE_HISTORY_HEADER = 3;
    private static final int TYPE_HISTORY_LIST = 4;

    /**
     * One entry per row, in display order; rebuilt only by setData.
     */
    private List<Integer> itemTypes = new ArrayList<>();
    private List<String> popularKeywords;
    private List<String> historyKeywords;
    // 统计联动
    private String source;
    private int sourceType;

    public interface HistoryClearListener {
        void onClearHistory();
    }

    private HistoryClearListener historyClearListener;

    public SecretPaperSearchTagAdapter(String source, int sourceType, HistoryClearListener historyClearListener) {
        this.source = source;
        this.sourceType = sourceType;
        this.historyClearListener = historyClearListener;
    }

    private SearchKeywordListener listener; // 点击关键词回调

    /**
     * The tag holds the keyword's index set in fillTags, so the full keyword is sent even when the
     * label was shortened.
     */
    private View.OnClickListener popularClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Assumes popularKeywords is still the list these tags were filled from.
            CharSequence keyword = popularKeywords.get(position);
            if (listener != null){
                listener.onKeywordSelected((String) keyword);
            }
            OperateRecord.logLearningV2TabText(source, sourceType, (String) keyword);
        }
    };

    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Works the same way as the popular listener, but indexes historyKeywords and logs a
            // history click instead.
            int position = (int) v.getTag();
            CharSequence keyword = historyKeywords.get(position);
            if (listener != null){
                listener.onKeywordSelected((String) keyword);
            }
            OperateRecord.logLearningV2HistoryClick(source);
        }
    };

    public class PopularHeaderHolder extends BaseViewHolder {
        public PopularHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public class PopularListHolder extends BaseViewHolder {
        public PopularListHolder(View itemView) {
            super(itemView);
            tagLayout = (FlowLayout) itemView;
        }

        public FlowLayout tagLayout;
    }

    public class HistoryHeaderHolder extends BaseViewHolder {
        public HistoryHeaderHolder(View itemView) {
            super(itemView);
            // Routes the delete button to the adapter's own onClick, which handles only that id.
            itemView.findViewById(R.id.search_history_delete).setOnClickListener(SecretPaperSearchTagAdapter.this);
        }
    }

    public class HistoryListHolder extends BaseViewHolder {
        public HistoryListHolder(View itemView) {
            super(itemView);
            tagLayout = (FlowLayout) itemView;
        }

        private FlowLayout tagLayout;
    }

    /**
     * Clears the layout first, so rebinding a recycled row does not duplicate tags. Each tag
     * stores its index and shares the one click listener.
     */
    private FlowLayout fillTags(FlowLayout layout, List<String> keywords, View.OnClickListener clickListener){
        layout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        for (int i = 0; i < keywords.size(); i++) {
            TextView textView = (TextView) inflater.inflate(R.layout.secret_paper_search_tag_item_list, layout, false);
            textView.setOnClickListener(clickListener);
            CharSequence keyword = keywords.get(i);
            // Labels longer than 10 characters are cut to their first 10 characters plus "...";
            // for example, a 12-character keyword shows 10 characters and "...".
            if (((String) keyword).length() > 10) {
                keyword = ((String) keyword).substring(0, 10) + "...";
                textView.setText(keyword);
            }else {
                textView.setText(keyword);
            }
            textView.setTag(i);
            layout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return layout;
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders have nothing to bind; only the two list rows are refilled.
        if (holder instanceof PopularListHolder){
            ((PopularListHolder) holder).tagLayout = fillTags(((PopularListHolder) holder).tagLayout, popularKeywords, popularClickListener);
        }else if (holder instanceof HistoryListHolder){
            ((HistoryListHolder) holder).tagLayout = fillTags(((HistoryListHolder) holder).tagLayout, historyKeywords, historyClickListener);
        }
    }

    @Override
    public void onClick(View v) {
        // After the callback, the adapter's own lists and rows stay as they are until setData is
        // called again.
        if (v.getId() == R.id.search_history_delete){
            if (historyClearListener != null){
                historyClearListener.onClearHistory();
            }
            OperateRecord.logLearningV2Status(source);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // An unknown view type leaves this null; setData only ever produces the four known types.
        BaseViewHolder vh = null;
        switch (viewType){
            case TYPE_POPULAR_HEADER:
                View phead = inflater.inflate(R.layout.secret_paper_search_tag_item_popular, parent, false);
                vh = new PopularHeaderHolder(phead);
                break;
            case TYPE_POPULAR_LIST:
                FlowLayout view = (FlowLayout) inflater.inflate(R.layout.secret_paper_search_tag_item_flowlayout, parent, false);
                vh = new PopularListHolder(view);
                break;
            case TYPE_HISTORY_HEADER:
                View history = inflater.inflate(R.layout.secret_paper_search_tag_item_history, parent, false);
                vh = new HistoryHeaderHolder(history);
                break;
            case TYPE_HISTORY_LIST:
                FlowLayout view2 = (FlowLayout) inflater.inflate(R.layout.secret_paper_search_tag_item_flowlayout, parent, false);
                vh = new HistoryListHolder(view2);
                break;
        }
        return vh;
    }

    public void setSearchKeywordListener(SearchKeywordListener listener){
        this.listener = listener;
    }

    /**
     * For example, a non-empty popular list with an empty history list gives types [1, 2], so
     * there are two rows. With both lists non-empty there are four rows. Null lists are stored as
     * given.
     */
    public void setData(List<String> populars, List<String> histories){
        popularKeywords = populars;
        historyKeywords = histories;
        itemTypes.clear();
        if (populars != null && populars.size() > 0){
            itemTypes.add(TYPE_POPULAR_HEADER);
            itemTypes.add(TYPE_POPULAR_LIST);
        }
        if (histories != null && histories.size() > 0) {
            itemTypes.add(TYPE_HISTORY_HEADER);
            itemTypes.add(TYPE_HISTORY_LIST);
        }
        notifyDataSetChanged();
    }
}
