/*
 * Plays one video path on a TextureView through a MediaPlayer that is newly built on each play
 * call. Playback needs both a Surface and a path, and playWhenReady records the request, so a play
 * issued before the surface exists is carried out later by onSurfaceTextureAvailable. The player
 * prepares asynchronously and forwards its events to an optional MediaPlayerCallback. It is
 * released on stop, on the next play, when setup throws, and when the surface is destroyed.
 */
package com.torvoza.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/** 用 TextureView 显示的视频播放控件（MediaPlayer） */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * The booleans from onError and onInfo are handed back to MediaPlayer as "handled"; with no
     * callback set, both report false.
     */
    public interface MediaPlayerCallback {
        void onPrepared(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        boolean onError(MediaPlayer mp, int what, int extra);

        void onCompletion(MediaPlayer mp);

        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    private MediaPlayerCallback callback;
    /**
     * playWhenReady becomes true on play or start and false on pause or stop. It decides whether a
     * freshly prepared player starts and whether a new surface triggers play.
     */
    private boolean playWhenReady;
    /**
     * True only between onPrepared and the next release. start checks it because starting a
     * MediaPlayer that is still preparing is an illegal state.
     */
    private boolean prepared;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setMediaPlayerCallback(MediaPlayerCallback callback) {
        this.callback = callback;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** 准备并播放 */
    public void play() {
        // The flag is set before the early return, so a request made before the surface or path
        // exists is kept and replayed once the surface arrives.
        playWhenReady = true;
        if (surface == null || videoPath == null) {
            return;
        }
        // A fresh player is built on every call, so calling play while a video is running restarts
        // it from the beginning.
        release();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (callback != null) callback.onPrepared(mp);
                    // If pause was called while preparing, the flag is false and the prepared
                    // player stays idle until start.
                    if (playWhenReady) mp.start();
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (callback != null) callback.onBufferingUpdate(mp, percent);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Reporting false lets MediaPlayer go on to call its completion listener, so
                    // onCompletion also fires after an unhandled error.
                    return callback != null && callback.onError(mp, what, extra);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callback != null) callback.onCompletion(mp);
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (callback != null) callback.onVideoSizeChanged(mp, width, height);
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return callback != null && callback.onInfo(mp, what, extra);
                }
            });
            // Preparation runs asynchronously; playback begins in onPrepared, not here.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad path or other setup failure releases the half-built player, so mediaPlayer is
            // null again and a later start will run the whole play sequence anew.
            e.printStackTrace();
            release();
        }
    }

    /** 继续播放，未准备时先准备 */
    public void start() {
        // Three cases: with no player, run a full play; with a player still preparing, only set
        // the flag so onPrepared starts it; with a prepared, paused player, resume from its
        // position.
        if (mediaPlayer == null) {
            play();
        } else if (!mediaPlayer.isPlaying()) {
            playWhenReady = true;
            if (prepared) mediaPlayer.start();
        }
    }

    public void pause() {
        // Clearing the flag also stops a player that is still preparing from starting on its own.
        playWhenReady = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        playWhenReady = false;
        release();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Reset here, together with the player, because prepared describes the player being
            // discarded.
            prepared = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The surface is kept for the next play; if play was requested before the texture existed,
        // it is carried out now.
        surface = new Surface(texture);
        if (playWhenReady) {
            play();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is released before its Surface so it no longer draws into it. Returning true
        // lets TextureView release the SurfaceTexture. playWhenReady is kept, so when a surface
        // becomes available again, playback restarts from the beginning.
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
