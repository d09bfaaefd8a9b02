package com.ixnefen.app.sdk.net.callback;

import com.ixnefen.app.sdk.utannet.callback.UtanCallback;
import com.ixnefen.app.sdk.view.BaseView;

import okhttp3.Call;

/**
 * A request's callback that reports failures to an MVP view: a failing status to showError, an
 * unreadable answer to showException, an unreachable server to showNetError. Every answer ends
 * with hideLoading.
 */
public abstract class MvpCallBack<T> extends UtanCallback<T> {

    private final BaseView view;

    public MvpCallBack(Class<T> clazz, BaseView view) {
        super(clazz);
        this.view = view;
    }

    @Override
    public void onError(int status, String msg) {
        view.showError(msg);
    }

    @Override
    protected void onException(Exception e) {
        view.showException(e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        super.onResponse(response, id);
        view.hideLoading();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (e instanceof java.io.IOException && e.getCause() != null) {
            view.showException(e.getMessage());
        } else {
            view.showNetError();
        }
        view.hideLoading();
    }
}
