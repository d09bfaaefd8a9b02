/*
 * View callbacks for video upload: receive an upload token with its file id, and receive a list of
 * VideoUploadModel entries.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.VideoUploadModel;

import java.util.List;

public interface VideoUploadView extends BaseView {

    /**
     * 获取视频上传Token
     */
    void showVideoToken(String  uploadToken,String  fileId);

    /**
     * 显示和视频相关信息
     */
    void showVideoInfo(List<VideoUploadModel> videoUpload);

}
