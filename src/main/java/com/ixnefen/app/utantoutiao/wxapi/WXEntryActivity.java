/*
 * Short-lived activity that passes its launching intent to the shared WeChat API object, which
 * calls back into onReq or onResp, and then closes at once. Only successful responses are posted
 * on the default EventBus: a sign-in response carries its code, and any other response counts as a
 * share.
 */
package com.ixnefen.app.utantoutiao.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixnefen.app.toutiao.ToutiaoApp;
import com.ixnefen.app.toutiao.eventbus.WXAuthorEvent;
import com.ixnefen.app.toutiao.eventbus.WeixinShareEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a sign-in or a share: a sign-in code goes out as WXAuthorEvent, a successful
 * share as WeixinShareEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ToutiaoApp.api must already be set up before this activity can start.
        ToutiaoApp.api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied or failed responses post nothing, so subscribers hear only about
        // success.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            return;
        }
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new WXAuthorEvent(((SendAuth.Resp) resp).code));
        } else {
            // Any successful response that is not a SendAuth.Resp ends up here.
            EventBus.getDefault().post(new WeixinShareEvent());
        }
    }
}
