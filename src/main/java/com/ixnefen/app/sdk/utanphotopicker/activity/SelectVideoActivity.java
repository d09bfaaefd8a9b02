/*
 * Queries MediaStore for each video's path, display name and duration, newest first, and shows
 * them in a two-line list; tapping a row returns its path. The three lists are filled together in
 * one cursor pass and share an index, so position i means the same video in each.
 */
package com.ixnefen.app.sdk.utanphotopicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择视频：从 MediaStore 列出本地视频，选中后以 RESULT_OK 返回，extra "path" 为视频路径。
 */
public class SelectVideoActivity extends Activity {

    /**
     * These parallel lists must stay the same length; any change to how rows are added has to
     * touch all three.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择视频");
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor leaves all three lists empty, so only the empty text shows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                titles.add(cursor.getString(1));
                // MediaStore's DURATION is in milliseconds; the row formatting below relies on
                // that.
                durations.add(cursor.getLong(2));
            }
            cursor.close();
        }

        ListView list = new ListView(this);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row; simple_list_item_2 supplies the text1 and text2 views.
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
                // Whole seconds, remainder dropped: 125400 ms gives 125 s, shown as "02:05".
                // Minutes are not wrapped at 60, so 5400 s shows as "90:00". Locale.US keeps the
                // digits ASCII whatever the device locale.
                long seconds = durations.get(position) / 1000;
                ((TextView) row.findViewById(android.R.id.text1)).setText(titles.get(position));
                ((TextView) row.findViewById(android.R.id.text2)).setText(
                        String.format(Locale.US, "%02d:%02d  %s", seconds / 60, seconds % 60, paths.get(position)));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Intent.putExtra returns the same Intent, so it can be built and passed in one
                // expression.
                setResult(RESULT_OK, new Intent().putExtra("path", paths.get(position)));
                finish();
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有视频");
        // The FrameLayout stacks the empty text and the list, and setEmptyView shows whichever
        // applies.
        FrameLayout root = new FrameLayout(this);
        root.addView(empty);
        root.addView(list);
        list.setEmptyView(empty);
        setContentView(root);
    }
}
