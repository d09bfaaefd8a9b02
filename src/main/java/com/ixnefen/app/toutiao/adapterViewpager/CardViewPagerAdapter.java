/*
 * Pages channel-card fragments in a ViewPager; the page count and each page come straight from the
 * list set through setFragments, and FragmentStatePagerAdapter saves and destroys the fragments of
 * pages that are off screen.
 */
package com.ixnefen.app.toutiao.adapterViewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixnefen.app.toutiao.commentFragment.CardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per channel card fragment.
 */
public class CardViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<CardFragment> fragments = new ArrayList<>();

    public CardViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<CardFragment> fragments) {
        this.fragments = fragments;
        // Without this the pager keeps its old page count and does not pick up the new list.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
