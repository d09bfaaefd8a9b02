/*
 * Callbacks EditorImpl uses to report results: upload success or failure keyed by local path, a
 * fetched article, image addresses for a piclist, tags, and add or edit replies.
 */
package com.ixnefen.app.toutiao.utanedit.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.utanedit.model.ArticleGetModel;

import java.util.ArrayList;
import java.util.List;

public interface EditorView extends BaseView {
    void upLoadResult(String localPath, String netPath);
    void upLoadFailure(String localPath,String message);
    void getArticle(ArticleGetModel articleGetModel);

    void getArticlePicUrl(String picurl, List images);
    void showTagList(ArrayList tags);

    void addResult(String text);
}
