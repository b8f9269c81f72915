/*
 * Holds the emoticon list and binds each row by storing its position in the item view's tag. When
 * a row is tapped, the position is read back and the item is handed to the selection listener.
 * Binding goes through loadEmoticon, which loads the holder's image via EmoticonLoader and which
 * subclasses extend to fill extra views. Subclasses also create the holders and assign their image
 * field.
 */
package com.iflytek.pocket.lib.emoticon.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.pocket.lib.emoticon.EmoticonListener;
import com.iflytek.pocket.lib.emoticon.EmoticonLoader;
import com.iflytek.pocket.lib.emoticon.model.EmoticonItem;

import java.util.LinkedList;
import java.util.List;

/**
 * 用于显示表情的适配器基类。
 * 目前提供了两个继承者：{@link PocketEmoticonAdapter} 和 {@link PocketPictureEmoticonAdapter}。
 * 前者用于普通表情集合，后者用于图片类型表情集合。
 */
public class PocketBaseEmoticonAdapter<T extends PocketBaseEmoticonAdapter.BaseEmoticonViewHolder>
        extends RecyclerView.Adapter<T> {

    /**
     * This is null until setItems is first called; getItemCount and getItem treat null as an empty
     * list.
     */
    private List<EmoticonItem> items;
    private EmoticonListener selectionListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public EmoticonItem getItem(int position) {
        // A missing list or an out-of-range position yields null rather than throwing, and
        // loadEmoticon then receives that null item.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        // itemClickListener reads this tag back, so it is set on every bind to replace the stale
        // position a recycled view would otherwise carry.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
        loadEmoticon(holder, position, getItem(position));
    }

    public void loadEmoticon(T holder, int position, EmoticonItem item) {
        EmoticonLoader.getInstance().loadEmoticon(holder.image, item);
    }

    public PocketBaseEmoticonAdapter setEmoticonListener(EmoticonListener listener) {
        selectionListener = listener;
        return this;
    }

    public PocketBaseEmoticonAdapter setItems(List<EmoticonItem> items) {
        // A null argument becomes an empty LinkedList, so items is non-null after any call here.
        this.items = items == null ? new LinkedList<>() : items;
        notifyDataSetChanged();
        return this;
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tagObj = v.getTag();
            // Views without an Integer tag, such as ones never bound, are ignored.
            if (!(tagObj instanceof Integer)) {
                return;
            }

            int position = (int) tagObj;
            EmoticonItem item = items.get(position);
            if (selectionListener != null && item != null) {
                selectionListener.onEmoticonSelected(item);
            }
        }
    };

    public static class BaseEmoticonViewHolder extends RecyclerView.ViewHolder {
        /**
         * Subclass holder constructors assign this; loadEmoticon passes it to EmoticonLoader.
         */
        public ImageView image;

        public BaseEmoticonViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
