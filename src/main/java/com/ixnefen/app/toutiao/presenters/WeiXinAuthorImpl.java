/*
 * Presenter for the WeChat OAuth step. It sends the login code together with the app id and secret
 * to WeChat's access_token endpoint with a GET, parses the reply itself with fastjson, and passes
 * the model to the view. Unlike the other presenters it uses the OkHttp Callback directly and
 * reports failures itself through showNetError.
 */
package com.ixnefen.app.toutiao.presenters;

import com.alibaba.fastjson.JSON;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utanshare.AppKey;
import com.ixnefen.app.toutiao.model.WeiXinAuthorModel;
import com.ixnefen.app.toutiao.view.WeiXinAuthorView;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微信授权: exchanges the code from the WeChat login for an access_token and openid.
 */
public class WeiXinAuthorImpl extends AbsPresenters<WeiXinAuthorView> {

    /**
     * A fixed endpoint; the query string is added by the addParams calls below.
     */
    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    public WeiXinAuthorImpl(WeiXinAuthorView view) {
        super(view);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * code is the authorization code returned by the WeChat login, sent unchanged.
     */
    public void getWeiXinAuthorData(String code) {
        final WeiXinAuthorView view = getView();
        if (view != null) {
            // WeChat answers with a bare JSON object, not the API envelope, so it is parsed here.
            ApiClient.get()
                    .url(ACCESS_TOKEN_URL)
                    .addParams("appid", AppKey.WEIXIN_APP_ID)
                    .addParams("secret", AppKey.WEIXIN_APP_SECRET)
                    .addParams("code", code)
                    .addParams("grant_type", "authorization_code")
                    .build()
                    .execute(new Callback<WeiXinAuthorModel>() {
                        @Override
                        public WeiXinAuthorModel parseNetworkResponse(Response response, int id) throws Exception {
                            // The body can be read only once, and it is read here. Any JSON object
                            // parses, so a reply without token fields still reaches onResponse; an
                            // exception thrown while reading or parsing goes to onError instead.
                            return JSON.parseObject(response.body().string(), WeiXinAuthorModel.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The cause is not passed on and there is no retry; the view shows its
                            // generic network error.
                            view.showNetError();
                        }

                        @Override
                        public void onResponse(WeiXinAuthorModel model, int id) {
                            // The model is delivered without checking whether a token is present.
                            view.showWeiXinAuthor(model);
                        }
                    });
        }
    }
}
