/*
 * Sends article-editor requests to the server and reports each outcome back through the EditorView
 * it was built with. Every public method does nothing when that view is null. Image upload uses
 * this class's own OkHttp client with a multipart form, and the reply JSON is parsed here. The
 * other requests go through ApiClient builders, and an MvpCallBack subclass turns the reply into a
 * typed object before handing it to the view. All requests are asynchronous, so results reach the
 * view later from callback code, not from the calling method.
 */
package com.ixnefen.app.toutiao.utanedit.presenters;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.builder.UtanPostFormBuilder;
import com.ixnefen.app.sdk.utanphotopicker.PhotoApp;
import com.ixnefen.app.toutiao.utanedit.model.ArticleGetModel;
import com.ixnefen.app.toutiao.utanedit.model.ImageModel;
import com.ixnefen.app.toutiao.utanedit.model.VideoInfoModel;
import com.ixnefen.app.toutiao.utanedit.view.EditorView;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorImpl {
    private EditorView editorView;
    /**
     * The client keeps at most 3 idle connections alive for 1 second and allows one minute to read
     * a reply, which leaves room for slow uploads.
     */
    public EditorImpl(EditorView editorView) {
        this.editorView = editorView;
        client = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(3, 1, TimeUnit.SECONDS))
                .readTimeout(1, TimeUnit.MINUTES)//读取超时
                .build();
    }

    private OkHttpClient client;
    /**
     * Every upload is labelled image/png, whatever the file's real format.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    public static final int  FLAG_IMAGE = 0;
    public static final int  FLAG_VIDEO = 1;
    public static final int  FLAG_AUDIO = 2;

    /**
     * synchronized only covers building and enqueuing the request; the reply is handled later on
     * an OkHttp callback thread, so view methods are called off the caller's thread. The local
     * path is passed back in every outcome so the view can match a reply to its file.
     */
    public  synchronized void uploadImg(Long user_id,final String path ) {
        if(editorView !=null){
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            File file = new File(path);
            if (file != null) {
                builder.addFormDataPart("Filedata", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
            }
            // user_id is turned into decimal text by string concatenation, so a null id is sent as
            // the text "null".
            builder.addFormDataPart("userid",user_id +"");
            RequestBody requestBody = builder.build();
            okhttp3.Request request = new okhttp3.Request.Builder().url("https://upload.app.example/chatroom/chat/up")
                    .post(requestBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is reported with an empty message.
                    L.d("上传失败:------e.getMessage() = "+ e.getMessage());
                    editorView.upLoadFailure(path,"");
                }
                @Override
                public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                    // The body is read fully as one string; OkHttp allows this only once per
                    // response.
                    String res = response.body().string();
                    L.d("上传照片成功:------response = "+ res);
                    try {
                        JSONObject data = null;
                        // Status 0 means success, and data.source holds the uploaded address
                        // passed to upLoadResult. Any other status sends the server's msg to
                        // upLoadFailure. For example, status 3 with msg "x" gives
                        // upLoadFailure(path, "x").
                        JSONObject upFileSingle = new JSONObject(res);
                        int status = upFileSingle.getInt("status");
                        if(status ==0){
                            data= upFileSingle.getJSONObject("data");
                            String upImageUrl = data.getString("source");
                            editorView.upLoadResult(path,upImageUrl);

                        }else {
                            String msg = upFileSingle.getString("msg");
                            editorView.upLoadFailure(path,msg);

                        }
                    } catch (JSONException e) {
                        // A malformed reply counts as a failure with no message of its own.
                        e.printStackTrace();
                        editorView.upLoadFailure(path,"");
                    }

                }
            });
        }

    }

    /**
     * Asks the server for an article by its link, and hands the reply, parsed into
     * ArticleGetModel, to the view.
     */
    public void getArticleHtml(String link){
        if(editorView != null){
            ApiClient.post().setRequestMethod("articles.getArticleHtml")

                    .addParams("link", link)
                    .build()
                    .execute(new MvpCallBack<ArticleGetModel>(ArticleGetModel.class,editorView) {
                        @Override
                        public void onSuccess(ArticleGetModel articleGetModel) {
                            editorView.getArticle(articleGetModel);
                        }
                    });
        }
    }


    /**
     * Fetches the tag list with a GET to a fixed address and gives it to the view as an untyped
     * ArrayList.
     */
    public void getTagList(){
        if(editorView != null){
            ApiClient.get()
                    .url("https://m.app.example/?requestMethod=todayHeadline.getTagListForUser")
                    .build()
                    .execute(new MvpCallBack<ArrayList>(ArrayList.class,editorView) {
                        @Override
                        public void onSuccess(ArrayList response) {
                            editorView.showTagList(response);
                            L.i("onSuccess --> TodayHeadlineContentData :"+response.toString());

                        }
                    });
        }
    }

    /**
     * piclist is sent as a parameter and also passed back with the parsed ImageModel list, so the
     * view knows which list the images belong to.
     */
    public void getArticlePicUrl(final String piclist){
        if(editorView != null){
            ApiClient.get()
                    .url("https://m.app.example/?requestMethod=articles.getArticlePicUrl")
                    .addParams("piclist", piclist)
                    .build()
                    .execute(new MvpArrayCallBack<ImageModel>(ImageModel.class,editorView) {
                        @Override
                        public void onSuccess(List list) {
                            editorView.getArticlePicUrl(piclist,list);
                        }
                    });
        }
    }

    /**
     * Supplies an empty VideoInfoModel so the full overload always has something to serialize.
     */
    public void  addArticle(String title,String tag,int flag,String content,String picurl,int isArticlePush,String publishTime,String titlesub){
        if(editorView != null){
            addArticle(title, tag, flag, content, picurl, isArticlePush,new VideoInfoModel(),publishTime,titlesub);
        }
    }
    /**
     * Passes empty publishTime and titlesub. The empty publishTime is then left out of the form,
     * while titlesub is still sent as an empty value.
     */
    public void  addArticle(String title,String tag,int flag,String content,String picurl,int isArticlePush,VideoInfoModel videoInfoModel){
        if(editorView != null){
            addArticle(title,tag,flag,content,picurl,isArticlePush,videoInfoModel,"","");
        }
    }
    /**
     * The token header is read from PhotoApp.YRTOKEN at call time. flag and isArticlePush are sent
     * as decimal text, and videoInfoModel is serialized to JSON with fastjson.
     */
    public void  addArticle(String title, String tag, int flag, String content, String picurl, int isArticlePush, VideoInfoModel videoInfoModel, String publishTime, final String titlesub){
        if(editorView != null){
            UtanPostFormBuilder utanPostFormBuilder =ApiClient.post()
                    .url("https://m.app.example/?requestMethod=articles.addAppArticle")
                    .addHeader("YR_TOKEN", PhotoApp.YRTOKEN)
                    .addParams("title", title)
                    .addParams("tag", tag)
                    .addParams("flag", String.valueOf(flag))
                    .addParams("content", content)
                    .addParams("picurl", picurl)
                    .addParams("isPush", String.valueOf(isArticlePush))
                    .addParams("titlesub", titlesub)
                    .addParams("videoInfo", JSON.toJSONString(videoInfoModel));
            // publishTime is added only when it is neither null nor empty, so an unset time leaves
            // the field out of the form rather than sending it blank.
            if(!TextUtils.isEmpty(publishTime))
                utanPostFormBuilder.addParams("publishTime",publishTime);

            utanPostFormBuilder .build().execute(new MvpCallBack<String>(String.class,editorView) {
                        @Override
                        public void onSuccess(String response) {
                            editorView.addResult(response);
                        }
                    });
        }
    }

    /**
     * title and content are URL-encoded with the one-argument URLEncoder.encode, which uses the
     * platform default charset. The reply goes to addResult, the same view method used when adding
     * an article.
     */
    public void editAppArticle(String uniquekey, String title,String content, String publishTime) {
        if (editorView != null) {
            UtanPostFormBuilder utanPostFormBuilder =ApiClient.post().setRequestMethod("articles.editAppArticle")
                    .addParams("uniquekey", uniquekey)
                    .addParams("title", URLEncoder.encode(title))
                    .addParams("content", URLEncoder.encode(content));
            if(!TextUtils.isEmpty(publishTime))
                utanPostFormBuilder.addParams("publishTime",publishTime);
            utanPostFormBuilder
                    .build()
                    .execute(new MvpCallBack<String>(String.class, editorView) {
                        @Override
                        public void onSuccess(String response) {
                            editorView.addResult(response);
                        }
                    });
        }
    }
}
