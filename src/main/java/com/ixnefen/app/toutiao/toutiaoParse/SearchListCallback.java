/*
 * Parses a search response body into SearchModel items plus a total count and hands them to the
 * abstract onSuccess on the ApiClient main looper. parseNetworkResponse reads the body through
 * HttpDataCallback, fills the totalFound and list fields via parseData, then posts onSuccess; a
 * JSON failure becomes an IOException. onError and onResponse are empty here, left for subclasses
 * to override.
 */
package com.ixnefen.app.toutiao.toutiaoParse;

import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.HttpDataCallback;
import com.ixnefen.app.toutiao.model.SearchModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SearchListCallback extends HttpDataCallback {

    private int totalFound = 0;

    /**
     * Filled by parseData and never cleared, so every response parsed by the same instance appends
     * to it; onSuccess receives this same list, not a copy.
     */
    private List<SearchModel> list = new ArrayList<>();

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        String str = super.parseNetworkResponse(response);
        // A null body skips parsing and onSuccess and is returned as null.
        if (str == null) {
            str = null;
        } else {
            try {
                parseData(str);
                // onSuccess runs later on the main looper; by then parseData has finished writing
                // totalFound and list.
                ApiClient.getInstance().getMainLooper().post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(list, totalFound);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // Reported as any unreadable answer is, through onError.
                throw new IOException("not a search result", e);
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

        JSONObject json = new JSONObject(str);

        // totalFound and searchResultList are required: if either is missing, the whole response
        // throws and goes to onError. Fields inside each item are optional.
        totalFound = json.getInt("totalFound");
        JSONArray jsonArray = json.getJSONArray("searchResultList");
        int n = jsonArray.length();
        for (int i = 0; i < n; i++) {
            SearchModel model = new SearchModel();
            JSONObject item = jsonArray.optJSONObject(i);
            model.setPicurlthumbnail(item.optString("picurlthumbnail"));
            // optString gives an empty string for a missing key, but time defaults to "0" instead;
            // optInt for zanCount defaults to 0.
            model.setTime(item.optString("time", "0"));
            model.setUniquekey(item.optString("uniquekey"));
            model.setTitle(item.optString("title"));
            model.setNetorg(item.optString("netorg"));
            model.setCreatetime(item.optString("createtime"));
            model.setFlag(item.optString("flag"));
            model.setTag(item.optString("tag"));
            model.setTitlesub(item.optString("titlesub"));
            model.setIsvideo(item.optString("isvideo"));
            model.setAuthorid(item.optString("authorid"));
            model.setVideourl(item.optString("videourl"));
            model.setPublishtime(item.optString("publishtime"));
            model.setUtantag(item.optString("utantag"));
            model.setState(item.optString("state"));
            model.setZanCount(item.optInt("zanCount"));
            model.setTimeText(item.optString("timeText"));

            list.add(model);
        }
    }

    public abstract void onSuccess(List<SearchModel> list, int totalFound);


}
