package com.ixnefen.app.sdk.presenters;

import com.ixnefen.app.sdk.view.BaseView;

/**
 * Base of the presenters: holds the view that the requests report to.
 */
public abstract class AbsPresenters<V extends BaseView> {

    private final V view;

    public AbsPresenters(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public abstract void initialized(Object... args);
}
