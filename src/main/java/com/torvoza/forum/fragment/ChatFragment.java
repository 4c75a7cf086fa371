/*
 * Drives a chat screen with two tabs, messages and contacts, shown as pages of a ViewPager backed
 * by ChatPagerAdapter, plus a not-logged-in overlay and an avatar icon. init registers with the
 * application bus, wires the click handlers and builds the pager. Login state decides the
 * overlay's visibility in init and again in both bus event handlers, and onResume reloads the
 * avatar. Tab taps and page swipes both end in updateTabStyle, so the tab highlight follows the
 * visible page. The public methods let the hosting activity ask the adapter to refresh history,
 * contacts or the current tab.
 */
package com.torvoza.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.Setting.SettingEMChatActivity;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.AvatarChangedEvent;
import com.torvoza.forum.fragment.chat.conversation.ChatPagerAdapter;
import com.torvoza.forum.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 聊天页
 *
 */

public class ChatFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.tv_tab_message)
    TextView tvTabMessage;
    @BindView(R.id.tv_tab_contacts)
    TextView tvTabContacts;

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;

    @BindView(R.id.ll_nologin)
    LinearLayout ll_nologin;

    @BindView(R.id.btn_gologin)
    Button btn_gologin;

    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;

    @BindView(R.id.imv_chat_setting)
    ImageView imvChatSetting;


    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Assigned in initViewPager during init; refreshChatList and hasPendingMessages check it for
     * null, while handlePendingMessages and refreshCurrentPage expect init to have run.
     */
    ChatPagerAdapter pagerAdapter;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void init() {
        // The matching unregister is in onDestroyView, which bounds the time the onEventMainThread
        // handlers can be called.
        MyApplication.getBus().register(this);
        // Zeroes the toolbar's content insets so the custom toolbar content reaches both edges.
        tool_bar.setContentInsetsAbsolute(0, 0);

        btn_gologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });


        // Sets the overlay's starting visibility; the LoginEvent and AvatarChangedEvent handlers
        // apply the same rule later.
        if (MyApplication.getInstance().isLogin()) {//用户已经登录
            ll_nologin.setVisibility(View.GONE);
        } else {
            ll_nologin.setVisibility(View.VISIBLE);
        }

        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the host activity is MainTabActivity; any other host makes this cast
                // throw ClassCastException.
                MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                mainTabActivity.showshawdon();
            }
        });

        tvTabContacts.setOnClickListener(this);
        tvTabMessage.setOnClickListener(this);
        initViewPager();

        // 拦截点击，避免穿透到下层视图
        ll_nologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        imvChatSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The settings icon opens chat settings when logged in and the login screen
                // otherwise.
                if (MyApplication.getInstance().isLogin()) {
                    intent = new Intent(context, SettingEMChatActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    private void initViewPager() {
        pagerAdapter = new ChatPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The page listener is added after this call, so this first selection does not run
        // updateTabStyle; the initial tab look comes from the layout.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach this point, which keeps the tab backgrounds and text colors in step
                // with the page.
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * When logged in, loads the user's face URL, clears any tint and hides the overlay; when
     * logged out, shows the bundled default avatar with a tint. Exceptions from either branch are
     * caught and printed.
     */
    private void refreshIcon(){
        if(MyApplication.getInstance().isLogin()) {
            if (sdv_icon == null) {
                LogUtils.logWarning("ChatFragment_setIcon", "setIcon is null");
            } else {
                LogUtils.logWarning("ChatFragment_setIcon", "setIcon not null");
                try {
                    // Prefixing with an empty string turns a null face URL into the text "null"
                    // rather than passing null to Uri.parse.
                    sdv_icon.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
                    sdv_icon.setColorFilter(null);
                }catch (Exception  e){
                    e.printStackTrace();
                }
            }

            if (ll_nologin != null) {
                ll_nologin.setVisibility(View.GONE);
            }

        }else {
            //没登录 展示默认的灰色图
            try {
                if (sdv_icon != null) {
                    String name = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_default_avatar;
                    sdv_icon.setImageURI(Uri.parse(name));
                    sdv_icon.setColorFilter(ContextCompat.getColor(context,R.color.color_top_icon_tint));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so login or avatar changes made on other screens show when the
        // user returns.
        refreshIcon();
    }

    @Override
    public void onDestroyView() {
        MyApplication.getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Position 0 highlights the message tab and 1 the contacts tab; any other position changes
     * nothing.
     */
    private void updateTabStyle(int position) {
        switch (position) {
            case 0:
                tvTabMessage.setBackgroundResource(R.drawable.corner_chat_tab_chat_select);
                tvTabContacts.setBackgroundResource(R.drawable.corner_chat_tab_contacts_unselect);
                tvTabMessage.setTextColor(getResources().getColor(R.color.color_top));
                tvTabContacts.setTextColor(getResources().getColor(R.color.color_top_title));
                break;
            case 1:
                tvTabMessage.setBackgroundResource(R.drawable.corner_chat_tab_chat_unselect);
                tvTabContacts.setBackgroundResource(R.drawable.corner_chat_tab_contacts_select);
                tvTabMessage.setTextColor(getResources().getColor(R.color.color_top_title));
                tvTabContacts.setTextColor(getResources().getColor(R.color.color_top));
                break;
        }
    }

    /**
     * Does nothing when called before init has created the adapter.
     */
    public void refreshChatList(){
        if (pagerAdapter != null) {
            pagerAdapter.refreshHistory();
        }
    }


    @Override
    public void onClick(View v) {
        // setCurrentItem also fires onPageSelected when the page actually changes, so
        // updateTabStyle can run twice with the same position; it only sets fixed resources, so a
        // repeat is harmless.
        switch (v.getId()) {

            case R.id.tv_tab_message:
                updateTabStyle(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_tab_contacts:
                updateTabStyle(1);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    public void handlePendingMessages() {
        pagerAdapter.refreshContacts();
    }

    /**
     * Returns false while there is no adapter; otherwise reports the adapter's contacts-loaded
     * state.
     */
    public boolean hasPendingMessages() {
        return pagerAdapter != null ? pagerAdapter.hasContactsLoaded() : false;
    }


    /**
     * Ignores the event's contents and re-applies overlay visibility from the current login state.
     */
    public void onEventMainThread(LoginEvent event) {
        if(MyApplication.getInstance().isLogin()) {//用户已经登录
            ll_nologin.setVisibility(View.GONE);
        }else {
            ll_nologin.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only updates the overlay; the avatar image itself is reloaded in onResume.
     */
    public void onEventMainThread(AvatarChangedEvent event){
        if(MyApplication.getInstance().isLogin()) {//用户已经登录
            ll_nologin.setVisibility(View.GONE);
        }else {
            ll_nologin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the adapter to refresh the tab at the ViewPager's current index.
     */
    public void refreshCurrentPage() {
        pagerAdapter.refreshTab(viewPager.getCurrentItem());
    }
}
