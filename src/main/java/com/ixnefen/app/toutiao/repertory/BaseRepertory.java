/*
 * Hands subclasses a DaoSession from DbManager named "top_" plus the current user id, looked up
 * again on every call so it follows whoever is signed in.
 */
package com.ixnefen.app.toutiao.repertory;

import com.ixnefen.app.sdk.utancommon.App;
import com.ixnefen.app.toutiao.dao.DaoSession;
import com.ixnefen.app.toutiao.dao.DbManager;
import com.ixnefen.app.toutiao.utils.UserInfoUtils;

public class BaseRepertory {

    protected static DaoSession getDaoSession() {

        return DbManager.getDaoSession(App.getApplication(), "top_" + UserInfoUtils.getUserId());

    }

}
