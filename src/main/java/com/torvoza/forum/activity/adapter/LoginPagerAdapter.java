/*
 * Supplies the login pager's pages: position 0 is a PasswordLoginFragment and every other position
 * a QuickLoginFragment. The page count and the tab labels both come from the titles array passed
 * in.
 */
package com.torvoza.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvoza.forum.fragment.login.PasswordLoginFragment;
import com.torvoza.forum.fragment.login.QuickLoginFragment;

/**
 * 登录页的两个分页：密码登录、短信快捷登录
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public LoginPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A titles array longer than two would add extra QuickLoginFragment pages, one per
        // additional title.
        return position == 0 ? new PasswordLoginFragment() : new QuickLoginFragment();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
