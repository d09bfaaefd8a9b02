/*
 * Shows the channel tags passed in the "list" intent extra as swipeable pages of cards, eight tags
 * per page, and collects the tags the user adds. onCreate drops tags of type 2, then
 * prepareDataList slices the remaining tags into CardFragment pages, which are handed to the
 * ViewPager adapter. Each fragment reports an addition through onChannelAdd, which appends it to
 * tabAddList. The close button returns that list under "addlist" with result code 2.
 * prepareDataList must run after the filtering loop and before the adapter receives mListCards.
 */
package com.ixnefen.app.toutiao.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.TopBaseActivity;
import com.ixnefen.app.toutiao.adapterViewpager.CardViewPagerAdapter;
import com.ixnefen.app.toutiao.commentFragment.CardFragment;
import com.ixnefen.app.toutiao.model.TagListModel;
import com.ixnefen.app.toutiao.utils.DepthPageTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddChannelActivity extends TopBaseActivity implements CardFragment.OnChannelAddFragmentListener {
	
	private List<TagListModel> tabTitles = new ArrayList<>();
	private List<TagListModel> tabList = new ArrayList<>();
	private CardViewPagerAdapter adapter;
	private ViewPager viewpager;
	private LinearLayout close;
	private List<CardFragment> mListCards = new ArrayList<CardFragment>();
	/**
	 * Tags are kept in the order they were added, and a tag added twice appears twice; the whole
	 * list is returned unchanged on close.
	 */
	private List<TagListModel> tabAddList = new ArrayList<>(); //记录频道添加
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_layout);
		setStatusBars();
		// If the "list" extra is absent this is null, and the for-each below throws a
		// NullPointerException.
		tabList = (List<TagListModel>) getIntent().getSerializableExtra("list");
		for(TagListModel tag : tabList){
			if(tag.getType() != 2){
				tabTitles.add(tag);
			}
		}
		prepareDataList();
		viewpager = findViewById(R.id.viewpager);
		adapter = new CardViewPagerAdapter(getSupportFragmentManager());
		adapter.setFragments(mListCards);
		viewpager.setPageTransformer(true, new DepthPageTransformer());
		viewpager.setAdapter(adapter);
		close = findViewById(R.id.close);
		// Raises the close button above the pager so the cards do not cover it and it keeps
		// receiving taps.
		close.bringToFront();
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("addlist", (Serializable)tabAddList);
				AddChannelActivity.this.setResult(2, intent);
				AddChannelActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * Pages are half-open ranges [x, y) over tabTitles. For example, 19 tags give ceil(19 / 8.0) =
	 * 3 pages: [0,8), [8,16), then [16,19) once y is clamped. With no tags, pagers is 0 and no
	 * fragment is created. Each subList is a view backed by tabTitles, so tabTitles must not be
	 * structurally changed afterwards.
	 */
	private void prepareDataList() {
		int num = tabTitles.size();
		int pagers = (int) Math.ceil(num / 8.0);
		int x = 0;
		int y = 8;
		// For a single page the end must be the list size, for example 5 tags give [0,5), because
		// subList(0, 8) would throw on a shorter list.
		if(pagers == 1){
			y=tabTitles.size();
		}
		for (int i = 0; i < pagers; i++){
			List<TagListModel> list =tabTitles.subList(x, y);
			CardFragment fragment = CardFragment.newInstance();
			fragment.setTagList(list);
			mListCards.add(fragment);
			x = x + 8;
			y = y + 8;
			if(y > tabTitles.size()){
				 // This clamps y to tabTitles.size() so the last page stops at the final tag.
				 y = y - (y-tabTitles.size());
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * On API 19 and up the status bar is made translucent, then tinted white so the area behind it
	 * shows a solid colour.
	 */
	private void setStatusBars() {
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
         }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
         tintManager.setStatusBarTintEnabled(true);
         tintManager.setStatusBarTintResource(R.color.white);
	}

	 @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
         WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
         if (on) {
             winParams.flags |= bits;
         } else {
             winParams.flags &= ~bits;
         }
         win.setAttributes(winParams);
    }

	@Override
	public void onChannelAdd(TagListModel tagListModel) {
		L.d("---onChannelAdd---"+tagListModel.getTag());
		tabAddList.add(tagListModel);
	}
}
