/*
 * Binds each string of list to one item_search_hot cell and forwards clicks and long clicks, with
 * the cell's position, to a single optional listener. The list is held by reference, which is how
 * HistorySearchRecyclerViewAdapter swaps in a new array's words before calling
 * notifyDataSetChanged.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnefen.app.toutiao.R;

import java.util.List;

/**
 * 热搜词列表. It shows the caller's list itself, so the caller changes that
 * list and calls notifyDataSetChanged. The word and history lists are the same list of words.
 */
public class HotSearchRecyclerViewAdapter extends RecyclerView.Adapter<HotSearchRecyclerViewAdapter.ViewHolder> {

    protected List<String> list;
    private OnItemClickLitener mOnItemClickLitener;

    public HotSearchRecyclerViewAdapter(List<String> list) {
        this.list = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.text.setText(list.get(position));
        // Listeners are set again on every bind, and a click with no listener set is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // getLayoutPosition is read at click time rather than the bound position, so
                    // the index matches the cell's current place after changes.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                }
                // Returning true consumes the long press, so a click does not follow it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_search_hot);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
