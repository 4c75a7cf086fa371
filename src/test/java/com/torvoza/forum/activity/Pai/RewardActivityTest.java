/*
 * Exercises the reward screen from the sender's side. The reward helper logs in, sets the gold
 * settings the app keeps on its application object, and opens the screen for server post 101 with
 * either gold or cash turned on. Gold moves between the two server accounts and shows in the
 * author's wallet details, and an amount above the balance is refused. A cash reward instead
 * creates an unpaid order and opens the pay screen; paying that order from the balance with a pay
 * password credits the author.
 */
package com.torvoza.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.wallet.MyWalletDetailActivity;
import com.torvoza.forum.activity.My.wallet.PayActivity;
import com.torvoza.forum.entity.gold.ResultGoldLevelEntity;
import com.torvoza.forum.entity.reward.RewardDataEntity;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.wedgit.dialog.PayPwdDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 打赏：金币打赏到对方、对方的钱包明细，现金打赏转去支付，金币不足 */
public class RewardActivityTest extends AppTestCase {

    /**
     * Gold and cash use the same steps. The amounts the tests expect show the ids count from zero:
     * ll_gold_num_1 gives 5 and ll_gold_num_2 gives 10.
     */
    private static final float[] STEPS = {1, 5, 10, 20, 50};

    /** 以 xiaoming 打开打赏 xiaohong 的帖子的页面，如 PostActivity 所传 */
    private static RewardActivity reward(boolean cash) {
        login("xiaoming", "ming123456");
        // MainTabActivity 登录后取到的金币设置
        ResultGoldLevelEntity.GoldLevelEntity gold = new ResultGoldLevelEntity.GoldLevelEntity();
        gold.setGold_name(server().settings.getJSONObject("basesetting").getString("gold_name"));
        gold.setU_level_num("1");
        // The gold settings have to be on the application before setup below runs the activity's
        // creation.
        MyApplication.getInstance().setGoldLevelEntity(gold);
        JSONObject post = server().post(101);
        // The receiver is the post's author, looked up through the post's uid.
        JSONObject to = server().user(post.getIntValue("uid"));
        RewardDataEntity data = new RewardDataEntity();
        data.setToUid(to.getIntValue("uid"));
        data.setUserName(to.getString("username"));
        data.setDesc(post.getString("subject"));
        data.setTargetType(1);
        data.setTargetTid(post.getIntValue("tid"));
        data.setGoldStep(STEPS);
        data.setCashStep(STEPS);
        data.setDefaultReply("写得好");
        // Exactly one of the two modes is turned on, chosen by the cash flag.
        data.setOpenGold(!cash);
        data.setOpenCash(cash);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class);
        intent.putExtra("data", data);
        // The entity goes in as the "data" extra, so it has to be Serializable or Parcelable.
        return Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
    }

    @Test
    public void goldGoesToTheAuthorAndShowsInHisWallet() {
        RewardActivity a = reward(false);
        JSONObject me = server().userByName("xiaoming");
        JSONObject to = server().user(server().post(101).getIntValue("uid"));
        // Balances are read after the screen opens and before the click, so the asserts compare
        // against the state just before the reward.
        int myGold = me.getIntValue("gold");
        int hisGold = to.getIntValue("gold");
        a.findViewById(R.id.ll_gold_num_1).performClick();
        a.findViewById(R.id.btn_reward).performClick();
        // The wait's result is not asserted; if the reward never completes, the toast and balance
        // asserts that follow fail instead.
        waitUntil(a::isFinishing);
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        // Entry 1 gives 5, so 5 gold leaves the sender and reaches the author; balances of 100 and
        // 20 would become 95 and 25.
        assertEquals(myGold - 5, me.getIntValue("gold"));
        assertEquals(hisGold + 5, to.getIntValue("gold"));

        // Logging in as the author with the password stored on the server lets the wallet screen
        // load the author's own details.
        login(to.getString("username"), to.getString("password"));
        MyWalletDetailActivity wallet = Robolectric.buildActivity(MyWalletDetailActivity.class).setup().get();
        RecyclerView list = (RecyclerView) wallet.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(list).contains("打赏了你 5"));
        String shown = texts(list);
        // The row must show the amount, the sender's nickname (or username when no nickname is
        // set) and the post subject; the whole list text is the failure message.
        assertTrue(shown, shown.contains("打赏了你 5") && shown.contains(me.getString("nickname") == null ? me.getString("username") : me.getString("nickname"))
                && shown.contains(server().post(101).getString("subject")));
    }

    @Test
    public void notEnoughGoldIsRefused() {
        RewardActivity a = reward(false);
        int myGold = server().userByName("xiaoming").getIntValue("gold");
        ((EditText) a.findViewById(R.id.et_gold_num)).setText(String.valueOf(myGold + 1));
        a.findViewById(R.id.btn_reward).performClick();
        waitUntil(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        // The refusal must leave the server balance unchanged.
        assertEquals(myGold, server().userByName("xiaoming").getIntValue("gold"));
    }

    @Test
    public void cashRewardMakesAnUnpaidOrderToPay() {
        RewardActivity a = reward(true);
        a.findViewById(R.id.ll_gold_num_2).performClick();
        a.findViewById(R.id.btn_reward).performClick();
        waitUntil(a::isFinishing);
        Intent pay = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // pay_info carries the order id as an int; a missing extra would give 0.
        int orderId = pay.getIntExtra("pay_info", 0);
        JSONObject order = null;
        // Scans the server's orders for that id; if none matches, order stays null and the next
        // line fails.
        for (Object o : server().settings.getJSONArray("orders")) {
            if (((JSONObject) o).getIntValue("order_id") == orderId) {
                order = (JSONObject) o;
            }
        }
        // Entry 2 gives 10, which the server stores with two decimals.
        assertEquals("10.00", order.getString("amount"));
        // Status 0 is the unpaid state expected right after ordering.
        assertEquals(0, order.getIntValue("status"));
    }

    /** 现金打赏以余额付清：钱进作者的余额，记进他的钱包明细 */
    @Test
    public void aCashRewardPaidFromTheBalanceReachesTheAuthor() {
        JSONObject me = server().userByName("xiaoming");
        // The sender gets 20.00 in cash, enough for the 10.00 reward, and a pay password stored in
        // the form AppUtil.encryptPassword gives.
        me.put("cash", "20.00");
        me.put("pay_password", AppUtil.encryptPassword("135790"));
        JSONObject to = server().user(server().post(101).getIntValue("uid"));
        RewardActivity a = reward(true);
        a.findViewById(R.id.ll_gold_num_2).performClick();
        a.findViewById(R.id.btn_reward).performClick();
        waitUntil(a::isFinishing);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        // The balance and pay controls may be added after setup, so the test waits until both can
        // be found.
        assertTrue(waitUntil(() -> pay.findViewById(R.id.rl_balance) != null && pay.findViewById(R.id.btn_pay) != null));
        settle(500);
        pay.findViewById(R.id.rl_balance).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PayPwdDialog));
        ((PayPwdDialog) ShadowDialog.getLatestDialog()).getPwdEditText().getEditText().setText("135790");
        assertTrue(waitUntil(pay::isFinishing));
        assertEquals("10.00", to.getString("cash"));

        login(to.getString("username"), to.getString("password"));
        MyWalletDetailActivity wallet = Robolectric.buildActivity(MyWalletDetailActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(wallet).contains("打赏了你 10.00 元")));
    }
}
