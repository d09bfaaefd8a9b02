package com.ixnefen.app.toutiao.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 手动生成应用在外部存储上的目录, for when Context.getExternalCacheDir/getExternalFilesDir
 * return null.
 */
public class FileManagerUtils {

    /**
     * Android/data/&lt;package&gt;/cache on external storage, created when missing.
     */
    public static File createExternalCacheDir(Context context) {
        return makeDirs(new File(getExternalAppDir(context), "cache"));
    }

    /**
     * Android/data/&lt;package&gt;/files/pictures on external storage, created when missing; the
     * same place as getExternalFilesDir("pictures").
     */
    public static File createExternalDir(Context context) {
        return makeDirs(new File(getExternalAppDir(context), "files" + File.separator + "pictures"));
    }

    private static File getExternalAppDir(Context context) {
        return new File(Environment.getExternalStorageDirectory(),
                "Android" + File.separator + "data" + File.separator + context.getPackageName());
    }

    /**
     * The folder is returned even when mkdirs fails.
     */
    private static File makeDirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
