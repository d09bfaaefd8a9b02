/*
 * Draws Unicode emoji code points as 20dp square bitmaps and wraps them in ImageSpans for text.
 * initPhotos stores the application resources and clears the cache. getEmojiDrawable then renders
 * each code point once and keeps the drawable in a SparseArray keyed by code point. initPhotos
 * must run before the first span is made, because the size is computed from the stored resources.
 */
package com.ixnefen.app.sdk.utanemoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.SparseArray;

/**
 * Unicode 表情转图片：把表情码点画成图片，供输入框和消息显示。
 */
public class UnicodeToEmoji {

    private static Resources resources;
    /**
     * Shared by all spans, so every span for the same code point uses the same Drawable instance.
     */
    private static final SparseArray<Drawable> photos = new SparseArray<>();

    /**
     * 准备表情图片（清空旧的缓存，按当前屏幕密度重新生成）
     */
    public static void initPhotos(Context context) {
        resources = context.getApplicationContext().getResources();
        // Clearing forces every image to be redrawn at the density of the resources just stored.
        photos.clear();
    }

    /**
     * 显示一个 Unicode 表情的 ImageSpan
     */
    public static class EmojiImageSpan extends ImageSpan {

        public EmojiImageSpan(int codePoint) {
            // ALIGN_BOTTOM lines the image up with the bottom of the line instead of the text
            // baseline.
            super(getEmojiDrawable(codePoint), ImageSpan.ALIGN_BOTTOM);
        }

        /**
         * 码点对应的表情图片（20dp 见方）
         */
        public static Drawable getEmojiDrawable(int codePoint) {
            Drawable drawable = photos.get(codePoint);
            if (drawable == null) {
                // At density 3.0 this gives 60 pixels, and the glyph is drawn with a 48-pixel text
                // size, 80 percent of that.
                int size = (int) (20 * resources.getDisplayMetrics().density);
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(size * 0.8f);
                paint.setTextAlign(Paint.Align.CENTER);
                String text = new String(Character.toChars(codePoint));
                Paint.FontMetrics fm = paint.getFontMetrics();
                // The text is centred horizontally, and the y value is the baseline. ascent is
                // negative, so with size 60, ascent -45 and descent 12, the baseline is
                // (60+45-12)/2 = 46.5, which centres the glyph vertically.
                new Canvas(bitmap).drawText(text, size / 2f, (size - fm.ascent - fm.descent) / 2f, paint);
                drawable = new BitmapDrawable(resources, bitmap);
                // ImageSpan sizes the span from the drawable's bounds, so they must be set before
                // the drawable is cached.
                drawable.setBounds(0, 0, size, size);
                photos.put(codePoint, drawable);
            }
            return drawable;
        }
    }
}
