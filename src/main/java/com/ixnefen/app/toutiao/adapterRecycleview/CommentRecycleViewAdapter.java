/*
 * Feeds a RecyclerView with a news list that mixes text, image, ad and video rows. Each row's
 * layout depends on its pictures, its video flag and the adapter's type ("0" or "1"). Callers grow
 * one backing list at the top with addHeaderData, addRecommendList or addVideoRecommentList, and
 * at the bottom with addLastData, which places pending ads from addAdsHash at their linkKey
 * positions. pullRefreshDateNum, set by each header load, picks the row that shows the refresh
 * bar, while the video_is_first and video_is_recommend flags on the models decide the head entries
 * of the video tab. Row views, nested horizontal items and context-menu items all send events back
 * here, and the adapter passes them on to the item-click and menu listeners with the row model.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.superplayer.library.utils.SuperPlayerUtils;
import com.ixnefen.app.sdk.utananalytics.AlyticsAgent;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;
import com.ixnefen.app.toutiao.utils.ImageUtils;
import com.ixnefen.app.toutiao.utils.ScreenUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.widget.UtanMediaController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * The adapter is its own click, context-menu and menu-item listener, so every row view and menu
 * item calls back into onClick, onCreateContextMenu and onMenuItemClick, which read the row model
 * from the view's tag.
 */
