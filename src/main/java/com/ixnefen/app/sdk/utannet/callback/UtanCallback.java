package com.ixnefen.app.sdk.utannet.callback;

import com.alibaba.fastjson.JSON;

/**
 * Turns the data of a successful answer into a T (the JSON text itself for String) for onSuccess.
 */
public abstract class UtanCallback<T> extends HttpDataCallback {

    private final Class<T> clazz;

    public UtanCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    protected T parse(String data) {
        return clazz == String.class ? (T) data : JSON.parseObject(data, clazz);
    }

    @Override
    public void onResponse(String data) {
        T result;
        try {
            result = parse(data);
        } catch (RuntimeException e) {
            onException(e);
            return;
        }
        onSuccess(result);
    }

    /**
     * The data could not be read as a T.
     */
    protected void onException(Exception e) {
        onError(NET_ERROR, e.getMessage());
    }

    public abstract void onSuccess(T response);
}
