/*
 * Shows the user's videos and drives each row's upload button. onBindViewHolder reads a model's
 * status code to choose the state text, progress bar, time text and color, and button icon. It
 * also binds a button handler that moves the model between codes: 1 and 5 pause to 4, 3 and 4
 * restart at 1, and 6 resubmits unchanged. Every action hands the model to
 * UserVideoActivity.upload and then calls notifyDataSetChanged, so the rebind, not the icon set
 * inside the handler, decides what the row finally shows. Row taps and long presses go to separate
 * listeners.
 */
package com.ixnefen.app.toutiao.adapterRecycleview;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.activity.UserVideoActivity;
import com.ixnefen.app.toutiao.model.VideoUploadModel;
import com.ixnefen.app.toutiao.repertory.VideoUploadModelRepertory;
import com.ixnefen.app.toutiao.utils.FriendlyUtils;
import com.ixnefen.app.toutiao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class UserVideoRecyclerViewAdapter extends RecyclerView.Adapter<UserVideoRecyclerViewAdapter.ViewHolder> {

    private OnRecyclerViewItemLongClickListener onItemLongClickListener;
    private OnRecyclerViewItemClickListener onItemClickListener = null;
    private List<VideoUploadModel> listVideo = new ArrayList<>();
    /**
     * Read by setTextColor on every bind and by each button action; it is set only through the
     * constructors.
     */
    UserVideoActivity activity;

    public UserVideoRecyclerViewAdapter(UserVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself, not a copy, so the caller's later changes appear after the
     * next notify.
     */
    public UserVideoRecyclerViewAdapter(UserVideoActivity activity, List<VideoUploadModel> listVideo) {
        this.activity = activity;
        this.listVideo = listVideo;
    }

    public UserVideoRecyclerViewAdapter(List<VideoUploadModel> listVideo) {
        this.listVideo = listVideo;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<VideoUploadModel> getListVideo() {
        return listVideo;
    }

    /**
     * Replaces the backing list reference, so later add calls modify the new list.
     */
    public void setListVideo(List<VideoUploadModel> listVideo) {
        this.listVideo = listVideo;
        notifyDataSetChanged();
    }

    public void addAll(List<VideoUploadModel> listVideo) {
        this.listVideo.addAll(listVideo);
        notifyDataSetChanged();
    }

    public void add(VideoUploadModel uploadModel) {
        listVideo.add(uploadModel);
        notifyDataSetChanged();
    }

    /**
     * Inserts at location and shifts later rows; an index outside 0 to size throws
     * IndexOutOfBoundsException.
     */
    public void add(int location, VideoUploadModel uploadModel) {
        listVideo.add(location, uploadModel);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_video, null);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final VideoUploadModel uploadModel = listVideo.get(position);
        if (!TextUtils.isEmpty(uploadModel.getPicurl())) {
            holder.video_image.loadView(uploadModel.getPicurl(), R.color.image_bg);
        }
        // Progress is read as a fraction and truncated to a percent: 0.375 gives 37.
        int progress = (int) (uploadModel.getProgress() * 100.0);

        // The bar is made visible before the branches because rows are recycled; branches that
        // must hide it do so explicitly.
        holder.video_progress.setVisibility(View.VISIBLE);
        // Status 1 shows the pause icon, like status 5, because a tap in either state pauses.
        if (uploadModel.getStatus() == 1) {
            holder.video_state.setText("开始上传");
            setTextColor(holder.video_time, R.color.activity_detail_word_time_color_drak);
            holder.video_upload.setImageResource(R.drawable.icon_user_video_item_pause);
            holder.video_upload.setVisibility(View.VISIBLE);
        } else if (uploadModel.getStatus() == 2) {
            holder.video_progress.setVisibility(View.INVISIBLE);
            setReviewStatus(uploadModel.getReviewStatus(), holder.video_state, uploadModel);
            setTextColor(holder.video_time, R.color.activity_detail_word_time_color_drak);
            holder.video_upload.setVisibility(View.GONE);
        } else if (uploadModel.getStatus() == 3) {
            holder.video_state.setText("上传失败");
            holder.video_time.setText("上传失败，点击重新上传");
            setTextColor(holder.video_time, R.color.tablayout_bg);
            holder.video_progress.setVisibility(View.INVISIBLE);
            holder.video_upload.setVisibility(View.VISIBLE);
            holder.video_upload.setImageResource(R.drawable.icon_user_video_item_re_upload);
        } else if (uploadModel.getStatus() == 4) {
            holder.video_state.setText("暂停");
            setTextColor(holder.video_time, R.color.tablayout_bg);
            // Paused (4) and uploading (5) both show the bar at the computed percent and a size
            // text built from file length and current offset.
            holder.video_time.setText(FriendlyUtils.formatVideoUploadPauseSize(uploadModel.getFileLength(), uploadModel.getCurrentOffset()));
            holder.video_progress.setProgress(progress);
            holder.video_upload.setVisibility(View.VISIBLE);
            holder.video_upload.setImageResource(R.drawable.icon_user_video_item_start);
        } else if (uploadModel.getStatus() == 5) {
            holder.video_state.setText("上传中");
            holder.video_progress.setProgress(progress);
            holder.video_time.setText(FriendlyUtils.formatVideoUploadingSize(uploadModel.getFileLength(), uploadModel.getCurrentOffset()));
            setTextColor(holder.video_time, R.color.tablayout_bg);
            holder.video_upload.setVisibility(View.VISIBLE);
            holder.video_upload.setImageResource(R.drawable.icon_user_video_item_pause);
        } else if (uploadModel.getStatus() == 6) {//提交文章失败
            // Status 6 looks the same as status 3, but its button handler resubmits instead of
            // restarting.
            holder.video_state.setText("上传失败");
            holder.video_time.setText("上传失败，点击重新上传");
            setTextColor(holder.video_time, R.color.tablayout_bg);
            holder.video_progress.setVisibility(View.INVISIBLE);
            holder.video_upload.setVisibility(View.VISIBLE);
            holder.video_upload.setImageResource(R.drawable.icon_user_video_item_re_upload);

        } else {
            // Any other code is treated as finished: time text from the model, no button, and
            // review state text.
            holder.video_progress.setVisibility(View.INVISIBLE);
            holder.video_time.setText(uploadModel.getTimeText());
            setTextColor(holder.video_time, R.color.activity_detail_word_time_color_drak);
            holder.video_upload.setVisibility(View.GONE);
            setReviewStatus(uploadModel.getReviewStatus(), holder.video_state, uploadModel);
        }


        // The handler reads the status when tapped, not when bound. Codes other than 1, 3, 4, 5
        // and 6 do nothing.
        holder.video_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadModel.getStatus() == 1) {
//                        开始上传
                    onPause(uploadModel, holder.video_upload);
                } else if (uploadModel.getStatus() == 3) {
//                        上传失败
                    onStart(uploadModel, holder.video_upload);
                } else if (uploadModel.getStatus() == 4) {//暂停
                    onStart(uploadModel, holder.video_upload);

                } else if (uploadModel.getStatus() == 5) {//正在上传
                    onPause(uploadModel, holder.video_upload);
                } else if (uploadModel.getStatus() == 6) {//提交文章失败
                    onSubmitVideo(uploadModel, holder.video_upload);
                }

            }
        });

        holder.video_title.setText(uploadModel.getTitle());
    }

    private void setTextColor(TextView textView, int id) {
        textView.setTextColor(activity.getResources().getColor(id));
    }

    /**
     * Leaves the status as it is and hands the model straight to UserVideoActivity.upload.
     */
    private void onSubmitVideo(VideoUploadModel upload, ImageView imageView) {
        imageView.setImageResource(R.drawable.icon_user_video_item_start);
        activity.upload(upload);
        notifyDataSetChanged();
    }

    /**
     * Sets status 1 before uploading, so after the rebind the row shows the upload-start state
     * with a pause icon.
     */
    private void onStart(VideoUploadModel upload, ImageView imageView) {
        imageView.setImageResource(R.drawable.icon_user_video_item_start);
        upload.setStatus(1);
        activity.upload(upload);
        notifyDataSetChanged();
    }

    /**
     * Sets status 4 and persists the model before calling upload, so the stored record already
     * says paused when the activity handles it. The rebind then shows the start icon.
     */
    private void onPause(VideoUploadModel upload, ImageView imageView) {
        imageView.setImageResource(R.drawable.icon_user_video_item_pause);
        upload.setStatus(4);
        VideoUploadModelRepertory.insertOrReplace(upload);
        activity.upload(upload);
        notifyDataSetChanged();
    }

    /**
     * Values 0 and 2 show fixed texts, and 1 shows the duration formatted with the pattern
     * 00:mm:ss. Any other value sets no text, so a recycled row keeps its previous state text.
     */
    private void setReviewStatus(int status, TextView textView, VideoUploadModel uploadModel) {
        if (status == 0) {
            textView.setText("审核中");
        } else if (status == 1) {
            textView.setText(TimeUtils.translateStampSS(uploadModel.getDuration(), "00:mm:ss"));
        } else if (status == 2) {
            textView.setText("审核失败");
        }
    }

    @Override
    public int getItemCount() {
        return listVideo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrescoImageView video_image;
        private TextView video_state;
        private TextView video_title;
        private ProgressBar video_progress;
        private TextView video_time;
        private ImageView video_upload;


        public ViewHolder(View itemView) {
            super(itemView);
            video_image = itemView.findViewById(R.id.video_image);
            video_state = itemView.findViewById(R.id.video_state);
            video_title = itemView.findViewById(R.id.video_title);
            video_progress = itemView.findViewById(R.id.video_progress);
            video_time = itemView.findViewById(R.id.video_time);
            video_upload = itemView.findViewById(R.id.video_upload);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The item passed is the one at one less than the layout position: a tap
                        // at layout position 3 passes listVideo.get(2).
                        onItemClickListener.onItemClick(v, listVideo.get(getLayoutPosition() - 1), null);
                    }

                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {// 长按
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        // The index string is the same shifted index, so layout position 3 sends
                        // "2".
                        onItemLongClickListener.onItemLongClick(v, listVideo.get(getLayoutPosition() - 1), String.valueOf(getLayoutPosition() - 1));
                    }
                    // Returning false leaves the long press unconsumed, so the row's tap handler
                    // also runs when the finger lifts.
                    return false;
                }
            });

        }

    }
}
