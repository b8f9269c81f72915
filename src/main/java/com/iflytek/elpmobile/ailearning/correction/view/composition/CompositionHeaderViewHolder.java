/*
 * Holds the heading row of a composition list. It inflates the row and keeps its title view and
 * its "more" view, which HomeCompositionAdapter fills with a section title and uses as the click
 * target that opens that section's full list.
 */
package com.iflytek.elpmobile.ailearning.correction.view.composition;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;

public class CompositionHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView typeTitleView;
    public TextView moreCompositionView;

    public CompositionHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        typeTitleView = itemView.findViewById(R.id.tv_type_title);
        moreCompositionView = itemView.findViewById(R.id.tv_more_composition);
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView, not the parent, adds the view.
     */
    public static CompositionHeaderViewHolder create(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ai_learning_english_composition_header_view, viewGroup, false);
        return new CompositionHeaderViewHolder(itemView);
    }
}
