/*
 * Uploads a profile image and saves the user's avatar and name. The image goes through this
 * presenter's own OkHttp client as a multipart form POST to a fixed upload URL, and the JSON
 * reply's status decides whether the view gets the image URL or a failure message. The avatar and
 * realname travel together as one JSON string through ApiClient. Both methods return early when
 * getView gives null.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.view.PersionCenterView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PersionCenterImpl extends AbsPresenters<PersionCenterView> {

    /**
     * Every uploaded file is labelled image/png whatever its real format.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Built once in the constructor and reused for every upload this presenter makes.
     */
    private OkHttpClient client;
    public static final int WRITE_TIMEOUT = 60;
    public static final int CONNECT_TIMEOUT = 30;


    public PersionCenterImpl(PersionCenterView view) {
        super(view);
        // The pool keeps at most 3 idle connections for 1 second each; reads may take 1 minute,
        // writes 60 seconds and connects 30 seconds.
        client = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(3, 1, TimeUnit.SECONDS))
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void initialized(Object... args) {

    }

    public void toPostImage(Long user_id, String path) {
        final PersionCenterView persionCenterView = getView();
        if (persionCenterView == null) {
            return;
        }
        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File file = new File(path);
        if (file != null) {
            // The file part is named Filedata and carries the file's own name.
            builder.addFormDataPart("Filedata", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
        }
        builder.addFormDataPart("userid", String.valueOf(user_id));
        RequestBody requestBody = builder.build();

        final Request request = new Request.Builder()
                .url("http://up2.example/chatroom/chat/up")
                .post(requestBody)
                .build();
        // enqueue returns at once; the view hears the outcome only through the callbacks below.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                L.d("上传失败:---position:---e.getMessage() = " + e.getMessage());
                // Transport failures give the view an empty message.
                persionCenterView.upLoadFailure("");

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //子线程，需要切换到主线程才能进行刷新或其他UI操作
                String contents = response.body().string();
                L.d("上传照片成功:---position:---response = " + contents);
                try {
                    JSONObject jsonObject = new JSONObject(contents);
                    // Status 0 means success; any other status is expected to carry a msg field
                    // for the view.
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        // A failing answer carries no data, so data is read only on success.
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The uploaded image's URL is read from data.source.
                        String imageUrl = data.getString("source");
                        persionCenterView.setImageUrl(imageUrl);
                    } else {
                        // getString throws when msg is missing, which sends control to the catch
                        // below.
                        String msg = jsonObject.getString("msg");
                        persionCenterView.upLoadFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable answer fails like a transport failure, with an empty message.
                    persionCenterView.upLoadFailure("");
                }

            }
        });


    }


    public void toSetUserInfo(String avatar, String realname) {
        final PersionCenterView persionCenterView = getView();
        if (persionCenterView == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // put throws JSONException only for values such as non-finite numbers; with a null
            // string the key is removed instead.
            jsonObject.put("avatar", avatar);
            jsonObject.put("realname", realname);
            // The JSON goes as a single userInfo parameter, for example
            // {"avatar":"u.png","realname":"x"}.
            ApiClient.post().setRequestMethod("user.setUserInfo")
                    .addParams("userInfo", String.valueOf(jsonObject)).build()
                    .execute(new MvpCallBack<String>(String.class, persionCenterView) {

                        @Override
                        public void onSuccess(String result) {
                            persionCenterView.setUserInfo();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
