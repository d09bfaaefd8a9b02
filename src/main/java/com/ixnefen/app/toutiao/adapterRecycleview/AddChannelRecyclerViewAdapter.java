/*
 * Shows a list of channel cards, each with an image and a tag label, backed by a list shared with
 * the caller. Every bind gives each card a fixed height of a quarter of the screen height. Tapping
 * a card's image marks its TagListModel as shown, turns the label to the highlight colour and
 * tells the registered listener whether the tap added the channel. The listener must be set before
 * any image is tapped, because the click handler calls it directly.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.TagListModel;
import com.ixnefen.app.toutiao.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AddChannelRecyclerViewAdapter extends RecyclerView.Adapter<AddChannelRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference: the constructor keeps the caller's list and getChannelList returns the
     * same object, so show flags set by taps are visible to whoever holds it.
     */
    private List<TagListModel> tabTitles = new ArrayList<>();
    private Context context;
    private int height;
    private OnChannelItemClickListener onChannelItemClickListener;

    public AddChannelRecyclerViewAdapter(Context context, List<TagListModel> tabTitles, int screenHeight) {
        this.tabTitles = tabTitles;
        this.context = context;
        // Integer division, so a screen height of 1920 gives cards 480 px tall; onBindViewHolder
        // applies this to every card.
        this.height = screenHeight / 4;

    }
    public void setOnChannelItemClickListener(OnChannelItemClickListener onChannelItemClickListener) {
        this.onChannelItemClickListener = onChannelItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, null);
        return new ViewHolder(contentView);
    }

    public List<TagListModel> getChannelList() {
        return tabTitles;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //设置view宽高
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.height = height;
        holder.card.setLayoutParams(layoutParams);

        // The model rides on the image view's tag, so the click handler acts on the item this view
        // was last bound to rather than on a captured position.
        holder.image_label.setTag(tabTitles.get(position));
        holder.image_label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                TagListModel tagListModel=(TagListModel)view.getTag();
                boolean isChoise=false;
                boolean iSshow=tagListModel.isShow();

                // Selection is one-way: nothing here sets the flag back to false, so a chosen
                // channel stays highlighted and later taps only log.
                if (!iSshow) {
                    tagListModel.setShow(true);
                    holder.text_label.setTextColor(context.getResources().getColor(R.color.activity_register_btn_cpt));
                    isChoise=true;
                } else {
                    //不可以重复选择
                   L.d("---onChannelAdd---重复选择---" + tagListModel.getTag());
                }
                // isChoise is true only when this tap changed the flag; a repeat tap still reaches
                // the listener, with false.
                onChannelItemClickListener.onChannelItemClick(view,isChoise);

            }
        });
        // TextUtils.isEmpty covers both null and empty URLs; either falls back to the bundled
        // share logo.
        if (!TextUtils.isEmpty(tabTitles.get(position).getPicurl())){
            holder.image_label.setImageURI(Uri.parse(tabTitles.get(position).getPicurl()));
        }else{
            holder.image_label.setImageURI(ImageUtils.getResurseUri(R.drawable.logo_share));
        }
        holder.text_label.setText(String.valueOf(tabTitles.get(position).getTag()));
        // The colour is recomputed from the flag on every bind, so a reused holder never keeps the
        // previous item's highlight.
        if (tabTitles.get(position).isShow()) {
            holder.text_label.setTextColor(context.getResources().getColor(R.color.activity_register_btn_cpt));
        } else {
            holder.text_label.setTextColor(context.getResources().getColor(R.color.foot_tv_title));
        }

    }

    @Override
    public int getItemCount() {
        return tabTitles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image_label;
        private TextView text_label;
        private LinearLayout card;
        public ViewHolder(View itemView) {
            super(itemView);
            card=itemView.findViewById(R.id.card);
            text_label = itemView.findViewById(R.id.text_label);
            image_label =itemView.findViewById(R.id.image_label);
        }
    }
    public interface OnChannelItemClickListener {


        void onChannelItemClick(View view,boolean isAdd);
    }

}
