/*
 * Builds the VideoUploadModelDao for one session from a caller-supplied DaoConfig map, and lets
 * callers drop that DAO's cached entities.
 */
package com.ixnefen.app.toutiao.dao;

import com.ixnefen.app.toutiao.model.VideoUploadModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig videoUploadModelDaoConfig;

    private final VideoUploadModelDao videoUploadModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so that the identity scope set on the next line belongs to this
        // session alone. The map must hold an entry for VideoUploadModelDao.
        videoUploadModelDaoConfig = daoConfigMap.get(VideoUploadModelDao.class).clone();
        videoUploadModelDaoConfig.initIdentityScope(type);
        videoUploadModelDao = new VideoUploadModelDao(videoUploadModelDaoConfig, this);
        registerDao(VideoUploadModel.class, videoUploadModelDao);
    }

    public void clear() {
        // Empties only this session's in-memory entity cache; rows in the database are not
        // touched.
        videoUploadModelDaoConfig.getIdentityScope().clear();
    }

    public VideoUploadModelDao getVideoUploadModelDao() {
        return videoUploadModelDao;
    }

}
