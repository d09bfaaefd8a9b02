/*
 * Shows a pager of pictures, one SimpleDraweeView per URL, with a text page after the last. Each
 * page view is built in instantiateItem, added to the container and returned as the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view. The tap and
 * long-press listeners are read only when the event fires, so setting them after pages exist still
 * takes effect.
 */
package com.ixnefen.app.toutiao.adapterViewpager;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 查看大图: one full-screen picture per page, then one more page that leads on to the next
 * article (EnlargePictureActivity loads it when that page is selected). A tap reports
 * singleClick, a long press reports the picture's URL.
 */
public class ViewPagerEnlargePictureAdapter extends PagerAdapter {

    private Context context;
    private String[] imageUrls;
    private OnSingleClick onSingleClick;
    private OnImageLongClick onImageLongClick;

    public ViewPagerEnlargePictureAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public void setSingleClick(OnSingleClick onSingleClick) {
        this.onSingleClick = onSingleClick;
    }

    public void setOnImageLongClick(OnImageLongClick onImageLongClick) {
        this.onImageLongClick = onImageLongClick;
    }

    @Override
    public int getCount() {
        // One page per picture plus the trailing text page: with 3 URLs, positions 0 to 2 are
        // pictures and 3 is the text page, and an empty array gives just the text page.
        return imageUrls.length + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A position equal to the array length is the extra page; checking it before indexing
        // keeps imageUrls[position] in range.
        if (position == imageUrls.length) {
            TextView next = new TextView(context);
            next.setGravity(Gravity.CENTER);
            next.setTextColor(Color.WHITE);
            next.setText("下一篇");
            container.addView(next, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return next;
        }
        // Final so the long-click listener can hand back this page's own URL.
        final String url = imageUrls[position];
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        // FIT_CENTER keeps the whole picture visible at its own aspect ratio.
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        imageView.setImageURI(Uri.parse(url));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSingleClick != null) {
                    onSingleClick.singleClick();
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onImageLongClick != null) {
                    onImageLongClick.onLongClick(url);
                }
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnSingleClick {
        void singleClick();
    }

    public interface OnImageLongClick {
        void onLongClick(String url);
    }
}
