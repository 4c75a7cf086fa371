/*
 * 论坛服务器的替身 (stand-in for the forum server): rewards (打赏). mode 1 gives gold from the giver's
 * "gold" to the receiver's; mode 2 (cash) makes an order the giver then pays (RewardResultEntity.data.cash is
 * its order id; WalletHandlers pays it). A reward on a thread (tid) is kept in its "rewards" for forum/rank; a gold
 * reward is told in the receiver's "wallet_messages" (wallet/detail), a cash one when its order is paid (its "to_uid"
 * gets the money). A reward on a Pai post (type 2) is kept in the post's "rewards" for pai/detail.
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forumserver.ForumServer.Call;
import com.torvoza.forumserver.ForumServer.Fail;
import com.torvoza.forumserver.ForumServer.Handler;

import java.math.BigDecimal;
import java.util.Map;

class RewardHandlers {

    static void register(Map<String, Handler> h) {
        h.put("/reward/send", RewardHandlers::send);
    }

    static Object send(Call c) throws Fail {
        JSONObject me = c.requireUser();
        JSONObject to = c.store.user(c.integer("touid", 0));
        if (to == null) {
            throw new Fail("打赏的用户不存在");
        }
        if (to == me) {
            throw new Fail("不能打赏自己");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.need("gold", "打赏金额"));
        } catch (NumberFormatException e) {
            throw new Fail("打赏金额不正确");
        }
        if (amount.signum() <= 0) {
            throw new Fail("打赏金额不正确");
        }
        JSONObject post = c.store.post(c.integer("tid", 0));
        JSONObject data = new JSONObject(true);
        if (c.integer("mode", 1) == 1) {
            int gold = amount.intValue();
            if (me.getIntValue("gold") < gold) {
                throw new Fail(c.store.settings.getJSONObject("basesetting").getString("gold_name") + "不足");
            }
            me.put("gold", me.getIntValue("gold") - gold);
            to.put("gold", to.getIntValue("gold") + gold);
            // type 2：打赏拍拍动态，记在动态的 rewards 里（pai/detail 的打赏区）
            JSONObject target = c.integer("type", 1) == 2 ? c.store.paiPost(c.integer("tid", 0)) : post;
            if (target != null) {
                JSONObject r = new JSONObject(true);
                r.put("uid", c.uid());
                r.put("amount", gold);
                r.put("reply", c.str("reply"));
                Store.list(target, "rewards").add(r);
            }
            // 收到打赏的人的钱包明细
            Store.list(to, "wallet_messages").add(message(c, me, post,
                    gold + " " + c.store.settings.getJSONObject("basesetting").getString("gold_name")));
            data.put("gold", me.getIntValue("gold"));
            data.put("cash", 0);
            return data;
        }
        // 现金打赏：生成待支付的订单
        JSONObject order = new JSONObject(true);
        order.put("order_id", c.store.newId());
        order.put("uid", c.uid());
        order.put("title", "打赏" + UserHandlers.nick(to));
        order.put("type", 1);
        order.put("amount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        order.put("status", 0);
        // 付清时（WalletHandlers.pay）钱进对方的余额，这条记进对方的钱包明细
        order.put("to_uid", to.getIntValue("uid"));
        order.put("message", message(c, me, post, order.getString("amount") + " 元"));
        Store.list(c.store.settings, "orders").add(order);
        data.put("gold", me.getIntValue("gold"));
        data.put("cash", order.getIntValue("order_id"));
        return data;
    }

    /** 收到打赏的人的一条钱包明细 */
    private static JSONObject message(Call c, JSONObject me, JSONObject post, String amount) {
        JSONObject m = new JSONObject(true);
        m.put("user_id", c.uid());
        m.put("user_name", UserHandlers.nick(me));
        m.put("user_icon", UserHandlers.str(me, "faceurl"));
        m.put("created_at", ForumHandlers.date(Store.now()));
        m.put("content", "打赏了你 " + amount);
        m.put("img", "");
        m.put("img_text", post != null ? post.getString("subject") : c.str("reply"));
        m.put("from_type", post != null ? 1 : 2);
        m.put("from_id", post != null ? post.getIntValue("tid") : c.uid());
        return m;
    }
}
