/*
 * Shows the list given by setTagList as a two-column grid of channel cards in a RecyclerView. The
 * activity is taken as the listener in onAttach and dropped in onDetach. When the adapter reports
 * a card with isAdd true, that card's model is passed to the activity. setTagList must run before
 * onCreateView, because the adapter receives the list when the view is built and a later call only
 * replaces the field.
 */
package com.ixnefen.app.toutiao.commentFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.adapterRecycleview.AddChannelRecyclerViewAdapter;
import com.ixnefen.app.toutiao.model.TagListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加频道: one page of channel cards, two per row. A card tapped for the first time is reported
 * to the activity, which must implement OnChannelAddFragmentListener.
 */
public class CardFragment extends Fragment {

    /**
     * Number of columns in the grid.
     */
    private static final int SPAN_COUNT = 2;

    /**
     * Starts empty, so a fragment shown without setTagList builds an empty grid instead of failing
     * on null.
     */
    private List<TagListModel> tagList = new ArrayList<>();
    private OnChannelAddFragmentListener listener;

    public static CardFragment newInstance() {
        return new CardFragment();
    }

    public void setTagList(List<TagListModel> tagList) {
        this.tagList = tagList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement
        // OnChannelAddFragmentListener.
        listener = (OnChannelAddFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_card);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        // Full screen height in pixels, handed to the adapter together with the list.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        AddChannelRecyclerViewAdapter adapter = new AddChannelRecyclerViewAdapter(getContext(), tagList, screenHeight);
        adapter.setOnChannelItemClickListener(new AddChannelRecyclerViewAdapter.OnChannelItemClickListener() {
            @Override
            public void onChannelItemClick(View view, boolean isAdd) {
                // The adapter keeps the card's model in the view tag.
                if (isAdd) {
                    listener.onChannelAdd((TagListModel) view.getTag());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after it leaves.
        listener = null;
    }

    public interface OnChannelAddFragmentListener {
        void onChannelAdd(TagListModel tagListModel);
    }
}
