/*
 * Lists the user's own pai posts on top of PaiFooterAdapter, which this subclass supplies with a
 * row layout and a per-row binding. Row 0 is treated as a publish entry: its image comes from a
 * resource URI and its time is formatted from a dateline in seconds. Tapping it opens an action
 * sheet for recording video or publishing text and images. Every other row shows the first image
 * if there is one, the content and the raw dateline, and opens PaiDetailActivity with the post id.
 * addData, clearData and release let the owning screen fill, empty and drop the adapter.
 */
package com.torvoza.forum.activity.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.activity.Pai.PaiPublishActivity;
import com.torvoza.forum.activity.video.RecordVideoActivity;
import com.torvoza.forum.entity.my.MyPublishPaiEntity;
import com.torvoza.forum.fragment.pai.adapter.PaiFooterAdapter;
import com.torvoza.forum.wedgit.ActionSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 我发布的拍拍：第一张图、正文、时间，点击打开详情；首项是发表的入口 */
public class MyPublishPaiAdapter extends PaiFooterAdapter<MyPublishPaiEntity> {

    public MyPublishPaiAdapter(Context context, Handler handler) {
        super(context, new ArrayList<MyPublishPaiEntity>(), handler);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_my_pai;
    }

    @Override
    protected void bindItem(View view, final MyPublishPaiEntity item, int position) {
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        // Only the position decides the placeholder, so the owner must keep the placeholder entity
        // at index 0; a real post placed there would be drawn as the publish entry.
        if (position == 0) {
            // MyPublishPaiFragment 放在首位的占位条目：发表图标（地址为资源 ID）与今天的日期，点击如拍拍 tab 的发表
            image.setVisibility(View.VISIBLE);
            image.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + item.getImages().get(0).getUrl()));
            ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent());
            ((TextView) view.findViewById(R.id.tv_time)).setText(new SimpleDateFormat("yyyy-MM-dd")
                    .format(new Date(Long.parseLong(item.getDateline()) * 1000)));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPublishDialog();
                }
            });
            // The return skips the normal binding below, which would otherwise replace this click
            // listener with the detail-page one.
            return;
        }
        // Null and empty image lists both hide the image view, so a reused row that last showed a
        // post with images does not keep its old picture.
        if (item.getImages() != null && !item.getImages().isEmpty()) {
            image.setVisibility(View.VISIBLE);
            image.setImageURI(Uri.parse("" + item.getImages().get(0).getUrl()));
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent() == null ? "" : item.getContent());
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.getDateline() == null ? "" : item.getDateline());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", "" + item.getId());
                context.startActivity(intent);
            }
        });
    }

    /** 同 MainTabActivity 拍拍的发表：选拍视频（先要相机与录音权限）或发图文 */
    private void showPublishDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(context);
        // The first listener handles the video option: it dismisses the sheet, then checks the
        // camera, audio and storage permissions one by one.
        dialog.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        // At the first permission not yet granted, all three are requested at once
                        // with request code 0 and the recorder is not opened. The context must be
                        // an Activity for this cast, and the answer arrives in that Activity's
                        // permission callback.
                        ActivityCompat.requestPermissions((Activity) context, permissions, 0);
                        return;
                    }
                }
                // Reached only when all three permissions are already granted.
                context.startActivity(new Intent(context, RecordVideoActivity.class));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second listener opens PaiPublishActivity and only then dismisses the sheet.
                context.startActivity(new Intent(context, PaiPublishActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void addData(List<MyPublishPaiEntity> list) {
        addAll(list);
    }

    public void clearData() {
        clear();
    }

    /**
     * Empties the list directly without any change notification and sets handler to null, so call
     * it only once the list is no longer shown.
     */
    public void release() {
        items.clear();
        handler = null;
    }
}
