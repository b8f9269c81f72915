/*
 * Drives ordinary emoticon grids. Each cell is inflated from the emoticon item layout, and its
 * holder exposes only the image view, so binding is just the base class's image load.
 */
package com.iflytek.pocket.lib.emoticon.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.iflytek.pocket.lib.emoticon.R;

public class PocketEmoticonAdapter extends PocketBaseEmoticonAdapter<PocketEmoticonAdapter.EmoticonViewHolder> {

    @NonNull
    @Override
    public EmoticonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kdkt_emoji_emoticon_item_view, parent, false);
        return new EmoticonViewHolder(itemView);
    }

    public static class EmoticonViewHolder extends BaseEmoticonViewHolder {

        public EmoticonViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_emoticon);
        }
    }
}
