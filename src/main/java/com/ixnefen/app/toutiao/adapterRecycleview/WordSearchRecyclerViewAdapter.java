package com.ixnefen.app.toutiao.adapterRecycleview;

import java.util.List;

/**
 * 自动搜索词列表: the words suggested for what is typed.
 */
public class WordSearchRecyclerViewAdapter extends HotSearchRecyclerViewAdapter {

    public WordSearchRecyclerViewAdapter(List<String> list) {
        super(list);
    }
}
