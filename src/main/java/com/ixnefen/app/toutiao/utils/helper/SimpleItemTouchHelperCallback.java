/*
 * Lets a RecyclerView reorder items by drag and forwards each accepted move to the adapter, which
 * updates its data. Drag directions depend on the layout manager, and the view holder is told when
 * a drag starts and ends so it can change and restore its look.
 */
package com.ixnefen.app.toutiao.utils.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemTouchHelper callback passing drags to an ItemTouchHelperAdapter. Dragging is started by the
 * adapter (OnStartDragListener), not by a long press on the row, and swiping is off. Positions set
 * with setDisEnableMove can neither be dragged nor be dropped on.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    /**
     * Holds adapter positions, not items: after a move, a fixed position still blocks whatever
     * item now sits there. Duplicates are allowed and harmless.
     */
    private List<Integer> disEnableMoves = new ArrayList<>();

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Fixes the item at position in its place.
     */
    public void setDisEnableMove(int position) {
        disEnableMoves.add(position);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags mean the holder cannot be picked up at all.
        if (disEnableMoves.contains(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Grids also move sideways; a linear list moves only up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Checking the target keeps other items from being dropped onto a fixed slot; returning
        // false leaves both in place.
        if (disEnableMoves.contains(target.getAdapterPosition())) {
            return false;
        }
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // On release the state becomes idle and the holder passed is null, so only a real pickup
        // triggers onItemSelected; the end of a drag is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
