/*
 * Decorates another RecyclerView adapter: creation, binding, counts, view types, ids and view
 * lifecycle calls are forwarded, and binding adds a slide-up animation for positions beyond the
 * furthest one animated so far. Data observers are registered on both adapters, so notify calls
 * made on the wrapped adapter reach the RecyclerView.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Wraps an adapter and slides each item in from the bottom of the list the first time it is
 * shown. Everything else, including change notifications, is the wrapped adapter's.
 */
public class SlideInBottomAnimatorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int DURATION = 300;

    private RecyclerView.Adapter<VH> adapter;
    private RecyclerView recyclerView;
    /**
     * The highest position animated so far; items above it show without animation.
     */
    private int lastPosition = -1;

    public SlideInBottomAnimatorAdapter(RecyclerView.Adapter<VH> adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        adapter.onBindViewHolder(holder, position);
        View view = holder.itemView;
        // lastPosition only grows and is never reset, so scrolling back or rebinding after a data
        // refresh shows items in place; starting at -1 lets position 0 animate.
        if (position > lastPosition) {
            // Each item starts one full list height below its slot, e.g. 800 px down in an 800 px
            // tall list, and eases up to its place over 300 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", recyclerView.getMeasuredHeight(), 0);
            animator.setDuration(DURATION);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
            lastPosition = position;
        } else {
            // A reused view may still carry an offset from an earlier animation, so it is put back
            // in place.
            view.setTranslationY(0);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public void onViewRecycled(VH holder) {
        adapter.onViewRecycled(holder);
        holder.itemView.setTranslationY(0);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        adapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        adapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // Without this the wrapped adapter's notify calls would reach no observer and the list
        // would not update.
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }
}
