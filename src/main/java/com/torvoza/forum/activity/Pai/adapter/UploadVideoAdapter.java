/*
 * Lists videos waiting to be compressed and uploaded; each row shows a cover, a duration, a status
 * text, a size text and one progress bar. The host passes a list to setVideos and then reports
 * events by video id. Every mark and update method finds the row with indexOfId, changes its state
 * or progress and redraws; ids not in the list are ignored. State 1 means compressing and state 2
 * means uploading, and the bar splits into two halves for those phases.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.video.VideoUploadStateEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UploadVideoAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty, so the count is zero until setVideos is called.
     */
    private List<VideoUploadStateEntity> videos = new ArrayList<>();

    public UploadVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_video, parent, false);
        return new UploadVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UploadVideoViewHolder) {
            VideoUploadStateEntity entity = videos.get(position);
            UploadVideoViewHolder viewHolder = (UploadVideoViewHolder) holder;
            // The stored path is a local file path, turned into a file URI for the drawee view.
            viewHolder.sdvCover.setImageURI(Uri.parse("file://" + entity.getPath()));
            viewHolder.tvDuration.setText(entity.getDuration());
            if (entity.getState() == 1) {
                viewHolder.tvState.setText("压缩中...");
                // Compression fills the first half of the bar: a ratio of 0.4 gives 20, and any
                // ratio above 1 is capped at 50.
                viewHolder.progressbar.setProgress(entity.getCompressProgress() <= 1 ? (int) (entity.getCompressProgress() * 50) : 50);
                viewHolder.tvSize.setText("等待上传");
            } else if (entity.getState() == 2) {
                viewHolder.tvState.setText("上传中...");
                // Upload fills the second half: a ratio of 0.4 gives 70, and any ratio above 1
                // shows 100.
                viewHolder.progressbar.setProgress(entity.getUploadProgress() <= 1 ? (int) (entity.getUploadProgress() * 50 + 50) : 100);
                // The uploaded amount is file size times ratio, truncated: a size of 2048 at 0.25
                // reads "512KB/2048KB".
                viewHolder.tvSize.setText((int) (entity.getFileSize() * entity.getUploadProgress()) + "KB/" + (int) entity.getFileSize() + "KB");
            }
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setVideos(List<VideoUploadStateEntity> videos) {
        // The caller's list itself is kept, not a copy, so removals and state changes made here
        // also appear in the caller's list.
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void markCompressing(long id) {
        int index = indexOfId(id);
        if (index >= 0) {
            videos.get(index).setState(1);
            notifyDataSetChanged();
        }
    }

    public void markUploading(long id, double fileSize) {
        int index = indexOfId(id);
        if (index >= 0) {
            videos.get(index).setState(2);
            // The size is stored here so that the uploading row can show the amount sent against
            // the total.
            videos.get(index).setFileSize(fileSize);
            notifyDataSetChanged();
        }
    }

    public void updateCompressProgress(long id, double progressRation) {
        int index = indexOfId(id);
        if (index >= 0) {
            videos.get(index).setState(1);
            videos.get(index).setCompressProgress(progressRation);
            notifyDataSetChanged();
        }
    }

    public void updateUploadProgress(long id, double progressRation) {
        int index = indexOfId(id);
        if (index >= 0) {
            videos.get(index).setState(2);
            videos.get(index).setUploadProgress(progressRation);
            notifyDataSetChanged();
        }
    }

    public void removeVideo(long id) {
        int index = indexOfId(id);
        if (index >= 0) {
            videos.remove(index);
            // Only the removed row is animated out; the rows after it shift down by one index.
            notifyItemRemoved(index);
        }
    }

    public List<VideoUploadStateEntity> getVideos() {
        return videos;
    }

    public int indexOfId(long id) {
        // A linear search that returns the first match, or -1 when no video has the id.
        int index = -1;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    class UploadVideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_cover)
        SimpleDraweeView sdvCover;

        @BindView(R.id.tv_duration)
        TextView tvDuration;

        @BindView(R.id.tv_state)
        TextView tvState;

        @BindView(R.id.tv_size)
        TextView tvSize;

        @BindView(R.id.progressbar)
        ProgressBar progressbar;

        public UploadVideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
