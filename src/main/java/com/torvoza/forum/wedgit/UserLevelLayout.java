/*
 * Inflates layout_user_level into itself and shows a gender icon, a level label, a user group
 * badge and a meet icon. Every public setter ends in setUserLevel, which sets gender and level.
 * The four-argument setters also set the meet icon. The six- and seven-argument ones add the group
 * badge and the option to hide the level. Views that a call does not touch keep what an earlier
 * call left.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.util.StringUtils;

/**
 * 用户性别、等级、用户组和“交友”标记
 */
public class UserLevelLayout extends LinearLayout {
    private ImageView genderView;
    private TextView levelView;
    private TextView groupView;
    private ImageView meetView;

    public UserLevelLayout(Context context) {
        this(context, null);
    }

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_user_level, this, true);
        genderView = (ImageView) findViewById(R.id.iv_gender);
        levelView = (TextView) findViewById(R.id.tv_level);
        groupView = (TextView) findViewById(R.id.tv_group);
        meetView = (ImageView) findViewById(R.id.iv_meet);
    }

    /**
     * @param gender 1 男，2 女，其他不显示
     */
    public void setUserLevel(int level, String levelName, int gender) {
        // Gender 1 or 2 picks the male or female icon; any other value, such as 0, hides the icon.
        if (gender == 1) {
            genderView.setVisibility(VISIBLE);
            genderView.setImageResource(R.mipmap.icon_male);
        } else if (gender == 2) {
            genderView.setVisibility(VISIBLE);
            genderView.setImageResource(R.mipmap.icon_female);
        } else {
            genderView.setVisibility(GONE);
        }
        // An empty levelName falls back to the number; for example, level 5 shows "Lv.5".
        levelView.setText(StringUtils.isEmpty(levelName) ? "Lv." + level : levelName);
    }

    /**
     * @param joinMeet 1 已加入交友
     */
    public void setLevel(int level, String levelName, int gender, int joinMeet) {
        setUserLevel(level, levelName, gender);
        meetView.setVisibility(joinMeet == 1 ? VISIBLE : GONE);
    }

    /**
     * Leaves the meet icon as an earlier call set it.
     */
    public void setLevel(int level, String levelName, int gender) {
        setUserLevel(level, levelName, gender);
    }

    public void setUserLevel(int level, String levelName, int gender, int joinMeet) {
        setLevel(level, levelName, gender, joinMeet);
    }

    public void setLevelInfo(int level, String levelName, int gender, int joinMeet) {
        setLevel(level, levelName, gender, joinMeet);
    }

    public void setLevelInfo(String level, String levelName, int gender) {
        // A level string that isn't an integer, such as "abc" or null, counts as 0, so an empty
        // levelName then shows "Lv.0".
        setUserLevel(parse(level), levelName, gender);
    }

    public void setUserInfo(int level, String levelName, int gender, int joinMeet) {
        setLevel(level, levelName, gender, joinMeet);
    }

    public void setData(int level, String levelName, int gender, int joinMeet) {
        setLevel(level, levelName, gender, joinMeet);
    }

    /**
     * 带用户组：groupColor 形如 "#ff961b"
     */
    public void setLevelInfo(int level, String levelName, int gender, int joinMeet, String groupName, String groupColor) {
        setLevel(level, levelName, gender, joinMeet);
        // An empty group name hides the badge and returns before the color is read.
        if (StringUtils.isEmpty(groupName)) {
            groupView.setVisibility(GONE);
            return;
        }
        groupView.setVisibility(VISIBLE);
        groupView.setText(groupName);
        // Color.parseColor throws on text it can't read, such as "ff961b" without the "#", and a
        // null color fails too; in either case the badge turns gray.
        try {
            groupView.setBackgroundColor(Color.parseColor(groupColor));
        } catch (Exception e) {
            groupView.setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * @param hideLevel true 时只显示用户组
     */
    public void setLevelWithGroup(int level, String levelName, int gender, int joinMeet, boolean hideLevel, String groupName, String groupColor) {
        setLevelInfo(level, levelName, gender, joinMeet, groupName, groupColor);
        // Only this method changes the level label's visibility, so after hideLevel is true the
        // label stays hidden through the other setters until this is called with false.
        levelView.setVisibility(hideLevel ? GONE : VISIBLE);
    }

    private static int parse(String level) {
        try {
            return Integer.parseInt(level);
        } catch (Exception e) {
            return 0;
        }
    }
}
