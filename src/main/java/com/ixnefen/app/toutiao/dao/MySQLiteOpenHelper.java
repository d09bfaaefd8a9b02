package com.ixnefen.app.toutiao.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Open helper that keeps the saved uploads on a schema upgrade: instead of dropping the tables
 * (DevOpenHelper), it creates tables that are missing and adds the columns an existing table
 * lacks.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
        addMissingColumns(db, new DaoConfig(db, VideoUploadModelDao.class));
    }

    /**
     * New NOT NULL columns (primitive properties) get the default 0 on the existing rows; the
     * others are left null.
     */
    private void addMissingColumns(Database db, DaoConfig config) {
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + config.tablename + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (Property property : config.properties) {
            if (!columns.contains(property.columnName)) {
                db.execSQL("ALTER TABLE \"" + config.tablename + "\" ADD COLUMN \""
                        + property.columnName + "\" " + columnType(property.type));
            }
        }
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == double.class) {
            return "REAL NOT NULL DEFAULT 0";
        } else if (type == Double.class) {
            return "REAL";
        } else if (type.isPrimitive()) {
            return "INTEGER NOT NULL DEFAULT 0";
        }
        return "INTEGER";
    }
}
