/*
 * Lists every image path from MediaStore, newest first, in a three-column grid of square
 * thumbnails built in code, and returns the chosen path or paths to the caller. Intent extras fix
 * the mode at creation. With "type" present and "size" above 1, taps toggle a selection of up to
 * size entries and a done button returns them. Otherwise the first tap returns at once. Both
 * routes end in finishWithSelection, which picks the result code and extra by whether "type" was
 * present, not by size.
 */
package com.ixnefen.app.sdk.utanphotopicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：从相册（MediaStore）列出图片。
 * <p>带 extra "type"（1 图片）和 "size"（最多选几张）启动时，返回 resultCode {@link #RESULT_PHOTOS}，
 * extra "photos" 为选中路径列表；不带 "type" 时选一张，返回 resultCode {@link #RESULT_PATH}，extra "path"。</p>
 */
public class SelectPhotoActivity extends Activity {

    /**
     * Used as the resultCode instead of RESULT_OK, so callers must compare against these values.
     */
    public static final int RESULT_PATH = 4;
    public static final int RESULT_PHOTOS = 8;

    /**
     * Filled once by loadPhotos before the adapter exists; grid positions index straight into it.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * An ArrayList because putStringArrayListExtra needs one; entries stay in tap order.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean multiple;
    private int size;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the presence of "type" matters; its value is never read.
        multiple = getIntent().hasExtra("type");
        // Defaults to 1. Size 1 turns even a "type" launch into single-tap mode: the done button
        // is hidden and the first tap finishes.
        size = getIntent().getIntExtra("size", 1);
        loadPhotos();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        // For example, "type" with size 9 shows the button; size 1, or no "type", hides it.
        done.setVisibility(multiple && size > 1 ? View.VISIBLE : View.GONE);
        bar.addView(done);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        // A third of the screen width in pixels, used both for the cell size and for Fresco's
        // ResizeOptions, so photos are decoded near thumbnail size rather than at full resolution.
        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell; setOldController below lets Fresco reuse that cell's
                // previous controller.
                SimpleDraweeView image = (SimpleDraweeView) convertView;
                if (image == null) {
                    image = new SimpleDraweeView(SelectPhotoActivity.this);
                    image.setLayoutParams(new GridView.LayoutParams(cell, cell));
                }
                String path = photos.get(position);
                image.setController(Fresco.newDraweeControllerBuilder()
                        .setOldController(image.getController())
                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                                .setResizeOptions(new ResizeOptions(cell, cell)).build())
                        .build());
                // Selected photos are dimmed to 40% opacity; every other cell is set back to 1, so
                // a recycled cell carries no stale dimming.
                image.setAlpha(selected.contains(path) ? 0.4f : 1f);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                // Single-tap mode adds the photo and returns at once; with "type" present and size
                // 1, this still returns RESULT_PHOTOS with a one-element list.
                if (!multiple || size <= 1) {
                    selected.add(path);
                    finishWithSelection();
                    return;
                }
                // Taps toggle a photo. Once size photos are chosen, taps on others are ignored:
                // with size 3 and three selected, a fourth photo does nothing, while tapping a
                // chosen one removes it.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < size) {
                    selected.add(path);
                }
                updateDone();
                // Redraws so the dimming matches the new selection.
                adapter.notifyDataSetChanged();
            }
        });
        // setEmptyView shows this text and hides the grid while photos is empty, for example when
        // the query returned no cursor.
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        root.addView(empty);
        grid.setEmptyView(empty);
        // Height 0 with weight 1 makes the grid fill the space left below the bar.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Sets the starting "(0/size)" label and disables done until a photo is picked; done must
        // already exist by this point.
        updateDone();
    }

    /**
     * 相册里的图片路径，新的在前
     */
    private void loadPhotos() {
        // Reads only the DATA column (the file path), sorted by DATE_ADDED descending; a null
        // cursor leaves the list empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void updateDone() {
        // For example, 2 picked of 9 gives "完成(2/9)".
        done.setText("完成(" + selected.size() + "/" + size + ")");
        // Keeps done from returning an empty list.
        done.setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        if (multiple) {
            data.putStringArrayListExtra("photos", selected);
            setResult(RESULT_PHOTOS, data);
        } else {
            // In single mode done is hidden, so this branch runs only from an item tap, right
            // after that tap's path was added.
            data.putExtra("path", selected.get(0));
            setResult(RESULT_PATH, data);
        }
        finish();
    }
}
