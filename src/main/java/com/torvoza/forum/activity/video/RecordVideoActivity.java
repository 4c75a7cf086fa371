/*
 * Takes either one photo or one video with the legacy Camera API, previewing on a SurfaceView. The
 * single button's action depends on two flags: recordVideo, fixed from the intent, and recording,
 * which flips on start and stop. The camera opens lazily, either when the surface is created or on
 * the first press. In photo mode the JPEG goes to the cache directory and its path returns as the
 * "photo" extra. In video mode the camera is handed to a MediaRecorder writing an mp4 in the cache
 * directory. Stopping saves a TempVideoEntity draft and opens PaiPublishActivity with the path and
 * the caller's "content". Destroying the surface or the activity releases the recorder and camera.
 */
package com.torvoza.forum.activity.video;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiPublishActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.pai.TempVideoEntity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍摄：is_record_video 为 false 时拍照并把图片路径以 photo 返回；
 * 否则录视频，停止后存入本地草稿并打开发布页（带上 content）
 */
public class RecordVideoActivity extends BaseActivity implements SurfaceHolder.Callback {
    private Camera camera;
    private MediaRecorder recorder;
    private SurfaceHolder surfaceHolder;
    private TextView recordView;
    private boolean recordVideo;
    /**
     * True only between a successful recorder.start() and the following stop. It decides whether
     * the next press stops or starts.
     */
    private boolean recording;
    /**
     * Set anew by each startRecording; stopRecording publishes or deletes this file.
     */
    private String outputPath;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_video);
        loadingView.dismissLoadingView();
        // A missing extra means video mode; only an explicit false switches to taking a photo.
        recordVideo = getIntent().getBooleanExtra("is_record_video", true);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        recordView = (TextView) findViewById(R.id.tv_record);
        recordView.setText(recordVideo ? "录制" : "拍照");
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!recordVideo) {
                    takePhoto();
                } else if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Idempotent: an already open camera returns true at once. On failure the field is reset to
     * null, so the next press or surface creation tries again.
     */
    private boolean openCamera() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            camera = null;
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void takePhoto() {
        if (!openCamera()) {
            return;
        }
        // takePicture needs a running preview, which openCamera starts.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The timestamp in the name keeps shots taken on different milliseconds in
                // separate files.
                File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // A null data array still produces a file, but an empty one.
                    out.write(data == null ? new byte[0] : data);
                    out.close();
                    Intent intent = new Intent();
                    intent.putExtra("photo", file.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The activity finishes whether or not the write succeeded. If it failed, no
                // result was set, so the caller gets the default RESULT_CANCELED.
                finish();
            }
        });
    }

    private void startRecording() {
        if (!openCamera()) {
            return;
        }
        outputPath = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            // The camera must be unlocked before MediaRecorder can take it over. The setter order
            // that follows (sources, format, encoders, output, prepare, start) is the order
            // MediaRecorder requires.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(outputPath);
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            recorder.prepare();
            recorder.start();
            recording = true;
            recordView.setText("停止");
        } catch (Exception e) {
            e.printStackTrace();
            // Release frees the half-built recorder and relocks the camera so a later attempt can
            // reuse it; recording stays false.
            releaseRecorder();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording() {
        try {
            // stop() throws when no usable data was captured, for example if stop follows start
            // almost at once. That path deletes the partial file and returns the button to "录制".
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            recording = false;
            new File(outputPath).delete();
            recordView.setText("录制");
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        releaseRecorder();
        recording = false;
        TempVideoEntity video = new TempVideoEntity();
        video.setVideoPath(outputPath);
        // The draft is stored with an empty thumbnail; only the video path is filled.
        video.setThumbnail("");
        video.save();
        Intent intent = new Intent(this, PaiPublishActivity.class);
        intent.putExtra("path", outputPath);
        // The caller's "content" is passed through unchanged, null if it was absent.
        intent.putExtra("content", getIntent().getStringExtra("content"));
        startActivity(intent);
        finish();
    }

    /**
     * Frees only the recorder. The camera stays open and is relocked so this activity can use it
     * again after MediaRecorder.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opening here starts the preview as soon as the surface exists, so the first press does
        // not wait for the camera.
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * An active recording is stopped first, and a failing stop is ignored so the release still
     * happens. Nulling each field makes a second call, e.g. from onDestroy after surfaceDestroyed,
     * do nothing.
     */
    private void releaseCamera() {
        if (recording) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recording = false;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy so the camera is freed while the activity is still intact.
        releaseCamera();
        super.onDestroy();
    }
}
