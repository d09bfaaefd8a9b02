/*
 * Parses a headline list response, a JSON array of items, into TodayHeadlineListModel objects and
 * passes them to the abstract onSuccess on the ApiClient main looper. parseNetworkResponse gets
 * the body from HttpDataCallback, runs parseData to fill the list field, then posts onSuccess; a
 * JSON error is rethrown as an IOException. The empty onError and onResponse leave those callbacks
 * to subclasses.
 */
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

public abstract class TodayHeaderLineListCallback extends HttpDataCallback {

    /**
     * Appended to by each parseData call and never cleared; onSuccess is handed this field itself,
     * not a copy.
     */
    private List<TodayHeadlineListModel> list = new ArrayList<>();

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        String str = super.parseNetworkResponse(response);
        // With no body, nothing is parsed, onSuccess is not posted, and null is returned.
        if (str == null) {
            str = null;
        } else {
            try {
                parseData(str);
                // The post defers onSuccess to the main looper, after list has been fully filled
                // on the calling thread.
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

    @Override
    public void onError(int httpStateCode, String msg) {

    }

    @Override
    public void onResponse(String stringBody) {

    }

    private void parseData(String str) throws JSONException {

        // The body must be a top-level JSON array. An object body throws here, and onError is
        // called instead of onSuccess.
        JSONArray jsonArray = new JSONArray(str);

        int n = jsonArray.length();
        for (int i = 0; i < n; i++) {
            TodayHeadlineListModel model = new TodayHeadlineListModel();
            JSONObject item = jsonArray.optJSONObject(i);

            // picurl and picurlthumbnail are kept whole and also split on commas, so "a.jpg,b.jpg"
            // becomes the two-element array {"a.jpg", "b.jpg"}. An empty or missing value skips
            // the split, and setPicurls or setPicurlSize is then not called for that item.
            String pictures = item.optString("picurl");
            String picurlthumbnail = item.optString("picurlthumbnail");
            model.setPicurlthumbnail(picurlthumbnail);
            model.setPicurl(pictures);
            if (!TextUtils.isEmpty(picurlthumbnail)) {
                model.setPicurls(picurlthumbnail.split(","));
            }
            if (!TextUtils.isEmpty(pictures)) {
                model.setPicurlSize(pictures.split(","));
            }

            model.setFlag(item.optString("flag"));
            model.setUniquekey(item.optString("uniquekey"));
            model.setIsvideo(item.optString("isvideo"));
            model.setRecommend(item.optInt("recommend"));
            model.setAvatar(item.optString("avatar"));
            model.setTitle(item.optString("title"));
            model.setAuthorid(item.optString("authorid"));
            // These id and time strings default to "0" when absent, while the other optString
            // fields default to an empty string and the optInt fields to 0.
            model.set_laststamptime(item.optString("_laststamptime", "0"));
            model.setVideourl(item.optString("videourl"));
            model.set_firstid(item.optString("_firstid", "0"));
            model.set_lastid(item.optString("_lastid", "0"));
            model.setAssist(item.optInt("assist"));
            model.setTime(item.optString("time", "0"));
            model.setUtantag(item.optString("utantag"));
            model.setNetorg(item.optString("netorg"));
            model.setCommentnum(item.optInt("commentnum"));
            model.setTimeText(item.optString("timeText"));
            model.setState(item.optString("state"));
            model.setPublishtime(item.optString("publishtime"));
            model.setLastid(item.optString("lastid", "0"));
            model.setLinkKey(item.optInt("linkKey"));
            model.setIsBigPic(item.optInt("isBigPic"));
            // Both key spellings are read independently; a response carrying only one of them
            // leaves the other at 0.
            model.setArticle_commentnum(item.optInt("article_commentnum"));
            model.setArticleCommentnum(item.optInt("articleCommentnum"));

            list.add(model);
        }
    }

    public abstract void onSuccess(List<TodayHeadlineListModel> list);


}
