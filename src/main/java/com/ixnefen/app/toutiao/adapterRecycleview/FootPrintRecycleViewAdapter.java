/*
 * Adapter for a user's activity feed of FootList rows. Each row shows a type-dependent label and
 * prefix, the item's title, its first picture, the source name and a relative time. Rows are
 * appended with addData or addDatas, and setData rebinds every view of a recycled holder from a
 * single row. The label drawables depend on a theme flag read once from preferences in the
 * constructor. The prefix depends on whether userId is the logged-in user. Clicks on a row's
 * footClick area come to this adapter, which forwards the tagged row to the registered
 * OnRecyclerViewItemClickListener.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.TodayHeadlineFootPrintModel;
import com.ixnefen.app.toutiao.utils.NumberUtils;
import com.ixnefen.app.toutiao.utils.TimeUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FootPrintRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    /**
     * These are compared against getType(). A row matching none of the three keeps whatever label,
     * prefix and reply views its recycled holder last showed.
     */
    private String TYPE_ZAN ="1";
    private String TYPE_SHARE = "2";
    private String TYPE_COMMENT = "3";

    private OnRecyclerViewItemClickListener onItemClickListener = null;
    private LayoutInflater inflater;
    /**
     * The user whose feed is shown. It is compared with UserInfoUtils.getUserId() turned into a
     * string.
     */
    private String userId = "";
    private boolean isDrak = false;
    private List<TodayHeadlineFootPrintModel.FootList> list = new ArrayList<>();

    public FootPrintRecycleViewAdapter(Context context,String userId) {
        inflater = LayoutInflater.from(context);
        this.userId = userId;
        // The theme is read only here, so the drawables follow the theme as it was when the
        // adapter was created.
        SharedPreferences preferences = context.getSharedPreferences("configs", Context.MODE_PRIVATE);
        if(preferences.getInt("theme" ,0) == 1){
            isDrak = true;
        }else{
            isDrak = false;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent without attaching it, so the item's layout
        // params apply.
        return new ViewHolder(inflater.inflate(R.layout.view_listview_foot_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TodayHeadlineFootPrintModel.FootList item = list.get(position);
        setData(item, (ViewHolder) holder);
    }

    /**
     * Holders are reused, so llDate and icon are reset first. This keeps a previous row's date
     * header or hidden picture from carrying over.
     */
    private void setData(TodayHeadlineFootPrintModel.FootList data, ViewHolder viewHolder) {
        viewHolder.llDate.setVisibility(View.GONE);
        viewHolder.icon.setVisibility(View.VISIBLE);
        if ("1".equals(data.getIsvideo())) {
            viewHolder.video.setVisibility(View.VISIBLE);
        } else {
            viewHolder.video.setVisibility(View.GONE);
        }
        // The date header appears only on rows whose getIsShowDate() is true.
        if (data.getIsShowDate()) {
            viewHolder.llDate.setVisibility(View.VISIBLE);
            viewHolder.date.setText(data.getTime());
        }

        String leftText;
        // When the shown feed belongs to the logged-in user, the prefix is the polite
        // second-person form; otherwise it is a third-person form.
        if(userId.equals(UserInfoUtils.getUserId()+"")){
            leftText= "您";
        }else {
            leftText = "她";
        }
        // The two branches differ only in the label drawables: the _drak versions are used when
        // the theme preference is 1.
        if(!isDrak){
            if(data.getType().equals(TYPE_ZAN)){
                viewHolder.label.setImageResource(R.drawable.red_comment_heart);
                viewHolder.title_prefix.setText(leftText+"赞了");
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.recommend_content.setVisibility(View.GONE);
            }else if(data.getType().equals(TYPE_SHARE)){
                viewHolder.label.setImageResource(R.drawable.red_share);
                viewHolder.title_prefix.setText(leftText+"转发了");
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.recommend_content.setVisibility(View.GONE);
            }else if(data.getType().equals(TYPE_COMMENT)){
                viewHolder.label.setImageResource(R.drawable.red_comment);
                viewHolder.title_prefix.setText(leftText+"评论道：");
                viewHolder.recommend_content.setVisibility(View.GONE);
                try{
                    String content = data.getReplyContent();
                    Log.i("onSendMixedMessage", "显示："+content);
                    // A null reply shows neither text nor face. Otherwise the reply is split on
                    // the marker, with the text before it and the emoji code after it. For
                    // example, "hi emoj##abc" gives the text "hi " and the code "abc".
                    if(content == null){
                        viewHolder.title.setVisibility(View.GONE);
                    }else if(content.indexOf("emoj##")!=-1){
                        viewHolder.title.setVisibility(View.VISIBLE);
                        // The limit of -1 keeps trailing empty strings. So "hi emoj##" still gives
                        // the two parts "hi " and "", and contentArr[1] always exists.
                        String[] contentArr = content.split("emoj##", -1);
                        content = contentArr[1];
                        // The code is wrapped as a one-entry array holding the pair [code, "1"]
                        // and passed to showMessage with "facetype". If the parse throws, the
                        // catch leaves the views as they were set up to that point.
                        JSONArray msgData = new JSONArray("[[\""+content+"\",\"1\"]]");
                        // The text before the marker is shown only when it is non-empty.
                        if(TextUtils.isEmpty(contentArr[0])){
                            viewHolder.recommend_content.setText("");
                            viewHolder.recommend_content.setVisibility(View.GONE);
                        }else{
                            viewHolder.recommend_content.setVisibility(View.VISIBLE);
                            viewHolder.recommend_content.setText(contentArr[0]);
                        }
                        Log.i("onSendMixedMessage", "大表情："+content);
                        viewHolder.title.showMessage(""+data.getUserid(), content, "facetype", msgData);
                    }else{
                        // Plain text without the marker goes into recommend_content, and the face
                        // view stays hidden.
                        viewHolder.title.setVisibility(View.GONE);
                        viewHolder.recommend_content.setVisibility(View.VISIBLE);
                        viewHolder.recommend_content.setText(content);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }else{
            if(data.getType().equals(TYPE_ZAN)){
                viewHolder.label.setImageResource(R.drawable.red_comment_heart_drak);
                viewHolder.title_prefix.setText(leftText+"赞了");
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.recommend_content.setVisibility(View.GONE);
            }else if(data.getType().equals(TYPE_SHARE)){
                viewHolder.label.setImageResource(R.drawable.red_share_drak);
                viewHolder.title_prefix.setText(leftText+"转发了");
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.recommend_content.setVisibility(View.GONE);
            }else if(data.getType().equals(TYPE_COMMENT)){
                viewHolder.label.setImageResource(R.drawable.red_comment_drak);
                viewHolder.title_prefix.setText(leftText+"评论道：");
                viewHolder.recommend_content.setVisibility(View.GONE);
                try{
                    String content = data.getReplyContent();
                    Log.i("onSendMixedMessage", "显示："+content);
                    // Same null, marker and plain-text handling as the light branch.
                    if(content == null){
                        viewHolder.title.setVisibility(View.GONE);
                    }else if(content.indexOf("emoj##")!=-1){
                        viewHolder.title.setVisibility(View.VISIBLE);
                        String[] contentArr = content.split("emoj##", -1);
                        content = contentArr[1];
                        JSONArray msgData = new JSONArray("[[\""+content+"\",\"1\"]]");
                        if(TextUtils.isEmpty(contentArr[0])){
                            viewHolder.recommend_content.setText("");
                            viewHolder.recommend_content.setVisibility(View.GONE);
                        }else{
                            viewHolder.recommend_content.setVisibility(View.VISIBLE);
                            viewHolder.recommend_content.setText(contentArr[0]);
                        }
                        Log.i("onSendMixedMessage", "大表情："+content);
                        viewHolder.title.showMessage(""+data.getUserid(), content, "facetype", msgData);
                    }else{
                        viewHolder.title.setVisibility(View.GONE);
                        viewHolder.recommend_content.setVisibility(View.VISIBLE);
                        viewHolder.recommend_content.setText(content);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }

        // Each bind points the click at this adapter and retags the view, so onClick gets the row
        // currently shown.
        viewHolder.footClick.setOnClickListener(this);
        viewHolder.footClick.setTag(data);

        viewHolder.content.setText(data.getTitle());
        if (!TextUtils.isEmpty(data.getPicurl())) {
            // Only the first comma-separated URL is loaded; for example, "a.jpg,b.jpg" shows
            // a.jpg.
            String[] picture = data.getPicurl().split(",");
            if (picture != null) {
                //加载网络图片
                viewHolder.icon.setImageURI(Uri.parse(picture[0]));
            }
        } else {
            //不显示图片
            viewHolder.icon.setVisibility(View.GONE);
        }
        viewHolder.whereFrom.setText(data.getIssueRealName());
        L.d("----" + data.getIssueTime());
        // getIssueTime is converted to a long and multiplied by 1000 before TimeUtils.compareDate,
        // so "1500" becomes 1500000.
        viewHolder.time.setText(TimeUtils.compareDate(NumberUtils.transformatLong(data.getIssueTime())*1000));
    }

    /**
     * Neither add method notifies the adapter, so callers must call a notify method after adding
     * rows.
     */
    public void addDatas(List<TodayHeadlineFootPrintModel.FootList> list){
        this.list.addAll(list);
    }

    public void addData(TodayHeadlineFootPrintModel.FootList item){
        list.add(item);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if(onItemClickListener != null){
            // The row's FootList tag is passed as the data argument, and the third argument is
            // always null.
            onItemClickListener.onItemClick(v,v.getTag(),null);
        }
    }

    /**
     * Returns the update time of the last appended row, or 0 when the list is empty.
     */
    public long getLastUpdateTime() {
        int size = list.size();
        if (size > 0) {
            return list.get(size - 1).getUpdateTime();
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    /**
     * Each view is looked up once per inflated row. footClick is private and is set only by the
     * outer adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /*** 日期 */
        public TextView date;
        public ImageView label;
        public SimpleDraweeView icon;
        public TextView content;
        public TextView title_prefix;
        public BQMMMessageText title;
        /** 日期布局 */
        public LinearLayout llDate;
        private LinearLayout footClick;
        public TextView whereFrom;
        public TextView time;
        public TextView recommend_content;
        public ImageView video;
        public ViewHolder(View parent) {
            super(parent);
            date = parent.findViewById(R.id.date);
            label = parent.findViewById(R.id.label);
            icon = parent.findViewById(R.id.icon);
            content = parent.findViewById(R.id.content);
            title_prefix = parent.findViewById(R.id.title_prefix);
            title = parent.findViewById(R.id.title);
            llDate = parent.findViewById(R.id.llDate);
            footClick = parent.findViewById(R.id.footClick);
            whereFrom = parent.findViewById(R.id.whereFrom);
            time = parent.findViewById(R.id.time);
            recommend_content = parent.findViewById(R.id.recommend_content);
            video = parent.findViewById(R.id.video);
        }
    }
}
