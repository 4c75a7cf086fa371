/*
 * Shows a match screen with the signed-in user's avatar on the left and another user's avatar and
 * name on the right. The other user's details come from the launching Intent. initData inflates
 * the layout, finds the views, wires the clicks and copies the extras into fields. onClick handles
 * three ids: the pair button forwards those fields to ChatActivity if logged in and otherwise
 * opens LoginActivity, while the reject button and the finish icon close the screen.
 */
package com.torvoza.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiFriendPairActivity extends BaseActivity implements View.OnClickListener {

    private ImageView finishIcon;
    private Toolbar toolbar;
    private Button pairButton;
    private Button rejectButton;
    private SimpleDraweeView leftImage;
    private SimpleDraweeView rightImage;
    private TextView nameText;
    /**
     * Holds the "uid" extra, which is 0 when the extra is missing. It is forwarded to the chat
     * screen as a String.
     */
    private int uid;
    private String userName;
    private String userAvatar;
    /**
     * Holds "is_join" (default 0). It is not shown here, only passed on unchanged to ChatActivity.
     */
    private int isJoin;
    private String age;
    private String distance;
    private String height;

    /**
     * Left empty because all setup, including setContentView, happens in initData.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_pai_friend_pair);

        finishIcon = (ImageView) findViewById(R.id.iv_finish);
        toolbar = (Toolbar) findViewById(R.id.pai_friend_tool_bar);
        pairButton = (Button) findViewById(R.id.btn_pair);
        rejectButton = (Button) findViewById(R.id.btn_reject);
        leftImage = (SimpleDraweeView) findViewById(R.id.smv_left);
        rightImage = (SimpleDraweeView) findViewById(R.id.smv_right);
        nameText = (TextView) findViewById(R.id.tv_name);

        // Removes the toolbar's start and end content insets, so its custom content starts at the
        // very edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        pairButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        finishIcon.setOnClickListener(this);

        // Each string extra falls back to "" when absent. This means setText and putExtra later
        // receive an empty string rather than null.
        if (getIntent() != null) {

            uid = getIntent().getIntExtra("uid", 0);
            isJoin = getIntent().getIntExtra("is_join", 0);
            if (getIntent().getStringExtra("user_name") != null) {
                userName = getIntent().getStringExtra("user_name");
            } else {
                userName = "";
            }
            if (getIntent().getStringExtra("user_avater") != null) {
                userAvatar = getIntent().getStringExtra("user_avater");
            } else {
                userAvatar = "";
            }
            if (getIntent().getStringExtra("age") != null) {
                age = getIntent().getStringExtra("age");
            } else {
                age = "";
            }
            if (getIntent().getStringExtra("distance") != null) {
                distance = getIntent().getStringExtra("distance");
            } else {
                distance = "";
            }
            if (getIntent().getStringExtra("height") != null) {
                height = getIntent().getStringExtra("height");
            } else {
                height = "";
            }
        }

        // The left image uses the logged-in user's faceurl from the application's user data. The
        // right image uses the avatar passed in the Intent.
        leftImage.setImageURI(ImageUtils.toUri(MyApplication.getInstance().getUserDataEntity().getFaceurl()));
        rightImage.setImageURI(ImageUtils.toUri(userAvatar));
        nameText.setText(userName);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_finish:

                finish();
                break;

            case R.id.btn_pair:

                // Only a logged-in user reaches the chat screen. The login check happens at click
                // time, not when this screen opens.
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    // The int uid is sent as a String, for example 42 becomes "42". The remaining
                    // extras are copied through unchanged.
                    intent.putExtra("uid", String.valueOf(uid));
                    intent.putExtra("nickname", userName);
                    intent.putExtra("headimagename", userAvatar);
                    intent.putExtra("isFromPaiFriend", true);
                    intent.putExtra("is_join", isJoin);
                    intent.putExtra("age", age);
                    intent.putExtra("distance", distance);
                    intent.putExtra("height", height);
                    startActivity(intent);
                } else {
                    // When not logged in, the login screen opens on top and this activity stays
                    // open underneath.
                    startActivity(new Intent(context, LoginActivity.class));
                }

                break;

            case R.id.btn_reject:

                // Reject only closes this screen. No request is sent from this code.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
