/*
 * Callbacks for item taps: a click with its position and path, a long click, and a click that
 * carries a whole PhotoModel.
 */
package com.ixnefen.app.toutiao.utanedit.utils;

import android.view.View;

import com.ixnefen.app.toutiao.utanedit.model.PhotoModel;

public interface OnItemClickLitener {
    void onItemClick(View view, int position, String path);
    void onItemLongClick(View view, int position);
    void onPhotoItemClick(View view, PhotoModel photoModel);
}
