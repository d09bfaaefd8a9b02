/*
 * Posts a share to Weibo once a stored access token exists, sending text only, a local bitmap or a
 * remote image URL depending on which picture fields ShareParams carries. When no token is stored
 * it starts authorization through WBAuthUtils, and on success calls shareWeibo again with the same
 * arguments, which reads the token afresh. Each of the three posting helpers answers
 * asynchronously through a RequestListener that shows a toast and forwards the raw result or the
 * exception to the caller's OnWeiBoShareListener. sinaWordNum shortens post text on its own and is
 * not used by the posting path.
 */
package com.ixnefen.app.sdk.utanshare.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.ixnefen.app.sdk.utanshare.AccessTokenKeeper;
import com.ixnefen.app.sdk.utanshare.AppKey;
import com.ixnefen.app.sdk.utanshare.R;
import com.ixnefen.app.sdk.utanshare.ShareParams;
import com.ixnefen.app.sdk.utanshare.author.WBAuthUtils;

public class WeiboShare {

    public static void shareWeibo(final ShareParams shareParams, final Activity activity, final SsoHandler mSsoHandler, final OnWeiBoShareListener onWeiBoShareListener)
    {
        // A null activity returns without any listener callback, so the caller hears nothing in
        // that case.
        if(activity == null) return;
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity);
        if (accessToken != null)
        {
            StatusesAPI statusesAPI = new StatusesAPI(activity, AppKey.WEIBO_APP_KEY,accessToken);

            if(!TextUtils.isEmpty(shareParams.getPic())){
                // A plain file path parsed as a Uri has no scheme, so getScheme returns null and
                // the file branch below is taken.
                String scheme = Uri.parse(shareParams.getPic()).getScheme();
                if(scheme != null && (scheme.equals("http") || scheme.equals("https"))){
                    shareSinaBitmapUrl(statusesAPI, shareParams.getContent(), shareParams.getPic(), scheme, activity, onWeiBoShareListener);
                }else{
                    // decodeFile returns null for a missing or undecodable file, and the share
                    // then falls back to text instead of failing.
                    Bitmap bitmap = BitmapFactory.decodeFile(shareParams.getPic());
                    if(bitmap != null){
                        shareSinaBitmap(statusesAPI, shareParams.getContent(), bitmap, activity, onWeiBoShareListener);
                    }else{
                        shareSinaText(statusesAPI, shareParams.getContent(), activity, onWeiBoShareListener);
                    }
                }
            }else if(shareParams.getDrawableId() != 0){
                // Reached only when pic is empty and drawableId is non-zero; Android resource ids
                // are never 0, so 0 serves as "no drawable".
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), shareParams.getDrawableId());
                if(bitmap != null){
                    shareSinaBitmap(statusesAPI, shareParams.getContent(), bitmap, activity, onWeiBoShareListener);
                }else{
                    shareSinaText(statusesAPI, shareParams.getContent(), activity, onWeiBoShareListener);
                }
            }else{
                shareSinaText(statusesAPI, shareParams.getContent(), activity, onWeiBoShareListener);
            }
        }
        else
        {
            /**
             * 刷新Token
             */
            WBAuthUtils wbAuthUtils = new WBAuthUtils(activity, new WBAuthUtils.WeiboAuthorSSOListener() {
                @Override
                public void weiboAuthorSuccess(String token,
                                               String uid) {
                    // Re-entering shareWeibo re-reads the token; if none is stored yet, another
                    // authorization is started.
                    WeiboShare.shareWeibo(shareParams, activity,mSsoHandler, onWeiBoShareListener);
                }
            }, mSsoHandler);

            wbAuthUtils.create();
        }
    }

    /**
     * Posts content as a text-only status through update; success and failure both reach the
     * listener only while the activity reference is non-null.
     */
    private static void shareSinaText(StatusesAPI statusesAPI, String content, final Activity activity, final OnWeiBoShareListener onWeiBoShareListener){
        statusesAPI.update(content, null, null, new RequestListener() {
            @Override
            public void onComplete(String s) {
                // With a null activity both the toast and the listener are skipped, so no outcome
                // is reported.
                if (activity != null) {
                    Toast.makeText(activity,R.string.share_success, Toast.LENGTH_LONG).show();
                    if(onWeiBoShareListener != null){
                        onWeiBoShareListener.onShareSuccess(s);
                    }
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                e.printStackTrace();
                Log.d("微博分享错误", "===" + e.getMessage());
                if (activity != null) {
                    Toast.makeText(activity, R.string.share_faile, Toast.LENGTH_LONG).show();
                    if(onWeiBoShareListener != null){
                        onWeiBoShareListener.onShareFail(e);
                    }
                }
            }
        });
    }

    /**
     * Uploads the decoded bitmap together with content; the callbacks behave exactly as in
     * shareSinaText.
     */
    private static void shareSinaBitmap(StatusesAPI statusesAPI, String content, Bitmap bitmap, final Activity activity, final OnWeiBoShareListener onWeiBoShareListener){
        statusesAPI.upload(content, bitmap, null, null, new RequestListener() {
            @Override
            public void onComplete(String s) {
                if (activity != null) {
                    Toast.makeText(activity,R.string.share_success, Toast.LENGTH_LONG).show();
                    if(onWeiBoShareListener != null){
                        onWeiBoShareListener.onShareSuccess(s);
                    }
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                e.printStackTrace();
                Log.d("微博分享错误", "===" + e.getMessage());
                if (activity != null) {
                    Toast.makeText(activity, R.string.share_faile, Toast.LENGTH_LONG).show();
                    if(onWeiBoShareListener != null){
                        onWeiBoShareListener.onShareFail(e);
                    }
                }
            }
        });
    }

    /**
     * The picName argument receives the URL scheme from shareWeibo, so it is always "http" or
     * "https" on this path.
     */
    private static void shareSinaBitmapUrl(StatusesAPI statusesAPI, String content, String pic, String picName, final Activity activity, final OnWeiBoShareListener onWeiBoShareListener){
        statusesAPI.uploadUrlText(content, pic, null, null, picName, new RequestListener() {
            @Override
            public void onComplete(String s) {
                if (activity != null) {
                    Toast.makeText(activity,R.string.share_success, Toast.LENGTH_LONG).show();
                    if(onWeiBoShareListener != null){
                        onWeiBoShareListener.onShareSuccess(s);
                    }
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                e.printStackTrace();
                Log.d("微博分享错误", "===" + e.getMessage());
                if (activity != null) {
                    Toast.makeText(activity, R.string.share_faile, Toast.LENGTH_LONG).show();
                    if(onWeiBoShareListener != null){
                        onWeiBoShareListener.onShareFail(e);
                    }
                }
            }
        });
    }


    /**
     * Callback pair for a finished share: onShareSuccess receives the raw response string and
     * onShareFail the exception raised by the request.
     */
    public interface OnWeiBoShareListener{
        void onShareSuccess(String result);
        void onShareFail( WeiboException e);
    }

    //截取微博字数
    public static String sinaWordNum(String conent){
        if(!TextUtils.isEmpty(conent)){
            // Text over 100 characters keeps its first 100 and gains "...", so the result is at
            // most 103 characters; a 150-character text becomes 103, while null or empty text is
            // returned unchanged.
            if(conent.length() > 100){
                conent = conent.substring(0,100) + "...";
            }
        }
        return conent;
    }
}
