package com.ixnefen.app.toutiao.adapterRecycleview;

import android.view.View;

/**
 * Long click on a list item: the clicked view, the item's data and an adapter-defined type (may
 * be null).
 */
public interface OnRecyclerViewItemLongClickListener {
    void onItemLongClick(View view, Object data, String type);
}
