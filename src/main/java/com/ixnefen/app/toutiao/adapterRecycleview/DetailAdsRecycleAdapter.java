/*
 * Adapter that shows a list of ads in a RecyclerView, with every row inflated from one layout
 * whatever the ad type. Each row is bound by first hiding all optional views, then showing only
 * the ones its ad type calls for, so reused rows never keep views from an earlier ad. Ads are
 * appended with addData. Each row's root layout carries its ad as a tag, and a click passes that
 * ad to the registered item listener.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.DetailAdsModel;

import java.util.ArrayList;
import java.util.List;

public class DetailAdsRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<DetailAdsModel.TextOrImageAds> list;
    public static final int ADS_TYPE_TEXT_OR_IMAGE = 1;//文字或者图片
    public static final int ADS_TYPE_TEXT = 2;//大文字


    public DetailAdsRecycleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<DetailAdsModel.TextOrImageAds>();
    }


    /**
     * Appends after the existing ads. No change notification is sent here, so new rows appear only
     * once the RecyclerView is told to refresh.
     */
    public void addData(List<DetailAdsModel.TextOrImageAds> data) {
        this.list.addAll(data);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.view_detailads_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The reset must run before setData because holders are reused; without it, a text ad
        // could keep an earlier image ad's picture row visible.
        initView((ViewHolder) holder);
        setData(position, (ViewHolder) holder);
    }

    /**
     * 初始化view
     *
     * @param viewHolder
     */
    private void initView(ViewHolder viewHolder) {
        viewHolder.topLayout.setVisibility(View.GONE);
        viewHolder.imgOne.setVisibility(View.GONE);
        viewHolder.bottomLabel.setVisibility(View.GONE);
        viewHolder.trip.setVisibility(View.GONE);
        viewHolder.bottomLayout.setVisibility(View.GONE);
        viewHolder.content.setVisibility(View.GONE);
    }

    private void setData(final int position, ViewHolder viewHolder) {
        DetailAdsModel.TextOrImageAds data = list.get(position);
        // Type 1 shows the image with its title below it. Type 2 shows a text body, plus the trip
        // view when flagged. Any other type leaves every optional view hidden, but the row stays
        // clickable.
        if (data.getAdType() == ADS_TYPE_TEXT_OR_IMAGE) {//图片加标题类型
            viewHolder.topLayout.setVisibility(View.VISIBLE);
            viewHolder.imgOne.setVisibility(View.VISIBLE);
            viewHolder.bottomLabel.setVisibility(View.VISIBLE);
            viewHolder.imgOne.setImageURI(Uri.parse(data.getPicurl()));
            viewHolder.bottomLabel.setText(data.getTitle());
        } else if (data.getAdType() == ADS_TYPE_TEXT) {//标题类型
            if (data.isShowTrip()) {
                viewHolder.trip.setVisibility(View.VISIBLE);
            }
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.content.setText(data.getTitle());
        }
        viewHolder.allLayout.setOnClickListener(this);
        // onClick reads this tag back, so the listener receives the ad object itself rather than a
        // position.
        viewHolder.allLayout.setTag(data);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout topLayout;
        public SimpleDraweeView imgOne;
        public TextView bottomLabel;
        public TextView trip;
        public LinearLayout bottomLayout;
        private LinearLayout allLayout;
        public TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.topLayout);
            imgOne = itemView.findViewById(R.id.imgOne);
            bottomLabel = itemView.findViewById(R.id.bottomLabel);
            trip = itemView.findViewById(R.id.trip);
            bottomLayout = itemView.findViewById(R.id.bottomLayout);
            content = itemView.findViewById(R.id.content);
            allLayout = itemView.findViewById(R.id.allLayout);
        }
    }

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //setter
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The third argument is always null from this adapter.
            mOnItemClickListener.onItemClick(v, v.getTag(), null);
        }
    }
}
