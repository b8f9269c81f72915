/*
 * Gives every RecyclerView item the same inset on all four sides, so neighbouring items sit two
 * margins apart.
 */
package com.iflytek.elpmobile.study.errorbook.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MarginDecoration extends RecyclerView.ItemDecoration{
    private int margin;
    public MarginDecoration(int margin){
        this.margin=margin;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView applies these values as pixels.
        outRect.set(margin,margin,margin,margin);
    }
}
