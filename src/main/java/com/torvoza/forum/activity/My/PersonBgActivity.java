/*
 * Offers a grid of twelve bundled background images for the personal home page. Each cell loads
 * its image through Fresco from the app's resources. Tapping a cell opens PersonBgChangeActivity
 * with the tapped position as the selected index.
 */
package com.torvoza.forum.activity.My;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;

/**
 * 选择个人主页背景：点一张进入预览并更换
 */
public class PersonBgActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.gridView)
    GridView gridView;

    /**
     * Positions 0 to 11 map to these ids. When a cell is tapped, the index is passed on, not the
     * id, so this array's order is what the next screen's index refers to.
     */
    private final int[] bgResIds = {R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3, R.mipmap.bg_webp_4, R.mipmap.bg_webp_5,
            R.mipmap.bg_webp_6, R.mipmap.bg_webp_7, R.mipmap.bg_webp_8, R.mipmap.bg_webp_9, R.mipmap.bg_webp_10,
            R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return bgResIds.length;
            }

            @Override
            public Object getItem(int position) {
                // Returns the boxed resource id, while getItemId uses the position instead.
                return bgResIds[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new SimpleDraweeView is built on every call, and convertView is not reused.
                SimpleDraweeView image = new SimpleDraweeView(PersonBgActivity.this);
                // Row height is a third of the grid's width. For example, a grid 1080 px wide
                // gives cells 360 px tall.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                image.setImageURI(Uri.parse("res:///" + bgResIds[position]));
                return image;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PersonBgActivity.this, PersonBgChangeActivity.class);
                intent.putExtra(PersonBgChangeActivity.SELECT_BG_INDEX, position);
                startActivity(intent);
            }
        });
    }
}
