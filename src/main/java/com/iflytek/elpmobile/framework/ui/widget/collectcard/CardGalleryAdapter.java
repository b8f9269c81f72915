/*
 * Feeds a list of cards to a banner-style gallery, inflating one item layout per holder and
 * binding each position's card into its CardDisplayView.
 */
package com.iflytek.elpmobile.framework.ui.widget.collectcard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.model.CardInfo;
import com.iflytek.elpmobile.framework.ui.widget.gallery.adapter.BannerAdapter;

import java.util.List;

public class CardGalleryAdapter extends BannerAdapter<CardInfo,CardGalleryAdapter.CardViewHolder> {
    public CardGalleryAdapter(List<CardInfo> mData) {
        super(mData);
    }

    @Override
    public CardViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_card_gallery_card_view_item,parent,false);
        return new CardViewHolder(itemView);
    }

    @Override
    public void onBindView(CardViewHolder holder, CardInfo data, int position, int size) {
        // Binding calls setCardInfo, so a recycled holder whose card was flipped shows the new
        // card's front face.
        holder.cardView.setCardInfo(data);
    }

    /**
     * Looks up the card view once when the holder is created, so binding does no view search.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        CardDisplayView cardView;
        public CardViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }

}
