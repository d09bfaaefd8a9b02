/*
 * Fetches the skin theme from system.skinTheme and passes it to the view. When the reply names a
 * user-center background, that image is first handed to ImageUtils for disk caching.
 */
package com.ixnefen.app.toutiao.presenters;

import android.text.TextUtils;

import com.ixnefen.app.sdk.net.callback.MvpCallBack;
import com.ixnefen.app.sdk.presenters.AbsPresenters;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.toutiao.model.SkinThemeModel;
import com.ixnefen.app.toutiao.utils.ImageUtils;
import com.ixnefen.app.toutiao.view.SkinThemeView;

public class SkinThemeImpl extends AbsPresenters<SkinThemeView> {

    public SkinThemeImpl(SkinThemeView skinThemeView) {
        super(skinThemeView);
    }

    @Override
    public void initialized(Object... args) {

    }

    /**
     * 获取皮肤主题
     */
    public void getThem() {
        // The request is sent only when a view is present.
        final SkinThemeView view = getView();
        if (view != null) {
            ApiClient.get()
                    .setRequestMethod("system.skinTheme")
                    .build()
                    .execute(new MvpCallBack<SkinThemeModel>(SkinThemeModel.class,view) {
                        @Override
                        public void onSuccess(SkinThemeModel skinThemeModel) {
                            // An answer without data parses to null: no theme to cache or show.
                            if (skinThemeModel == null) {
                                return;
                            }
                            L.i("onSuccess --> SkinThemeModel :" + skinThemeModel.getLogobackground());
                            //当接口返回的地址不为空的时候才缓存图片
                            if(skinThemeModel != null && !TextUtils.isEmpty(skinThemeModel.getUsercenterbackground())) {
                                ImageUtils.frescoToDiskCache(skinThemeModel.getUsercenterbackground());
                            }
                            // The view gets the theme whether or not an image was cached.
                            view.showSkinThem(skinThemeModel);
                        }
                    });
        }
    }
}
