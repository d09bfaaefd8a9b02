/*
 * Renders an author's page: an optional header row with the author's profile, followed by that
 * author's articles. getItemViewType picks one of four row layouts from the header flag and the
 * number of picture URLs, and onCreateViewHolder and onBindViewHolder switch on that choice. Each
 * article row carries its BigVArticleModel as the view tag and uses this adapter as its click and
 * context-menu listener, so onClick, onCreateContextMenu and onMenuItemClick all recover the
 * article from the view. Long-pressing a row offers edit and delete when isAuthorSelf is set,
 * otherwise hide or show for administrators. All chosen actions go to the single
 * OnItemClickListener.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.BigVArticleModel;
import com.ixnefen.app.toutiao.model.User;
import com.ixnefen.app.toutiao.utils.ImageUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;

import java.text.DecimalFormat;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class BigVInfoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; their
     * values only need to be distinct.
     */
    private static final int HEADER =1;
    private static final int IMAGE_TEXT_VIEWHOLDER = 2;  //1张图和文本
    private static final int THREE_IMAGE_VIEWHOLDER = 3; //3张图

    private static final int PLAIN_TEXT_VIEWHOLDER = 0;  //纯文本


    public BigVInfoRecyclerViewAdapter(List<BigVArticleModel> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    private Context mContext;
    private List<BigVArticleModel> list;
    /**
     * Chooses which context-menu items appear; false until setAuthorSelf is called.
     */
    private  boolean isAuthorSelf=false;
    @Override
    public int getItemViewType(int position) {

        // The header check comes first, so a header row never reaches the picture-count rules
        // below.
        BigVArticleModel feedstreamModel = list.get(position);
        if (feedstreamModel.getIsHeader()) {
            return HEADER;
        }

        String[] picUrl = feedstreamModel.getPicurls();

        // Routing by picture count: null or no URLs gives plain text, one or two give the
        // single-image row (a second URL is ignored), and three or more give the three-image row,
        // which shows only the first three.
        if (picUrl == null || picUrl.length == 0) {
            return PLAIN_TEXT_VIEWHOLDER;
        } else {
            int imgLength = picUrl.length;
            if (imgLength < 3) {
                return IMAGE_TEXT_VIEWHOLDER;
            } else {
                return THREE_IMAGE_VIEWHOLDER;
            }
        }
    }

    public void setAuthorSelf(boolean authorSelf) {
        isAuthorSelf = authorSelf;
    }

    /**
     * Puts the header at index 0 and shifts every article down one position; calling it twice
     * gives two headers.
     */
    public void addHeader(BigVArticleModel user){
        list.add(0,user);
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the four codes, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case PLAIN_TEXT_VIEWHOLDER:
                View root_common = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_viewrecycle_type_text, null);
                holder = new PlainTextViewHolder(root_common);
                break;

            case HEADER:
                View root_header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bigv_header, null);
                holder = new HeaderViewHolder(root_header);
                break;
            case IMAGE_TEXT_VIEWHOLDER:
                View root_image = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_viewrecycle_type_one_2, null);
                holder = new TextAndImageViewHolder(root_image);
                break;

            case THREE_IMAGE_VIEWHOLDER:
                View root_three = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_viewrecycle_type_three_2, null);
                holder = new ThreeImageViewHolder(root_three);
                break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BigVArticleModel feedstreamModel = list.get(position);
        // The bound position is stored on the model itself, so it reflects the last bind rather
        // than the current index after inserts or removals.
        feedstreamModel.setPosition(position);
        // Each article branch follows the same pattern: the row layout gets this adapter as its
        // click and context-menu listener and carries the model as its tag, which is how the
        // callbacks find the article.
        if (holder instanceof PlainTextViewHolder) {//纯文本
            ((PlainTextViewHolder)holder).llPlainText.setOnClickListener(this);
            ((PlainTextViewHolder)holder).llPlainText.setTag(feedstreamModel);
            ((PlainTextViewHolder)holder).llPlainText.setOnCreateContextMenuListener(this);
            setPlainTextViewHolderData(((PlainTextViewHolder)holder),feedstreamModel);

        } else if (holder instanceof ThreeImageViewHolder) {///3张图
            ((ThreeImageViewHolder)holder).llThreeImage.setOnClickListener(this);
            ((ThreeImageViewHolder)holder).llThreeImage.setTag(feedstreamModel);
            ((ThreeImageViewHolder)holder).llThreeImage.setOnCreateContextMenuListener(this);
            setThreeImageViewHolderData(((ThreeImageViewHolder)holder),feedstreamModel);

        } else if (holder instanceof TextAndImageViewHolder) {//1张图
            ((TextAndImageViewHolder)holder).llTextAndImage.setOnClickListener(this);
            ((TextAndImageViewHolder)holder).llTextAndImage.setTag(feedstreamModel);
            ((TextAndImageViewHolder)holder).llTextAndImage.setOnCreateContextMenuListener(this);
            setTextAndImageViewHolderData(((TextAndImageViewHolder)holder), feedstreamModel);

        }else if (holder instanceof HeaderViewHolder) {
            User user=feedstreamModel.getUser();
            // An empty avatar string hides the frame; any other value shows it with a fixed
            // bundled background image rather than loading the avatar.
            if ("".equals(user.getAvatar())){
                ((HeaderViewHolder)holder).bigV.setVisibility(View.GONE);
            }else{
                ((HeaderViewHolder)holder).bigV.setVisibility(View.VISIBLE);
                ((HeaderViewHolder)holder).userImage.setImageURI(ImageUtils.getResurseUri(R.drawable.icon_big_v_default_backgroung));
            }
            ((HeaderViewHolder)holder).userName.setText(user.getRealname());
            ((HeaderViewHolder)holder).userInfo.setText(user.getInfo());
            // An author viewing their own page (isAuthor 1) gets no subscribe button; otherwise
            // isSubscribe 0 shows the subscribe icon and any other value shows the cancel icon.
            if (user.getIsAuthor()==1){//自己不订阅
                ((HeaderViewHolder)holder).subscribeAuthor.setVisibility(View.GONE);
            }else{
                ((HeaderViewHolder)holder).subscribeAuthor.setVisibility(View.VISIBLE);
                if (user.getIsSubscribe()==0){
                    ((HeaderViewHolder)holder).subscribeAuthor.setImageResource(R.drawable.icon_subscribe_news);
                }else{
                    ((HeaderViewHolder)holder).subscribeAuthor.setImageResource(R.drawable.icon_subscribe_cancel_news);
                }
            }
            // Counts above 10000 are shown in 万 with at most one decimal, so 123456 gives 12.3456,
            // formatted as "12.3万". Every other count is shown in full, including 10 and below,
            // which article rows leave blank.
            String atten;
            int num=user.getLikeNum();
            if (num>10){
                if (num>10000){
                    java.text.DecimalFormat df   =new   java.text.DecimalFormat("###.#");
                    atten=df.format(num/10000.0)+"万";

                }else{
                    atten=String.valueOf(num);
                }

            }else{
                atten=String.valueOf(num);
            }
            ((HeaderViewHolder)holder).attention.setText(atten+"人关注");
            ((HeaderViewHolder)holder).total.setText(user.getTotal()+"");
            ((HeaderViewHolder)holder).love.setText(user.getZanCount()+"");

            ((HeaderViewHolder)holder).subscribeAuthor.setTag(user);
            ((HeaderViewHolder)holder).subscribeAuthor.setOnClickListener(this);

        }

    }

    public void delItem(int position){
        // The title is read before removal, so an out-of-range position fails here before the list
        // is touched.
        L.d("菜单  删除文章  检查删除文章列表项："+position+"  "+list.get(position).getTitle());

        list.remove(position);
        notifyItemRemoved(position+1);

    }
    private void setPlainTextViewHolderData( PlainTextViewHolder holder, BigVArticleModel feedstreamModel) {
        holder.text.setText(feedstreamModel.getTitle());
        holder.whereFrom.setText(feedstreamModel.getWhereFrom());
        // Visibility is set explicitly on each bind because holders are reused across items.
        holder.time.setVisibility(View.VISIBLE);
        holder.time.setText(feedstreamModel.getTimeText());
        holder.heartImage.setVisibility(View.VISIBLE);
        holder.zanNum.setVisibility(View.VISIBLE);
        // Counts above 10000 show as 万 with one decimal, so 15000 shows "1.5万". Counts from 11 to
        // 10000 show in full. At 10 or below no count shows.
        if (feedstreamModel.getZan() > 10) {
            if (feedstreamModel.getZan() > 10000) {
                java.text.DecimalFormat df = new java.text.DecimalFormat("###.#");
                holder.zanNum.setText(df.format(feedstreamModel.getZan() / 10000.0) + "万");
            } else {
                holder.zanNum.setText(String.valueOf(feedstreamModel.getZan()));
            }
        } else {
            holder.zanNum.setText("");
        }
        holder.item_bottom_line.setVisibility(View.VISIBLE);
    }

    /**
     * Same count formatting as the plain-text row.
     */
    private void setTextAndImageViewHolderData(TextAndImageViewHolder holder, BigVArticleModel feedstreamModel) {
        holder.text.setText(feedstreamModel.getTitle());
        holder.whereFrom.setText(feedstreamModel.getWhereFrom());
        holder.time.setText(feedstreamModel.getTimeText());
        holder.heartImage.setVisibility(View.VISIBLE);
        holder.zanNum.setVisibility(View.VISIBLE);
        if (feedstreamModel.getZan() > 10) {
            if (feedstreamModel.getZan() > 10000) {
                java.text.DecimalFormat df = new java.text.DecimalFormat("###.#");
                holder.zanNum.setText(df.format(feedstreamModel.getZan() / 10000.0) + "万");
            } else {
                holder.zanNum.setText(String.valueOf(feedstreamModel.getZan()));
            }
        } else {
            holder.zanNum.setText("");
        }
        String[] picUrl = feedstreamModel.getPicurls();
        // Only the first URL is loaded, with the image_bg colour as placeholder; the guard also
        // covers an empty array, though getItemViewType sends only arrays with at least one URL
        // here.
        if (picUrl != null && picUrl.length > 0) {
            holder.one.loadView(picUrl[0], R.color.image_bg);
        }
        holder.item_bottom_line.setVisibility(View.VISIBLE);
    }

    private void setThreeImageViewHolderData(ThreeImageViewHolder holder, BigVArticleModel feedstreamModel) {
        holder.text.setText(feedstreamModel.getTitle());
        holder.whereFrom.setText(feedstreamModel.getWhereFrom());
        holder.time.setVisibility(View.VISIBLE);
        holder.time.setText(feedstreamModel.getTimeText());
        holder.heartImage.setVisibility(View.VISIBLE);
        holder.zanNum.setVisibility(View.VISIBLE);
        if (feedstreamModel.getZan() > 10) {
            if (feedstreamModel.getZan() > 10000) {
                java.text.DecimalFormat df = new java.text.DecimalFormat("###.#");
                holder.zanNum.setText(df.format(feedstreamModel.getZan() / 10000.0) + "万");
            } else {
                holder.zanNum.setText(String.valueOf(feedstreamModel.getZan()));
            }
        } else {
            holder.zanNum.setText("");
        }
        // Indexes 0 to 2 are read without a length check; this relies on getItemViewType choosing
        // this row only for three or more URLs.
        String[] picUrl = feedstreamModel.getPicurls();
        holder.one.loadView(picUrl[0], R.color.image_bg);
        holder.two.loadView(picUrl[1], R.color.image_bg);
        holder.three.loadView(picUrl[2], R.color.image_bg);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Appends to the existing list and redraws everything, so a header already at index 0 stays
     * first.
     */
    public void addList(List<BigVArticleModel> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list that backs the adapter, not a snapshot.
     */
    public List<BigVArticleModel> getList() {
        return list;
    }

    // 纯文本列表
    public class PlainTextViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public TextView whereFrom;
        public ImageView heartImage;
        public TextView zanNum;
        public TextView time;
        public TextView commentNum;
        public TextView spread;
        public LinearLayout llPlainText;
        public View item_bottom_line;

        public PlainTextViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            whereFrom = itemView.findViewById(R.id.whereFrom);
            heartImage = itemView.findViewById(R.id.imageHeart);
            zanNum = itemView.findViewById(R.id.zanNum);
            time = itemView.findViewById(R.id.time);
            commentNum = itemView.findViewById(R.id.commentNum);
            spread = itemView.findViewById(R.id.spread);
            llPlainText = itemView.findViewById(R.id.llPlainText);
            item_bottom_line = itemView.findViewById(R.id.item_bottom_line);

            // Both are shown once when the holder is created, and the bind methods set them
            // visible again each time.
            heartImage.setVisibility(View.VISIBLE);
            zanNum.setVisibility(View.VISIBLE);
        }
    }

    public class TextAndImageViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public TextView whereFrom;
        public ImageView heartImage;
        public TextView zanNum;
        public TextView time;
        public TextView commentNum;
        public TextView spread;
        public FrescoImageView one;
        public View item_bottom_line;
        public LinearLayout llTextAndImage;

        public TextAndImageViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            whereFrom = itemView.findViewById(R.id.whereFrom);
            heartImage = itemView.findViewById(R.id.imageHeart);
            zanNum = itemView.findViewById(R.id.zanNum);
            time = itemView.findViewById(R.id.time);
            commentNum = itemView.findViewById(R.id.commentNum);
            spread = itemView.findViewById(R.id.spread);

            one = itemView.findViewById(R.id.one_image);
            item_bottom_line = itemView.findViewById(R.id.item_bottom_line);
            llTextAndImage = itemView.findViewById(R.id.llTextAndImage);
            heartImage.setVisibility(View.VISIBLE);
            zanNum.setVisibility(View.VISIBLE);
        }
    }

    public class ThreeImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView refreshText;
        public LinearLayout refreshLayout;
        public TextView text;
        public TextView whereFrom;
        public ImageView heartImage;
        public TextView zanNum;
        public TextView time;
        public TextView commentNum;
        public TextView spread;
        public ImageView closeAdsBtn;
        public FrescoImageView one;
        public FrescoImageView two;
        public FrescoImageView three;
        public LinearLayout llThreeImage;

        public ThreeImageViewHolder(View itemView) {
            super(itemView);
            // Several views looked up here, such as the refresh and close-ads views, are never
            // bound by this adapter.
            refreshText = itemView.findViewById(R.id.refreshLabel);  //刷新文字
            refreshLayout = itemView.findViewById(R.id.refreshLayout);  //刷新文字
            text = itemView.findViewById(R.id.text);   //标题文字
            whereFrom = itemView.findViewById(R.id.whereFrom);   //来源
            heartImage = itemView.findViewById(R.id.imageHeart);
            zanNum = itemView.findViewById(R.id.zanNum);
            time = itemView.findViewById(R.id.time);
            commentNum = itemView.findViewById(R.id.commentNum);
            spread = itemView.findViewById(R.id.spread);
            closeAdsBtn = itemView.findViewById(R.id.closeAdsBtn);
            one = itemView.findViewById(R.id.one_image);
            two = itemView.findViewById(R.id.two_image);
            three = itemView.findViewById(R.id.three_image);

            llThreeImage=itemView.findViewById(R.id.llThreeImage);

        }
    }
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout bigV;
        private FrescoImageView userImage;
        private TextView userName;
        private TextView userInfo;
        private TextView attention;
        private ImageView subscribeAuthor;

        private TextView total;
        private TextView love;

        /**
         * bigV is the frame that getAvatar toggles; userImage inside it gets only the default
         * background.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            bigV = itemView.findViewById(R.id.bigV);
            userImage = itemView.findViewById(R.id.userImage);
            userName = itemView.findViewById(R.id.userName);
            userInfo = itemView.findViewById(R.id.userInfo);
            attention = itemView.findViewById(R.id.attention);
            subscribeAuthor = itemView.findViewById(R.id.subscribeAuthor);
            total = itemView.findViewById(R.id.total);
            love = itemView.findViewById(R.id.love);
        }
    }

    /**
     * item的点击事件
     */
    public OnItemClickListener mOnItemClickListener;

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped. The tag passed on is the article for row
        // clicks and the User for the subscribe button.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, v.getTag());
        }
    }

    /**
     * onItemMenuClick receives the menu item id: 0 edit, 1 delete, 2 hide, 3 show.
     */
    public static interface OnItemClickListener {
         void onItemClick(View v, Object optionalData);
         void onItemMenuClick(int itemId,BigVArticleModel tags,int position);
    }

    /**
     * 设置item的监听器
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        //动态创建
        if (isAuthorSelf){//作者自己进来
            // The action view is set to the long-pressed row so onMenuItemClick can read the
            // article from its tag; all items use this adapter as their click listener.
            MenuItem editItem = menu.add(Menu.NONE, 0, 0, "编辑");
            MenuItem deleteItem = menu.add(Menu.NONE, 1, 0, "删除");
            editItem.setActionView(v);
            deleteItem.setActionView(v);
            editItem.setOnMenuItemClickListener(this);
            deleteItem.setOnMenuItemClickListener(this);
        }else{

            // Visitors who are not administrators get no items, so the menu is empty.
            // Administrators get one item chosen by the article's state: "0" offers hide, any
            // other state offers show.
            if (UserInfoUtils.getIsAdmin()==1){
                String state=((BigVArticleModel)v.getTag()).getState();
                if ("0".equals(state)){
                    MenuItem hideItem = menu.add(Menu.NONE, 2, 0, "隐藏");
                    hideItem.setActionView(v);
                    hideItem.setOnMenuItemClickListener(this);
                }else{
                    MenuItem showItem = menu.add(Menu.NONE, 3, 0, "显示");
                    showItem.setActionView(v);
                    showItem.setOnMenuItemClickListener(this);

                }

            }
        }


    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The position comes from list.indexOf, so it counts a header at index 0 and is -1 if the
        // article was removed after the menu opened.
        BigVArticleModel article=(BigVArticleModel)item.getActionView().getTag();
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemMenuClick(item.getItemId(),article,list.indexOf(article));
        }
        // Returning false leaves the click unconsumed, so normal menu handling still runs after
        // the listener.
        return false;
    }
}
