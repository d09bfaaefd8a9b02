/*
 * Shows push messages as rows of date, text and an optional picture, from a list the adapter owns
 * and only appends to, so rows are never removed. Each bind tags the row's item layout with its
 * SystemInfoModel and sets the adapter as its click listener; onClick then passes that model to
 * the listener set through setOnItemClickListener.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.SystemInfoModel;
import com.ixnefen.app.toutiao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表. The adapter itself is the click listener for every row; the clicked row's model
 * is read back from the view tag.
 */
public class SystemInfoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<SystemInfoModel> list;
    private OnRecyclerViewItemClickListener onItemClickListener = null;

    public SystemInfoRecycleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Starts empty; data arrives only through addDatas.
        list = new ArrayList<>();
    }

    /**
     * Does not notify the RecyclerView, so the caller must call a notify method after adding.
     */
    public void addDatas(List<SystemInfoModel> data) {
        list.addAll(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemInfoViewHolder(inflater.inflate(R.layout.item_system_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SystemInfoViewHolder viewHolder = (SystemInfoViewHolder) holder;
        SystemInfoModel infoModel = list.get(position);
        // Only the day is shown, using the pattern yyyy.MM.dd.
        viewHolder.time.setText(TimeUtils.translateStampSS(infoModel.getSendTime(), "yyyy.MM.dd"));
        viewHolder.content.setText(infoModel.getSendContent());
        // A push without a picture shows text only.
        if (TextUtils.isEmpty(infoModel.getPicurl())) {
            viewHolder.image.setVisibility(View.GONE);
        } else {
            // Set back to visible because a reused holder may have been hidden by an earlier row
            // without a picture.
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.image.setImageURI(Uri.parse(infoModel.getPicurl()));
        }
        // The tag is replaced on every bind, so a reused row reports the model it currently shows,
        // not an earlier one.
        viewHolder.item.setOnClickListener(this);
        viewHolder.item.setTag(infoModel);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set. The third argument is always null.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, v.getTag(), null);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class SystemInfoViewHolder extends RecyclerView.ViewHolder {
        /**
         * item is the clickable row layout; time, content and image hold the three displayed
         * parts.
         */
        private LinearLayout item;
        private TextView time;
        private TextView content;
        private SimpleDraweeView image;

        public SystemInfoViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            image = itemView.findViewById(R.id.image);
        }
    }
}
