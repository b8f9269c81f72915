/*
 * Holds one composition row and fills it from an EnglishComposition: the title, an optional type
 * label and the HTML-decoded body text. Adapters call bind first and then adjust the icon and
 * grade views themselves, since bind resets the grade to hidden.
 */
package com.iflytek.elpmobile.ailearning.correction.view.composition;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.EncodeUtils;
import com.iflytek.elpmobile.ailearning.R;

public class CompositionViewHolder extends RecyclerView.ViewHolder {

    public ImageView typeIconView;
    public TextView titleView;
    public TextView gradeView;
    public TextView typeView;
    public TextView contentView;

    public CompositionViewHolder(@NonNull View itemView) {
        super(itemView);
        typeIconView = itemView.findViewById(R.id.iv_composition_type);
        titleView = itemView.findViewById(R.id.tv_title);
        gradeView = itemView.findViewById(R.id.tv_grade);
        typeView = itemView.findViewById(R.id.tv_type);
        contentView = itemView.findViewById(R.id.tv_content);
    }

    public static CompositionViewHolder create(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ai_learning_english_composition_item_view, viewGroup, false);
        return new CompositionViewHolder(itemView);
    }

    public void bind(EnglishComposition item) {
        // Hidden on every bind so a recycled row never shows a grade left from an earlier item;
        // callers that have a grade turn it back on afterwards.
        gradeView.setVisibility(View.GONE);
        titleView.setText(item != null ? item.title : "");
        typeView.setVisibility(item != null && !TextUtils.isEmpty(item.type) ? View.VISIBLE : View.GONE);
        typeView.setText(item != null ? item.type : "");
        // The body is entity-decoded first and then parsed as HTML, so "&lt;b&gt;Hi&lt;/b&gt;"
        // becomes "<b>Hi</b>" and shows as a bold Hi; a null item or empty text gives an empty
        // view.
        contentView.setText(item != null && !TextUtils.isEmpty(item.text) ? Html.fromHtml(EncodeUtils.htmlDecode(item.text).toString()) : "");
    }
}
