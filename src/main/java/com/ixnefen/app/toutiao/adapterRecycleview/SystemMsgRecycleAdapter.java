/*
 * Lists system messages in one row layout and reports taps with the message model attached.
 * Callers append models with addDatas, and onBindViewHolder records each model's position on it
 * and hands it to setData, which fills avatar, title, date, first picture and unread marker. Type
 * 1 messages show URL-decoded plain text. Other types route their content through BQMMMessageText
 * as a one-element JSON array flagged as either a large face or mixed text. The adapter is its own
 * click listener and forwards the tagged model to the registered OnRecyclerViewItemClickListener.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.SystemMsgModel;
import com.ixnefen.app.toutiao.utils.ImageUtils;
import com.ixnefen.app.toutiao.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMsgRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private LayoutInflater inflater;
    private List<SystemMsgModel> list;
    private Context context;
    public SystemMsgRecycleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
    }

    /**
     * Appends without notifying, so the caller must trigger a refresh afterwards.
     */
    public void addDatas(List<SystemMsgModel> data) {
        list.addAll(data);
    }
    public List<SystemMsgModel> getList(){
        return list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemViewHolder(inflater.inflate(R.layout.item_system_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SystemMsgModel systemMsgModel = list.get(position);
        // Stores the bound adapter position on the model itself, so the model later handed to the
        // click listener carries its row.
        systemMsgModel.setPosition(position);
        setData((SystemViewHolder) holder, systemMsgModel);
    }

    /**
     * Counts models whose read status is 0, the unread value in setData's comment; an empty list
     * gives 0.
     */
    public int getUnReadCount(){
        int count=0;
        for(SystemMsgModel model:list){
            if(model.getReadStatus()==0){
                count++;
            }
        }
        return count;
    }

    private void setData(SystemViewHolder viewHolder, SystemMsgModel infoModel) {
        String userimage=infoModel.getInfo().getAvatar();
        // An empty avatar string falls back to the bundled header drawable.
        if("".equals(userimage)){
            viewHolder.userImage.setImageURI(ImageUtils.getResurseUri(R.drawable.header));
        }else{
            viewHolder.userImage.setImageURI(Uri.parse(userimage));
        }
        viewHolder.title.setText(infoModel.getInfo().getTitle());
        viewHolder.time.setText(TimeUtils.translateStampSS(infoModel.getSendTime(),
                "yyyy.MM.dd"));
        String[]image=infoModel.getInfo().getPicurls();
        // With no picture the image is INVISIBLE rather than GONE, so it keeps its space.
        // Otherwise only the first URL is shown.
        if(image.length==0){
            viewHolder.image.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.image.setImageURI(Uri.parse(image[0]));
        }


        int readStatus=infoModel.getReadStatus();//状态 0：未读 1：已读
        if(readStatus==0){
            viewHolder.circle_point.setVisibility(View.VISIBLE);
        }else{
            viewHolder.circle_point.setVisibility(View.GONE);
        }
        String content=infoModel.getInfo().getContent();
        // Type 1 hides the unread dot even when read status is 0. Its content is URL-decoded, so
        // a%20b is shown as a b.
        if(infoModel.getType()==1){
            viewHolder.circle_point.setVisibility(View.GONE);
            viewHolder.trend_content.setVisibility(View.GONE);
            viewHolder.system_content.setVisibility(View.VISIBLE);
            viewHolder.system_content.setText(URLDecoder.decode(content));
        }else {
            viewHolder.trend_content.setVisibility(View.VISIBLE);
            viewHolder.system_content.setVisibility(View.GONE);
            //emojitype  小表情或文字或图文混排：　格式是：[["文字","0"],["aixin","0"]]
            //facetype   大表情：　格式是：[["大表情标签","1"]]
            if (content == null){content = "";}
            try{
                Log.i("onSendMixedMessage","显示："+content);
                // Content carrying the emoj## marker is expected to start with it. substring(6)
                // removes those six characters, so emoj##aixin yields aixin and the array
                // [["aixin","1"]].
                if (content.indexOf("emoj##") != -1){//大表情
                    content=content.substring(6);
                    // JSONObject.quote escapes quotes and backslashes in the text, so the built
                    // string stays valid JSON for the JSONArray parse.
                    String message = "[["+JSONObject.quote(content)+",\"1\"]]";
                    JSONArray msgData = new JSONArray(message);
                    Log.i("onSendMixedMessage","大表情："+content);
                    viewHolder.trend_content.showMessage(infoModel.getId()+"", content, "facetype",
                            msgData);
                }else {//混排或小表情
                    Log.i("onSendMixedMessage","小表情或文字或图文混排："+content);
                    // Everything else is passed whole with flag 0; for example, hello becomes
                    // [["hello","0"]].
                    String message = "[["+JSONObject.quote(content)+",\"0\"]]";
                    JSONArray msgData = new JSONArray(message);
                    viewHolder.trend_content.showMessage(infoModel.getId()+"", content, "emojitype",
                            msgData);
                }
            } catch (JSONException e){
                // A parse failure is only printed, so trend_content keeps whatever it showed
                // before.
                e.printStackTrace();
            }
        }

        // The tag holds the model, which onClick forwards to the listener.
        viewHolder.item.setOnClickListener(this);
        viewHolder.item.setTag(
                infoModel);

    }

    /**
     * 改变字符串的字符编码
     *
     * @param str
     * @param toCharset
     * @return
     * @throws UnsupportedEncodingException
     */
    public String changeCharset(String str, String toCharset)
            throws UnsupportedEncodingException {
        // Encodes str with the platform default charset and decodes those bytes as toCharset. Null
        // input returns null, and an unknown charset name throws UnsupportedEncodingException.
        String result = null;
        if (str != null) {
            byte[] bs = str.getBytes();
            result = new String(bs, toCharset);

        }
        return result;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is registered are ignored, and the third argument is always null.
        if (onItemClickListener!=null){
            onItemClickListener.onItemClick(v,v.getTag(),null);
        }
    }




    private OnRecyclerViewItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class SystemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item;
        private SimpleDraweeView userImage;
        private TextView title;
        private TextView time;
        private TextView circle_point;
        private SimpleDraweeView image;
        private TextView system_content;
        private BQMMMessageText trend_content;

        public SystemViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            userImage = itemView.findViewById(R.id.userImage);
            title = itemView.findViewById(R.id.title);
            time= itemView.findViewById(R.id.time);
            circle_point= itemView.findViewById(R.id.circle_point);
            image= itemView.findViewById(R.id.image);
            system_content=itemView.findViewById(R.id.system_content);
            trend_content= itemView.findViewById(R.id.trend_content);
        }
    }



}
