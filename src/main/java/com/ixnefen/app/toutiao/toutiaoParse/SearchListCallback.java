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

/**
 * Parses a search response on the calling thread, then delivers the parsed list and totalFound to
 * onSuccess on the main looper.
 */
public abstract class SearchListCallback extends HttpDataCallback {

    private int totalFound = 0;

    /**
     * Never cleared, so every response this instance parses is appended to the same list.
     */
    private List<SearchModel> list = new ArrayList<>();

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        String str = super.parseNetworkResponse(response);
        // A null body skips parsing and onSuccess, and null is passed on.
        if (str == null) {
            str = null;
        } else {
            try {
                parseData(str);
                // Posted only after parseData finishes, so onSuccess always sees the full list and
                // totalFound.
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

        JSONObject js = new JSONObject(str);

        // totalFound and searchResultList are required: if either is missing, the whole response
        // throws and goes to onError. Fields inside each item are optional.
        totalFound = js.getInt("totalFound");
        JSONArray jsonArray = js.getJSONArray("searchResultList");
        int n = jsonArray.length();
        for (int i = 0; i < n; i++) {
            SearchModel tm = new SearchModel();
            JSONObject jo = jsonArray.optJSONObject(i);
            tm.setPicurlthumbnail(jo.optString("picurlthumbnail"));
            // A missing time becomes "0". Other missing string fields become "" and zanCount
            // becomes 0.
            tm.setTime(jo.optString("time", "0"));
            tm.setUniquekey(jo.optString("uniquekey"));
            tm.setTitle(jo.optString("title"));
            tm.setNetorg(jo.optString("netorg"));
            tm.setCreatetime(jo.optString("createtime"));
            tm.setFlag(jo.optString("flag"));
            tm.setTag(jo.optString("tag"));
            tm.setTitlesub(jo.optString("titlesub"));
            tm.setIsvideo(jo.optString("isvideo"));
            tm.setAuthorid(jo.optString("authorid"));
            tm.setVideourl(jo.optString("videourl"));
            tm.setPublishtime(jo.optString("publishtime"));
            tm.setUtantag(jo.optString("utantag"));
            tm.setState(jo.optString("state"));
            tm.setZanCount(jo.optInt("zanCount"));
            tm.setTimeText(jo.optString("timeText"));

            list.add(tm);
        }
    }

    public abstract void onSuccess(List<SearchModel> totalVideoList, int totalFound);


}
