package com.ixnefen.app.toutiao.utils.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Called by an adapter when the user starts dragging one of its items (e.g. by long-pressing a
 * handle); the listener hands the holder to its ItemTouchHelper.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
