/*
 * Stand-in for FrescoImageView (lib.lhh.fiv.library): a Fresco SimpleDraweeView that loads a URL
 * over a placeholder.
 */
package lib.lhh.fiv.library;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoImageView extends SimpleDraweeView {

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows defaultResId until the image at url has loaded. */
    public void loadView(String url, int defaultResId) {
        getHierarchy().setPlaceholderImage(defaultResId);
        setImageURI(url);
    }
}
