/*
 * Checks and records the user's daily sign-in. isSigned asks for the current status, and sign
 * performs the sign-in. Both send the parsed reply to the same view method, so the view cannot
 * tell which request answered.
 */
package com.ixnefen.app.toutiao.presenters;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.UserSignedModel;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.toutiao.view.UserSignedView;

/**
 * 今天头条 检查用户是否签到情况
 */
public class UserSignedImpl extends AbsPresenters<UserSignedView> {

    /**
     * Overwritten by each call and read by its callback when the reply arrives.
     */
    private UserSignedView view = null;
    public UserSignedImpl(UserSignedView userSignedView){
        super(userSignedView);
    }
    @Override
    public void initialized(Object... args) {

    }
    /**
     * 是否签到
     */
    public void isSigned(){
        // Adds the saved token as the YR_TOKEN header; sign does not add it.
        view = getView();
        if (view != null){
            ApiClient.post()
                    .setRequestMethod("user.isSigned")
                    .addHeader("YR_TOKEN", UserInfoUtils.getYRTOKEN())
                    .build()
                    .execute(new MvpCallBack<UserSignedModel>(UserSignedModel.class,view) {
                        @Override
                        public void onSuccess(UserSignedModel userSignedModel) {
                            view.userSigned(userSignedModel);
                        }
                    });
        }
    }

    /**
     * 签到接口
     */
    public void sign(){
        // Posts user.sign with no parameters, and does nothing when there is no view.
        view = getView();
        if (view != null){
            ApiClient.post()
                    .setRequestMethod("user.sign")
                    .build()
                    .execute(new MvpCallBack<UserSignedModel>(UserSignedModel.class,view) {
                        @Override
                        public void onSuccess(UserSignedModel userSignedModel) {
                            view.userSigned(userSignedModel);
                        }
                    });
        }
    }
}
