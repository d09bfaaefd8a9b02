/*
 * Chooses where the app stores cache, upload, share, picture and video files. It uses external
 * storage when it is mounted, with different folders below and from KitKat on, and falls back to
 * fixed internal paths otherwise. It also creates a file together with its parent folders,
 * resolves a content or file Uri to a filesystem path, and builds file names from the current
 * time.
 */
package com.ixnefen.app.toutiao.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
	/**
	 * Only the exact MEDIA_MOUNTED state counts, so read-only or absent external storage returns
	 * false.
	 */
	public static boolean sdCardIsExsit() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * Returns null when external storage is not mounted. Below KitKat it returns a fixed folder
	 * under the storage root. Otherwise it returns the app's external cache folder, and when the
	 * system gives none it has FileManagerUtils create one.
	 */
	public static String getSDAccessPath(Context context) {
		String path = null;
		if (sdCardIsExsit()) {
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT)
				path=Environment.getExternalStorageDirectory().getPath()+"/data/com.ixnefen.app.utantoutiao";
			else {

				File externalCacheDir = context.getExternalCacheDir();//sd卡获取上传照片的可读取缓存照片的目录
				if (externalCacheDir == null) {//获取不到，手动生成目录,
					externalCacheDir = FileManagerUtils.createExternalCacheDir(context);
				}
				path=externalCacheDir+"";
			}

		}
		return path;
	}
	/**
	 * From KitKat on it uses a fixed absolute folder and tries to create it. The path is returned
	 * whether or not mkdirs succeeded, and null is returned when storage is not mounted.
	 */
	public static String getVideoSDAccessPath(Context context) {
		String path = null;
		if (sdCardIsExsit()) {
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT)
				path=Environment.getExternalStorageDirectory().getPath()+"/data/com.ixnefen.app.utantoutiao";
			else {
				File folder = new File("/sdcard/utantoutiao/file/video");
				if (!folder.exists()) {
					if (!folder.mkdirs())//如果不存在，就建立此目录
					{
					}
				}
				path=folder+"";
			}

		}
		return path;
	}
	/**
	 * From KitKat on it uses the app's external "pictures" files folder, and FileManagerUtils
	 * makes one when the system returns null.
	 */
	public static String getPicSDAccessPath(Context context) {
		String path = null;
		if (sdCardIsExsit()) {
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT)
				path=Environment.getExternalStorageDirectory().getPath()+"/data/com.ixnefen.app.utantoutiao";
			else {
				File folder = context.getExternalFilesDir("pictures");
				if (folder == null) {//获取不到，手动生成目录,
					folder = FileManagerUtils.createExternalDir(context);
				}
				path = folder + "";
			}

		}
		return path;
	}
	/**
	 * The share and upload paths end with a separator, while getPicFile's does not, so callers
	 * must join file names to them differently.
	 */
	public static String getSharePicFile(Context context){//分享的照片位置
		String path = "/data/data/com.ixnefen.app.utantoutiao/files/share/";
		if (sdCardIsExsit()) {
			path=getSDAccessPath(context)+"/file/share/";
		}
		return path;
	}
	public static String getUploadPicFile(Context context){//上传的照片位置
		String path = "/data/data/com.ixnefen.app.utantoutiao/files/";
		if (sdCardIsExsit()) {
			path=getSDAccessPath(context)+"/file/";
		}
		return path;
	}
	public static String getPicFile(Context context){//图片的位置
		String path = "/data/data/com.ixnefen.app.utantoutiao/files/pictures";
		if (sdCardIsExsit()) {
			path=getPicSDAccessPath(context);
		}
		return path;
	}
	/**
	 * Returns true when the file already exists or was just created. It returns false when the
	 * name ends with a separator, when the parent folders cannot be made, or when creation throws
	 * IOException.
	 */
	public static boolean createFile(String destFileName) {
		File file = new File(destFileName);
		if (file.getParentFile().exists() || file.getParentFile().mkdirs()) {
			if (!destFileName.endsWith(File.separator)) {
				if (file.exists())
					return true;
				else try {
					if (file.createNewFile())
						return true;
					return false;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * A null uri, or a content query that finds no row or no DATA column, gives null. A uri with
	 * no scheme or the file scheme gives its path part. The content scheme reads the DATA column
	 * of the first row, and any other scheme gives null. The cursor is closed once read.
	 */
	public static String getRealFilePath(final Context context, final Uri uri ) {//获取真实文件存储位置
		if ( null == uri ) return null;
		final String scheme = uri.getScheme();
		String data = null;
		if ( scheme == null )
			data = uri.getPath();
		else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
			data = uri.getPath();
		} else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
			Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
			if ( null != cursor ) {
				if ( cursor.moveToFirst() ) {
					int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
					if ( index > -1 ) {
						data = cursor.getString( index );
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	//根据时间生成字符串，用来名字
	@SuppressLint("SimpleDateFormat")
    public static String getCharacterAndNumber() {
		// The pattern gives 14 digits running from year to second, so two names made within the
		// same second are identical.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		return formatter.format(curDate);
	}

	//根据时间命名jpg
	public static String getFileName() {
		return getCharacterAndNumber() + ".jpg";
	}
}
