/*
 * Shows gallery images in a RecyclerView and lets the user pick one image at a time. A click on
 * any cell's AlbumImageView reaches onClick, which reads the position stored on that view during
 * binding. It flips the isSelected flag of the matching ImageInfo, keeps mSelectedImages in step,
 * records the chosen position and rebinds every cell. The listener then receives the live selected
 * list after each click.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.mode.ImageInfo;

import java.util.LinkedList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> implements View.OnClickListener {

    /**
     * Backing list for the cells; setImages swaps it, and null input becomes an empty list.
     */
    private List<ImageInfo> imageList = new LinkedList<>();

    /**
     * Images whose isSelected flag was turned on by clicks. getSelectedImages and the listener
     * receive this same instance, so callers see later changes to it.
     */
    private List<ImageInfo> mSelectedImages = new LinkedList<>();

    /**
     * Adapter position of the chosen image, or -1 when nothing is chosen; every bind reads it to
     * decide how each cell looks.
     */
    private int mSelectPosition = -1;

    private OnSelectListener mListener;

    public List<ImageInfo> getSelectedImages() {
        return mSelectedImages;
    }

    @Override
    @NonNull
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.kdkt_zb_album_item, viewGroup, false);
        AlbumViewHolder viewHolder = new AlbumViewHolder(view);
        // One listener serves all cells, because the clicked view carries its own position, set in
        // onBindViewHolder.
        viewHolder.iv.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder albumViewHolder, int i) {
        // Null for an out-of-range index; the load below then uses an empty path.
        ImageInfo imageInfo = getImageInfo(i);

        //设置索引和信息
        albumViewHolder.iv.setImageInfo(imageInfo, i);

        //是否显示
        albumViewHolder.ivSelect.setVisibility(mSelectPosition < 0 || mSelectPosition == i ? View.VISIBLE : View.GONE);
        //是否选中
        albumViewHolder.ivSelect.setSelected(mSelectPosition == i);

        //是否可点击
        albumViewHolder.iv.setEnabled(mSelectPosition < 0 || mSelectPosition == i);
        //是否显示半透明
        albumViewHolder.iv.setAlpha(mSelectPosition < 0 || mSelectPosition == i ? 1.0F : 0.5F);


        //加载图片
        try {
            // A failure while starting the image load is reported to ExceptionAspectJ with a join
            // point built from the static descriptor below, then printed, so binding still
            // completes.
            Glide.with(albumViewHolder.iv).load(null == imageInfo ? "" : imageInfo.path).into(albumViewHolder.iv);
        } catch (Exception ex) {
            JoinPoint exceptionJoinPoint = Factory.makeJP(joinPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(exceptionJoinPoint);
            ex.printStackTrace();
        }
    }

    /**
     * Static description of the catch clause in onBindViewHolder, created once when the class
     * loads and passed to the exception handler.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory e = new Factory("AlbumAdapter.java", AlbumAdapter.class);
        joinPoint = e.makeSJP("exception-handler", e.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.album.AlbumAdapter", "java.lang.Exception", "e"), 83);
    }

    /**
     * Returns null instead of throwing for a null list or an index outside 0 to size-1.
     */
    private ImageInfo getImageInfo(int index) {
        return null == imageList || index < 0 || index >= imageList.size() ? null : imageList.get(index);
    }

    @Override
    public int getItemCount() {
        return null == imageList ? 0 : imageList.size();
    }

    /**
     * Rebinds all cells; the current selection position and the selected list are left as they
     * are.
     */
    public void setImages(List<ImageInfo> images) {
        this.imageList = null == images ? new LinkedList<>() : images;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only AlbumImageView cells are handled; clicks on other views are ignored.
        if (v instanceof AlbumImageView) {
            int clickPosition = ((AlbumImageView) v).position;

            //如果已有选中，取消之前的选中状态
            if (mSelectPosition >= 0 && mSelectPosition != clickPosition) {
                updateItemImage(mSelectPosition);
            }

            //返回的是非空信息，则更新选中索引
            ImageInfo imageInfo = updateItemImage(clickPosition);
            if (null != imageInfo) {
                // Clicking the chosen cell again clears the choice (3, then 3, gives -1); clicking
                // while nothing is chosen sets it (-1, then 3, gives 3). A null ImageInfo leaves
                // the position unchanged.
                mSelectPosition = mSelectPosition == clickPosition ? -1 : clickPosition;
            }

            // A full refresh is needed because enabled state, alpha and mark visibility change for
            // every cell, not just the one clicked.
            notifyDataSetChanged();

            if (null != mListener) {
                // Called after every handled click, even when the position had no image.
                mListener.onSelected(mSelectedImages);
            }
        }
    }

    /**
     * Flips the flag of the image at position and syncs mSelectedImages; returns null and changes
     * nothing if that position has no image.
     */
    private ImageInfo updateItemImage(int position) {
        ImageInfo imageInfo = getImageInfo(position);
        if (null != imageInfo) {
            imageInfo.isSelected = !imageInfo.isSelected;
            updateSelectedImages(imageInfo);
        }
        return imageInfo;
    }

    /**
     * Adds on select and removes on deselect; List.remove matches by equals, so flipping the same
     * object twice leaves the list as before.
     */
    private void updateSelectedImages(ImageInfo imageInfo) {
        if (null == mSelectedImages) {
            return;
        }

        if (imageInfo.isSelected) {
            mSelectedImages.add(imageInfo);
        } else {
            mSelectedImages.remove(imageInfo);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * Holds a cell's picture view, which the layout must provide as an AlbumImageView, and its
     * select mark.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public AlbumImageView iv;
        public ImageView ivSelect;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_picture);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }
}
