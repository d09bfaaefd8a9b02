/*
 * Keeps one process-wide open helper, DaoMaster and DaoSession in static volatile fields, each
 * created lazily with double-checked locking. The first call to any public getter fixes the
 * database name, and later calls return the same objects and ignore their context and dbName
 * arguments. Creation runs in a fixed order: the helper first, then a DaoMaster over the writable
 * database, then the session.
 */
package com.ixnefen.app.toutiao.dao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class DbManager {

    private static volatile DbManager mDbManager; // 单例
    private static volatile MySQLiteOpenHelper mOpenHelper;
    private static volatile DaoMaster mDaoMaster;
    private static volatile DaoSession mDaoSession;
    private Context mContext;
    public static final boolean ENCRYPTED = true;

    private DbManager(Context context, String dbName) {
        init(context, dbName);
    }

    void init(Context context, String dbName) {
        mContext = context;
        // The helper must be assigned before getDaoMaster runs. When it is null,
        // getWritableDatabase calls getInstance, and mDbManager is still null while this
        // constructor runs.
        mOpenHelper = new MySQLiteOpenHelper(context, dbName, null);
        getDaoMaster(context, dbName);
        getDaoSession(context, dbName);

    }

    /**
     * 获取单例引用
     */
    public static DbManager getInstance(Context context, String dbName) {
        // Only the first caller's context and dbName are used; later calls return the existing
        // manager even if they pass a different name.
        if (mDbManager == null) {
            synchronized (DbManager.class) {
                if (mDbManager == null) {
                    mDbManager = new DbManager(context, dbName);
                }
            }
        }
        return mDbManager;
    }

    /**
     * 获取可读数据库
     */
    public static Database getReadableDatabase(Context context, String dbName) {
        // Entering through here builds the whole manager, so the helper, DaoMaster and DaoSession
        // all exist afterwards.
        if (mOpenHelper == null) {
            getInstance(context, dbName);
        }
        return mOpenHelper.getReadableDb();
    }

    /**
     * 获取可写数据库
     */
    public static Database getWritableDatabase(Context context, String dbName) {
        if (mOpenHelper == null) {
            getInstance(context, dbName);
        }
        return mOpenHelper.getWritableDb();
    }

    /**
     * 获取DaoMaster
     */
    public static DaoMaster getDaoMaster(Context context, String dbName) {
        if (mDaoMaster == null) {
            synchronized (DbManager.class) {
                if (mDaoMaster == null) {
                    mDaoMaster = new DaoMaster(getWritableDatabase(context, dbName));
                }
            }
        }
        return mDaoMaster;
    }

    /**
     * 获取DaoSession
     */
    public static DaoSession getDaoSession(Context context, String dbName) {
        if (mDaoSession == null) {
            synchronized (DbManager.class) {
                if (mDaoSession == null) {
                    mDaoSession = getDaoMaster(context, dbName).newSession();
                }
            }
        }
        return mDaoSession;
    }

}
