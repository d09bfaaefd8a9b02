/*
 * Binds search results to a RecyclerView, picking a text-only or text-with-image layout for each
 * item from its comma-separated thumbnail string. Titles are colored wherever any single character
 * of the search keyword appears. Rows live in one list that callers fill with addHeaderData
 * (prepend, with de-duplication for one tag) or addLastData (append). The size of the last
 * prepended batch marks the row that shows the refresh bar. Each clickable view carries its
 * SearchModel as its tag, so onClick and the admin-only context menu recover the item from the
 * view and pass it to the registered listeners with an action string or menu id.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.SearchModel;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * One adapter instance is the click, context-menu and menu-item listener for every bound row, so
 * each handler must work out the row from the view it receives rather than from holder state.
 */
public class ResultSearchRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener, View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives row taps from onClick; while it is null, taps are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    // 没有图片的新闻数据显示：纯文本viewholder
    private static final int PLAIN_TEXT_VIEWHOLDER = 0;
    // 有三张图片的新闻数据显示：3图viewholder
    private static final int THREE_IMAGE_VIEWHOLDER = 1;
    private  static final int THREE_IMAGE_VIEWHOLDER_RIGHT=4;
    // 大于等于一张图片：图文viewholder
    private static final int IMAGE_TEXT_VIEWHOLDER = 2;
    // 广告view type
    public final static int AD_VIEWHOLDER = 3;
    // 列表对应的数据对象
    private List<SearchModel> list;
    /**
     * While this holds any items, addLastData ignores every appended page.
     */
    private List<SearchModel> adsDataList;
    private int hasInsertNum = 0;
    // 刷新数据的个数
    private int pullRefreshDateNum = 0;
    // 搜索的关键字
    private String wrods = "";

    /**
     * The list starts empty; rows appear only after addHeaderData or addLastData and a notify call
     * made by the caller.
     */
    public ResultSearchRecycleViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the thumbnail string decides the layout here; the model's own type field is read
        // later, at bind time, to switch ad-specific views.
        SearchModel data = list.get(position);
        //判断是否有图片
        int viewType = PLAIN_TEXT_VIEWHOLDER;
        if (!"".equals(data.getPicurlthumbnail())) {
            // An empty string keeps the plain-text type. Otherwise split drops trailing empty
            // pieces, so "a.jpg,b.jpg" gives two entries and the image type, while "," gives zero
            // entries and stays plain text.
            String[] picture = data.getPicurlthumbnail().split(",");
            // 数据中有图片
            if (picture != null && picture.length != 0) {
                viewType = IMAGE_TEXT_VIEWHOLDER;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Plain-text rows inflate the title-only layout; image rows inflate the layout with text
        // on the left and one picture on the right.
        switch (viewType) {
            case PLAIN_TEXT_VIEWHOLDER://标题文本
                holder = new PlainTextViewHolder(inflater.inflate(R.layout.view_viewrecycle_type_text, parent, false));
                break;
            case IMAGE_TEXT_VIEWHOLDER://左文本右一张图片
                holder = new TextAndImageViewHolder(inflater.inflate(R.layout.view_viewrecycle_type_one_2, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch first sets visibility, listeners and tags for that holder kind, then fills
        // in text and images. Both steps read the same SearchModel at this position.
        SearchModel listModel = list.get(position);
        if (holder instanceof PlainTextViewHolder) {
            initViewStatus(holder, listModel, position);
            setPlainTextViewHolderData((PlainTextViewHolder) holder, listModel);
        } else if (holder instanceof ThreeImageViewHolder) {
            initViewStatus(holder, listModel, position);
            setThreeImageViewHolderData((ThreeImageViewHolder) holder, listModel);
        } else if (holder instanceof TextAndImageViewHolder) {
            initViewStatus(holder, listModel, position);
            setTextAndImageViewHolderData((TextAndImageViewHolder) holder, listModel);
        } else if (holder instanceof AdViewHolder) {
            initViewStatus(holder, listModel, position);
            setAdViewholderData((AdViewHolder) holder, listModel);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 新增加数据到列表头部---用于刷新
     */
    public void addHeaderData(List<SearchModel> list, String tag) {

        // Only this tag de-duplicates. Incoming items whose unique key already appears in the
        // compared rows are removed from the caller's own list before it is prepended.
        if (tag.equals("推荐")) {
            int currentSize = this.list.size();
            List<SearchModel> repartData = checkRepat(list);
            if (repartData.size() > 0)
                for (SearchModel item : repartData) {
                    list.remove(item);
                }
            // The size after removal is kept so the row at that index, the first older row, shows
            // the refresh bar. For example, 8 fetched with 3 repeated gives 5, and the bar appears
            // at position 5.
            pullRefreshDateNum = list.size();
            // No notify call is made here, so the caller has to refresh the RecyclerView after
            // prepending.
            this.list.addAll(0, list);
        } else {
            pullRefreshDateNum = list.size();
            this.list.addAll(0, list);
        }
    }

    /***
     * 重复检查
     *
     * @param list
     * @return
     */
    private ArrayList<SearchModel> checkRepat(List<SearchModel> list) {
        // The nested scan breaks at the first key match, so each repeated incoming item is
        // recorded once. The work grows with the incoming size times up to 199 compared rows.
        List<SearchModel> compare = getCompare();
        ArrayList<SearchModel> repeated = new ArrayList<SearchModel>();
        for (SearchModel outData : list) {
            for (SearchModel inData : compare) {
                if (outData.getUniquekey().equals(inData.getUniquekey())) {
                    repeated.add(outData);
                    break;
                }
            }
        }
        return repeated;
    }

    private List<SearchModel> getCompare() {
        // Lists over 200 rows are compared only against their first 199, since the subList end is
        // exclusive. The result is a live view over list, not a copy.
        return list.size() > 200 ? list.subList(0, 199) : list;
    }

    /**
     * 重置新闻列表数据
     */
    public void resetListData() {
        // The clear is followed by a full notify so no stale holders stay on screen.
        list.clear();
        notifyDataSetChanged();
    }

    public void addLastData(List<SearchModel> list) {
        // Appended items go to the end without a notify call, so the caller must refresh the view.
        if (adsDataList != null && adsDataList.size() > 0) {
            return;
        }
        this.list.addAll(list);

    }

    /**
     * 设置搜索关键字
     *
     * @param wrods
     */
    public void setSearchWrods(String wrods) {
        // Stored as given and read at bind time. Each character becomes a separate highlight term,
        // so it must be set before rows are bound for titles to be colored.
        this.wrods = wrods;
    }

    /**
     * 设置状态
     *
     * @param holder
     * @param listModel
     * @param position
     */
    private void initViewStatus(RecyclerView.ViewHolder holder, SearchModel listModel, int position) {
        //  判断是否是显示的正常数据，还是广告数据?

        if (holder instanceof PlainTextViewHolder) {
            PlainTextViewHolder plainTextViewHolder = (PlainTextViewHolder) holder;
            // Ad items bound to this holder swap the heart and like count for the promotion label,
            // comment count and close button.
            if (listModel.getType() == AD_VIEWHOLDER) {
                plainTextViewHolder.heartImage.setVisibility(View.GONE);
                plainTextViewHolder.zanNum.setVisibility(View.GONE);
                plainTextViewHolder.spread.setVisibility(View.VISIBLE);
                plainTextViewHolder.commentNum.setVisibility(View.VISIBLE);
                plainTextViewHolder.closeAdsBtn.setVisibility(View.VISIBLE);
                // The close button's tag is the row's model, so onClick can report which ad was
                // dismissed.
                plainTextViewHolder.closeAdsBtn.setOnClickListener(this);
                plainTextViewHolder.closeAdsBtn.setTag(listModel);
            } else {
                plainTextViewHolder.heartImage.setVisibility(View.VISIBLE);
                plainTextViewHolder.zanNum.setVisibility(View.VISIBLE);
                plainTextViewHolder.spread.setVisibility(View.GONE);
                plainTextViewHolder.commentNum.setVisibility(View.GONE);
                plainTextViewHolder.closeAdsBtn.setVisibility(View.GONE);
            }
            // The refresh bar is clickable on every row, but it only shows on the row chosen
            // below.
            plainTextViewHolder.refreshLayout.setOnClickListener(this);
            // 把单击动作设置到ll上
            plainTextViewHolder.llPlainText.setOnClickListener(this);
            // These tags let onClick and onCreateContextMenu recover this row's model from the
            // view alone.
            plainTextViewHolder.llPlainText.setTag(listModel);
            plainTextViewHolder.refreshLayout.setTag(listModel);
            // The context menu for hiding or showing items is offered only to admins and never on
            // ads. Other rows clear it, so a recycled holder does not keep one it once received.
            if (UserInfoUtils.getIsAdmin() == 1 && listModel.getType() != AD_VIEWHOLDER) {
                plainTextViewHolder.llPlainText.setOnCreateContextMenuListener(this);
            } else {
                plainTextViewHolder.llPlainText.setOnCreateContextMenuListener(null);
            }
            // pullRefreshDateNum stays 0 until a batch is prepended, so no bar shows before the
            // first prepend.
            if (position == pullRefreshDateNum && pullRefreshDateNum != 0) {
                plainTextViewHolder.refreshLayout.setVisibility(View.VISIBLE);
            } else {
                plainTextViewHolder.refreshLayout.setVisibility(View.GONE);
            }

        } else if (holder instanceof ThreeImageViewHolder) {
            ThreeImageViewHolder threeImageViewHolder = (ThreeImageViewHolder) holder;
            // This uses the same ad and non-ad switch as the plain-text branch.
            if (listModel.getType() == AD_VIEWHOLDER) {
                threeImageViewHolder.heartImage.setVisibility(View.GONE);
                threeImageViewHolder.zanNum.setVisibility(View.GONE);
                threeImageViewHolder.spread.setVisibility(View.VISIBLE);
                threeImageViewHolder.commentNum.setVisibility(View.VISIBLE);
                threeImageViewHolder.closeAdsBtn.setVisibility(View.VISIBLE);
                threeImageViewHolder.closeAdsBtn.setOnClickListener(this);
                threeImageViewHolder.closeAdsBtn.setTag(listModel);
            } else {
                threeImageViewHolder.heartImage.setVisibility(View.VISIBLE);
                threeImageViewHolder.zanNum.setVisibility(View.VISIBLE);
                threeImageViewHolder.spread.setVisibility(View.GONE);
                threeImageViewHolder.commentNum.setVisibility(View.GONE);
                threeImageViewHolder.closeAdsBtn.setVisibility(View.GONE);
            }
            //刷新提示栏
            threeImageViewHolder.refreshLayout.setOnClickListener(this);
            threeImageViewHolder.refreshLayout.setTag(listModel);
            threeImageViewHolder.llThreeImage.setOnClickListener(this);
            threeImageViewHolder.llThreeImage.setTag(listModel);
            if (UserInfoUtils.getIsAdmin() == 1 && listModel.getType() != AD_VIEWHOLDER) {
                threeImageViewHolder.llThreeImage.setOnCreateContextMenuListener(this);
            } else {
                threeImageViewHolder.llThreeImage.setOnCreateContextMenuListener(null);
            }
            if (position == pullRefreshDateNum && pullRefreshDateNum != 0) {
                threeImageViewHolder.refreshLayout.setVisibility(View.VISIBLE);
            } else {
                threeImageViewHolder.refreshLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof TextAndImageViewHolder) {
            TextAndImageViewHolder textAndImageViewHolder = (TextAndImageViewHolder) holder;
            // This branch sets no ad-specific views; the heart and like count are always shown.
            textAndImageViewHolder.zanNum.setVisibility(View.VISIBLE);
            textAndImageViewHolder.heartImage.setVisibility(View.VISIBLE);
            //刷新提示栏
            textAndImageViewHolder.refreshLayout.setOnClickListener(this);
            textAndImageViewHolder.refreshLayout.setTag(listModel);
            textAndImageViewHolder.llTextAndImage.setOnClickListener(this);
            textAndImageViewHolder.llTextAndImage.setTag(listModel);
            // The hide/show context menu is attached only for admins.
            if (UserInfoUtils.getIsAdmin() == 1) {
                textAndImageViewHolder.llTextAndImage.setOnCreateContextMenuListener(this);
            }
            if (position == pullRefreshDateNum && pullRefreshDateNum != 0) {
                textAndImageViewHolder.refreshLayout.setVisibility(View.VISIBLE);
            } else {
                textAndImageViewHolder.refreshLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // Ad holders always show the promotion label, comment count and close button, without
            // checking the model type.
            adViewHolder.spread.setVisibility(View.VISIBLE);
            adViewHolder.commentNum.setVisibility(View.VISIBLE);
            adViewHolder.closeAdsBtn.setVisibility(View.VISIBLE);
            adViewHolder.closeAdsBtn.setOnClickListener(this);
            adViewHolder.closeAdsBtn.setTag(listModel);
            adViewHolder.refreshLayout.setOnClickListener(this);
            adViewHolder.refreshLayout.setTag(listModel);
            adViewHolder.llTextAd.setOnClickListener(this);
            adViewHolder.llTextAd.setTag(listModel);
            if (position == pullRefreshDateNum && pullRefreshDateNum != 0) {
                adViewHolder.refreshLayout.setVisibility(View.VISIBLE);
            } else {
                adViewHolder.refreshLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 高亮标题中出现的关键字
     *
     * @param color
     * @param text
     * @param keyword
     * @return
     */
    public SpannableString matcherSearchTitle(int color, String text, String[] keyword) {
        // Spans are added to one SpannableString for each keyword in turn, so highlights from all
        // terms end up on the returned text.
        SpannableString s = new SpannableString(text);
        for (int i = 0; i < keyword.length; i++) {
            // Pattern.quote makes each term literal, so a keyword character such as '.' or '('
            // matches itself instead of acting as regex syntax.
            Pattern p = Pattern.compile(Pattern.quote(keyword[i]));
            Log.i("keywords", "-----key:" + keyword[i]);
            Matcher m = p.matcher(s);
            // Every occurrence gets its own span. For example, the title "abca" with terms ["a"]
            // colors ranges 0-1 and 3-4.
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    /**
     * 设置纯文本内容
     *
     * @param holder
     * @param listModel
     */
    private void setPlainTextViewHolderData(PlainTextViewHolder holder, SearchModel listModel) {
        String title = listModel.getTitle();
        // The keyword is split into single characters, so "ab" colors every a and every b in the
        // title, not only the pair. An empty keyword gives no terms and no coloring.
        String[] arrTitle = new String[wrods.length()];
        for (int i = 0; i < wrods.length(); i++) {
            arrTitle[i] = String.valueOf(wrods.charAt(i));
        }
        SpannableString text = matcherSearchTitle(context.getResources().getColor(R.color.activity_register_btn_cpt), title, arrTitle);
        holder.text.setText(text);
        holder.whereFrom.setText(listModel.getNetorg());

        // 如果是广告，无时间
        if (listModel.getType() == AD_VIEWHOLDER) {
            // Ads show no time; other rows turn the time view back on, because holders are
            // recycled.
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(listModel.getTimeText());
        }
    }

    /**
     * 设置3图样式内容
     *
     * @param holder
     * @param listModel
     */
    private void setThreeImageViewHolderData(ThreeImageViewHolder holder, SearchModel listModel) {
        String title = listModel.getTitle();
        String[] arrTitle = new String[wrods.length()];
        for (int i = 0; i < wrods.length(); i++) {
            arrTitle[i] = String.valueOf(wrods.charAt(i));
        }
        SpannableString text = matcherSearchTitle(context.getResources().getColor(R.color.activity_register_btn_cpt), title, arrTitle);
        holder.text.setText(text);
        holder.whereFrom.setText(listModel.getNetorg());
        // 如果是广告，无时间
        if (listModel.getType() == AD_VIEWHOLDER) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(listModel.getTimeText());
        }
        // This needs at least three comma-separated URLs; the first three fill the three image
        // views in order.
        String[] picture = listModel.getPicurlthumbnail().split(",");
        holder.one.loadView(picture[0], R.color.image_bg);
        holder.two.loadView(picture[1], R.color.image_bg);
        holder.three.loadView(picture[2], R.color.image_bg);
    }

    /**
     * 设置图文内容
     *
     * @param holder
     * @param listModel
     */
    private void setTextAndImageViewHolderData(TextAndImageViewHolder holder, SearchModel listModel) {
        String title = listModel.getTitle();
        String[] arrTitle = new String[wrods.length()];
        for (int i = 0; i < wrods.length(); i++) {
            arrTitle[i] = String.valueOf(wrods.charAt(i));
        }
        SpannableString text = matcherSearchTitle(context.getResources().getColor(R.color.activity_register_btn_cpt), title, arrTitle);
        holder.text.setText(text);
        holder.whereFrom.setText(listModel.getNetorg());
        // The time is always shown here, even for ad-typed models.
        holder.time.setText(listModel.getTimeText());
        // Only the first URL is displayed. The length check covers strings such as ",", which
        // split into zero entries.
        String[] picture = listModel.getPicurlthumbnail().split(",");
        if (picture != null && picture.length > 0) {
            holder.one.loadView(picture[0], R.color.image_bg);
        }
    }

    /**
     * 设置广告内容
     *
     * @param holder
     * @param listModel
     */
    private void setAdViewholderData(AdViewHolder holder, SearchModel listModel) {
        //广告不用做刷新
        holder.refreshLayout.setVisibility(View.GONE);
        // The title is set without keyword highlighting, and the source label is a fixed string
        // rather than a value from the model.
        holder.text.setText(listModel.getTitle());
        holder.whereFrom.setText("人鱼线");
        // 时间：不显示
        holder.time.setVisibility(View.GONE);
        String[] picture = listModel.getPicurlthumbnail().split(",");
        if (picture != null && picture.length > 0) {
            holder.one.loadView(picture[0],R.color.image_bg);
        }

    }

    @Override
    public void onClick(View v) {
        String type = "";
        // All row container ids map to "all", the refresh bar maps to "refresh", and the close
        // button maps to "calcel_ads". Any other id leaves the type empty.
        if (v.getId() == R.id.llPlainText) {
            type = "all";
        } else if (v.getId() == R.id.llThreeImage) {
            type = "all";
        } else if (v.getId() == R.id.llTextAndImage) {
            type = "all";
        } else if (v.getId() == R.id.llTextAd) {
            type = "all";
        } else if (v.getId() == R.id.refreshLayout) {
            type = "refresh";
        } else if (v.getId() == R.id.closeAdsBtn) {
            type = "calcel_ads";
        }
        // The view's tag, the SearchModel set in initViewStatus, is passed along with the action
        // type.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, v.getTag(), type);
        }
    }

    private DraweeController createDraweeController(Uri url, DraweeController oldController) {
        // Builds a Fresco controller that plays animated images automatically and reuses
        // oldController's resources when one is given.
        return Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .setOldController(oldController)
                .build();
    }

    /**
     * 获取全部新闻列表数据
     *
     * @return
     */
    public List<SearchModel> getList() {
        // Returns the backing list itself, so changes made through it change the adapter's rows
        // without any notify.
        return list;
    }

    //纯文本的viewholder
    public static class PlainTextViewHolder extends RecyclerView.ViewHolder {
        public ImageView refreshText;
        public LinearLayout refreshLayout;
        public TextView text;
        public TextView whereFrom;
        public ImageView heartImage;
        public TextView zanNum;
        public TextView time;
        public TextView commentNum;
        public TextView spread;
        public LinearLayout llPlainText;
        public ImageView closeAdsBtn;

        /**
         * Each child is looked up once by id; findViewById leaves a field null if the inflated
         * layout lacks that id.
         */
        public PlainTextViewHolder(View itemView) {
            super(itemView);
            // 自定义获取数据的提示栏
            refreshText = itemView.findViewById(R.id.refreshLabel);
            refreshLayout = itemView.findViewById(R.id.refreshLayout);
            text = itemView.findViewById(R.id.text);
            whereFrom = itemView.findViewById(R.id.whereFrom);
            heartImage = itemView.findViewById(R.id.imageHeart);
            zanNum = itemView.findViewById(R.id.zanNum);
            time = itemView.findViewById(R.id.time);
            commentNum = itemView.findViewById(R.id.commentNum);
            spread = itemView.findViewById(R.id.spread);
            llPlainText = itemView.findViewById(R.id.llPlainText);
            closeAdsBtn = itemView.findViewById(R.id.closeAdsBtn);
        }
    }

    //图文的holder
    public static class TextAndImageViewHolder extends RecyclerView.ViewHolder {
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
        public LinearLayout llTextAndImage;

        /**
         * This holder looks up the same views as the plain-text holder plus one picture and its
         * own row container.
         */
        public TextAndImageViewHolder(View itemView) {
            super(itemView);
            // 自定义获取数据的提示栏
            refreshText = itemView.findViewById(R.id.refreshLabel);
            refreshLayout = itemView.findViewById(R.id.refreshLayout);
            text = itemView.findViewById(R.id.text);
            whereFrom = itemView.findViewById(R.id.whereFrom);
            heartImage = itemView.findViewById(R.id.imageHeart);
            zanNum = itemView.findViewById(R.id.zanNum);
            time = itemView.findViewById(R.id.time);
            commentNum = itemView.findViewById(R.id.commentNum);
            spread = itemView.findViewById(R.id.spread);
            closeAdsBtn = itemView.findViewById(R.id.closeAdsBtn);

            one = itemView.findViewById(R.id.one_image);
            llTextAndImage = itemView.findViewById(R.id.llTextAndImage);
        }
    }

    //3图的holder
    public static class ThreeImageViewHolder extends RecyclerView.ViewHolder {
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

        /**
         * The three picture views are filled from the first three thumbnail URLs.
         */
        public ThreeImageViewHolder(View itemView) {
            super(itemView);
            // 自定义获取数据的提示栏
            refreshText = itemView.findViewById(R.id.refreshLabel);
            refreshLayout = itemView.findViewById(R.id.refreshLayout);

            text = itemView.findViewById(R.id.text);
            whereFrom = itemView.findViewById(R.id.whereFrom);
            heartImage = itemView.findViewById(R.id.imageHeart);
            zanNum = itemView.findViewById(R.id.zanNum);
            time = itemView.findViewById(R.id.time);
            commentNum = itemView.findViewById(R.id.commentNum);
            spread = itemView.findViewById(R.id.spread);
            closeAdsBtn = itemView.findViewById(R.id.closeAdsBtn);
            one = itemView.findViewById(R.id.one_image);
            two = itemView.findViewById(R.id.two_image);
            three = itemView.findViewById(R.id.three_image);

            llThreeImage = itemView.findViewById(R.id.llThreeImage);
        }
    }

    //广告的holder
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llTextAd;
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

        /**
         * The row container id llTextAd is the id onClick maps to "all" for ad rows.
         */
        public AdViewHolder(View itemView) {
            super(itemView);
            llTextAd = itemView.findViewById(R.id.llTextAd);
            refreshText = itemView.findViewById(R.id.refreshLabel);
            refreshLayout = itemView.findViewById(R.id.refreshLayout);
            text = itemView.findViewById(R.id.text);
            whereFrom = itemView.findViewById(R.id.whereFrom);
            heartImage = itemView.findViewById(R.id.imageHeart);
            zanNum = itemView.findViewById(R.id.zanNum);
            time = itemView.findViewById(R.id.time);
            commentNum = itemView.findViewById(R.id.commentNum);
            spread = itemView.findViewById(R.id.spread);
            closeAdsBtn = itemView.findViewById(R.id.closeAdsBtn);
            one = itemView.findViewById(R.id.one_image);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The row's model comes from the tag set at bind time. State "0" offers item id 0 (hide);
        // any other state offers item id 1 (show).
        SearchModel searchModel = (SearchModel) v.getTag();
        if ("0".equals(searchModel.getState())) {
            MenuItem hide = menu.add(0, 0, 0, "隐藏");
            // Attaching the row view as the action view is how onMenuItemClick later finds the
            // model through its tag.
            hide.setActionView(v);
            hide.setOnMenuItemClickListener(this);
        } else {
            MenuItem show = menu.add(0, 1, 0, "显示");
            show.setActionView(v);
            show.setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // indexOf gives -1 if the item is no longer in list. Returning false leaves the event
        // unconsumed.
        SearchModel searchModel = (SearchModel) item.getActionView().getTag();
        if (onItemMenuClickListener != null) {
            onItemMenuClickListener.onItemMenuClick(item.getItemId(), searchModel, list.indexOf(searchModel));
        }
        return false;
    }

    /**
     * Receives context-menu choices; while it is null, they are ignored.
     */
    private OnItemMenuClickListener onItemMenuClickListener = null;

    public void setOnItemMenuClickListener(OnItemMenuClickListener onItemMenuClickListener) {
        this.onItemMenuClickListener = onItemMenuClickListener;
    }

    /**
     * action is the menu item id: 0 to hide an item currently in state "0", 1 to show it
     * otherwise. position is the item's index in the adapter's list.
     */
    public interface OnItemMenuClickListener {
        void onItemMenuClick(int action, SearchModel item, int position);
    }
}
