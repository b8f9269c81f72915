/*
 * Shows the PK rank list in a vertical RecyclerView. getPKRankInfo asks the presenter for the list
 * of a given type. The presenter calls back onShowRankInfo, which replaces the adapter's whole
 * list. The presenter holds this view only while it is attached to a window, and a null list shows
 * no rows.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;

import java.util.List;

public class KDKTAIClassPKRankView extends FrameLayout implements AIClassRankPresenter.IAIClassRankView {

    private RecyclerView rvRank;
    private AIClassRankAdapter mAdapter;
    private AIClassRankPresenter mPresenter;

    public KDKTAIClassPKRankView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTAIClassPKRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAIClassPKRankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_pk_rank_view, this, true);
        rvRank = ((RecyclerView) findViewById(R.id.rv_rank));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvRank.setLayoutManager(layoutManager);
        mAdapter = new AIClassRankAdapter();
        rvRank.setAdapter(mAdapter);
        mPresenter = new AIClassRankPresenter();
    }

    /**
     * Results that arrive while the view is detached are dropped, because the presenter then has
     * no view.
     */
    public void getPKRankInfo(int type) {
        if (mPresenter != null) {
            mPresenter.getPKRankInfo(type);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onShowRankInfo(List<AIClassRankInfo> rankInfoList) {
        // Passes null through; the adapter then reports zero items.
        if (mAdapter != null) {
            mAdapter.setRankList(rankInfoList);
        }
    }

    /**
     * Looks up the row view by id inside the inflated item layout instead of using itemView
     * directly.
     */
    public static class AIClassRankViewHolder extends RecyclerView.ViewHolder {

        public KDKTAIClassPKRankItemView rankItemView;

        public AIClassRankViewHolder(View itemView) {
            super(itemView);
            rankItemView = ((KDKTAIClassPKRankItemView) itemView.findViewById(R.id.pk_rank_item_view));
        }
    }

    public static class AIClassRankAdapter extends RecyclerView.Adapter<AIClassRankViewHolder> {

        /**
         * Holds the caller's list by reference.
         */
        private List<AIClassRankInfo> ranks;

        @Override
        public int getItemCount() {
            return ranks == null ? 0 : ranks.size();
        }

        @Nullable
        public AIClassRankInfo getRankInfo(int position) {
            if (ranks != null && position >= 0 && position < ranks.size()) {
                return ranks.get(position);
            }
            return null;
        }

        public void setRankList(List<AIClassRankInfo> rankInfoList) {
            this.ranks = rankInfoList;
            // Rebinds every row with no diffing, which is simple and correct for a wholesale
            // replacement.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull AIClassRankViewHolder holder, int position) {
            AIClassRankInfo info = getRankInfo(position);
            holder.rankItemView.showRankInfo(info);
        }

        @NonNull
        @Override
        public AIClassRankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_ai_class_pk_rank_item, parent, false);
            return new AIClassRankViewHolder(viewItem);
        }
    }
}
