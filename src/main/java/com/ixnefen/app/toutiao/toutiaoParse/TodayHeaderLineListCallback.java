package com.ixnefen.app.toutiao.toutiaoParse;

import android.text.TextUtils;

import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.HttpDataCallback;
import com.ixnefen.app.toutiao.model.TodayHeadlineListModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a headline list response, then posts the filled list to onSuccess on the main looper.
 */
public abstract class TodayHeaderLineListCallback extends HttpDataCallback {

    /**
     * Shared by every response this instance parses, and never cleared.
     */
    private List<TodayHeadlineListModel> list = new ArrayList<>();

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        String str = super.parseNetworkResponse(response);
        // A null body skips parsing and onSuccess, and null is returned.
        if (str == null) {
            str = null;
        } else {
            try {
                parseData(str);
                // Runs only after every entry is parsed. A JSONException part-way skips this post
                // entirely.
                ApiClient.getInstance().getMainLooper().post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(list);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // Reported as any unreadable answer is, through onError.
                throw new IOException("not a headline list", e);
            }
        }
        return str;
    }

    ;

    @Override
    public void onError(int httpStateCode, String msg) {

    }

    ;

    @Override
    public void onResponse(String stringBody) {

    }

    ;

    private void parseData(String str) throws JSONException {

        // The body must be a top-level JSON array. An object body throws here, and onError is
        // called instead of onSuccess.
        JSONArray jsonArray = new JSONArray(str);

        int n = jsonArray.length();
        for (int i = 0; i < n; i++) {
            TodayHeadlineListModel tm = new TodayHeadlineListModel();
            JSONObject jo = jsonArray.optJSONObject(i);

            String pictures = jo.optString("picurl");
            String picurlthumbnail = jo.optString("picurlthumbnail");
            String[] picurlthumbnail_split;
            tm.setPicurlthumbnail(picurlthumbnail);
            tm.setPicurl(pictures);
            // picurlthumbnail is a comma-separated list. For example, "a.jpg,b.jpg" yields two
            // picurls. An empty or missing value leaves picurls unset, while the joined string is
            // still stored.
            if (!TextUtils.isEmpty(picurlthumbnail)) {
                picurlthumbnail_split = picurlthumbnail.split(",");
                tm.setPicurls(picurlthumbnail_split);
            }
            // picurl is split the same way and handed to setPicurlSize.
            if (!TextUtils.isEmpty(pictures)) {
                String[] picurl_split;
                picurl_split = pictures.split(",");
                tm.setPicurlSize(picurl_split);
            }

            tm.setFlag(jo.optString("flag"));
            tm.setUniquekey(jo.optString("uniquekey"));
            tm.setIsvideo(jo.optString("isvideo"));
            tm.setRecommend(jo.optInt("recommend"));
            tm.setAvatar(jo.optString("avatar"));
            tm.setTitle(jo.optString("title"));
            tm.setAuthorid(jo.optString("authorid"));
            // The paging fields _laststamptime, _firstid, _lastid and lastid, and also time,
            // default to "0". Other strings default to "" and ints to 0.
            tm.set_laststamptime(jo.optString("_laststamptime", "0"));
            tm.setVideourl(jo.optString("videourl"));
            tm.set_firstid(jo.optString("_firstid", "0"));
            tm.set_lastid(jo.optString("_lastid", "0"));
            tm.setAssist(jo.optInt("assist"));
            tm.setTime(jo.optString("time", "0"));
            tm.setUtantag(jo.optString("utantag"));
            tm.setNetorg(jo.optString("netorg"));
            tm.setCommentnum(jo.optInt("commentnum"));
            tm.setTimeText(jo.optString("timeText"));
            tm.setState(jo.optString("state"));
            tm.setPublishtime(jo.optString("publishtime"));
            tm.setLastid(jo.optString("lastid", "0"));
            tm.setLinkKey(jo.optInt("linkKey"));
            tm.setIsBigPic(jo.optInt("isBigPic"));
            // Both spellings of the comment count are read, each defaulting to 0.
            tm.setArticle_commentnum(jo.optInt("article_commentnum"));
            tm.setArticleCommentnum(jo.optInt("articleCommentnum"));

            list.add(tm);
        }
    }

    public abstract void onSuccess(List<TodayHeadlineListModel> list);


}
