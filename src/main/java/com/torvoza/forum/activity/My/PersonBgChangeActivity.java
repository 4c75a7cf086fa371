/*
 * Lets the user swipe through the twelve bundled background images and submit the one showing as
 * their cover. initData sets the layout, binds views and reads the starting page from the intent,
 * then clearCurrentActivity sets up the toolbar, pager, page listener and both buttons. Pager
 * positions are 0-based, but the title and the server request use position + 1. On a reply with
 * ret 0 the shared user data gets the new cover number, a CoverChangedEvent is posted on the app
 * bus and the screen closes; otherwise the server text is toasted and submitting is allowed again.
 */
package com.torvoza.forum.activity.My;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.event.CoverChangedEvent;
import com.torvoza.forum.request.EntityRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

public class PersonBgChangeActivity extends BaseActivity{
    /**
     * Intent extra key for the 0-based page to open on; when absent, page 0 is used.
     */
    public static final String SELECT_BG_INDEX = "select_bg_index";

    @BindView(R.id.viewpager)
    ViewPager              viewPager;
    @BindView(R.id.rl_finish)
    RelativeLayout         rl_finish;
    @BindView(R.id.rl_change)
    RelativeLayout         rl_change;
    @BindView(R.id.tv_title)
    TextView               tv_title;
    @BindView(R.id.tool_bar)
    Toolbar                toolbar;
    private BgPagerAdapter             adapter;
    private EntityRequest<SimpleReplyEntity> request;
    /**
     * 0-based pager position read from the intent; it only sets the first page and title, while
     * submitBg reads the live pager position.
     */
    private int                        selectedIndex = 0;
    /**
     * Array order defines the numbering: entry i is page i and is sent to the server as i + 1, so
     * reordering changes which cover each number means.
     */
    private int[] bgResIds = {R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3, R.mipmap.bg_webp_4, R.mipmap.bg_webp_5,
                      R.mipmap.bg_webp_6, R.mipmap.bg_webp_7, R.mipmap.bg_webp_8, R.mipmap.bg_webp_9, R.mipmap.bg_webp_10,
                      R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because bind looks the views up in the
        // content just set and throws for any required view it cannot find.
        setContentView(R.layout.activity_person_bg_change);
        setSlidrCanBack();
        ButterKnife.bind(this);
        selectedIndex = getIntent().getIntExtra(SELECT_BG_INDEX, 0);
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        // The title is set here because the page listener is added after setCurrentItem, so the
        // first page never reaches onPageSelected; for example, selectedIndex 2 shows "3/12".
        updateUserStatus(selectedIndex + 1);
        request = new EntityRequest<SimpleReplyEntity>();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        adapter = new BgPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedIndex);
        // Keeps up to three pages on each side of the current one attached, so nearby images are
        // not inflated again on every swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based position to the 1-based number shown; position 0 shows
                // "1/12".
                updateUserStatus(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBg();
            }
        });
    }

    /**
     * Takes a 1-based number and shows it over the total count, for example 5 gives "5/12".
     */
    private void updateUserStatus(int itemIndex) {
        String title = itemIndex + "/" + bgResIds.length;
        tv_title.setText(title);
    }


    private void submitBg() {
        // Uses the page showing now rather than selectedIndex, so swipes count; the first page
        // sends "1", the last sends "12".
        final int bgIndex = viewPager.getCurrentItem() + 1;
        request.changeCover("" + bgIndex, new ResponseCallback<SimpleReplyEntity>(){

            @Override
            public void onResponse(SimpleReplyEntity simpleReplyEntity) {
                handleReply(simpleReplyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks repeat submits while the request runs; it is enabled again only on error
                // or a non-zero ret, since success closes the screen.
                rl_change.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                rl_change.setEnabled(true);
            }

            public void handleReply(SimpleReplyEntity simpleReplyEntity) {
                super.onResponse(simpleReplyEntity);
                // ret 0 means success; the cover is stored as the same 1-based number that was
                // sent.
                if (simpleReplyEntity.getRet() == 0) {
                    MyApplication.getInstance().getUserDataEntity().setCover(bgIndex);
                    // Posting the event before finish lets subscribers on the app bus react to the
                    // new cover.
                    MyApplication.getBus().post(new CoverChangedEvent());
                    finish();
                } else{
                    String msg = simpleReplyEntity.getText();
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    rl_change.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back just closes the screen, the same as the finish button, with nothing submitted.
        finish();
    }

    /**
     * Serves one page per entry in bgResIds; each page is inflated when the pager asks for it and
     * removed from the container when the pager drops it.
     */
    private class BgPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;

        public BgPagerAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return bgResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page root itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View root = inflater.inflate(R.layout.item_select_bg_detail, container, false);
            SimpleDraweeView bgImg = (SimpleDraweeView) root.findViewById(R.id.img_bg);
            bgImg.setImageURI(Uri.parse("res:///" + bgResIds[position]));
            // Index 0 only sets child order; ViewPager places pages by position, not by the order
            // of its children.
            container.addView(root, 0);
            return root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are removed from the container
            container.removeView((View) object);
        }
    }
}
