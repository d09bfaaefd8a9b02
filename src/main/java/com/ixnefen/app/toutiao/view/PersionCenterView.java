/*
 * View callbacks for a personal-center screen: a no-argument user info update, the server image
 * URL after an avatar change, and a failure code.
 */
package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;

public interface PersionCenterView extends BaseView {

    /**
     * 个人信息的数据提供
     */
    void setUserInfo();

    /**
     * 标识修改头像图片的服务器地址
     * @param url 服务器图片地址
     */
    void setImageUrl(String url);

    /**
     * 上传头像图片失败
     */
    void upLoadFailure(String code);

}
