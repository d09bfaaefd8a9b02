package com.ixnefen.app.toutiao.eventbus;

/**
 * A message with an int code (what) and a payload of any type.
 */
public class MessageEvent<T> {

    private int what;
    private T data;

    public MessageEvent(int what, T data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public T getData() {
        return data;
    }
}
