/*
 * Backs the picture grid with a list of image URI strings. An entry that starts with the Android
 * resource prefix string is the "add picture" tile, and every other entry is a picture. setData
 * fills the list and appends the tile when the picture count is below maxCount, and delete and
 * move keep the tile at the end. getData returns the list without the tile. Binding loads each
 * entry with Glide, shows a delete button only on pictures and opens a full-screen preview when a
 * picture is tapped. Taps on the add tile are handled by the owning view's touch listener.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback.publishpicsdragview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.elpmobile.framework.ui.widget.preview.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PicsAdapter extends RecyclerView.Adapter<PicsAdapter.PicsViewHolder> {
    private final Context context;

    // Item 列表数据
    private List<String> items = new ArrayList<>();
    // 新增图片 Item URI
    private String addPlaceholder = "";

    /**
     * Limit read only by setData: with the default of 9, eight pictures get the add tile appended
     * and nine do not.
     */
    private int maxCount = 9;

    private boolean landscape;

    private PublishPicsDragView.OnImageActionListener listener;

    /**
     * View type constants shared with PublishPicsDragView, which compares ViewHolder types against
     * them.
     */
    static final int TYPE_IMAGE = 0;
    static final int TYPE_ADD = 1;

    PicsAdapter(Context context) {
        this.context = context;
        // The tile's URI is built from the same prefix that getItemViewType tests, so this entry
        // is always classified as TYPE_ADD.
        addPlaceholder = context.getString(R.string.android_resource_prefix) + context.getPackageName() + "/drawable/2131232834";
        items.add(addPlaceholder);
    }

    public ArrayList<String> getData() {
        ArrayList<String> photos = new ArrayList<>();
        // The add tile can only be last, so checking the final entry is enough. For example, three
        // pictures plus the tile give subList(0, 3), which holds the three pictures.
        if (getItemViewType(getItemCount() - 1) == TYPE_ADD) {
            photos.addAll(items.subList(0, getItemCount() - 1));
        } else {
            photos.addAll(items);
        }
        return photos;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Classification is by prefix only, so any entry starting with the resource prefix counts
        // as the add tile.
        if (items.get(position) != null && items.get(position).startsWith(context.getString(R.string.android_resource_prefix))) {
            return TYPE_ADD;
        }
        return TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(PicsViewHolder holder, final int position) {
        holder.imageView.setVisibility(View.VISIBLE);
        Glide.with(context).load(items.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        if (getItemViewType(position) == TYPE_ADD) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        holder.deleteButton.setOnClickListener(v -> {
            items.remove(position);
            if (listener != null) {
                listener.onDelete(position);
            }
            // If the list had no tile because it was full, removing a picture adds the tile back
            // at the end. For example, 9 pictures with a maximum of 9 become 8 pictures plus the
            // tile.
            if (items.isEmpty() || getItemViewType(items.size() - 1) != TYPE_ADD) {
                items.add(addPlaceholder);
            }
            notifyItemRemoved(position);
            notifyDataSetChanged();
        });

        holder.imageView.setOnClickListener(v -> {
            if (holder.getItemViewType() != TYPE_ADD) {
                // 点击查看大图操作
                ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                // The preview list holds pictures only, so position points to the same picture
                // while the tile stays last.
                for (int i = 0; i < getData().size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    String data = getData().get(i);
                    if (data.startsWith("http://") || data.startsWith("https://") || data.startsWith("file://")
                            || data.startsWith("content://")) {
                        imageInfo.setBigImageUrl(data);
                    } else {
                        imageInfo.setBigImageUrl("file://" + data);
                    }
                    imageInfos.add(imageInfo);
                }
                ImagePreviewActivity.launch(context, imageInfos, position, landscape);
            }
        });
    }

    @Override
    public PicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.framework_adapter_publish_pics_drag_view_item, parent, false);
        return new PicsViewHolder(view);
    }
    
    /**
     * Does not notify the adapter itself; PublishPicsDragView.setData calls notifyDataSetChanged
     * after it.
     */
    public void setData(List<String> data) {
        items.clear();
        items.addAll(data);
        if (data.size() < maxCount) {
            items.add(addPlaceholder);
        }
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    void setMaxCount(int max) {
        this.maxCount = max;
    }

    public void setImageActionListener(PublishPicsDragView.OnImageActionListener listener) {
        this.listener = listener;
    }

    void moveItem(int from, int to) {
        // Moves from or onto the add tile are refused, which keeps the tile last.
        if (getItemViewType(from) == TYPE_ADD || getItemViewType(to) == TYPE_ADD) {
            return;
        }
        // Adjacent swaps carry the item at from to to and shift the items in between by one. For
        // example, [A,B,C,D] with from 0 and to 2 becomes [B,C,A,D].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    static class PicsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteButton;

        PicsViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            deleteButton = view.findViewById(R.id.del_btn);
        }
    }
}
