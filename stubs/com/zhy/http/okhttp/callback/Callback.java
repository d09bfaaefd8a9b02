/*
 * Stand-in for okhttputils (com.zhy:okhttputils), which no reachable registry serves: the callback
 * base that the app's request calls (sdk.utannet.RequestCall) drive. Only the members used here.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A request's callback: parseNetworkResponse runs on the network thread, onError and onResponse on
 * the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
