/*
 * Lists local pai posts that carry a video and are not yet finished, with live progress from
 * UpLoadService. init fills the adapter from the local table and then binds the service. Once
 * connected, the activity registers progressListener on the binder. Each listener callback posts
 * its adapter change to mainHandler, so the adapter is changed only on the UI thread, whatever
 * thread the service calls from. onDestroy unbinds.
 */
package com.torvoza.forum.activity.Pai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.activeandroid.query.Select;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.adapter.UploadVideoAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.pai.Pai_PublishEntity;
import com.torvoza.forum.entity.video.VideoUploadStateEntity;
import com.torvoza.forum.service.UpLoadService;

import java.util.ArrayList;
import java.util.List;

/** 正在上传的视频拍拍：列出未发布完的视频，绑定 UpLoadService 显示压缩和上传进度 */
public class UploadVideoActivity extends BaseActivity {
    private UploadVideoAdapter adapter;
    /**
     * Tied to the main looper, so the posted runnables run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each callback identifies a post by its local row id. That id matches the one
     * loadPendingVideos copies from Pai_PublishEntity, which is how a callback finds its row.
     */
    private final UpLoadService.ProgressListener progressListener = new UpLoadService.ProgressListener() {
        @Override
        public void onUploadProgress(final long entityDbId, final double progress) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The progress value is passed to the adapter unchanged.
                    adapter.updateUploadProgress(entityDbId, progress);
                }
            });
        }

        @Override
        public void onUploadFinish(final long entityDbId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // When an upload finishes, its row is removed from the list.
                    adapter.removeVideo(entityDbId);
                }
            });
        }

        @Override
        public void onUploadStart(final long entityDbId, final double size) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.markUploading(entityDbId, size);
                }
            });
        }

        @Override
        public void onCompressStart(final long entityDbId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.markCompressing(entityDbId);
                }
            });
        }

        @Override
        public void onCompressProgress(final long entityDbId, final double progress) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.updateCompressProgress(entityDbId, progress);
                }
            });
        }

        // The end of compression changes nothing on screen.
        @Override
        public void onCompressFinish(long entityDbId) {
        }
    };

    /**
     * The connection's only work is to register the listener on the service's binder once bound.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((UpLoadService.LocalBinder) service).setProgressListener(progressListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_video);
        loadingView.dismissLoadingView();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UploadVideoAdapter(this);
        recyclerView.setAdapter(adapter);
        // The list is filled before the bind call, so the rows are present by the time the
        // connection registers the listener.
        adapter.setVideos(loadPendingVideos());
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(new Intent(this, UpLoadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** 本地发布表里带视频且未发布成功的拍拍 */
    private List<VideoUploadStateEntity> loadPendingVideos() {
        List<VideoUploadStateEntity> videos = new ArrayList<>();
        List<Pai_PublishEntity> entities = new Select().from(Pai_PublishEntity.class).execute();
        if (entities != null) {
            for (Pai_PublishEntity entity : entities) {
                // Rows without a video, or with state 0, are skipped; PaiPublishActivity saves new
                // posts with state 1, so they show up here.
                if (entity.getVideo() != null && entity.getState() != 0) {
                    VideoUploadStateEntity video = new VideoUploadStateEntity();
                    video.setId(entity.getId());
                    // The thumbnail path swaps ".mp4" for ".jpg" in the video path, for example
                    // /x/a.mp4 becomes /x/a.jpg; replace changes every occurrence.
                    video.setPath(entity.getVideo().getUrl().replace(".mp4", ".jpg"));
                    // Shows the whole seconds followed by a double quote mark, for example 13
                    // becomes 13".
                    video.setDuration(entity.getVideo().getTime_length() + "\"");
                    videos.add(video);
                }
            }
        }
        return videos;
    }

    @Override
    protected void onDestroy() {
        // Unbinding here ends this activity's connection before the base class tears down.
        unbindService(connection);
        super.onDestroy();
    }
}
