/*
 * Maps VideoUploadModel objects to rows of one SQLite table and back, for greenDAO's AbstractDao.
 * Properties, the CREATE TABLE text, both bind methods and both read methods share one column
 * order: property ordinal n is cursor position offset + n and statement parameter n + 1, so a
 * column added or moved must change in all of them together. Long and String fields map to
 * nullable columns, while primitive fields map to NOT NULL columns and are always written and read
 * without a null check. The id is also SQLite's row id and is written back into the entity after
 * an insert.
 */
package com.ixnefen.app.toutiao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnefen.app.toutiao.model.VideoUploadModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_UPLOAD_MODEL".
 */
public class VideoUploadModelDao extends AbstractDao<VideoUploadModel, Long> {

    /**
     * Must match the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "VIDEO_UPLOAD_MODEL";

    /**
     * Properties of entity VideoUploadModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 19 equal the cursor positions used in readEntity. The true flag marks Id
         * as the primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Picurl = new Property(1, String.class, "picurl", false, "PICURL");
        /**
         * The primitive types here (long, int, double) correspond to the NOT NULL columns in
         * createTable, while the Long and String properties may hold null.
         */
        public final static Property Uniquekey = new Property(2, long.class, "uniquekey", false, "UNIQUEKEY");
        public final static Property Videourl = new Property(3, String.class, "videourl", false, "VIDEOURL");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property Utantag = new Property(6, String.class, "utantag", false, "UTANTAG");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Netorg = new Property(8, String.class, "netorg", false, "NETORG");
        public final static Property TimeText = new Property(9, String.class, "timeText", false, "TIME_TEXT");
        public final static Property ReviewStatus = new Property(10, int.class, "reviewStatus", false, "REVIEW_STATUS");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property Progress = new Property(12, double.class, "progress", false, "PROGRESS");
        public final static Property VideoLocalUrl = new Property(13, String.class, "videoLocalUrl", false, "VIDEO_LOCAL_URL");
        public final static Property VideoFileName = new Property(14, String.class, "videoFileName", false, "VIDEO_FILE_NAME");
        public final static Property VideoToken = new Property(15, String.class, "videoToken", false, "VIDEO_TOKEN");
        public final static Property VideoTime = new Property(16, String.class, "videoTime", false, "VIDEO_TIME");
        public final static Property FileLength = new Property(17, double.class, "fileLength", false, "FILE_LENGTH");
        public final static Property CurrentOffset = new Property(18, double.class, "currentOffset", false, "CURRENT_OFFSET");
        /**
         * PersistentId is the last property; a new one would take ordinal 20, statement parameter
         * 21 and cursor position offset + 20.
         */
        public final static Property PersistentId = new Property(19, String.class, "persistentId", false, "PERSISTENT_ID");
    }


    public VideoUploadModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form, passing its cloned config so that this DAO works with that
     * session's identity scope.
     */
    public VideoUploadModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the row id.
        // Inserting NULL there gets a fresh row id, which updateKeyAfterInsert then copies into
        // the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_UPLOAD_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PICURL\" TEXT," + // 1: picurl
                "\"UNIQUEKEY\" INTEGER NOT NULL ," + // 2: uniquekey
                "\"VIDEOURL\" TEXT," + // 3: videourl
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"UTANTAG\" TEXT," + // 6: utantag
                "\"TITLE\" TEXT," + // 7: title
                "\"NETORG\" TEXT," + // 8: netorg
                "\"TIME_TEXT\" TEXT," + // 9: timeText
                "\"REVIEW_STATUS\" INTEGER NOT NULL ," + // 10: reviewStatus
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"PROGRESS\" REAL NOT NULL ," + // 12: progress
                "\"VIDEO_LOCAL_URL\" TEXT," + // 13: videoLocalUrl
                "\"VIDEO_FILE_NAME\" TEXT," + // 14: videoFileName
                "\"VIDEO_TOKEN\" TEXT," + // 15: videoToken
                "\"VIDEO_TIME\" TEXT," + // 16: videoTime
                "\"FILE_LENGTH\" REAL NOT NULL ," + // 17: fileLength
                "\"CURRENT_OFFSET\" REAL NOT NULL ," + // 18: currentOffset
                "\"PERSISTENT_ID\" TEXT);"); // 19: persistentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // is skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_UPLOAD_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoUploadModel entity) {
        // Clearing first means every parameter skipped below for a null field is bound as NULL. It
        // cannot keep a value from an earlier use of the statement.
        stmt.clearBindings();
 
        // Parameter indexes are one-based, so each field binds at its property ordinal plus one:
        // id at 1, persistentId (ordinal 19) at 20. A null id leaves parameter 1 NULL so that
        // SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(2, picurl);
        }
        // Primitive fields are bound unconditionally, which matches their NOT NULL columns.
        stmt.bindLong(3, entity.getUniquekey());
 
        String videourl = entity.getVideourl();
        if (videourl != null) {
            stmt.bindString(4, videourl);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getDuration());
 
        String utantag = entity.getUtantag();
        if (utantag != null) {
            stmt.bindString(7, utantag);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String netorg = entity.getNetorg();
        if (netorg != null) {
            stmt.bindString(9, netorg);
        }
 
        String timeText = entity.getTimeText();
        if (timeText != null) {
            stmt.bindString(10, timeText);
        }
        // The int fields reviewStatus and status are widened to long here and read back with
        // getInt in readEntity.
        stmt.bindLong(11, entity.getReviewStatus());
        stmt.bindLong(12, entity.getStatus());
        // Doubles go through bindDouble into the REAL columns progress, fileLength and
        // currentOffset.
        stmt.bindDouble(13, entity.getProgress());
 
        String videoLocalUrl = entity.getVideoLocalUrl();
        if (videoLocalUrl != null) {
            stmt.bindString(14, videoLocalUrl);
        }
 
        String videoFileName = entity.getVideoFileName();
        if (videoFileName != null) {
            stmt.bindString(15, videoFileName);
        }
 
        String videoToken = entity.getVideoToken();
        if (videoToken != null) {
            stmt.bindString(16, videoToken);
        }
 
        String videoTime = entity.getVideoTime();
        if (videoTime != null) {
            stmt.bindString(17, videoTime);
        }
        stmt.bindDouble(18, entity.getFileLength());
        stmt.bindDouble(19, entity.getCurrentOffset());
 
        String persistentId = entity.getPersistentId();
        if (persistentId != null) {
            stmt.bindString(20, persistentId);
        }
    }

    /**
     * Same binding as the DatabaseStatement version above, but for Android's SQLiteStatement. Both
     * must stay identical in index order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoUploadModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(2, picurl);
        }
        stmt.bindLong(3, entity.getUniquekey());
 
        String videourl = entity.getVideourl();
        if (videourl != null) {
            stmt.bindString(4, videourl);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getDuration());
 
        String utantag = entity.getUtantag();
        if (utantag != null) {
            stmt.bindString(7, utantag);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String netorg = entity.getNetorg();
        if (netorg != null) {
            stmt.bindString(9, netorg);
        }
 
        String timeText = entity.getTimeText();
        if (timeText != null) {
            stmt.bindString(10, timeText);
        }
        stmt.bindLong(11, entity.getReviewStatus());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindDouble(13, entity.getProgress());
 
        String videoLocalUrl = entity.getVideoLocalUrl();
        if (videoLocalUrl != null) {
            stmt.bindString(14, videoLocalUrl);
        }
 
        String videoFileName = entity.getVideoFileName();
        if (videoFileName != null) {
            stmt.bindString(15, videoFileName);
        }
 
        String videoToken = entity.getVideoToken();
        if (videoToken != null) {
            stmt.bindString(16, videoToken);
        }
 
        String videoTime = entity.getVideoTime();
        if (videoTime != null) {
            stmt.bindString(17, videoTime);
        }
        stmt.bindDouble(18, entity.getFileLength());
        stmt.bindDouble(19, entity.getCurrentOffset());
 
        String persistentId = entity.getPersistentId();
        if (persistentId != null) {
            stmt.bindString(20, persistentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, so offset alone locates it. A
        // NULL id yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoUploadModel readEntity(Cursor cursor, int offset) {
        // offset is the column where this entity's 20 columns begin, so with offset 5 the id is
        // read from column 5 and persistentId from column 24. Nullable columns are checked with
        // isNull first, and NOT NULL columns are read directly. The constructor arguments follow
        // property ordinal order.
        VideoUploadModel entity = new VideoUploadModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // picurl
            cursor.getLong(offset + 2), // uniquekey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videourl
            cursor.getLong(offset + 4), // time
            cursor.getLong(offset + 5), // duration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // utantag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // netorg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // timeText
            cursor.getInt(offset + 10), // reviewStatus
            cursor.getInt(offset + 11), // status
            cursor.getDouble(offset + 12), // progress
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // videoLocalUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoFileName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // videoToken
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // videoTime
            cursor.getDouble(offset + 17), // fileLength
            cursor.getDouble(offset + 18), // currentOffset
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // persistentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoUploadModel entity, int offset) {
        // Refills an existing entity instead of allocating a new one. It uses the same offsets and
        // null rules as the constructor-based readEntity above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPicurl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUniquekey(cursor.getLong(offset + 2));
        entity.setVideourl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setUtantag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNetorg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimeText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReviewStatus(cursor.getInt(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setProgress(cursor.getDouble(offset + 12));
        entity.setVideoLocalUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVideoFileName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVideoToken(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVideoTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFileLength(cursor.getDouble(offset + 17));
        entity.setCurrentOffset(cursor.getDouble(offset + 18));
        entity.setPersistentId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoUploadModel entity, long rowId) {
        // rowId is the row id SQLite returned for the insert, and "_id" aliases it. Storing it as
        // the id makes the object match its row: an entity inserted with a null id gets 42 if
        // SQLite assigned row 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoUploadModel entity) {
        // A null entity yields a null key instead of a NullPointerException; an entity not yet
        // inserted, with a null id, also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true reports that entities can be changed in place, which fits
        // updateKeyAfterInsert writing the id back into the object.
        return true;
    }
    
}
