/*
 * Drives picture-type emoticon grids, whose cells show the emoticon image together with its name
 * in a text label. Binding extends the base image load by setting the label, and each holder finds
 * both views in the picture item layout.
 */
package com.iflytek.pocket.lib.emoticon.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.pocket.lib.emoticon.R;
import com.iflytek.pocket.lib.emoticon.model.EmoticonItem;

public class PocketPictureEmoticonAdapter extends PocketBaseEmoticonAdapter<PocketPictureEmoticonAdapter.PictureEmoticonViewHolder> {

    @Override
    public void loadEmoticon(PictureEmoticonViewHolder holder, int position, EmoticonItem item) {
        super.loadEmoticon(holder, position, item);
        // getItem returns null for missing positions, so the label is set to empty instead of
        // keeping a recycled cell's old name.
        holder.label.setText(item == null ? "" : item.getName());
    }

    @NonNull
    @Override
    public PictureEmoticonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kdkt_emoji_emoticon_picture_item_view, parent, false);
        return new PictureEmoticonViewHolder(itemView);
    }

    public static class PictureEmoticonViewHolder extends BaseEmoticonViewHolder {
        public TextView label;

        public PictureEmoticonViewHolder(@NonNull View itemView) {
            super(itemView);
            // This assigns the base class's image field, which the base loadEmoticon then loads
            // into.
            image = itemView.findViewById(R.id.iv_picture_emoticon);
            label = itemView.findViewById(R.id.tv_emoticon);
        }
    }
}
