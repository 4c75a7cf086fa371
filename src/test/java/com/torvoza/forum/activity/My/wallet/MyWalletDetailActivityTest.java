package com.torvoza.forum.activity.My.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.R;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

/** 钱包明细 */
public class MyWalletDetailActivityTest extends AppTestCase {

    /** 消息页的钱包通知打开钱包明细，列出收到的打赏；右上角的提现带上余额 */
    @Test
    public void theWalletNoticeOpensTheRecordsAndTheWithdrawal() {
        JSONObject user = server().userByName("xiaoming");
        user.put("cash", "12.50");
        JSONObject m = new JSONObject();
        m.put("user_id", 3);
        m.put("user_name", "小红");
        m.put("created_at", "2026-12-11");
        m.put("content", "打赏了你 5 金币");
        m.put("img", "");
        m.put("img_text", "周末骑行");
        m.put("from_type", 2);
        Store.list(user, "wallet_messages").add(m);
        login("xiaoming", "ming123456");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup().get();
        assertTrue(waitUntil(() -> "12.50".equals(((TextView) main.findViewById(R.id.tv_wallet_num)).getText().toString())));
        main.findViewById(R.id.ll_chat).performClick();
        ArrayList<View> found = new ArrayList<>();
        assertTrue(waitUntil(() -> {
            main.getWindow().getDecorView().findViewsWithText(found, "钱包通知", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        View row = found.get(0);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();

        Intent records = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MyWalletDetailActivity.class.getName(), records.getComponent().getClassName());
        MyWalletDetailActivity wallet = Robolectric.buildActivity(MyWalletDetailActivity.class, records).setup().get();
        assertTrue(waitUntil(() -> texts(wallet).contains("打赏了你 5 金币") && texts(wallet).contains("周末骑行")));
        wallet.findViewById(R.id.tv_withdrawal).performClick();
        Intent withdrawal = Shadows.shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyWalletWithdrawalActivity.class.getName(), withdrawal.getComponent().getClassName());
        assertEquals("12.50", withdrawal.getStringExtra("withdrawal_number"));
    }
}
