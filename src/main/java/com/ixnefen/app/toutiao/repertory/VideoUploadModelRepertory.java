/*
 * Static greenDAO access to stored VideoUploadModel rows. Each call reaches the Dao through
 * getDao, which asks BaseRepertory for the current user's session, so no Dao is kept across user
 * changes.
 */
package com.ixnefen.app.toutiao.repertory;

import com.ixnefen.app.toutiao.dao.VideoUploadModelDao;
import com.ixnefen.app.toutiao.model.VideoUploadModel;

import java.util.ArrayList;
import java.util.List;

public class VideoUploadModelRepertory extends BaseRepertory {

    public static Long insertOrReplace(VideoUploadModel videoUploadModel) {
        return getDao().insertOrReplace(videoUploadModel);
    }

    public static List<VideoUploadModel> getVideoUploads() {
        return getDao().loadAll();
    }
    public static VideoUploadModel getVideoUploadById(Long id) {
        return getDao().load(id);
    }

    public static VideoUploadModel getVideoUploadByVideoFileName(String videoFileName) {
        // Query.unique returns null when no row has this file name and throws if more than one row
        // does.
        return  getDao().queryBuilder().where(VideoUploadModelDao.Properties.VideoFileName.eq(videoFileName)).build().unique();
    }

    /**
     * Loads every row, deletes each one whose status is 2, and returns the deleted ids in load
     * order; an empty table gives an empty list.
     */
    public static List<Long> deleteUploadSuccessModels() {
        List<VideoUploadModel> videoUploadModels = getVideoUploads();
        List<Long> ids = new ArrayList<>();
        for (VideoUploadModel videoUploadModel : videoUploadModels) {
            if (videoUploadModel.getStatus() == 2) {
                getDao().delete(videoUploadModel);
                ids.add(videoUploadModel.getId());
            }
        }
        return ids;


    }


    public static void deleteByKey(Long key) {
        getDao().deleteByKey(key);
    }


    public static VideoUploadModelDao getDao() {
        return getDaoSession().getVideoUploadModelDao();
    }
}