public class CommentRecycleViewAdapter extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener, UtanMediaController.onClickIsFullScreenListener, View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Single backing list for all rows; getAllData and getList return this same list, so a caller
     * that changes it must call notifyDataSetChanged itself.
     */
    private List<TodayHeadlineListModel> list;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * three-image codes map to different layouts depending on type.
     */
    private static final int PLAIN_TEXT_VIEWHOLDER = 0;
    private static final int THREE_IMAGE_VIEWHOLDER = 1;
    private static final int IMAGE_TEXT_VIEWHOLDER = 2;
    public static final int AD_VIEWHOLDER = 3;
    private static final int THREE_IMAGE_VIEWHOLDER_RIGHT = 4;
    private static final int VIDEO_VIEWHOLDER = 5;
    private static final int VIDEO_VIEWHOLDER_HORIZONTAL = 6;
    /**
     * Ads waiting to be placed. insertAds removes each ad it places, so ads whose linkKey lies
     * beyond the loaded rows stay here for a later page.
     */
    private List<TodayHeadlineListModel> adsDataList;
    /**
     * Count of ads spliced into list so far; insertAds adds it to an ad's linkKey to turn a
     * position among non-ad rows into a list index.
     */
    private int hasInsertNum = 0;
    /**
     * Position of the first row below the items added by the last header load. That row shows
     * the refresh bar.
     */
    private int pullRefreshDateNum = 0;
    /**
     * Layout mode: "1" picks the three-picture layouts and fills all three images, while any other
     * value picks the single big-image layouts and sizes the first image to imageBigHeight.
     */
    private String type = "0";
    /**
     * True in the video tab. It decides how recommended videos are added, whether the first plain
     * video gets the original label, which bottom spacer shows, and whether horizontal items show
     * the watermark.
     */
    private boolean isVideo = false;
    /**
     * Only the value "more" is checked; with it, recommended videos stay as separate rows instead
     * of becoming a first row plus a horizontal group.
     */
    private String whereFrom = "";
    /**
     * Pixel height forced onto the first image of three-image rows when type is "0".
     */
    private int imageBigHeight = 0;
    private int imageBigPosition = 0;

    public void setImageBigPosition(int imageBigPosition) {
        this.imageBigPosition = imageBigPosition;
    }

    /**
     * Returns 2 to 7. nextInt(7) gives 0..6, the modulo folds 6 back to 0, and +2 shifts the
     * range, so 2 comes up twice as often as each other value (draw 6 gives 6 % 6 + 2 = 2).
     */
    private int getImageBigPosition() {
        Random random = new Random();
        return random.nextInt(7) % (6) + 2;
    }

    /**
     * type, isVideo and whereFrom are set only here; the class offers no setters for them.
     */
    public CommentRecycleViewAdapter(Context context, String type, boolean isVideo, String whereFrom) {
        this.context = context;
        // The inflater is built once from the constructor's context and reused by every
        // onCreateViewHolder call.
        inflater = LayoutInflater.from(context);
        this.type = type;
        this.isVideo = isVideo;
        this.whereFrom = whereFrom;
        list = new ArrayList<TodayHeadlineListModel>();
        imageBigHeight = (int)(ScreenUtils.scaleHeight(750, 400));
        imageBigPosition = getImageBigPosition();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        TodayHeadlineListModel data = list.get(position);
        String[] picture = data.getPicurls();
        int resultViewType = AD_VIEWHOLDER;
        // Video rows are decided before any picture check, so a video row with pictures never uses
        // the article layouts.
        if ("1".equals(data.getIsvideo())) {//视频
            // The horizontal group layout is used whenever the group holds a video.
            if (data.getHorizontalVideo() != null && data.getHorizontalVideo().size() > 0) {
                return VIDEO_VIEWHOLDER_HORIZONTAL;
            }
            return VIDEO_VIEWHOLDER;
        } else if (null == picture || picture.length == 0) {
            return PLAIN_TEXT_VIEWHOLDER;
        } else if ("0".equals(type)) {
            if (data.getType() != 3) {
                if (data.getIsBigPic() == 1) {
                    return THREE_IMAGE_VIEWHOLDER;
                } else {
                    return IMAGE_TEXT_VIEWHOLDER;
                }
            }
            return AD_VIEWHOLDER;

        } else {
            int size = picture.length;
            if (size < 3) {
                if (data.getType() != 3) {
                    return IMAGE_TEXT_VIEWHOLDER;
                }
                return AD_VIEWHOLDER;

            } else {
                if (position % 2 == 0) {
                    return THREE_IMAGE_VIEWHOLDER_RIGHT;
                } else {
                    return THREE_IMAGE_VIEWHOLDER;
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if ("1".equals(type)) {
            switch (viewType) {
                case PLAIN_TEXT_VIEWHOLDER:
                    holder = new PlainTextViewHolder(inflater.inflate(R.layout.view_viewrecycle_type_text, parent, false));
                    break;
                case THREE_IMAGE_VIEWHOLDER:
                    // type is passed on so the holder knows whether the two_image and three_image
                    // views exist in this layout.
                    holder = new ThreeImageViewHolder(inflater.inflate(R.layout.view_viewrecycle_type_three, parent, false), type);
                    break;
                case IMAGE_TEXT_VIEWHOLDER:
                    holder = new TextAndImageViewHolder(inflater.inflate(R.layout.view_viewrecycle_type_one, parent, false));
                    break;
                case AD_VIEWHOLDER:
                    holder = new AdViewHolder(inflater.inflate(R.layout.view_viewrecycle_type_ad, parent, false));
                    break;
                case THREE_IMAGE_VIEWHOLDER_RIGHT:
                    holder = new ThreeImageViewHolder(inflater.inflate(R.layout.view_viewrecycle_type_three_right, parent, false), type);
                    break;
                case VIDEO_VIEWHOLDER:
                    holder = new VideoViewHolder(inflater.inflate(R.layout.item_video_home_recomment, parent, false));
                    break;
                case VIDEO_VIEWHOLDER_HORIZONTAL:
                    holder = new HorizontalVideoHolder(inflater.inflate(R.layout.item_home_horizontal_video, parent, false));
                    break;
                default:
                    // Codes outside the seven known ones get an AdViewHolder over the header
                    // layout; getItemViewType returns only the known codes.
                    holder = new AdViewHolder(inflater.inflate(R.layout.header_view, parent, false));
                    break;
            }
        } else {
            switch (viewType) {
                case PLAIN_TEXT_VIEWHOLDER:
                    holder = new PlainTextViewHolder(inflater.inflate(R.layout.view_viewrecycle_type_text, parent, false));
                    break;
                case THREE_IMAGE_VIEWHOLDER:
                    holder = new ThreeImageViewHolder(inflater.inflate(R.layout.view_viewrecycle_type_one_big, parent, false), type);
                    break;
                case IMAGE_TEXT_VIEWHOLDER:
                    holder = new TextAndImageViewHolder(inflater.inflate(R.layout.view_viewrecycle_type_one_normal, parent, false));
                    break;
                case AD_VIEWHOLDER:
                    holder = new AdViewHolder(inflater.inflate(R.layout.view_viewrecycle_type_ad, parent, false));
                    break;
                case THREE_IMAGE_VIEWHOLDER_RIGHT:
                    holder = new ThreeImageViewHolder(inflater.inflate(R.layout.view_viewrecycle_type_one_big, parent, false), type);
                    break;
                case VIDEO_VIEWHOLDER:
                    holder = new VideoViewHolder(inflater.inflate(R.layout.item_video_home_recomment, parent, false));
                    break;
                case VIDEO_VIEWHOLDER_HORIZONTAL:
                    holder = new HorizontalVideoHolder(inflater.inflate(R.layout.item_home_horizontal_video, parent, false));
                    break;
                default:
                    holder = new AdViewHolder(inflater.inflate(R.layout.header_view, parent, false));
                    break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TodayHeadlineListModel listModel = list.get(position);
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
        } else if (holder instanceof VideoViewHolder) {
            initViewStatus(holder, listModel, position);
            setVideoViewholderData((VideoViewHolder) holder, listModel, position);
        } else if (holder instanceof HorizontalVideoHolder) {
            setHorizontalVideoHolderData((HorizontalVideoHolder) holder, listModel, position);
        }

    }

    /**
     * A fresh horizontal LinearLayoutManager and nested adapter are built on every bind, so a
     * recycled holder shows the current group's items rather than the previous row's.
     */
    private void setHorizontalVideoHolderData(HorizontalVideoHolder holder, TodayHeadlineListModel listModel, int position) {
        // The group's own recommended header shows only outside the video tab.
        if (isVideo) {
            holder.recommend.setVisibility(View.GONE);
        } else {
            holder.recommend.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(llm);
        holder.recyclerView.setAdapter(new HorizontalVideoItemAdapter(listModel.getHorizontalVideo()));

    }

    /**
     * Recommended rows use picurl, realname and getZanNum; other rows use picurlthumbnail, netorg
     * and getAssist. Counts over 10000 show in units of 万 with at most one decimal: 12345 gives
     * 1.2345 and prints "1.2万", 15000 prints "1.5万". 10000 itself and smaller values print as
     * plain numbers. The final update call rebinds the play button to this position.
     */
    private void setVideoViewholderData(VideoViewHolder holder, TodayHeadlineListModel listModel, int position) {
        if (listModel.isVideo_is_recommend()) {//推荐
            // The first recommended video shows the recommended header in place of the top
            // divider; later recommended rows only get the divider.
            if (listModel.isVideo_is_first()) {
                holder.top_line.setVisibility(View.GONE);
                holder.recommend.setVisibility(View.VISIBLE);
                holder.original.setVisibility(View.GONE);
            } else {
                holder.recommend.setVisibility(View.GONE);
                holder.original.setVisibility(View.GONE);
                holder.top_line.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(listModel.getPicurl())) {
                holder.video_image.setImageURI(ImageUtils.getResurseUri(R.drawable.video_default_icon));
            } else {
                holder.video_image.setImageURI(Uri.parse(listModel.getPicurl()));
            }

            holder.userName.setText(listModel.getRealname());
            if (listModel.getZanNum() > 10) {
                if (listModel.getZanNum() > 10000) {
                    DecimalFormat decimalFormat = new DecimalFormat("###.#");
                    holder.zanNum.setText(decimalFormat.format(listModel.getZanNum() / 10000.0) + "万");
                } else {
                    holder.zanNum.setText(String.valueOf(listModel.getZanNum()));
                }
            } else {
                holder.zanNum.setText(listModel.getZanNum() + "");
            }
        } else {//不是推荐
            holder.recommend.setVisibility(View.GONE);
            // The original label appears only on the plain row marked first in the video tab;
            // addHeaderData and addLastData keep that mark on one row.
            if (listModel.isVideo_is_first() && isVideo) {
                holder.original.setVisibility(View.VISIBLE);
                holder.top_line.setVisibility(View.GONE);
            } else {
                holder.original.setVisibility(View.GONE);
                holder.top_line.setVisibility(View.VISIBLE);
            }
            // An empty thumbnail URL falls back to the bundled default video image.
            if (TextUtils.isEmpty(listModel.getPicurlthumbnail())) {
                holder.video_image.setImageURI(ImageUtils.getResurseUri(R.drawable.video_default_icon));
            } else {
                holder.video_image.setImageURI(Uri.parse(listModel.getPicurlthumbnail()));
            }
            holder.userName.setText(listModel.getNetorg());
            if (listModel.getAssist() > 10) {
                if (listModel.getAssist() > 10000) {
                    DecimalFormat decimalFormat = new DecimalFormat("###.#");
                    holder.zanNum.setText(decimalFormat.format(listModel.getAssist() / 10000.0) + "万");
                } else {
                    holder.zanNum.setText(String.valueOf(listModel.getAssist()));
                }
            } else {
                holder.zanNum.setText(listModel.getAssist() + "");
            }
        }
        // Exactly one of the two bottom spacers is visible, chosen by the tab.
        if (isVideo) {
            holder.bottom_space.setVisibility(View.VISIBLE);
            holder.bottom_space2.setVisibility(View.GONE);
        } else {
            holder.bottom_space2.setVisibility(View.VISIBLE);
            holder.bottom_space.setVisibility(View.GONE);
        }
        holder.title.setText(listModel.getTitle());
        holder.userImage.setImageURI(Uri.parse(listModel.getAvatar()));
        holder.time.setText(listModel.getTimeText());
        holder.comNum.setText(listModel.getCommentNum() + "");

        // Rebinding the play listener on every bind keeps its captured position in step with the
        // row now shown.
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * In the video tab the result is the first recommended row followed by the rest: under "more",
     * every later recommended row; otherwise, the horizontal items of the second recommended
     * entry, which addVideoRecommentList makes the group. For [A, group(B, C, D), ...] that gives
     * [A, B, C, D]. Outside the video tab it joins the horizontal items of every recommended
     * entry. Each call returns a new list, but its items are the adapter's own models.
     */
    public List<TodayHeadlineListModel> getRecommendVideoList() {
        List<TodayHeadlineListModel> listModels = new ArrayList<>();
        List<TodayHeadlineListModel> listReturn = new ArrayList<>();
        if (isVideo) {
            for (TodayHeadlineListModel model : list) {
                if (model.isVideo_is_recommend()) {
                    listModels.add(model);
                }
            }
            if (listModels.size() > 0) {
                listReturn.add(listModels.get(0));
                if (listModels.size() > 1) {
                    // "more" holds plain recommended rows only, with no group.
                    if ("more".equals(whereFrom)) {
                        listReturn.addAll(listModels.subList(1, listModels.size()));
                    } else {
                        listReturn.addAll(listModels.get(1).getHorizontalVideo());
                    }
                }
            }
        } else {
            for (TodayHeadlineListModel model : list) {
                if (model.isVideo_is_recommend()) {
                    listReturn.addAll(model.getHorizontalVideo());
                }
            }
        }
        return listReturn;
    }

    /**
     * Returns a new list of the rows that are not recommended, in list order, leaving out the
     * recommended head rows and groups.
     */
    public List<TodayHeadlineListModel> getDataList() {
        List<TodayHeadlineListModel> listModels = new ArrayList<>();
        for (TodayHeadlineListModel model : list) {
            if (!model.isVideo_is_recommend()) {
                listModels.add(model);
            }
        }
        return listModels;
    }

    /**
     * Each given item removes the first equal row, using the model's equals; items not present are
     * ignored, and the whole list is redrawn once at the end.
     */
    public void removeDifferenceList(List<TodayHeadlineListModel> differenceList) {
        for (TodayHeadlineListModel article : differenceList) {
            list.remove(article);
        }
        notifyDataSetChanged();
    }

    /**
     * Outside the video tab this only adds a horizontal group. In the video tab with "more", every
     * item becomes a plain recommended row and the batch goes to the top in its own order.
     * Otherwise the first item becomes the marked first row and items 1 to 5 form a group right
     * below it: for 8 items the top becomes [item0, group(items 1-5)], and items 6 and 7 are not
     * shown. The batch's models are changed in place.
     */
    public void addVideoRecommentList(List<TodayHeadlineListModel> list) {
        if (!isVideo) {
            addRecommendList(list);
        } else {
            if ("more".equals(whereFrom)) {
                for (TodayHeadlineListModel model : list) {
                    model.setVideo_is_first(false);
                    model.setVideo_is_recommend(true);
                    model.setIsvideo("1");
                    // The horizontal list is cleared so getItemViewType gives each row the
                    // single-video layout rather than the group layout.
                    model.setHorizontalVideo(null);
                }
                this.list.addAll(0, list);
            } else {
                if (list.size() > 0) {
                    if (list.size() > 1) {
                        // subList is a view backed by the caller's list, so the group reflects
                        // later changes to that list.
                        List<TodayHeadlineListModel> listModels = list.subList(1, list.size());
                        TodayHeadlineListModel modelHorizontal = new TodayHeadlineListModel();
                        modelHorizontal.setIsvideo("1");
                        modelHorizontal.setVideo_is_recommend(true);
                        if (listModels.size() > 5) {
                            listModels = listModels.subList(0, 5);
                        }
                        modelHorizontal.setHorizontalVideo(listModels);
                        // The group goes in first and the first item is then inserted above it.
                        // The item ends at position 0 and the group at 1, which getVideoFirstIndex
                        // counts as two head entries.
                        this.list.add(0, modelHorizontal);
                    }

                    TodayHeadlineListModel model = list.get(0);
                    model.setVideo_is_first(true);
                    model.setVideo_is_recommend(true);
                    model.setIsvideo("1");
                    model.setHorizontalVideo(null);
                    this.list.add(0, model);
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * At least two items are needed: up to the first five are wrapped in one recommended video
     * group at position 0. Zero or one item adds nothing, but the view is still notified.
     */
    public void addRecommendList(List<TodayHeadlineListModel> list) {
        if (list.size() > 0) {
            if (list.size() > 1) {
                TodayHeadlineListModel modelHorizontal = new TodayHeadlineListModel();
                modelHorizontal.setIsvideo("1");
                modelHorizontal.setVideo_is_recommend(true);
                // For 7 items the group holds items 0 to 4 as a subList view of the caller's list;
                // for 3 items it holds the caller's list itself.
                modelHorizontal.setHorizontalVideo(list.size() > 5 ? list.subList(0, 5) : list);
                this.list.add(0, modelHorizontal);
            }

        }
        notifyDataSetChanged();
    }

    /**
     * A position outside the list makes List.remove throw IndexOutOfBoundsException before any
     * notify happens.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Counts the recommended entries at the head, up to two, which is where the first plain video
     * row starts. [first, group, ...] gives 2, a single recommended head gives 1, and none gives
     * 0. In "more" mode with three or more recommended rows it still returns 2.
     */
    private int getVideoFirstIndex() {
        if (list.size() > 0 && list.get(0).isVideo_is_recommend()) {
            if (list.size() > 1 && list.get(1).isVideo_is_recommend()) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 0;

        }
    }

    /**
     * Does not notify; the caller must refresh the view. pullRefreshDateNum becomes the position of
     * the first older row, below the items actually added (and, in the video tab, below the
     * recommended head entries), which places the refresh bar there. With nothing added in the
     * video tab it is 0, so no bar shows.
     */
    public void addHeaderData(List<TodayHeadlineListModel> list, String tag) {
        // Only the recommended tag "推荐" drops incoming rows whose unique key already appears near
        // the top. Tags containing "视频" insert after the head entries, and any other tag inserts
        // at the top.
        if (tag.equals("推荐")) {
            int noChangeSize = this.list.size();
            // Duplicates are removed from the caller's list itself before counting, so
            // pullRefreshDateNum counts only the rows actually added.
            List<TodayHeadlineListModel> repartData = checkRepat(list);
            if (repartData.size() > 0) {
                for (TodayHeadlineListModel item : repartData) {
                    list.remove(item);
                }
            }
            pullRefreshDateNum = list.size();
            this.list.addAll(0, list);
        } else if (tag.indexOf("视频") != -1) {
            // Worked case: with a first row and a group at the head and 10 new rows,
            // getVideoFirstIndex is 2. The rows go in at 2..11 and the refresh bar sits at 12.
            pullRefreshDateNum = list.size() > 0 ? getVideoFirstIndex() + list.size() : 0;
            int index = getVideoFirstIndex();
            // The first flag is cleared on every existing plain row before the new first row is
            // marked, so only the new row keeps the mark among plain rows; recommended rows keep
            // their flags.
            for (TodayHeadlineListModel model : this.list) {
                if (!model.isVideo_is_recommend()) {
                    model.setVideo_is_first(false);
                }
            }
            if (list.size() > 0) {
                list.get(0).setVideo_is_first(true);
            }
            // The insert index is read before insertion, so the head entries stay above the new
            // rows.
            this.list.addAll(index, list);
        } else {
            // Other tags insert at the top without any duplicate check.
            pullRefreshDateNum = list.size();
            this.list.addAll(0, list);
        }

    }

    /**
     * Returns the incoming items whose getUniquekey() equals that of a row in the compare window.
     * Each incoming item needs a non-null unique key, since equals is called on it. The cost is
     * the incoming size times up to 200 comparisons.
     */
    private ArrayList<TodayHeadlineListModel> checkRepat(List<TodayHeadlineListModel> list) {
        List<TodayHeadlineListModel> compare = getCompare();
        ArrayList<TodayHeadlineListModel> repeated = new ArrayList<>();
        for (TodayHeadlineListModel outData : list) {
            for (TodayHeadlineListModel inData : compare) {
                if (outData.getUniquekey().equals(inData.getUniquekey())) {
                    repeated.add(outData);
                    break;
                }
            }
        }
        return repeated;
    }

    private List<TodayHeadlineListModel> getCompare() {
        if (list.size() > 200) {
            // Lists over 200 rows compare only the first 199, because the subList end is
            // exclusive. With 250 rows, indices 0 to 198 are checked, while a list of exactly 200
            // is checked in full.
            return list.subList(0, 199);
        }
        return list;
    }

    /**
     * Appends a page at the bottom. With pending ads the page goes through insertAds, which
     * neither re-marks the first video nor notifies. Without them the page is appended, and in the
     * video tab the first plain row is re-marked and the view refreshed. Outside the video tab
     * nothing is notified here, so the caller must refresh.
     */
    public void addLastData(List<TodayHeadlineListModel> list) {
        if (adsDataList != null && adsDataList.size() > 0) {
            L.d("AD_VIEWHOLDER:  插入广告  " + this.list.size() + "  " + list.size() + "  " + adsDataList.size());
            insertAds(list);
        } else {
            this.list.addAll(list);
            if (isVideo) {
                // Clearing the flag on all plain rows and then marking the row at
                // getVideoFirstIndex keeps only one plain video marked first after each page.
                for (TodayHeadlineListModel model : this.list) {
                    if (!model.isVideo_is_recommend()) {
                        model.setVideo_is_first(false);
                    }
                }
                if (this.list.size() > 0) {
                    L.d("List 数据：" + this.list.size());
                    // When the list holds only head entries, the first index equals the size, and
                    // this check keeps get from going past the end; [first, group] gives index 2
                    // and size 2.
                    if (getVideoFirstIndex() != this.list.size()) {
                        this.list.get(getVideoFirstIndex()).setVideo_is_first(true);
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * The caller's list itself is kept, not a copy, so insertAds removing placed ads also shrinks
     * the caller's list.
     */
    public void addAdsHash(List<TodayHeadlineListModel> insertData) {
        adsDataList = insertData;
    }

    /**
     * Clears the rows and redraws; pending ads and the refresh-bar position keep their values.
     */
    public void resetData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first row equal to data by the model's equals and redraws the list.
     */
    public void clearPearData(TodayHeadlineListModel data) {
        list.remove(data);
        notifyDataSetChanged();
    }

    /**
     * linkKey is the ad's position among non-ad rows. The page is appended first, then each
     * pending ad goes to hasInsertNum + linkKey while that lies inside the list. With 20 rows and
     * no earlier ads: linkKey 5 goes to index 5; linkKey 10 is checked against 21 - 1 = 20 and
     * goes to index 11; linkKey 20 equals the non-ad count and is appended; linkKey 30 stays
     * pending.
     */
    private void insertAds(List<TodayHeadlineListModel> list) {
        List<TodayHeadlineListModel> hasInsertAds = new ArrayList<>();
        this.list.addAll(list);
        for (TodayHeadlineListModel adsItem : adsDataList) {
            int insertPosition = adsItem.getLinkKey();
            if (insertPosition < (this.list.size() - hasInsertNum)) {
                this.list.add(hasInsertNum + insertPosition, adsItem);
                hasInsertAds.add(adsItem);
                hasInsertNum++;
                // Each placed ad submits one analytics event carrying its id, link and title as
                // both article and goods fields.
                AlyticsAgent.getInstance().where("新闻列表页", "新闻列表页", "主页面").action("7").setButton_type("12").setButton_name("信息流广告")
                        .setArticle_id(String.valueOf(adsItem.getId())).setArticle_url(adsItem.getLinkVal()).setArticle_title(adsItem.getTitle())
                        .setGoods_id(String.valueOf(adsItem.getId())).setGoods_url(adsItem.getLinkVal()).setGoods_title(adsItem.getTitle()).build().submit();
            } else if (insertPosition == (this.list.size() - hasInsertNum)) {
                this.list.add(adsItem);
                hasInsertAds.add(adsItem);
                hasInsertNum++;
                AlyticsAgent.getInstance().where("新闻列表页", "新闻列表页", "主页面").action("7").setButton_type("12").setButton_name("信息流广告")
                        .setArticle_id(String.valueOf(adsItem.getId())).setArticle_url(adsItem.getLinkVal()).setArticle_title(adsItem.getTitle())
                        .setGoods_id(String.valueOf(adsItem.getId())).setGoods_url(adsItem.getLinkVal()).setGoods_title(adsItem.getTitle()).build().submit();
            }
        }
        // Placed ads are collected and removed after the loop rather than during it, since the
        // loop is iterating over adsDataList.
        for (TodayHeadlineListModel removeAds : hasInsertAds) {
            adsDataList.remove(removeAds);
        }
    }

    /**
     * Returns the live backing list, the same object getList returns.
     */
    public List<TodayHeadlineListModel> getAllData() {
        return list;
    }

    /**
     * Sets the state every row kind shares before its content is filled. It records the bound
     * position on the model and attaches this adapter as click listener, with the model as tag, on
     * the row body, refresh bar and close button. The refresh bar shows only at pullRefreshDateNum
     * when that is not 0. The admin context menu is attached when UserInfoUtils.getIsAdmin() is 1,
     * with exclusions per kind, and is otherwise cleared so a recycled view drops it.
     */
    private void initViewStatus(ViewHolder holder, TodayHeadlineListModel listModel, int position) {
        listModel.setPosition(position);
        if (holder instanceof PlainTextViewHolder) {
            PlainTextViewHolder plainTextViewHolder = (PlainTextViewHolder) holder;
            // getType() 3 rows swap the like heart and count for the spread label and a close
            // button, whose tag lets onClick report which row to close.
            if (listModel.getType() == 3) {
                plainTextViewHolder.heartImage.setVisibility(View.GONE);
                plainTextViewHolder.zanNum.setVisibility(View.GONE);

                plainTextViewHolder.spread.setVisibility(View.VISIBLE);
                plainTextViewHolder.commentNum.setVisibility(View.VISIBLE);
                plainTextViewHolder.closeAdsBtn.setVisibility(View.VISIBLE);
                plainTextViewHolder.closeAdsBtn.setOnClickListener(this);
                plainTextViewHolder.closeAdsBtn.setTag(listModel);
            } else {
                plainTextViewHolder.heartImage.setVisibility(View.VISIBLE);
                plainTextViewHolder.zanNum.setVisibility(View.VISIBLE);
                plainTextViewHolder.spread.setVisibility(View.GONE);
                plainTextViewHolder.commentNum.setVisibility(View.GONE);
                plainTextViewHolder.closeAdsBtn.setVisibility(View.GONE);
                plainTextViewHolder.userImage.setVisibility(View.VISIBLE);
            }
            plainTextViewHolder.refreshLayout.setOnClickListener(this);
            plainTextViewHolder.llPlainText.setOnClickListener(this);
            plainTextViewHolder.llPlainText.setTag(listModel);
            if (UserInfoUtils.getIsAdmin() == 1 && listModel.getType() != 3) {
                plainTextViewHolder.llPlainText.setOnCreateContextMenuListener(this);
            } else {
                plainTextViewHolder.llPlainText.setOnCreateContextMenuListener(null);
            }
            plainTextViewHolder.refreshLayout.setTag(listModel);
            // A pullRefreshDateNum of 0 hides the bar on every row, so a load that added nothing
            // shows none.
            if (position == pullRefreshDateNum && pullRefreshDateNum != 0) {
                plainTextViewHolder.refreshLayout.setVisibility(View.VISIBLE);
            } else {
                plainTextViewHolder.refreshLayout.setVisibility(View.GONE);
            }

        } else if (holder instanceof ThreeImageViewHolder) {
            ThreeImageViewHolder threeImageViewHolder = (ThreeImageViewHolder) holder;
            if (listModel.getType() == 3) {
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

                threeImageViewHolder.userImage.setVisibility(View.VISIBLE);
            }

            // Only the type "0" layouts size the first image to imageBigHeight; the height is set
            // again on each bind because the holder may be recycled.
            if("0".equals(type)){
                threeImageViewHolder.one.getLayoutParams().height = imageBigHeight;
            }

            threeImageViewHolder.refreshLayout.setOnClickListener(this);
            threeImageViewHolder.refreshLayout.setTag(listModel);
            threeImageViewHolder.llThreeImage.setOnClickListener(this);
            threeImageViewHolder.llThreeImage.setTag(listModel);
            if (UserInfoUtils.getIsAdmin() == 1 && listModel.getType() != 3) {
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
            textAndImageViewHolder.zanNum.setVisibility(View.VISIBLE);
            textAndImageViewHolder.heartImage.setVisibility(View.VISIBLE);
            textAndImageViewHolder.refreshLayout.setOnClickListener(this);
            textAndImageViewHolder.refreshLayout.setTag(listModel);
            textAndImageViewHolder.llTextAndImage.setOnClickListener(this);
            textAndImageViewHolder.llTextAndImage.setTag(listModel);
            textAndImageViewHolder.userImage.setVisibility(View.VISIBLE);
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
            // Ad rows always show the spread label and close button and hide the comment count.
            adViewHolder.spread.setVisibility(View.VISIBLE);
            adViewHolder.commentNum.setVisibility(View.GONE);
            adViewHolder.closeAdsBtn.setVisibility(View.VISIBLE);
            adViewHolder.closeAdsBtn.setOnClickListener(this);
            adViewHolder.closeAdsBtn.setTag(listModel);
            adViewHolder.refreshLayout.setOnClickListener(this);
            adViewHolder.refreshLayout.setTag(listModel);
            adViewHolder.llTextAd.setOnClickListener(this);
            adViewHolder.llTextAd.setTag(listModel);

            // setAdViewholderData runs right after this and hides the refresh bar again, so ad
            // rows never show it.
            if (position == pullRefreshDateNum && pullRefreshDateNum != 0) {
                adViewHolder.refreshLayout.setVisibility(View.VISIBLE);
            } else {
                adViewHolder.refreshLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            viewHolder.refreshLayout.setOnClickListener(this);
            viewHolder.refreshLayout.setTag(listModel);
            viewHolder.ll_video_bottom.setOnClickListener(this);
            viewHolder.ll_video_bottom.setTag(listModel);
            // Only plain video rows get the admin context menu; recommended videos never do.
            if (UserInfoUtils.getIsAdmin() == 1 && !listModel.isVideo_is_recommend()) {
                viewHolder.ll_video_bottom.setOnCreateContextMenuListener(this);
            } else {
                viewHolder.ll_video_bottom.setOnCreateContextMenuListener(null);
            }
            viewHolder.more.setOnClickListener(this);
            if (position == pullRefreshDateNum && pullRefreshDateNum != 0) {
                viewHolder.refreshLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.refreshLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Like counts come from getAssist. 10 or less shows an empty string, 11 to 10000 shows the
     * number, and above that units of 万 are used, so 25000 prints "2.5万". The time view is hidden
     * on both branches.
     */
    private void setPlainTextViewHolderData(PlainTextViewHolder holder, TodayHeadlineListModel listModel) {
        holder.text.setText(listModel.getTitle());
        holder.whereFrom.setText(listModel.getNetorg());
        holder.userImage.setImageURI(Uri.parse(listModel.getAvatar()));
        if (listModel.getType() == 3) {
            holder.time.setVisibility(View.GONE);
            holder.commentNum.setVisibility(View.GONE);
            holder.commentNum.setText(listModel.getReplyCount() + "评论");
        } else {
            holder.time.setVisibility(View.GONE);
            if (listModel.getAssist() > 10) {
                if (listModel.getAssist() > 10000) {
                    DecimalFormat decimalFormat = new DecimalFormat("###.#");
                    holder.zanNum.setText(decimalFormat.format(listModel.getAssist() / 10000.0) + "万");
                } else {
                    holder.zanNum.setText(String.valueOf(listModel.getAssist()));
                }
            } else {
                holder.zanNum.setText("");
            }
        }
    }

    /**
     * Chooses the placeholder colour passed to every image load. setNight does not redraw, so only
     * rows bound afterwards change.
     */
    private boolean isNight = false;

    public void setNight(boolean isNight) {
        this.isNight = isNight;
    }


    /**
     * picture[1] and picture[2] are read only when type is "1", where getItemViewType gives this
     * holder only to rows with at least three pictures. In type "0" the holder comes from isBigPic
     * and only picture[0] is read, which the earlier empty-picture check guarantees.
     */
    private void setThreeImageViewHolderData(ThreeImageViewHolder holder, TodayHeadlineListModel listModel) {
        holder.text.setText(listModel.getTitle());
        holder.whereFrom.setText(listModel.getNetorg());
        holder.userImage.setImageURI(Uri.parse(listModel.getAvatar()));
        if (listModel.getType() == 3) {
            holder.time.setVisibility(View.GONE);
            holder.commentNum.setText(listModel.getReplyCount() + "评论");
            holder.commentNum.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.GONE);
            if (listModel.getAssist() > 10) {
                if (listModel.getAssist() > 10000) {
                    DecimalFormat decimalFormat = new DecimalFormat("###.#");
                    holder.zanNum.setText(decimalFormat.format(listModel.getAssist() / 10000.0) + "万");
                } else {
                    holder.zanNum.setText(String.valueOf(listModel.getAssist()));
                }
            } else {
                holder.zanNum.setText("");
            }
        }

        String[] picture = listModel.getPicurls();
        if (isNight) {
            holder.one.loadView(picture[0], R.color.login_scrollview_drak);
            if ("1".equals(type)) {
                holder.two.loadView(picture[1], R.color.login_scrollview_drak);
                holder.three.loadView(picture[2], R.color.login_scrollview_drak);
            }
        } else {
            holder.one.loadView(picture[0], R.color.image_bg);
            if ("1".equals(type)) {
                holder.two.loadView(picture[1], R.color.image_bg);
                holder.three.loadView(picture[2], R.color.image_bg);
            }
        }
    }

    /**
     * Uses the same like-count rule as the other article rows; the image load is skipped when
     * picurls is null or empty.
     */
    private void setTextAndImageViewHolderData(TextAndImageViewHolder holder, TodayHeadlineListModel listModel) {
        holder.text.setText(listModel.getTitle());
        holder.whereFrom.setText(listModel.getNetorg());
        holder.time.setVisibility(View.GONE);
        // This overload takes the avatar string directly instead of a parsed Uri.
        holder.userImage.setImageURI(listModel.getAvatar());
        if (listModel.getAssist() > 10) {
            if (listModel.getAssist() > 10000) {
                DecimalFormat decimalFormat = new DecimalFormat("###.#");
                holder.zanNum.setText(decimalFormat.format(listModel.getAssist() / 10000.0) + "万");
            } else {
                holder.zanNum.setText(String.valueOf(listModel.getAssist()));
            }
        } else {
            holder.zanNum.setText("");
        }
        String[] picture = listModel.getPicurls();
        if (picture != null && picture.length > 0) {
            if (isNight) {
                holder.one.loadView(picture[0], R.color.login_scrollview_drak);
            } else {
                holder.one.loadView(picture[0], R.color.image_bg);
            }
        }
    }

    /**
     * Ad rows show a fixed source label instead of the model's netorg, and hide the time, comment
     * count and refresh bar.
     */
    private void setAdViewholderData(AdViewHolder holder, TodayHeadlineListModel listModel) {
        holder.refreshLayout.setVisibility(View.GONE);
        holder.text.setText(listModel.getTitle());
        holder.whereFrom.setText("示例资讯");
        holder.time.setVisibility(View.GONE);
        holder.commentNum.setVisibility(View.GONE);
        holder.commentNum.setText(listModel.getReplyCount() + "评论");

        String[] picture = listModel.getPicurls();
        if (picture != null && picture.length > 0) {
            if (isNight) {
                holder.one.loadView(picture[0], R.color.login_scrollview_drak);
            } else {
                holder.one.loadView(picture[0], R.color.image_bg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        String type = "";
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
        } else if (v.getId() == R.id.ll_video_bottom) {
            type = "all";
        } else if (v.getId() == R.id.more) {
            type = "more";
        } else if (v.getId() == R.id.horizontal_video) {
            type = "all";
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, v.getTag(), type);
        }
    }


    /**
     * Holds the views of the plain-text layout; initViewStatus and setPlainTextViewHolderData
     * write to them.
     */
    public static class PlainTextViewHolder extends ViewHolder {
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
        public SimpleDraweeView userImage;

        public PlainTextViewHolder(View itemView) {
            super(itemView);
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
            userImage = itemView.findViewById(R.id.userImage);
        }
    }

    /**
     * Serves both the three-picture layouts and the big single-image layout. With a type other
     * than "1", two and three stay null, and the row root is looked up under the llTextAndImage
     * id, so its clicks reach onClick with that id.
     */
    public static class ThreeImageViewHolder extends ViewHolder {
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
        public SimpleDraweeView userImage;

        public ThreeImageViewHolder(View itemView, String type) {
            super(itemView);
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
            if ("1".equals(type)) {
                two = itemView.findViewById(R.id.two_image);
                three = itemView.findViewById(R.id.three_image);
                llThreeImage = itemView.findViewById(R.id.llThreeImage);
            } else {
                llThreeImage = itemView.findViewById(R.id.llTextAndImage);
            }
            userImage = itemView.findViewById(R.id.userImage);
        }
    }

    /**
     * Holds the views of the one-image layouts; its row root llTextAndImage is the click and
     * context-menu target.
     */
    public static class TextAndImageViewHolder extends ViewHolder {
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
        public SimpleDraweeView userImage;

        public TextAndImageViewHolder(View itemView) {
            super(itemView);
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
            userImage = itemView.findViewById(R.id.userImage);
        }
    }

    /**
     * Holds the views of the ad layout and of the fallback header layout; llTextAd is the row's
     * click target.
     */
    public static class AdViewHolder extends ViewHolder {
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

    /**
     * Row holding a nested horizontal list. Its fields are private, but the enclosing adapter
     * reads them directly, as Java allows for nested classes.
     */
    public static class HorizontalVideoHolder extends ViewHolder {
        private RecyclerView recyclerView;
        private LinearLayout recommend;

        public HorizontalVideoHolder(View view) {
            super(view);
            recommend = view.findViewById(R.id.recommend);
            recyclerView = view.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Callback for the play button of a video row; it receives the row position, the row's
     * player-control container and the row's root view.
     */
    public interface onPlayClick {
        void onPlayclick(int position, FrameLayout layout, View root);
    }

    /**
     * Read when the play button is clicked, not when the row is bound, so a listener set later
     * still applies to rows already shown.
     */
    private onPlayClick playclick;

    public void setPlayClick(onPlayClick playclick) {
        this.playclick = playclick;
    }

    /**
     * Non-static so the constructor can use the adapter's context and update can reach playclick.
     */
    public class VideoViewHolder extends ViewHolder {
        public FrescoImageView video_image;
        public ImageView video_play;
        public ImageView refreshText;
        public LinearLayout refreshLayout;
        public TextView title;
        public SimpleDraweeView userImage;
        public TextView userName;
        public TextView time;
        public TextView comNum;
        public TextView zanNum;
        public LinearLayout recommend;
        public LinearLayout original;
        public LinearLayout ll_video_bottom;
        public LinearLayout more;
        public View top_line;
        public View bottom_space;
        public View bottom_space2;
        public RelativeLayout rl_video;
        public FrameLayout rlayPlayerControl;
        private FrameLayout   rlayPlayer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rlayPlayerControl = itemView.findViewById(R.id.adapter_player_control);
            rlayPlayer = itemView.findViewById(R.id.adapter_super_video_layout);
            // Only layouts that contain the player container are resized. The cast needs the
            // adapter's context to be an Activity and the container's parent to be a LinearLayout.
            if (rlayPlayer!=null){
                // player height is a fixed ratio of the screen width
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlayPlayer
                        .getLayoutParams();
                // A 1080 px wide screen gives (int) 610.4, which is 610 px.
                params.height = (int) (SuperPlayerUtils
                        .getScreenWidth((Activity) context) *0.5652f);
                rlayPlayer.setLayoutParams(params);
            }
            rl_video = itemView.findViewById(R.id.rl_video);
            refreshText = itemView.findViewById(R.id.refreshLabel);
            refreshLayout = itemView.findViewById(R.id.refreshLayout);
            recommend = itemView.findViewById(R.id.recommend);
            original = itemView.findViewById(R.id.original);
            ll_video_bottom = itemView.findViewById(R.id.ll_video_bottom);
            more = itemView.findViewById(R.id.more);
            video_image = itemView.findViewById(R.id.video_image);
            video_play = itemView.findViewById(R.id.video_play);
            title = itemView.findViewById(R.id.title);
            userImage = itemView.findViewById(R.id.userImage);
            userName = itemView.findViewById(R.id.userName);
            time = itemView.findViewById(R.id.time);
            comNum = itemView.findViewById(R.id.comNum);
            zanNum = itemView.findViewById(R.id.zanNum);
            top_line = itemView.findViewById(R.id.top_line);
            bottom_space = itemView.findViewById(R.id.bottom_space);
            bottom_space2 = itemView.findViewById(R.id.bottom_space2);
        }

        /**
         * Replaces the play button's listener on every bind; the anonymous class captures the
         * final position.
         */
        public void update(final int position) {
            video_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playclick!=null){
                        playclick.onPlayclick(position,rlayPlayerControl,itemView);
                    }
                }
            });
        }
    }


    private DraweeController createDraweeController(Uri uri, DraweeController controller) {
        return Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(controller)
                .build();
    }


    @Override
    public void setOnClickIsFullScreen() {

    }

    /**
     * Returns the same live list as getAllData.
     */
    public List<TodayHeadlineListModel> getList() {
        return list;
    }

    /**
     * Inner adapter for one recommended group. It reads the outer isVideo and sends clicks to the
     * outer adapter's onClick, so group items reach the same item listener as normal rows.
     */
    class HorizontalVideoItemAdapter extends RecyclerView.Adapter<HorizontalVideoItemAdapter.ViewHolder> {
        List<TodayHeadlineListModel> listModels = new ArrayList<>();

        public HorizontalVideoItemAdapter(List<TodayHeadlineListModel> listModels) {
            this.listModels = listModels;
        }

        @Override
        public HorizontalVideoItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HorizontalVideoItemAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_video, null));
        }

        @Override
        public void onBindViewHolder(HorizontalVideoItemAdapter.ViewHolder holder, int position) {
            if (isVideo) {
                holder.waterMark.setVisibility(View.VISIBLE);

            } else {
                holder.waterMark.setVisibility(View.GONE);
            }
            // The time view is made invisible but keeps its space; its text is still set below.
            holder.time.setVisibility(View.INVISIBLE);
            holder.title.setText(listModels.get(position).getTitle());
            holder.video_image.setImageURI(Uri.parse(listModels.get(position).getPicurl()));
            holder.userImage.setImageURI(Uri.parse(listModels.get(position).getAvatar()));
            holder.userName.setText(listModels.get(position).getRealname());
            holder.time.setText(listModels.get(position).getTimeText());
            if (listModels.get(position).getCommentNum() > 0) {
                holder.comNum.setVisibility(View.VISIBLE);
                holder.comIcon.setVisibility(View.VISIBLE);

                holder.comNum.setText(listModels.get(position).getCommentNum() + "");
            } else {
                holder.comNum.setVisibility(View.GONE);
                holder.comIcon.setVisibility(View.GONE);
            }

            if (listModels.get(position).getZanNum() > 10) {
                if (listModels.get(position).getZanNum() > 10000) {
                    DecimalFormat decimalFormat = new DecimalFormat("###.#");
                    holder.zanNum.setText(decimalFormat.format(listModels.get(position).getZanNum() / 10000.0) + "万");
                } else {
                    holder.zanNum.setText(String.valueOf(listModels.get(position).getZanNum()));
                }
            } else {
                holder.zanNum.setText(listModels.get(position).getZanNum() + "");
            }

            // The tag is the item model, so onClick reports the tapped video with action "all"
            // through the horizontal_video id.
            holder.horizontal_video.setOnClickListener(CommentRecycleViewAdapter.this);
            holder.horizontal_video.setTag(listModels.get(position));
        }

        @Override
        public int getItemCount() {
            return listModels.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            FrescoImageView video_image;
            SimpleDraweeView userImage;
            TextView userName;
            TextView time;
            TextView comNum;
            TextView zanNum;
            LinearLayout horizontal_video;
            ImageView waterMark;
            ImageView comIcon;
            TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                video_image = itemView.findViewById(R.id.video_image);
                userImage = itemView.findViewById(R.id.userImage);
                userName = itemView.findViewById(R.id.userName);
                time = itemView.findViewById(R.id.time);
                comNum = itemView.findViewById(R.id.comNum);
                zanNum = itemView.findViewById(R.id.zanNum);
                horizontal_video = itemView.findViewById(R.id.horizontal_video);
                waterMark = itemView.findViewById(R.id.waterMark);
                comIcon = itemView.findViewById(R.id.comIcon);
                title = itemView.findViewById(R.id.title);
            }
        }
    }

    /**
     * Receives the hide and show choices from the context menu; nothing is sent while it is unset.
     */
    private OnItemMenuClickListener onItemMenuClickListener = null;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        TodayHeadlineListModel model = (TodayHeadlineListModel) v.getTag();
        if ("0".equals(model.getState())) {
            MenuItem menuHide = menu.add(0, 0, 0, "隐藏");
            menuHide.setActionView(v);
            menuHide.setOnMenuItemClickListener(this);
        } else {
            MenuItem menuShow = menu.add(0, 1, 0, "显示");
            menuShow.setActionView(v);
            menuShow.setOnMenuItemClickListener(this);
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        TodayHeadlineListModel model = (TodayHeadlineListModel) item.getActionView().getTag();
        if (onItemMenuClickListener != null) {
            onItemMenuClickListener.onItemMenuClick(item.getItemId(), model, list.indexOf(model));
        }
        return false;
    }

    public interface OnItemMenuClickListener {
        void onItemMenuClick(int itemId, TodayHeadlineListModel model, int position);
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener onItemMenuClickListener) {
        this.onItemMenuClickListener = onItemMenuClickListener;
    }
}
