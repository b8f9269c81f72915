/*
 * Feeds VIP privilege icons into a RecyclerView, binding each item's name and loading its image
 * URL through ImageLoader, and shows at most eight of them.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.model.VipIcon;

import java.util.List;

public class VipIconAdapter extends RecyclerView.Adapter<VipIconAdapter.IconViewHolder> {

    private List<VipIcon> icons;

    private Context context;

    public VipIconAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing; longer lists are cut to the first eight, so 11 icons give 8
        // items.
        if (icons == null) {
            return 0;
        } else {
            if (icons.size() <= 8) {
                return icons.size();
            } else {
                return 8;
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        // Position is below getItemCount, which never exceeds the list size, so the lookup stays
        // in range.
        VipIcon icon = icons.get(position);
        holder.nameText.setText(icon.getName());
        ImageLoader.INSTANCE.loadImage(icon.getIconImageUrl(), holder.iconImage);
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching, as RecyclerView
        // attaches items itself.
        View view = LayoutInflater.from(context).inflate(R.layout.rv_item_vip_icon, parent, false);
        IconViewHolder holder = new IconViewHolder(view);
        return holder;
    }

    public void setIcons(List<VipIcon> icons) {
        // Keeps the given list itself and redraws every item.
        this.icons = icons;
        this.notifyDataSetChanged();
    }

    /**
     * Caches the icon and name views so binding avoids repeated lookups.
     */
    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public TextView nameText;

        public IconViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.ic_icon);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
