/*
 * Sets the drag rules for an ItemTouchHelper over the picture grid. Only a
 * StaggeredGridLayoutManager gets drag directions, in all four directions, and swiping is
 * disabled. Automatic long-press dragging is off, so a drag starts only when code calls startDrag.
 * Each move step is forwarded to the adapter, and when the drag ends the whole list is rebound.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback.publishpicsdragview;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Item 推拽回调
 */
class ItemDragCallback extends ItemTouchHelper.Callback {

    private PicsAdapter adapter;

    ItemDragCallback(PicsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // 拖拽完成指定更新图片序号
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        // Any other layout manager gets zero drag flags, so its items cannot be dragged at all.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // onMove runs for each step as the dragged item crosses a neighbour, and returning true
        // tells the helper the step was applied. PicsAdapter.moveItem ignores any step that
        // involves the add tile.
        adapter.moveItem(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * 是否可以长按拖动，这里设置禁止长按拖动
     * @return true 可以长按拖动 false 不可以长按拖动
     */
    @Override
    public boolean isLongPressDragEnabled() { return false; }
}
