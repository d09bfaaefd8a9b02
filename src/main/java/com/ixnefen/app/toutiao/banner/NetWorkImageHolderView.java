package com.ixnefen.app.toutiao.banner;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.model.StickyModel;

/**
 * One banner page: the sticky item's picture from the network.
 */
public class NetWorkImageHolderView implements Holder<StickyModel> {

    private SimpleDraweeView imageView;

    @Override
    public View createView(Context context) {
        imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, StickyModel data) {
        // The video channel's banner shows the video placeholder until the picture arrives.
        if (data.isVideo()) {
            imageView.getHierarchy().setPlaceholderImage(R.drawable.video_default_icon);
        }
        imageView.setImageURI(Uri.parse(data.getPicurl()));
    }
}
