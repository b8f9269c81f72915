/*
 * Shows one emoticon group as a grid, plus a delete button. Nothing is shown until bindGroup is
 * called; it picks the column count and adapter from the group's type, loads the group's
 * emoticons, and routes taps to the given listener. That listener also receives delete clicks, and
 * the delete button is visible only for normal groups.
 */
package com.iflytek.pocket.lib.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.pocket.lib.emoticon.EmoticonListener;
import com.iflytek.pocket.lib.emoticon.R;
import com.iflytek.pocket.lib.emoticon.model.EmoticonGroup;

public class PocketEmoticonGroupView extends FrameLayout implements View.OnClickListener {

    private EmoticonListener listener;

    private RecyclerView emoticonList;
    private ImageView deleteButton;

    public PocketEmoticonGroupView(@NonNull Context context) {
        this(context, null);
    }

    public PocketEmoticonGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PocketEmoticonGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this FrameLayout itself, and the lookups below depend on it
        // containing both ids.
        LayoutInflater.from(context).inflate(R.layout.kdkt_emoji_emoticon_page_view, this, true);

        emoticonList = findViewById(R.id.rv_emoticon);
        deleteButton = findViewById(R.id.iv_delete);

        deleteButton.setOnClickListener(this);
    }

    public void bindGroup(EmoticonGroup group, EmoticonListener listener) {
        this.listener = listener;

        boolean isSmall = group != null && group.isTypeSmall();
        boolean isLarge = group != null && group.isTypeLarge();
        // Small and large groups get 8 columns with picture cells. Every other group, including a
        // null group, gets 15 columns with plain cells.
        int spanCount = isSmall || isLarge ? 8 : 15;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        PocketBaseEmoticonAdapter adapter = isSmall || isLarge ? new PocketPictureEmoticonAdapter() : new PocketEmoticonAdapter();

        emoticonList.setLayoutManager(layoutManager);
        // A new layout manager and adapter are created on every call, so rebinding to another
        // group replaces the previous grid entirely.
        emoticonList.setAdapter(adapter);
        // A null group passes null, which setItems turns into an empty list.
        adapter.setItems(group == null ? null : group.getEmoticons());
        adapter.setEmoticonListener(listener);

        deleteButton.setVisibility(group != null && group.isTypeNormal() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // listener is whatever the latest bindGroup call supplied, so clicks before any bind do
        // nothing.
        if (v.getId() == deleteButton.getId()) {
            if (listener != null) {
                listener.onDeleteEmoticon();
            }
        }
    }
}
