/*
 * Grid adapter for picked photos plus one add tile, each cell a square of the given width. Items
 * of type 0 are photos and type 1 is the add tile; addItem inserts photos ahead of the last item
 * and caps the list, removeItem restores the add tile when it is missing, and setIcon records a
 * per-photo state that onBindViewHolder shows as an icon. The list passed in is used and changed
 * directly, not copied.
 */
package com.ixnefen.app.toutiao.utanedit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.utanedit.model.PhotoModel;
import com.ixnefen.app.toutiao.utanedit.utils.OnItemClickLitener;

import java.util.ArrayList;

public class PhotoRecyclerViewAdapter extends RecyclerView.Adapter<PhotoRecyclerViewAdapter.ViewHolder> {

    private ArrayList<PhotoModel> photoList;
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    private int width = 0;

    /***
     * 构造方法
     *
     * @param context 上下文
     * @param photoList 数据源
     */
    public PhotoRecyclerViewAdapter(Context context, ArrayList<PhotoModel> photoList, int width) {
        this.context = context;
        this.photoList = photoList;
        this.width = width;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Photos go just before the current last item, where the add tile sits; a type 1 item goes at
     * the end. An empty list gives -1, raised to 0.
     */
    public void addItem(PhotoModel photo) {
        int position = photoList.size() - 1;
        if (photo.getType() == 1) {
            position = photoList.size();
        }
        if (position < 0) {
            position = 0;
        }
        photoList.add(position, photo);
        notifyItemInserted(position);
        // Keeps at most nine items: with eight photos and the add tile (9 items), adding a photo
        // at index 8 makes 10, and removing index 9 drops the add tile, leaving nine photos.
        if (photoList.size() >= 10) {
            photoList.remove(9);
            notifyDataSetChanged();
        }
    }

    public void resetAdapter() {

        photoList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * The photo must be in the list, as it is found by indexOf.
     */
    public void removeItem(PhotoModel photo) {

        L.d("===删除的position：" + photo.getPhotoPath());
        int position = photoList.indexOf(photo);
        photoList.remove(position);
        notifyItemRemoved(position);
        // When the last item is now a photo, the add tile is gone, so a type 1 item is appended
        // through addItem; removing one of nine photos leaves eight plus a new add tile.
        if (photoList.get(photoList.size() - 1).getType() == 0) {
            addItem(new PhotoModel("", 1, 0));
            notifyDataSetChanged();
        }
    }

    /**
     * State 1 marks success and 2 failure, which getFailCount counts and onBindViewHolder shows as
     * icons; a negative position is treated as 0.
     */
    public void setIcon(int position, boolean isSuccess) {
        if (position < 0) {
            position = 0;
        }
        if (isSuccess) {
            photoList.get(position).setState(1);
        } else {
            photoList.get(position).setState(2);
        }
        notifyItemChanged(position);
    }

    public int getFailCount() {
        int count = 0;
        for (PhotoModel photoModel : photoList) {
            if (photoModel.getState() == 2) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Returns the adapter's own list; changes made through it do not notify the RecyclerView.
     */
    public ArrayList<PhotoModel> getPhotoList() {
        return photoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, null);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PhotoModel photo = photoList.get(position);
        // Every cell is sized width by width pixels, replacing the layout's own size.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
        holder.frame_photo.setLayoutParams(params);

        // The add view and the delete view both call onPhotoItemClick with the same photo; the two
        // calls differ only in the view passed.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onPhotoItemClick(v, photo);
            }
        });
        if (photo.getType() == 0) {
            holder.add.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.photo.setVisibility(View.VISIBLE);
            holder.photo.setImageURI(Uri.parse(photo.getPhotoPath()));
            switch (photo.getState()) {
                case 1://成功
                    // In the success and failure states the delete icon has no click listener, so
                    // the photo cannot be removed from its cell.
                    holder.delete.setOnClickListener(null);
                    holder.delete.setImageResource(R.drawable.icon_success);
                    break;
                case 2://失败
                    holder.delete.setOnClickListener(null);
                    holder.delete.setImageResource(R.drawable.icon_fail);
                    break;
                default://正常
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onPhotoItemClick(v, photo);
                        }
                    });
                    holder.delete.setImageResource(R.drawable.icon_normal);
                    break;
            }

        } else {
            holder.add.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
            holder.photo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    public PhotoModel getItem(int position) {
        return photoList.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout frame_photo;
        private ImageView photo;
        private TextView add;
        private ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            frame_photo = itemView.findViewById(R.id.frame_photo);
            photo = itemView.findViewById(R.id.photo);
            add = itemView.findViewById(R.id.add);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
