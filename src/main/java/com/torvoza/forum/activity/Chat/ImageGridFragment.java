/*
 * Builds a three-column grid of local images queried from MediaStore, newest first. A tap returns
 * that image's file path as the "path" extra with RESULT_OK and finishes the host activity.
 */
package com.torvoza.forum.activity.Chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机图片网格：点击一张后把路径（path）交回 ImageGridActivity 的调用方
 */
public class ImageGridFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> paths = new ArrayList<>();
        // Only the DATA column is requested, so column 0 is the file path. Sorting by DATE_ADDED
        // descending puts the newest images first. A null cursor leaves the grid empty.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        // Resource id 0 is never inflated, because getView builds or reuses a bare ImageView
        // itself.
        gridView.setAdapter(new ArrayAdapter<String>(getActivity(), 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Cells are about as tall as one column is wide: a 1080 px wide grid gives 360 px
                // rows.
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                imageView.setImageURI(Uri.parse("file://" + getItem(position)));
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // paths is the same list given to the adapter, so the position maps directly to
                // the tapped image.
                data.putExtra("path", paths.get(position));
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        return gridView;
    }
}
