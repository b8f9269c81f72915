/*
 * Shows search history keywords as a RecyclerView list and reports a tapped keyword to an optional
 * listener. The list is held by reference and may be null, which gives a count of zero;
 * setKeywords swaps it and refreshes every row.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.KeywordViewHolder> {
    private Context context;
    private List<String> keywords;
    private OnKeywordClickListener itemClickListener;


    public SearchHistoryAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }


    @Override
    public int getItemCount() {
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public void onBindViewHolder(@NonNull KeywordViewHolder holder, final int position) {
        // Skips binding when the position is past the current count, for example position 3 with 3
        // keywords.
        if (position >= getItemCount()) {
            return;
        }
        holder.keywordText.setText(keywords.get(position));
        // On click, the keyword is read at the position captured when the row was bound, from
        // whatever list the adapter holds at click time; the listener is also read at click time.
        holder.keywordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onKeywordClick(keywords.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public KeywordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        return new KeywordViewHolder(view);
    }

    public void setKeywords(List<String> keywords) {
        // The new list, null included, replaces the old one as-is, without copying.
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    public void setOnKeywordClickListener(OnKeywordClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class KeywordViewHolder extends RecyclerView.ViewHolder {
        TextView keywordText;

        public KeywordViewHolder(View itemView) {
            super(itemView);
            keywordText = (TextView) itemView.findViewById(R.id.search_item_tv);
        }
    }

    public interface OnKeywordClickListener {
        void onKeywordClick(String keyword);
    }
}
