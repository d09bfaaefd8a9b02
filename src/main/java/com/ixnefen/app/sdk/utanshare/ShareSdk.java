/*
 * Routes a share request by ShareParams.whichShare: either Weixin action builds one WXMediaMessage
 * and sends it through the given IWXAPI to the chat session or the timeline scene. The Weibo
 * action is handed to WeiboShare with the SsoHandler and the optional listener. A Weixin message
 * carries either a web page or plain text, plus the title, the content and a thumbnail taken from
 * a file path or, failing that, from a drawable resource.
 */
package com.ixnefen.app.sdk.utanshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnefen.app.sdk.utanshare.weibo.WeiboShare;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * 分享入口：按 ShareParams.whichShare 分给微信好友、微信朋友圈或微博。
 */
public class ShareSdk {

    public static final String SHARE_WEIXIN = "com.kituri.app.intent.action.share.weixin";
    public static final String SHARE_WEIXIN_FRIEND = "com.kituri.app.intent.action.share.weixin_friend";
    public static final String SHARE_WEIBO = "com.kituri.app.intent.action.share.weibo";

    /** 微信缩略图边长（像素） */
    private static final int THUMB_SIZE = 120;

    /**
     * Shares with no Weibo result listener, so WeiboShare gets null.
     */
    public static void share(Activity activity, ShareParams params, IWXAPI api, SsoHandler ssoHandler) {
        share(activity, params, api, ssoHandler, null);
    }

    public static void share(Activity activity, ShareParams params, IWXAPI api, SsoHandler ssoHandler,
                             WeiboShare.OnWeiBoShareListener listener) {
        // An action matching none of the three constants shares nothing and shows no message.
        if (SHARE_WEIXIN.equals(params.getWhichShare())) {
            shareWeixin(activity, params, api, SendMessageToWX.Req.WXSceneSession);
        } else if (SHARE_WEIXIN_FRIEND.equals(params.getWhichShare())) {
            shareWeixin(activity, params, api, SendMessageToWX.Req.WXSceneTimeline);
        } else if (SHARE_WEIBO.equals(params.getWhichShare())) {
            WeiboShare.shareWeibo(params, activity, ssoHandler, listener);
        }
    }

    private static void shareWeixin(Activity activity, ShareParams params, IWXAPI api, int scene) {
        // A null api is treated like a missing Weixin app: the user sees a toast and nothing is
        // sent.
        if (api == null || !api.isWXAppInstalled()) {
            Toast.makeText(activity, "未检测到微信或版本过低", Toast.LENGTH_LONG).show();
            return;
        }
        WXMediaMessage message;
        // Only TYPE_URL makes a web page; every other mode sends the content as text.
        if (params.getMode() == WXMediaMessage.IMediaObject.TYPE_URL) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = params.getUrl();
            message = new WXMediaMessage(webpage);
        } else {
            message = new WXMediaMessage(new WXTextObject(params.getContent()));
        }
        message.title = params.getTitle();
        message.description = params.getContent();
        Bitmap bitmap = null;
        // A file path wins over the drawable id; if decoding fails the bitmap stays null and the
        // message goes without a thumbnail.
        if (!TextUtils.isEmpty(params.getPic())) {
            bitmap = BitmapFactory.decodeFile(params.getPic());
        } else if (params.getDrawableId() != 0) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), params.getDrawableId());
        }
        if (bitmap != null) {
            // Squeezed to 120 by 120 whatever its aspect ratio, then written as JPEG at quality 85
            // into thumbData.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with a fixed prefix and the current time in milliseconds, for text
        // shares too.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
