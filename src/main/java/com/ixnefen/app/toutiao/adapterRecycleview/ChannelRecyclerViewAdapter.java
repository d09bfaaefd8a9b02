/*
 * Adapter for a reorderable channel grid built from TagListModel rows. The constructor keeps only
 * rows whose isShow() is true, and onBindViewHolder draws each row from its type and select flags.
 * Clicks, moves and deletes go back out through OnChannelItemRemoveListener. A long press on a
 * row's image hands the holder to OnStartDragListener. The drag then comes back through the
 * ItemTouchHelperAdapter and ItemTouchHelperViewHolder methods. setItemRemoveListener must be
 * called before any click, move or delete, because those paths call the listener directly.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.TagListModel;
import com.ixnefen.app.toutiao.utils.helper.ItemTouchHelperAdapter;
import com.ixnefen.app.toutiao.utils.helper.ItemTouchHelperViewHolder;
import com.ixnefen.app.toutiao.utils.helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelRecyclerViewAdapter extends RecyclerView.Adapter<ChannelRecyclerViewAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Holds only the shown rows, in display order. onItemMove and onItemDismiss edit this list in
     * place, and getChannelList returns this same instance.
     */
    private List<TagListModel> labs = new ArrayList<>();
    private  OnChannelItemRemoveListener listener;
    private Context context;
    /**
     * Rows with isShow() false are dropped here, so adapter positions count shown rows only.
     */
    public ChannelRecyclerViewAdapter(Context context,  OnStartDragListener mDragStartListener, List<TagListModel> labs) {
        this.mDragStartListener = mDragStartListener;
        for (TagListModel tagListModel: labs) {
            if (tagListModel.isShow()){
                this.labs.add(tagListModel);
            }
        }
        this.context = context;
    }
    public void setItemRemoveListener( OnChannelItemRemoveListener listener) {
        this.listener = listener;
    }
    @Override
    public ChannelRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the layout_* attributes on the item's root
        // are not applied.
        View contentView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, null);
        return new ChannelRecyclerViewAdapter.ViewHolder(contentView);
    }
    public List<TagListModel> getChannelList(){
        return labs;
    }
    /**
     * Appended rows all become unselected. They are added without the isShow filter that the
     * constructor applies.
     */
    public void addData(List<TagListModel> list){
        for(TagListModel model :list){
            model.setSelect(false);
        }
        labs.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * A row of type 1 shows its delete badge. This turns every such row back to type 0 and leaves
     * other types as they are.
     */
    public void resetState(){
        for(TagListModel tab :labs){
            if (tab.getType()==1){
                tab.setType(0);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * An even position clears every delete badge, and an odd one shows the badge on every type-0
     * row. For example, setItemDelete(3) switches all type-0 rows to 1, while type-2 rows never
     * change.
     */
    public void setItemDelete(int position){
        if(position%2==0){
            for(TagListModel tab :labs){
                if (tab.getType()==1){
                    tab.setType(0);
                }
            }
        }else{
            for(TagListModel tab :labs){
                if (tab.getType()==0){
                    tab.setType(1);
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the index of the last selected row, or 0 when none is selected. An unselected or
     * empty list therefore reads the same as a selected first row.
     */
    public int getSelectedItem(){
        int selected = 0;
        for(int j = 0 ; j < labs.size() ; j ++){
            if(labs.get(j).isSelect()){
                selected = j;
            }
        }
        return selected;
    }

    @Override
    public void onBindViewHolder(ChannelRecyclerViewAdapter.ViewHolder holder, final int position) {
        holder.channelname.setText(labs.get(position).getTag());
        // The row model is stored as the view tag, so onItemClick gets the row through the clicked
        // view.
        holder.channel.setTag(labs.get(position));
        holder.channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        // Both the badge and its surrounding layout delete the row. The position is read at click
        // time with getAdapterPosition, because the bound position goes stale after moves and
        // removals.
        if(labs.get(position).getType() ==1 ){
            holder.channelitemdel.setVisibility(View.VISIBLE);
            holder.ll_item_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        onItemDismiss(holder.getAdapterPosition());
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                }
            });
            holder.channelitemdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        onItemDismiss(holder.getAdapterPosition());
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                }
            });
        }else{
            holder.channelitemdel.setVisibility(View.GONE);
            // A recycled holder may still carry the delete handler from an earlier type-1 row, so
            // the handler is cleared here.
            holder.ll_item_del.setOnClickListener(null);
        }
        if(labs.get(position).isSelect()){
            holder.channelitem.setImageResource(R.drawable.channel_item);
            holder.channelname.setTextColor(context.getResources().getColor(R.color.activity_register_btn_cpt));
        }else{
            holder.channelitem.setImageResource(R.drawable.channel_item_normal);
            holder.channelname.setTextColor(context.getResources().getColor(R.color.success));
        }
        // Type-2 rows hide their image, so they show no handle for starting a drag.
        if(labs.get(position).getType() != 2){
            holder.channelitem.setVisibility(View.VISIBLE);
            holder.channelitem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mDragStartListener.onStartDrag(holder);
                    // Returning false does not consume the long press.
                    return false;
                }
            });
        }else{
            holder.channelitem.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return labs.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only the two entries are swapped. The move is then notified and the same positions are
        // passed to the listener, so it can mirror the swap.
        Collections.swap(this.labs, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        listener.onItemMove(fromPosition,toPosition);
        return true;
    }

    @Override
    public synchronized void onItemDismiss(int position) {
        listener.onItemRemove(labs.get(position));
        this.labs.remove(position);
        notifyDataSetChanged();
    }
    /**
     * Receives removed rows, swapped positions and row clicks. The adapter holds one listener at a
     * time.
     */
    public interface OnChannelItemRemoveListener {
        void onItemRemove(TagListModel tab);
        void onItemMove(int fromPosition, int toPosition);
        void onItemClick(View view);
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder{

        private RelativeLayout channel;
        private ImageView channelitemdel;
        private TextView channelname;
        private ImageView channelitem;
        private LinearLayout ll_item_del;
        public ViewHolder(View itemView) {
            super(itemView);
            channel = itemView.findViewById(R.id.channel);
            channelitemdel = itemView.findViewById(R.id.channel_item_del);
            channelname = itemView.findViewById(R.id.channel_name);
            channelitem = itemView.findViewById(R.id.channel_item);
            ll_item_del = itemView.findViewById(R.id.ll_item_del);
        }

        @Override
        public void onItemSelected() {
            // The row is opaque white while it is dragged, and transparent again once
            // released.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Set in the constructor and called on a long press to hand the holder to the drag helper.
     */
    private  OnStartDragListener mDragStartListener;
}
