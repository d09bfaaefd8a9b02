package com.ixnefen.app.toutiao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类.
 */
public class ImageUtils {

    /**
     * Fresco uri of a drawable resource ("res:///id"), for SimpleDraweeView.setImageURI.
     */
    public static Uri getResurseUri(int resId) {
        return Uri.parse("res:///" + resId);
    }

    /**
     * Downloads the image into Fresco's disk cache without decoding it, so a later screen shows it
     * at once.
     */
    public static void frescoToDiskCache(String url) {
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
    }

    /**
     * Saves the bitmap as &lt;name&gt;.jpg in the share picture folder and returns its path, or
     * null when it cannot be written.
     */
    public static String saveProductBitmapToFile(String name, Bitmap bitmap, Context context) {
        File file = new File(FileUtils.getSharePicFile(context), name + ".jpg");
        if (saveBitmap(bitmap, file)) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Saves the bitmap as a time-named jpg in the upload picture folder and returns its path, or
     * an empty string when it cannot be written.
     */
    public static String saveMyBitmap(Bitmap bitmap, Context context) {
        File file = new File(FileUtils.getUploadPicFile(context), FileUtils.getFileName());
        if (saveBitmap(bitmap, file)) {
            return file.getAbsolutePath();
        }
        return "";
    }

    private static boolean saveBitmap(Bitmap bitmap, File file) {
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
