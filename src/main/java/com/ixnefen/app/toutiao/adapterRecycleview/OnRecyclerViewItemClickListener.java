package com.ixnefen.app.toutiao.adapterRecycleview;

import android.view.View;

/**
 * Click on a list item: the clicked view, the item's data and an adapter-defined type (may be
 * null).
 */
public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, Object data, String type);
}
