/*
 * A RecyclerView that shows pictures in a four-column vertical staggered grid and lets the user
 * add, delete, preview and reorder them. The constructor sets up a PicsAdapter, an ItemTouchHelper
 * driven by ItemDragCallback, and a gesture listener. A tap on the add tile calls the listener's
 * onAddImageClick. A long press on a picture starts a drag only after setCanMove(true). Pictures
 * go in through setData and come out through getData, and both delegate to the adapter.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback.publishpicsdragview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PublishPicsDragView extends RecyclerView {
    private PicsAdapter adapter;
    // 是否可以移动，默认禁止移动
    private boolean canMove = false;
    private ItemTouchHelper itemTouchHelper;

    private OnImageActionListener listener;
    private int maxImages = 9;

    public PublishPicsDragView(Context context) {
        this(context, null);
    }

    public PublishPicsDragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        adapter = new PicsAdapter(getContext());
        setAdapter(adapter);
        setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // The callback gets the adapter that was just set, so drag moves reorder the same list
        // that getData reads back.
        ItemDragCallback callback = new ItemDragCallback((PicsAdapter) getAdapter());
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(this);
        // Long-press dragging is disabled in ItemDragCallback, so this long-press handler is the
        // only place a drag starts.
        addOnItemTouchListener(new GestureItemTouchListener(this) {
            @Override
            public void onItemClick(ViewHolder vh) {
                if (vh.getItemViewType() == PicsAdapter.TYPE_ADD && listener != null) {
                    listener.onAddImageClick();
                }
            }

            @Override
            public void onItemLongPress(ViewHolder vh) {
                if (vh.getItemViewType() == PicsAdapter.TYPE_IMAGE && canMove) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
    }

    /**
     * 获取当前全部的 URI 列表
     * @return URI 列表
     */
    public ArrayList<String> getData() {
        return ((PicsAdapter) getAdapter()).getData();
    }

    /**
     * 滑动是否可以移动
     * @param canMove 是否可以移动
     */
    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    /**
     * 设置全部图片资源
     * @param data 全部图片 URI
     */
    public void setData(List<String> data) {
        ((PicsAdapter) getAdapter()).setData(data);
        // Notifies the whole grid because the adapter's setData does not notify.
        getAdapter().notifyDataSetChanged();
    }

    public void setLandscape(boolean landscape) {
        if (adapter != null) {
            adapter.setLandscape(landscape);
        }
    }

    /**
     * 设置最大图片数量
     * @param count 最大图片数量
     */
    public void setMaxImagesCount(int count) {
        // The adapter checks the limit only in setData, so a new count takes effect on the next
        // setData call.
        this.maxImages = count;
        ((PicsAdapter) getAdapter()).setMaxCount(count);
    }

    /**
     * 设置新增和删除图片回调
     * @param listener 新增和删除图片回调
     */
    public void setOnAddImageClickListener(OnImageActionListener listener) {
        this.listener = listener;
        // The adapter is created in the constructor and receives the listener for delete
        // callbacks. The add-tile tap reads this view's own listener field.
        if (adapter != null) {
            adapter.setImageActionListener(listener);
        }
    }

    public interface OnImageActionListener {
        /**
         * 新增图片按钮点击回调
         */
        void onAddImageClick();

        /**
         * 删除图片
         * @param index 当前图片 Item 角标
         */
        void onDelete(int index);
    }
}
