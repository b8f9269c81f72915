/*
 * Shows a numbered list of knowledge points, each with a learning-progress bar and a percentage
 * change marked up or down. Progress and change arrive as strings, are parsed to floats and
 * rounded to whole percents, and any value that fails to parse shows as 0. updateItems either
 * appends to the list or replaces its contents in place, then redraws all rows.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.Improvement;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.RectProgressBar;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointReportAdapter extends RecyclerView.Adapter<KnowledgePointReportAdapter.KnowledgePointViewHolder> {
    private ArrayList<Improvement.KnowledgePoint> items;
    private LayoutInflater inflater;

    public static class KnowledgePointViewHolder extends RecyclerView.ViewHolder {

        private TextView catalogText;
        private RectProgressBar progressBar;
        private TextView learnText;
        private TextView improveText;
        private ImageView improveIcon;

        public KnowledgePointViewHolder(View itemView) {
            super(itemView);
            catalogText = itemView.findViewById(R.id.tv_name);
            progressBar = itemView.findViewById(R.id.pb_learn);
            // Track and fill colours and the corner radius are set once per holder, so every row
            // shares them.
            progressBar.setColors(Color.parseColor("#F2F2F2"), Color.parseColor("#05C1AE"));
            progressBar.setRadius(itemView.getResources().getDimensionPixelSize(R.dimen.px100));
            learnText = itemView.findViewById(R.id.tv_learn);
            improveText = itemView.findViewById(R.id.tv_improve);
            improveIcon = itemView.findViewById(R.id.iv_improve);
        }
    }


    public KnowledgePointReportAdapter(Context context, ArrayList<Improvement.KnowledgePoint> items) {
        // A null list becomes a new empty list, so getItemCount and updateItems never meet null. A
        // non-null list is kept by reference, so clearing it in updateItems also clears the
        // caller's list.
        this.items = items == null ? new ArrayList<Improvement.KnowledgePoint>() : items;
        this.inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    @NonNull
    public KnowledgePointViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.knowledge_point_report_item, viewGroup, false);
        return new KnowledgePointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KnowledgePointViewHolder holder, int i) {
        Improvement.KnowledgePoint item = items.get(i);
        holder.catalogText.setText((i + 1) + "." + item.getCatalog());
        int progress = 0, improve = 0;
        // Any parse failure, including a null string, is swallowed and leaves the value at 0.
        try {
            progress = roundProgress(Float.valueOf(item.getProgress()));
        } catch (Throwable e) {
        }

        try {
            improve = roundProgress(Float.valueOf(item.getImprove()));
        } catch (Throwable e) {
        }
        holder.progressBar.setProgress(progress);
        holder.learnText.setText(progress + "%");
        // Zero counts as an improvement. A negative change shows its absolute value, so -3 prints
        // as 3% with the down icon and orange text.
        if (improve >= 0) {
            holder.improveIcon.setImageResource(R.drawable.icon_up);
            holder.improveText.setText(improve + "%");
            holder.improveText.setTextColor(Color.parseColor("#05C1AE"));
        } else {
            holder.improveIcon.setImageResource(R.drawable.icon_down);
            holder.improveText.setText((-improve) + "%");
            holder.improveText.setTextColor(Color.parseColor("#FF5200"));
        }
    }

    public void updateItems(List<Improvement.KnowledgePoint> models, boolean clean) {
        // Null or empty input is ignored even when clean is true, so this method cannot be used to
        // empty the list.
        if (CollectionUtils2.isEmpty(models)) {
            return;
        }
        if (clean) {
            items.clear();
        }
        items.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Rounds half away from zero, relying on the int cast truncating toward zero. For 12.5, (125 +
     * 5) / 10 = 13.0 gives 13. For 12.4, 12.9 gives 12. For -12.5, (-125 - 5) / 10 = -13.0 gives
     * -13.
     */
    private int roundProgress(double progress) {
        if (progress > 0) {
            return (int) ((progress * 10 + 5) / 10);
        }
        if (progress < 0) {
            return (int) ((progress * 10 - 5) / 10);
        }
        return 0;
    }
}
