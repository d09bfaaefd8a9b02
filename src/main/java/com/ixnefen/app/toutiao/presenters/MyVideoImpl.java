/*
 * Lists the user's uploaded videos and fetches an upload token for a new video. The token request
 * builds a name from the user id and the current time, sends it, and returns both the token and
 * that same name to the view, so the view can pair the token with the name it was issued for. Both
 * methods skip the request when getView gives null.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpArrayCallBack;
import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.VideoUploadModel;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.VideoUploadView;

import java.util.List;

public class MyVideoImpl extends AbsPresenters<VideoUploadView> {
    public MyVideoImpl(VideoUploadView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }


    /**
     * 获取视频上传信息
     */
    public void getVideoUploadInfo(Long lastId) {
        final VideoUploadView view = getView();
        if (view != null) {
            // lastId passes through String.valueOf, so a null Long is sent as the text "null".
            ApiClient.get()
                    .setRequestMethod("user.getVideoList")
                    .addParams("lastArticleId", String.valueOf(lastId))
                    .build()
                    .execute(new MvpArrayCallBack<VideoUploadModel>(VideoUploadModel.class, view) {

                        @Override
                        public void onSuccess(List<VideoUploadModel> videoUploadModels) {

                            view.showVideoInfo(videoUploadModels);
                        }
                    });
        }

    }

    /**
     * 获取token
     */
    public void getVideoToken() {
        final VideoUploadView view = getView();
        if (view != null) {
            // Computed once before the request so the callback reports the exact name that was
            // sent.
            final String videoName = getKey();
            ApiClient.get()
                    .setRequestMethod("video.getVideoToken")
                    .addParams("videoName", videoName)
                    .build()
                    .execute(new MvpCallBack<String>(String.class, view) {

                        @Override
                        public void onSuccess(String info) {

                            view.showVideoToken(info, videoName);
                        }
                    });
        }

    }

    private String getKey() {
        // Builds userId_millis, for example user 42 at 1000 ms gives "42_1000"; two calls in the
        // same millisecond produce the same key.
        return UserInfoUtils.getUserId() + "_" + String.valueOf(System.currentTimeMillis());
    }

}
