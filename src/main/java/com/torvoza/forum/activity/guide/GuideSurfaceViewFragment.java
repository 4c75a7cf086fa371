/*
 * Plays a bundled video on a SurfaceView as a guide page and lets the user tap through to the main
 * tab screen once playback has finished. init creates the MediaPlayer and registers for surface
 * callbacks; the video source is set and prepared only after the surface exists. Playback starts
 * from setUserVisibleHint when the page becomes visible, the surface stays disabled until the
 * completion listener enables it, and onDestroy stops and releases the player.
 */
package com.torvoza.forum.activity.guide;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseFragment;

/**
 * 引导页面，使用SurfaceView来播放本地视频
 */
public class GuideSurfaceViewFragment extends BaseFragment implements
        SurfaceHolder.Callback {

    @BindView(R.id.surfaceview)
    SurfaceView surfaceView;
    private SurfaceHolder holder;

    private MediaPlayer player;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_surfaceview;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {  // 对用户可见的
            // The hint can arrive before init has created the player, in which case nothing
            // starts; a player that is already playing is rewound to the start first.
            if (player != null) {
                if (player.isPlaying()) {
                    player.seekTo(0);
                }
                player.start();
            }

        } else {
            if (surfaceView != null) {
                // A disabled view does not handle clicks, so after the page is hidden a tap is
                // accepted only after another playback completes.
                surfaceView.setEnabled(false);
            }
        }
    }

    @Override
    protected void init() {
        ButterKnife.bind(getActivity());

        // initPlayer must run before initListeners, which attaches the completion listener to the
        // player it creates.
        initPlayer();

        initListeners();
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        surfaceView.setEnabled(false);

        player = new MediaPlayer();
        holder = surfaceView.getHolder();
        holder.addCallback(this);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                surfaceView.setEnabled(true);
            }
        });

        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainTabActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * 在SurfaceView创建后准备播放应用内的视频资源
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Uses the holder field set in initPlayer; prepare runs synchronously, and a failure is
        // only printed, leaving the player unprepared.
        player.setDisplay(this.holder);
        try {
            player.setDataSource(context, Uri.parse("android.resource://"
                    + context.getPackageName() + "/" + R.raw.guide_video));
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
    }
}
