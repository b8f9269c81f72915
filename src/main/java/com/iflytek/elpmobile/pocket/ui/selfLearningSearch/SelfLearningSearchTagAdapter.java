/*
 * Shows search history as at most two rows: a header with a delete control and a row whose
 * FlowLayout holds one tag per keyword. viewTypes drives both the count and the type of each row,
 * and setHistory fills it with a header and a list entry when history is non-empty and leaves it
 * empty otherwise. Tapping a tag reports the full keyword and passes it to SearchKeywordListener,
 * and tapping delete calls DeleteHistoryListener.
 */
package com.iflytek.elpmobile.pocket.ui.selfLearningSearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.FlowLayout;
import com.iflytek.elpmobile.paper.ui.search.SearchKeywordListener;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelfLearningSearchTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_LIST = 2;
    private SearchKeywordListener searchListener;
    private List<String> historyKeywords;
    private DeleteHistoryListener deleteListener;
    /**
     * Either empty or holding 1 then 2, the header and list row types, at positions 0 and 1.
     */
    private List<Integer> viewTypes = new ArrayList();

    public interface DeleteHistoryListener {
        void onDeleteHistory();
    }

    public class HistoryHeaderHolder extends BaseViewHolder {
        public HistoryHeaderHolder(View itemView) {
            super(itemView);
            // The delete control routes to the adapter's own onClick, which filters by view id.
            itemView.findViewById(com.iflytek.elpmobile.pocket.R.id.search_history_delete).setOnClickListener(SelfLearningSearchTagAdapter.this);
        }
    }

    public class HistoryListHolder extends BaseViewHolder {
        private FlowLayout flowLayout;

        public HistoryListHolder(View itemView) {
            super(itemView);
            this.flowLayout = (FlowLayout) itemView;
        }
    }

    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view tag is the index that renderTags stored, so the full keyword is read from
            // historyKeywords rather than the truncated label; reporting and selection both happen
            // only when a search listener is set.
            String str = SelfLearningSearchTagAdapter.this.historyKeywords.get(((Integer) v.getTag()).intValue());
            if (SelfLearningSearchTagAdapter.this.searchListener != null) {
                EmbeddingPointReporter.reportLandscapeSearchStr(true, str);
                SelfLearningSearchTagAdapter.this.searchListener.onKeywordSelected(str);
            }
        }
    };

    public SelfLearningSearchTagAdapter(DeleteHistoryListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Keywords longer than 10 characters show their first 10 characters plus "...". For example, a
     * 12-character keyword shows 10 characters and "...". A click still uses the full keyword from
     * the list.
     */
    private FlowLayout renderTags(FlowLayout flowLayout, List<String> list, View.OnClickListener clickListener) {
        flowLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(flowLayout.getContext());
        for (int i = 0; i < list.size(); i++) {
            TextView textView = (TextView) inflater.inflate(R.layout.secret_paper_search_tag_item_list, flowLayout, false);
            textView.setOnClickListener(clickListener);
            String str = list.get(i);
            if (str.length() > 10) {
                textView.setText(str.substring(0, 10) + "...");
            } else {
                textView.setText(str);
            }
            // The index stored here is what the click handler reads back, so it relies on
            // historyKeywords still being the rendered list.
            textView.setTag(Integer.valueOf(i));
            flowLayout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return flowLayout;
    }

    @Override
    public int getItemCount() {
        return this.viewTypes.size();
    }

    @Override
    public int getItemViewType(int i) {
        return this.viewTypes.get(i).intValue();
    }

    public void setSearchListener(SearchKeywordListener searchKeywordListener) {
        this.searchListener = searchKeywordListener;
    }

    /**
     * A null or empty list produces zero rows; the list is kept by reference.
     */
    public void setHistory(List<String> list) {
        this.historyKeywords = list;
        this.viewTypes.clear();
        if (list != null && list.size() > 0) {
            this.viewTypes.add(Integer.valueOf(1));
            this.viewTypes.add(Integer.valueOf(2));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Header rows need no binding; the list row rebuilds all its tags on each bind.
        if (holder instanceof HistoryListHolder) {
            renderTags(((HistoryListHolder) holder).flowLayout, this.historyKeywords, this.itemClickHandler);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the delete id triggers the callback, and only when a listener was supplied.
        if (id == R.id.search_history_delete && deleteListener != null) {
            deleteListener.onDeleteHistory();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // Type 1 builds the header and type 2 builds the flow-layout row; other types give null.
        switch (viewType) {
            case 1:
                View itemView = inflater.inflate(com.iflytek.elpmobile.pocket.R.layout.self_learning_search_tag_item_history, parent, false);
                viewHolder = new HistoryHeaderHolder(itemView);
                break;
            case 2:
                itemView = inflater.inflate(com.iflytek.elpmobile.pocket.R.layout.self_learning_search_tag_item_flowlayout, parent, false);
                viewHolder = new HistoryListHolder(itemView);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }
}
