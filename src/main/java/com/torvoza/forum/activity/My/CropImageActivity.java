/*
 * Crops the loaded picture to a centred square, shows it, and on confirm writes it as a JPEG.
 * Cancel, a failed save and a successful save all close the screen, but only a successful save
 * sets RESULT_OK.
 */
package com.torvoza.forum.activity.My;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.common.AppConstants;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪头像：取 extra "path" 图片的中间正方形，存为 AppConstants.FACE_PATH，返回 RESULT_OK
 */
public class CropImageActivity extends BaseActivity {
    @BindView(R.id.imv_crop)
    ImageView imv_crop;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    private Bitmap cropped;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
        // decodeFile returns null for a missing or undecodable file, and that ends the screen just
        // below.
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        if (source == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The square's side is the shorter edge. For example, a 1200x800 image gives size 800 with
        // offsets 200 and 0, which keeps the middle.
        int size = Math.min(source.getWidth(), source.getHeight());
        cropped = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        imv_crop.setImageBitmap(cropped);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File face = new File(AppConstants.FACE_PATH);
                    // Creates the parent folder if it is missing, so the output stream can open.
                    face.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(face);
                    // Quality 90 on the 0 to 100 JPEG scale.
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CropImageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
                // Runs after success or failure, so the screen always closes; on failure no result
                // is set, and the caller receives the default cancelled result.
                finish();
            }
        });
    }
}
