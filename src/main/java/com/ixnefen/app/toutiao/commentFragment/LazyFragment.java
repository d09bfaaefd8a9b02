package com.ixnefen.app.toutiao.commentFragment;

import android.support.v4.app.Fragment;

/**
 * Fragment that loads its data only once it becomes visible in a ViewPager, driven by
 * setUserVisibleHint.
 */
public abstract class LazyFragment extends Fragment {

    /**
     * True while the fragment is the page shown to the user.
     */
    protected boolean isVisiable;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisiable = true;
            onVisible();
        } else {
            isVisiable = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    /**
     * Called each time the page becomes visible.
     */
    protected abstract void lazyLoad();

    protected void onInvisible() {
    }
}
