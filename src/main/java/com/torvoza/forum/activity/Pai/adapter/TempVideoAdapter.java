/*
 * Shows saved temporary videos in a RecyclerView. In normal mode the videos are followed by a
 * record tile and then a footer; in delete mode only the footer follows. Two pieces of shared
 * state drive every bind: deleteMode picks the row layout and what a thumbnail tap does, and
 * selectedIndex marks the one row whose inline player is shown and started. Any change to either
 * calls notifyDataSetChanged, so all rows rebind and at most one keeps playing. Tapping the
 * playing video hands its path to PaiPublishActivity, and tapping the record tile moves to
 * RecordVideoActivity and closes the host.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.net.Uri;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiPublishActivity;
import com.torvoza.forum.activity.video.RecordVideoActivity;
import com.torvoza.forum.entity.pai.TempVideoEntity;
import com.torvoza.forum.service.CityService;
import com.torvoza.forum.util.FileUtil;
import com.torvoza.forum.wedgit.listVideo.widget.TextureVideoView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TempVideoAdapter extends RecyclerView.Adapter {

    class VideoViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView thumbnail;
        ImageView removeButton;
        TextureVideoView videoView;
        RelativeLayout videoHolder;

        public VideoViewHolder(View v) {
            super(v);
            thumbnail = (SimpleDraweeView) v.findViewById(R.id.sdv_temp_video);
            removeButton = (ImageView) v.findViewById(R.id.imv_remove);
            videoView = (TextureVideoView) v.findViewById(R.id.videoView);
            videoHolder = (RelativeLayout) v.findViewById(R.id.rl_video_holder);
        }

    }

    class RecordViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;

        public RecordViewHolder(View v) {
            super(v);
            root = (RelativeLayout) v.findViewById(R.id.rl_root);
        }

    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View v) {
            super(v);
        }

    }

    private Context context;
    private List<TempVideoEntity> videos;
    /**
     * Text passed on unchanged as the "content" extra to both the publish and record screens; it
     * stays null until setContent is called.
     */
    private String content;
    private boolean deleteMode = false;
    /**
     * Adapter position of the row whose player is shown, or -1 when no row is; toggleDeleteMode
     * resets it.
     */
    private int selectedIndex = -1;

    public TempVideoAdapter(Context context, List<TempVideoEntity> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * 1 is a video row, 2 the record tile and 3 the footer. With 3 videos, normal mode maps
     * positions 0–2 to 1, 3 to 2 and 4 to 3, while delete mode maps 0–2 to 1 and 3 to 3, which
     * matches the counts from getItemCount.
     */
    @Override
    public int getItemViewType(final int position) {
        if (deleteMode) {
            if (position < videos.size()) {
                return 1;
            } else {
                return 3;
            }
        } else {
            if (position < videos.size()) {
                return 1;
            } else {
                if (position == videos.size()) {
                    return 2;
                } else {
                    return 3;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any view type other than 1, 2 or 3, and getItemViewType never returns
        // another value.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.item_temp_video, parent, false);
                viewHolder = new VideoViewHolder(view);
                break;
            case 2:
                View recordView = LayoutInflater.from(context).inflate(R.layout.item_temp_video_record, parent, false);
                viewHolder = new RecordViewHolder(recordView);
                break;
            case 3:
                View footView = LayoutInflater.from(context).inflate(R.layout.item_temp_video_footer, parent, false);
                viewHolder = new FooterViewHolder(footView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoViewHolder) {
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            final TempVideoEntity video = videos.get(position);
            if (!TextUtils.isEmpty(video.getThumbnail())) {
                videoHolder.thumbnail.setImageURI(Uri.parse("file://" + video.getThumbnail()));
            }
            if (deleteMode) {
                videoHolder.removeButton.setVisibility(View.VISIBLE);
            } else {
                videoHolder.removeButton.setVisibility(View.GONE);
            }
            // The listener captures this bind's video and position. In delete mode a tap removes
            // the stored record, deletes the video file and drops the entry from the list given to
            // the constructor, then rebinds everything so the later rows shift up one position.
            videoHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteMode) {
                        CityService.deleteTempVideo(video.getId());
                        FileUtil.deleteFile(video.getVideoPath());
                        videos.remove(video);
                        notifyDataSetChanged();
                    } else {
                        // Selecting a row only records its position. The full rebind then shows
                        // this row's player and stops and hides the player in every other bound
                        // row.
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                }
            });

            if (selectedIndex == position) {
                videoHolder.videoHolder.setVisibility(View.VISIBLE);
                videoHolder.videoView.setVideoPath(video.getVideoPath());
                // When the already selected row is rebound while playing, the animation and
                // restart are skipped, so a refresh does not replay the clip.
                if (!videoHolder.videoView.isPlaying()) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_in_temp_video);
                    videoHolder.videoHolder.startAnimation(animation);
                    videoHolder.videoView.start();
                    videoHolder.videoView.play();
                }
            } else {
                videoHolder.videoHolder.setVisibility(View.GONE);
                videoHolder.videoView.stop();
                videoHolder.thumbnail.setVisibility(View.VISIBLE);
            }

            // Tapping the playing video stops it, shows the thumbnail again and opens the publish
            // screen with the saved path. The extras mark the video as already saved and turn off
            // the photo picker.
            videoHolder.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("is_video_saved", true);
                    intent.putExtra("path", video.getVideoPath());
                    intent.putExtra("need_start_photo_select_activity", false);
                    intent.putExtra("content", content);
                    videoHolder.videoView.stop();
                    videoHolder.thumbnail.setVisibility(View.VISIBLE);
                    context.startActivity(intent);
                }
            });

            videoHolder.videoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Below API 19 the thumbnail is hidden as soon as the player is prepared. On
                    // newer versions onInfo hides it when the first frame renders, so the still
                    // image covers the player until video actually appears.
                    if (Build.VERSION.SDK_INT < 19) {
                        videoHolder.thumbnail.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {

                }

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }

                @Override
                public void onCompletion(MediaPlayer mp) {

                }

                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                }

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoHolder.thumbnail.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
        } else if (holder instanceof RecordViewHolder) {
            RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
            recordViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast to Activity requires the context passed to the constructor to be an
                    // Activity. The host is finished after the recorder is started.
                    Intent intent = new Intent(context, RecordVideoActivity.class);
                    intent.putExtra("content", content);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });
        }
    }

    /**
     * One extra slot for the footer, plus one more for the record tile outside delete mode.
     */
    @Override
    public int getItemCount() {
        if (deleteMode){
            return videos.size() + 1;
        }else {
            return videos.size() + 2;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void toggleDeleteMode() {
        if (deleteMode) {
            deleteMode = false;
        } else {
            deleteMode = true;
        }
        // Clearing the selection stops any inline playback, because no row matches -1 on the next
        // bind.
        selectedIndex = -1;
        notifyDataSetChanged();
    }
}
