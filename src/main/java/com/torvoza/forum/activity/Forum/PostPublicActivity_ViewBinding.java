package com.torvoza.forum.activity.Forum;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torvoza.forum.R;

/**
 * Binds the four PostPublicActivity views, for the close area, reply label, text box and send
 * button, by id with type checks. It nulls them all in unbind. A missing id or wrong view type
 * throws at construction, and a second unbind throws because target is cleared.
 */
public class PostPublicActivity_ViewBinding<T extends PostPublicActivity> implements Unbinder {
    protected T target;

    public PostPublicActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_reply_to = Utils.findRequiredViewAsType(source, R.id.tv_reply_to, "field 'tv_reply_to'", TextView.class);
        target.et_reply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'et_reply'", EditText.class);
        target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rl_finish = null;
        target.tv_reply_to = null;
        target.et_reply = null;
        target.btn_send = null;
        // Clearing target is what makes any later unbind call fail fast.
        this.target = null;
    }
}
