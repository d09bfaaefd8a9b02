/*
 * Called at startup; it stores the application's resources and resets the emoji image cache.
 */
package com.ixnefen.app.sdk.utanemoji;

import android.app.Application;

/**
 * 表情模块入口：应用启动时初始化，准备 Unicode 表情图片。
 */
public class EmojiManager {

    public static void init(Application application) {
        UnicodeToEmoji.initPhotos(application);
    }
}
