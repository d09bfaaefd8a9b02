package com.ixnefen.app.toutiao.utils.helper;

/**
 * Implemented by an adapter whose items can be dragged to another place or removed; called by
 * SimpleItemTouchHelperCallback.
 */
public interface ItemTouchHelperAdapter {

    /**
     * An item was dragged from fromPosition over toPosition. Returns true when it moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * The item at position was swiped away.
     */
    void onItemDismiss(int position);
}
