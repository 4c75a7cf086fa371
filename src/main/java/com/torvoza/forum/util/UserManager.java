/*
 * Lazily created single instance that reads login state and user fields from the application
 * object on every call. It keeps no copy of its own, so each result reflects what the application
 * holds at that moment.
 */
package com.torvoza.forum.util;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.entity.UserDataEntity;

/**
 * 当前登录用户的信息
 */
public class UserManager {
    private static UserManager instance;

    /**
     * Synchronized so that two threads calling this for the first time cannot each create an
     * instance.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return MyApplication.getInstance().isLogin();
    }

    public int getUid() {
        return MyApplication.getInstance().getUid();
    }

    public String getUserName() {
        return MyApplication.getInstance().getUserName();
    }

    public String getAvatar() {
        UserDataEntity user = MyApplication.getInstance().getUserDataEntity();
        // Returns an empty string, not null, when no user entity is loaded; getPhone below does
        // the same.
        return user == null ? "" : user.getFaceurl();
    }

    public String getAvatarUrl() {
        return getAvatar();
    }

    public String getPhone() {
        UserDataEntity user = MyApplication.getInstance().getUserDataEntity();
        return user == null ? "" : user.getPhone();
    }
}
