/*
 * Shows a list of authors below one status header, keeping header and authors together in a single
 * list whose first entry is expected to be the header model. Callers fill the list through the add
 * methods, and each mutator calls notifyDataSetChanged so every row is rebound. getItemViewType
 * asks each model whether it is a header, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills either an author row or the header's state text. reset and setHeaderState
 * work on index 0, so a header must be in place, for example through addTitle, before either is
 * called.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.SubscribeModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SubscribeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backs every row, header included, so a position in this list is the adapter position.
     */
    private List<SubscribeModel> authorList = new ArrayList<>();
    private static final int HEADER_VIEW_SUBSCRIBE=0;
    private static final int ITEM_VIEW_SUBSCRIBE=1;

    /**
     * Receives taps on author rows; the tapped view carries its SubscribeModel as its tag.
     */
    private SubscribeRecyclerAdapter.OnItemClickListener listener = null;
    public void setListener( SubscribeRecyclerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addAuthorList (List<SubscribeModel> authorModels) {
        authorList.addAll(authorModels);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it appear only after a
     * notify call.
     */
    public List<SubscribeModel> getAuthorList() {
        return authorList;
    }

    /**
     * Keeps only the entry at index 0 and drops every author after it; on an empty list get(0)
     * throws IndexOutOfBoundsException.
     */
    public void reset () {
        SubscribeModel headerModel = authorList.get(0);
        authorList.clear();
        authorList.add(headerModel);
        notifyDataSetChanged();
    }

    /**
     * Changes the state of the index-0 model, which onBindViewHolder turns into the header message
     * on the full rebind.
     */
    public void setHeaderState (int state) {
        SubscribeModel headerModel = authorList.get(0);
        headerModel.setState(state);
        notifyDataSetChanged();
    }

    public void addAuthorSearchList (List<SubscribeModel> authorModels) {
        authorList.addAll(authorModels);
        notifyDataSetChanged();
    }

    /**
     * Appends one model; on an empty list it becomes index 0, the entry that reset and
     * setHeaderState read.
     */
    public void addTitle (SubscribeModel subscribeModel) {
        authorList.add(subscribeModel);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model's own header flag, not from the position, so a header
        // model anywhere in the list gets the header layout.
        SubscribeModel model = authorList.get(position);

        if (model.isHeaderView()) {
            return HEADER_VIEW_SUBSCRIBE;
        } else {
            return ITEM_VIEW_SUBSCRIBE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return viewType == HEADER_VIEW_SUBSCRIBE
                ? new SubscribeRecyclerAdapter.HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_header, parent, false))
                : new SubscribeRecyclerAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof SubscribeRecyclerAdapter.ItemViewHolder) {
            SubscribeRecyclerAdapter.ItemViewHolder itemViewHolder = (SubscribeRecyclerAdapter.ItemViewHolder)holder;

            itemViewHolder.authorName.setText(String.valueOf(authorList.get(position).getAuthorName()));
            itemViewHolder.articleCount.setText(String.valueOf(authorList.get(position).getArticleCount()));
            // Counts above 10000 are shown in units of 万 with at most one decimal: 123456 becomes
            // 12.3456 and is formatted as 12.3. Exactly 10000 takes the plain branch and shows
            // 10000.
            int count = authorList.get(position).getLikeCount();
            if (count > 10000) {
                DecimalFormat df = new DecimalFormat("###.#");
                itemViewHolder.likeCount.setText(df.format((double) count /10000) + "万"+"人订阅");
            } else {
                itemViewHolder.likeCount.setText(authorList.get(position).getLikeCount()+"人订阅");
            }

            // The model is stored as the tag so the listener can tell which author was tapped from
            // the view alone.
            itemViewHolder.item_subscribe.setTag(authorList.get(position));
            itemViewHolder.item_subscribe.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view);
                }
            });

        } else {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
            SubscribeModel headerModel = authorList.get(position);
            String state = "";
            // States 1 to 3 pick a fixed message; any other state leaves the header text empty.
            switch (headerModel.getState()) {
                case 1:
                    state = "您暂时没有订阅内容";
                    break;
                case 2:
                    state = "搜索到以下内容";
                    break;
                case 3:
                    state = "没有搜索到相关内容";
                    break;
                default:break;
            }
            headerViewHolder.state.setText(state);
        }

    }



    @Override
    public int getItemCount() {
        return authorList.size();
    }

    /**
     * Removes the first entry equal to model; nothing changes if it is absent.
     */
    public void delete(SubscribeModel model) {
        authorList.remove(model);
        notifyDataSetChanged();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder{

        private TextView authorName;
        private RelativeLayout item_subscribe;
        private TextView articleCount;
        private TextView likeCount;



        public ItemViewHolder(View itemView) {
            super(itemView);

            authorName = itemView.findViewById(R.id.authorName);
            item_subscribe = itemView.findViewById(R.id.item_subscribe);
            articleCount = itemView.findViewById(R.id.articleCount);
            likeCount = itemView.findViewById(R.id.likeCount);

        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{

        private TextView state;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            state = itemView.findViewById(R.id.state);
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(View view);
    }

}
