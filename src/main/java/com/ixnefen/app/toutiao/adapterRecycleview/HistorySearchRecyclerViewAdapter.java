package com.ixnefen.app.toutiao.adapterRecycleview;

import java.util.Arrays;

/**
 * 搜索历史 grid: one cell per word of the array, in the array's order.
 */
public class HistorySearchRecyclerViewAdapter extends HotSearchRecyclerViewAdapter {

    public HistorySearchRecyclerViewAdapter(String[] arr) {
        super(Arrays.asList(arr));
    }

    /**
     * Replaces the words shown and redraws the grid.
     */
    public void addListData(String[] arr) {
        list = Arrays.asList(arr);
        notifyDataSetChanged();
    }
}
