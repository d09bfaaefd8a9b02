package com.ixnefen.app.toutiao.utils.helper;

/**
 * Implemented by a ViewHolder that shows when it is being dragged.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * The item was picked up for dragging.
     */
    void onItemSelected();

    /**
     * The item was let go; the normal look comes back.
     */
    void onItemClear();
}
