package com.ixnefen.app.sdk.view;

/**
 * What every MVP view shows of a request's progress and failures.
 */
public interface BaseView {

    void showLoading(String msg);

    void hideLoading();

    /** The server answered with a failing status; msg is its message. */
    void showError(String msg);

    /** The answer could not be read. */
    void showException(String msg);

    /** The server could not be reached. */
    void showNetError();
}
