/*
 * Only the bottom offset is set; left, top and right stay zero, so the first item sits flush at
 * the top and the last item still gets space below it.
 */
package com.ixnefen.app.toutiao.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表间距: leaves space pixels below every item.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public LinearItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
