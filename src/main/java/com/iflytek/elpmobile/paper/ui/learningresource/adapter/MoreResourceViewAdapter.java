/*
 * Shows learning-center menu entries as an icon with a title, loading each icon from its URL
 * through Universal Image Loader. Binding stores the menu on the icon view as its tag. A tap on
 * the item container reads that tag back and hands the menu to the listener. Each holder keeps the
 * listener it was given when it was created, so call setOnItemClickListener before the list
 * creates its holders.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningCenterMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MoreResourceViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    private LayoutInflater inflater = null;
    private DisplayImageOptions imageOptions;
    /**
     * The constructor replaces this empty list with the caller's list reference. getItemCount
     * allows that list to be null and then reports zero rows.
     */
    private List<LearningCenterMenu> menus = new ArrayList<>();
    private OnItemClickListener2 listener;

    public MoreResourceViewAdapter(Context context,List<LearningCenterMenu>menus){
        this.context = context;
        this.menus = menus;
        inflater = LayoutInflater.from(context);
        // One options object is shared by every row. The blank default drawable shows while
        // loading, for an empty URI and on failure. Images are cached in memory and on disk, and
        // RGB_565 decodes use two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.img_blank_default).showImageOnFail(R.drawable.img_blank_default).cacheOnDisk(true).showImageOnLoading(R.drawable.img_blank_default).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getItemCount(){
        if (menus != null) {
            return menus.size();
        }
        return 0;
    }



    public void setOnItemClickListener(OnItemClickListener2 listener){
        this.listener = listener;
    }

    public interface OnItemClickListener2{
        void onItemClick(LearningCenterMenu menu);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder02, int i)
    {
        LearningCenterMenu menu = menus.get(i);
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        ItemViewHolder holder = (ItemViewHolder)holder02;
        ImageLoader.getInstance().displayImage(menu.icon, holder.icon, imageOptions);
        holder.name.setText(menu.title);
        // The tag is overwritten on every bind, so after recycling a click reports the menu now
        // shown, not the one first bound to this view.
        holder.icon.setTag(menu);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = inflater.inflate(R.layout.more_resource_content_item, viewGroup, false);
        ItemViewHolder holder = new ItemViewHolder(view,listener);
        holder.icon = (ImageView) view.findViewById(R.id.content_item_icon);
        holder.name = (TextView) view.findViewById(R.id.content_item_name);
        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private OnItemClickListener2 clickListener;

        ImageView icon;
        TextView name;
        public ItemViewHolder(View itemView,OnItemClickListener2 listener) {
            super(itemView);

            clickListener = listener;
            // Clicks are taken on the container view, not the whole item. The layout must contain
            // R.id.container, or setOnClickListener is called on null and throws.
            View container = itemView.findViewById(R.id.container);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.container:
                    if (clickListener != null){
                        LearningCenterMenu menu = (LearningCenterMenu)icon.getTag();
                        clickListener.onItemClick(menu);
                    }
                    break;
            }
        }
    }
}
