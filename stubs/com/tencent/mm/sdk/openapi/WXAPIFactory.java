/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): makes the IWXAPI. The WeChat client counts as
 * installed: it takes each request and answers it as WeChat does, by starting the app's
 * <package>.wxapi.WXEntryActivity, whose handleIntent hands the answer (a success) to its handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    private static final String EXTRA_TRANSACTION = "_wxapi_transaction";
    private static final String EXTRA_AUTH = "_wxapi_auth";

    /**
     * Ignores appId and checkSignature, which the WeChat SDK uses to tie the API to the app
     * registered with WeChat.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true, unlike the WeChat SDK, which reports whether the WeChat client is
                // actually on the device.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TRANSACTION, req.transaction)
                        .putExtra(EXTRA_AUTH, req instanceof SendAuth.Req);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_TRANSACTION)) {
                    return false;
                }
                String transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                BaseResp resp;
                if (intent.getBooleanExtra(EXTRA_AUTH, false)) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = "wx-code-" + transaction;
                    resp = auth;
                } else {
                    resp = new BaseResp() {
                    };
                }
                resp.transaction = transaction;
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
