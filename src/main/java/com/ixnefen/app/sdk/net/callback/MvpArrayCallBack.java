/*
 * Parses a callback's data as a JSON array of itemClass with fastjson. It passes null as the class
 * to the parent, because parse is overridden here and builds the list itself.
 */
package com.ixnefen.app.sdk.net.callback;

import com.alibaba.fastjson.JSON;
import com.ixnefen.app.sdk.view.BaseView;

import java.util.List;

/**
 * An MvpCallBack whose data is a JSON array of T.
 */
public abstract class MvpArrayCallBack<T> extends MvpCallBack<List<T>> {

    private final Class<T> itemClass;

    public MvpArrayCallBack(Class<T> itemClass, BaseView view) {
        super(null, view);
        this.itemClass = itemClass;
    }

    @Override
    protected List<T> parse(String data) {
        return JSON.parseArray(data, itemClass);
    }
}
