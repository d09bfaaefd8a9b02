/*
 * Presenter for three search requests: hot terms, suggestions for partial input, and paged
 * results. The first two read the data as a list of strings with MvpArrayCallBack. Results use
 * SearchListCallback, which also yields a total hit count and whose errors are sent on to the view
 * here. Each method checks for a view first and sends nothing without one.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.SearchModel;
import com.ixnefen.app.toutiao.toutiaoParse.SearchListCallback;
import com.ixnefen.app.toutiao.view.SearchView;

import java.net.URLEncoder;
import java.util.List;

/**
 * 搜索: 热搜词, 自动搜索词, 搜索结果
 */
public class SearchImpl extends AbsPresenters<SearchView> {

    public SearchImpl(SearchView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * 获取热搜词
     */
    public void getHotTopList() {
        final SearchView view = getView();
        if (view != null) {
            // This request has no parameters; the hot terms do not depend on any input.
            ApiClient.post()
                    .setRequestMethod("todayHeadline.getHotTop")
                    .build()
                    .execute(new MvpArrayCallBack<String>(String.class, view) {
                        @Override
                        public void onSuccess(List<String> list) {
                            view.showHotTop(list);
                        }
                    });
        }
    }

    /**
     * 根据输入获取自动搜索词
     */
    public void getSearchWord(String word) {
        final SearchView view = getView();
        if (view != null) {
            // The word is URL-encoded with the platform's default charset before it is added, so
            // "a b" goes out as "a+b".
            ApiClient.post()
                    .setRequestMethod("todayHeadline.getSearchWord")
                    .addParams("word", URLEncoder.encode(word))
                    .build()
                    .execute(new MvpArrayCallBack<String>(String.class, view) {
                        @Override
                        public void onSuccess(List<String> list) {
                            view.showSearchWord(list);
                        }
                    });
        }
    }

    /**
     * 搜索结果, page starts at 1
     */
    public void getSearchResult(int page, String word) {
        final SearchView view = getView();
        if (view != null) {
            // page is sent as a decimal string, "1" for the first page. The word is encoded in the
            // same way as in getSearchWord.
            ApiClient.post()
                    .setRequestMethod("todayHeadline.getSearchResult")
                    .addParams("page", String.valueOf(page))
                    .addParams("word", URLEncoder.encode(word))
                    .build()
                    .execute(new SearchListCallback() {
                        // The list and totalFound are passed on together and unchanged; working
                        // out whether more pages remain is left to the view.
                        @Override
                        public void onSuccess(List<SearchModel> list, int totalFound) {
                            view.showSearchResult(list, totalFound);
                        }

                        // This override is what gives a failed search an error message on the
                        // view.
                        @Override
                        public void onError(int httpStateCode, String msg) {
                            // The parser's own onError is empty; the view closes its dialog here.
                            view.showError(msg);
                        }
                    });
        }
    }
}
