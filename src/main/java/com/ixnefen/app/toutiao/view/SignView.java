package com.ixnefen.app.toutiao.view;

import com.ixnefen.app.sdk.view.BaseView;
import com.ixnefen.app.toutiao.model.Account;

/**
 * Receives the result of signing in or up; type tells which action it was.
 */
public interface SignView extends BaseView {

    void createOrSignSuccess(int type, Account account);

    void createOrSignFailure(int type, String message);

}
