/*
 * Reply screen: it shows who is being replied to and, on send, builds a ForumReplyEntity from
 * intent extras plus the trimmed text. It then hands the entity to UpLoadService with type 1 and
 * closes at once, leaving the upload to the service. Text that is empty or only whitespace shows a
 * toast and nothing is sent. The numeric ids arrive as strings and pass through parseInt, which
 * turns missing or malformed values into 0.
 */
package com.torvoza.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.forum.ForumReplyEntity;
import com.torvoza.forum.service.UpLoadService;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 回复帖子：写好内容后交给 UpLoadService 发布
 */
public class PostPublicActivity extends BaseActivity {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_reply_to)
    TextView tv_reply_to;
    @BindView(R.id.et_reply)
    EditText et_reply;
    @BindView(R.id.btn_send)
    Button btn_send;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post_public);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Kept final so the send listener can read the same extras later, at tap time.
        final Intent data = getIntent();
        String hintName = data.getStringExtra("r_hint_Name");
        // r_hint_Name wins when non-empty, otherwise r_Name is used. If both are absent, string
        // concatenation shows "回复 null".
        String replyName = TextUtils.isEmpty(hintName) ? data.getStringExtra("r_Name") : hintName;
        tv_reply_to.setText("回复 " + replyName);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a reply of only spaces is rejected by the empty check
                // below.
                String content = et_reply.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(PostPublicActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                ForumReplyEntity reply = new ForumReplyEntity();
                // t_id is passed through as a string, while the four numeric ids below go through
                // parseInt.
                reply.setTid(data.getStringExtra("t_id"));
                reply.setFid(parseInt(data.getStringExtra("fid")));
                reply.setPid(parseInt(data.getStringExtra("p_id")));
                reply.setTouid(parseInt(data.getStringExtra("r_Id")));
                reply.setQuoteuid(parseInt(data.getStringExtra("replyId")));
                reply.setThreadtitle(data.getStringExtra("threadtitle"));
                reply.setContent(content);
                // The service receives the reply entity under "reply_content" with type 1, and
                // this screen finishes without waiting for any result.
                Intent intent = new Intent(PostPublicActivity.this, UpLoadService.class);
                intent.putExtra("type", 1);
                intent.putExtra("reply_content", reply);
                startService(intent);
                finish();
            }
        });
    }

    /**
     * Returns 0 for anything Integer.parseInt rejects, and that includes null, since parseInt
     * throws NumberFormatException for null. For example "42" gives 42, while "abc", "" and
     * "3000000000" (beyond int range) all give 0.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
