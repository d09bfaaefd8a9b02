package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.SearchModel;

import java.util.List;

/**
 * Search screen: hot words, suggested words and results.
 */
public interface SearchView extends BaseView {

    /**
     * 热门搜索
     */
    void showHotTop(List<String> list);

    /**
     * 联想词
     */
    void showSearchWord(List<String> list);

    /**
     * 搜索结果, totalFound 为结果总数
     */
    void showSearchResult(List<SearchModel> list, int totalFound);

}
