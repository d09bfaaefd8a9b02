/*
 * Hosts the React Native component "UtanTop" and handles events posted over EventBus: share
 * requests, loading-dialog toggles and udou dialogs. A share request stores its title, content,
 * image, link and article id in fields and opens a platform picker. The chosen type then drives a
 * Fresco image download and a ShareParams handed to ShareSdk for WeChat or Weibo. After a Weibo
 * success callback or a WeixinShareEvent, a user passing the login check with a non-empty article
 * id triggers an udou request, and a positive result pops a one-second dialog. The EventBus
 * registration in onCreate is paired with the unregister in onDestroy.
 */
package com.ixnefen.app.utantoutiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.ReactActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utanphotopicker.utils.CircleLoadingDialog;
import com.ixnefen.app.sdk.utanshare.AppKey;
import com.ixnefen.app.sdk.utanshare.ShareParams;
import com.ixnefen.app.sdk.utanshare.ShareSdk;
import com.ixnefen.app.sdk.utanshare.weibo.WeiboShare;
import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.dialog.DialogUBean;
import com.ixnefen.app.toutiao.dialog.LoadingDialog;
import com.ixnefen.app.toutiao.dialog.ShareDialog;
import com.ixnefen.app.toutiao.eventbus.WeixinShareEvent;
import com.ixnefen.app.toutiao.utils.ImageUtils;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;
import com.ixnefen.app.utantoutiao.rn.event.RNLoadingEvent;
import com.ixnefen.app.utantoutiao.rn.event.RNShareEvent;
import com.ixnefen.app.utantoutiao.rn.event.UDouEvent;
import com.ixnefen.app.utantoutiao.rn.model.RNUDouModel;
import com.ixnefen.app.utantoutiao.rn.presenters.RNUDouImpl;
import com.ixnefen.app.utantoutiao.rn.util.RNLoadingDialog;
import com.ixnefen.app.utantoutiao.rn.view.RNUDouView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainReactActivity extends ReactActivity implements ShareDialog.shareListener, WeiboShare.OnWeiBoShareListener {

    /**
     * These share fields are overwritten by each RNShareEvent and read later by share,
     * setShareConfig and setShareUdou. A newer event therefore replaces the data of a share still
     * in progress.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareImageUrl;
    private String shareContent;
    private String shareFlag;//文章ID 当该ID为空时  不进行优豆相关的操作
    /**
     * Created in onCreate with the Weibo app key, redirect URL and scope. It is passed to ShareSdk
     * so Weibo authorization can finish through onActivityResult.
     */
    private SsoHandler mSsoHandler;
    private CircleLoadingDialog circleLoadingDialog;
    private RNLoadingDialog rnLoadingDialog = null;
    public LoadingDialog mLoading;
    public ShareDialog mShareDialog;

    @Override
    protected String getMainComponentName() {
        return "UtanTop";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mSsoHandler = new SsoHandler(this, new AuthInfo(this, AppKey.WEIBO_APP_KEY, AppKey.WEIBO_REDIRECT_URL, AppKey.SCOPE));
    }

    /** 控制优豆增加的方法 */
    private void setShareUdou() {
        // A null or empty shareFlag skips the request. Only showUDou in the view acts; the loading
        // and error callbacks are empty, so failures show nothing. For example, udou 5 shows tip
        // "优豆增加5" with "+5", while zero or below shows nothing.
        if (!TextUtils.isEmpty(shareFlag)) {
            RNUDouImpl uDouImpl = new RNUDouImpl(new RNUDouView() {
                @Override
                public void showLoading(String content) {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void showError(String msg) {

                }

                @Override
                public void showException(String msg) {

                }

                @Override
                public void showNetError() {

                }

                @Override
                public void showUDou(RNUDouModel uDouModel) {
                    if (uDouModel.getUdou() > 0) {
                        uDouDialog("优豆增加" + uDouModel.getUdou(), "+" + uDouModel.getUdou());
                    }
                }
            });
            uDouImpl.udouRequest(shareFlag);
        }
    }

    /** 分享weibo调用的回调 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            // Only RESULT_OK results reach the SSO handler; cancelled or failed results are
            // dropped here.
            if (resultCode == Activity.RESULT_OK) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is caught and handed to L.d rather than propagating out
        // of onDestroy.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            L.d("RN返回时异常：" + e.getMessage());
        }
    }

    /** 分享*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareRN(RNShareEvent event) {
        // The image address may be empty here; share substitutes a fixed default before
        // downloading.
        shareTitle = event.getShareTitle();
        shareContent = event.getShareContent();
        shareImageUrl = event.getComposePicture();
        shareUrl = event.getShareUrl();
        shareFlag = event.getShareFlag();
        shareDialog();
    }

    /** 分享dialog */
    private void shareDialog() {
        // A new dialog is built for every event and replaces mShareDialog. This activity is its
        // listener, so the user's platform choice arrives in share(type).
        mShareDialog = new ShareDialog(this);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setShareListener(this);
        mShareDialog.setUrl(shareUrl);
        mShareDialog.show();
    }

    private void dissShareDialog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    /** 圈圈dialog*/
    private void showCircelDialog() {
        // The circle dialog is created once and reused. It stays up during the image download and
        // is dismissed at the end of setShareConfig.
        if (circleLoadingDialog == null) {
            circleLoadingDialog = new CircleLoadingDialog(this);
            circleLoadingDialog.setCanceledOnTouchOutside(true);
        }
        circleLoadingDialog.show();
    }

    private void dissCircelDialog() {
        if (circleLoadingDialog != null && circleLoadingDialog.isShowing()) {
            circleLoadingDialog.dismiss();
        }
    }
    /** 微信分享成功后增加优豆 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weixinShareAddUdou(WeixinShareEvent event) {
        // Udou is requested only when unLoginTrip returns false; setShareUdou additionally needs a
        // non-empty shareFlag.
        if (!UserInfoUtils.unLoginTrip()){
            setShareUdou();
        }
    }
    /** 展示RN各种Loading*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRNLoading(RNLoadingEvent event) {
        if (event.isShow()) {
            // A show request while the dialog is visible dismisses it and shows it again.
            // Exceptions from show are caught and passed to L.e. A hide request before any dialog
            // exists does nothing.
            if (rnLoadingDialog == null) {
                rnLoadingDialog = new RNLoadingDialog(this);
            } else if (rnLoadingDialog.isShowing()) {
                rnLoadingDialog.dismiss();
            }
            try {
                rnLoadingDialog.show();
            } catch (Exception e) {
                L.e("RNLoadingDialog.show()=>" + e);
            }
        } else {
            if (rnLoadingDialog != null) {
                rnLoadingDialog.dismiss();
            }
        }
    }
    /** 优豆dialog */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showUdou(UDouEvent event) {
        String tip = event.getTip();
        String addNumStr = event.getAddNumStr();
        uDouDialog(tip, addNumStr);
    }

    private void uDouDialog(String tip, String addNumStr) {
        // Returns early once the activity is finishing. The catch below drops a BadTokenException
        // raised when the window can no longer host the dialog.
        if (isFinishing()) {
            return;
        }
        try {
            // 初始化dialog
            if (mLoading == null) {
                mLoading = new LoadingDialog(this, new DialogUBean(this, tip));
                mLoading.setCancelable(false);
                mLoading.setCanceledOnTouchOutside(false);
            }
            mLoading.show(); // 显示Dialog
            mLoading.startY(addNumStr);
            // 延迟 1s后隐藏Dialog
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }

            }, 1000);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next uDouDialog builds
        // a fresh dialog with the new tip.
        mLoading = null;
    }

    /** 下载图片*/
    private void downLoadImage(String shareImageUrl, final String type) {
        showCircelDialog();
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(shareImageUrl)).setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result. The
        // bitmap is only guaranteed valid during onNewResultImpl, so setShareConfig saves it
        // synchronously there. A failed download still shares, falling back to the app logo.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                setShareConfig(bitmap, type);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                setShareConfig(null, type);
            }
        }, CallerThreadExecutor.getInstance());

    }

    /*** 三个平台分享公用的Config */
    public void setShareConfig(Bitmap bitmap, String type) {
        // The type strings must match those the share dialog passes. For the first and third types
        // the detail title prefixes the content; for the second it prefixes the title. For
        // example, detail title "T" and content "C" give content "T--C". Any other type leaves
        // both unset.
        ShareParams params = new ShareParams();
        if ("com.kituri.app.intent.action.share.weixin".equals(type)) {
            params.setContent(ToutiaoApp.getInstance().getDetailShareTitle() + "--" + shareContent);
            params.setTitle(shareTitle);
        } else if ("com.kituri.app.intent.action.share.weixin_friend".equals(type)) {
            params.setTitle(ToutiaoApp.getInstance().getDetailShareTitle() + "--" + shareTitle);
            params.setContent(shareContent);
        } else if ("com.kituri.app.intent.action.share.weibo".equals(type)) {
            params.setContent(ToutiaoApp.getInstance().getDetailShareTitle() + "--" + shareContent);
            params.setTitle(shareTitle);
        }
        if (bitmap != null) {
            // The bitmap is saved to a file named after the current milliseconds, and the returned
            // path replaces shareImageUrl. A repeat share without a new event therefore downloads
            // from that path.
            shareImageUrl = ImageUtils.saveProductBitmapToFile(String.valueOf(System.currentTimeMillis()), bitmap, this);
            params.setPic(shareImageUrl);
        } else {
            params.setDrawableId(R.drawable.logo);
        }
        L.d("shareUrl:" + shareUrl);
        params.setUrl(shareUrl);
        params.setWhichShare(type);
        params.setMode(WXMediaMessage.IMediaObject.TYPE_URL);
        // Passing this activity as the Weibo listener makes a successful share arrive in
        // onShareSuccess.
        ShareSdk.share(this, params, ToutiaoApp.api, mSsoHandler, this);
        dissCircelDialog();
    }

    @Override
    public void share(String type) {
        // An empty image address falls back to a fixed default before the picker is dismissed and
        // the download starts.
        if (TextUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "http://static.example/app/image/news/default.jpg ";
        }
        dissShareDialog();
        downLoadImage(shareImageUrl, type);
    }

    @Override
    public void toArticleModification() {
    }

    @Override
    public void toArticleDelete() {
    }

    @Override
    public void toArticleRecommend() {
    }

    @Override
    public void toArticlePush() {
    }

    @Override
    public void toSetArticleState() {
    }

    @Override
    public void onShareSuccess(String result) {
        // Applies the same login check as weixinShareAddUdou before requesting udou.
        if (!UserInfoUtils.unLoginTrip()){
            setShareUdou();
        }
    }

    @Override
    public void onShareFail(WeiboException e) {
    }
}
