/*
 * Pairs three tab labels with a ViewPager of three SystemInfoFragments, one per title, and keeps
 * the red highlight on the tab whose page is showing. Tab clicks move the pager, and every page
 * change, from a click or a swipe, reaches selectTab through onPageSelected, so the colour follows
 * one path. Each fragment built by the pager reports back through onReadFinish with its title,
 * which here resets the unread count shared with the home screen.
 */
package com.ixnefen.app.toutiao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixnefen.app.toutiao.MainFragment;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.commentFragment.SystemInfoFragment;

/**
 * 消息中心：推送、动态、活动三个 SystemInfoFragment 分页。
 */
public class SystemInfoActivity extends TopBaseActivity implements SystemInfoFragment.OnReadFinishListener {

    /**
     * Both the tab labels and the fragment types come from this array, so its order must match the
     * three tab views below and its second entry must stay 动态 for onReadFinish.
     */
    private static final String[] TITLES = {"推送", "动态", "活动"};

    private TextView[] tabs;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info);
        setPageName("消息中心");
        findViewById(R.id.tab_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabs = new TextView[]{(TextView) findViewById(R.id.system_info_tab_push),
                (TextView) findViewById(R.id.system_info_tab_trends),
                (TextView) findViewById(R.id.system_info_tab_active)};
        viewPager = findViewById(R.id.system_info_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The fragment calls the listener when its tab has been read.
                SystemInfoFragment fragment = new SystemInfoFragment(TITLES[position]);
                fragment.setOnReadFinishListener(SystemInfoActivity.this);
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setText(TITLES[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        // onPageSelected does not fire for the page shown first, so the first tab is coloured
        // here.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Every tab is recoloured on each call, so the previous selection is cleared without
            // tracking it.
            tabs[i].setTextColor(i == position ? Color.parseColor("#e84c3d") : Color.parseColor("#333333"));
        }
    }

    /**
     * Once "动态" is opened the server has cleared its messages (clearMsg), so the home's unread
     * count starts again from zero.
     */
    @Override
    public void onReadFinish(String type) {
        if ("动态".equals(type)) {
            MainFragment.ALL_UNREADCOUNT = 0;
        }
    }
}
