package com.ixnefen.app.toutiao.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixnefen.app.sdk.utancommon.App;

/**
 * 读取AndroidManifest中application的meta-data.
 */
public class MetaDataUtils {

    /**
     * Returns the application's &lt;meta-data&gt; value for the key as text, or null when the key
     * is not declared.
     */
    public static String getApplicationMetaData(String key) {
        Context context = App.getApplication();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
