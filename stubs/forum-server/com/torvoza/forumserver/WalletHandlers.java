/*
 * 论坛服务器的替身 (stand-in for the forum server): the wallet — shipping addresses, the area lists ("areas"
 * in the seed: provinces with cities with areas), orders (create, pay info, pay, status, cancel) and withdrawal.
 * A user's balance is "cash" (yuan) and the pay password "pay_password" (the MD5 the app sends).
 * Paying with WeChat (pay_way 4) or Alipay (8) answers the parameters for the SDK and leaves the order unpaid:
 * those stand-ins answer unpaid and the server never sees money, so a client's "paid" status is refused.
 * Paying from the balance checks the password and the balance.
 */
package com.torvoza.forumserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forumserver.ForumServer.Call;
import com.torvoza.forumserver.ForumServer.Fail;
import com.torvoza.forumserver.ForumServer.Handler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WalletHandlers {

    static final int PAY_WX = 4;
    static final int PAY_ALI = 8;
    static final BigDecimal WITHDRAW_MIN = new BigDecimal("1");

    static void register(Map<String, Handler> h) {
        h.put("/wallet/addresses", WalletHandlers::addresses);
        h.put("/wallet/addaddress", WalletHandlers::addAddress);
        h.put("/wallet/editaddress", WalletHandlers::editAddress);
        h.put("/wallet/deleteaddress", WalletHandlers::deleteAddress);
        h.put("/wallet/provinces", c -> areas(c.store.settings.getJSONArray("areas")));
        h.put("/wallet/cities", c -> areas(children(c, "province_id", "cities")));
        h.put("/wallet/areas", c -> areas(children(c, "city_id", "areas")));
        h.put("/wallet/createorder", WalletHandlers::createOrder);
        h.put("/wallet/payinfo", WalletHandlers::payInfo);
        h.put("/wallet/pay", WalletHandlers::pay);
        h.put("/wallet/paystatus", WalletHandlers::payStatus);
        h.put("/wallet/cancelorder", WalletHandlers::cancelOrder);
        h.put("/wallet/withdrawinfo", WalletHandlers::withdrawInfo);
        h.put("/wallet/withdraw", WalletHandlers::withdraw);
        h.put("/wallet/bindaccount", WalletHandlers::bindAccount);
        h.put("/wallet/setpaypassword", WalletHandlers::setPayPassword);
        h.put("/wallet/detail", WalletHandlers::detail);
    }

    // ---- 地区与地址 ----

    private static Object areas(JSONArray list) throws Fail {
        if (list == null) {
            throw new Fail("地区不存在");
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = new JSONObject(true);
            o.put("id", list.getJSONObject(i).getIntValue("id"));
            o.put("name", list.getJSONObject(i).getString("name"));
            data.add(o);
        }
        return data;
    }

    /** 省下的市（province_id）或市下的区（city_id） */
    private static JSONArray children(Call c, String key, String childKey) {
        int id = c.integer(key, 0);
        JSONArray provinces = c.store.settings.getJSONArray("areas");
        if (provinces == null) {
            return null;
        }
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject p = provinces.getJSONObject(i);
            if ("cities".equals(childKey)) {
                if (p.getIntValue("id") == id) {
                    return p.getJSONArray("cities");
                }
                continue;
            }
            JSONArray cities = Store.list(p, "cities");
            for (int j = 0; j < cities.size(); j++) {
                if (cities.getJSONObject(j).getIntValue("id") == id) {
                    return cities.getJSONObject(j).getJSONArray("areas");
                }
            }
        }
        return null;
    }

    private static JSONObject address(Call c, JSONObject a) throws Fail {
        a.put("realname", c.need("name", "收货人"));
        String mobile = c.need("mobile", "手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        a.put("mobile", mobile);
        a.put("province", c.need("province", "省份"));
        a.put("city", c.str("city"));
        a.put("area", c.str("area"));
        a.put("detail", c.need("detail", "详细地址"));
        a.put("is_default", c.integer("is_default", 0));
        return a;
    }

    private static void onlyDefault(JSONObject user, JSONObject a) {
        if (a.getIntValue("is_default") == 1) {
            for (Object o : Store.list(user, "addresses")) {
                if (o != a) {
                    ((JSONObject) o).put("is_default", 0);
                }
            }
        }
    }

    /** 我的收货地址（MyShippingAddressData），默认地址在前 */
    static Object addresses(Call c) throws Fail {
        JSONObject user = c.requireUser();
        JSONArray data = new JSONArray();
        for (Object o : Store.list(user, "addresses")) {
            JSONObject a = (JSONObject) o;
            JSONObject d = new JSONObject(true);
            d.put("aid", a.getIntValue("aid"));
            d.put("name", a.getString("realname"));
            for (String k : new String[]{"mobile", "province", "city", "area", "detail"}) {
                d.put(k, a.getString(k));
            }
            d.put("is_default", a.getIntValue("is_default"));
            data.add(a.getIntValue("is_default") == 1 ? 0 : data.size(), d);
        }
        return data;
    }

    static Object addAddress(Call c) throws Fail {
        JSONObject user = c.requireUser();
        JSONObject a = address(c, new JSONObject(true));
        a.put("aid", c.store.newId());
        Store.list(user, "addresses").add(a);
        onlyDefault(user, a);
        return null;
    }

    private static JSONObject myAddress(Call c, JSONObject user) throws Fail {
        int aid = c.integer("aid", 0);
        for (Object o : Store.list(user, "addresses")) {
            if (((JSONObject) o).getIntValue("aid") == aid) {
                return (JSONObject) o;
            }
        }
        throw new Fail("地址不存在");
    }

    static Object editAddress(Call c) throws Fail {
        JSONObject user = c.requireUser();
        JSONObject a = myAddress(c, user);
        address(c, a);
        onlyDefault(user, a);
        return null;
    }

    static Object deleteAddress(Call c) throws Fail {
        JSONObject user = c.requireUser();
        Store.list(user, "addresses").remove(myAddress(c, user));
        return null;
    }

    // ---- 订单 ----

    static BigDecimal cash(JSONObject user) {
        String cash = user.getString("cash");
        return cash == null || cash.isEmpty() ? BigDecimal.ZERO : new BigDecimal(cash);
    }

    static Object createOrder(Call c) throws Fail {
        JSONObject user = c.requireUser();
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.str("amount").isEmpty() ? "0" : c.str("amount"));
        } catch (NumberFormatException e) {
            throw new Fail("金额不正确");
        }
        if (c.integer("type", 0) == 0 && amount.signum() <= 0) {
            throw new Fail("金额不正确");
        }
        JSONObject order = new JSONObject(true);
        order.put("order_id", c.store.newId());
        order.put("uid", user.getIntValue("uid"));
        order.put("title", c.str("project_name"));
        order.put("project_id", c.str("project_id"));
        order.put("sku_id", c.str("sku_id"));
        order.put("type", c.integer("type", 0));
        order.put("amount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        order.put("status", 0);
        Store.list(c.store.settings, "orders").add(order);
        JSONObject data = new JSONObject();
        data.put("order_id", order.getIntValue("order_id"));
        return data;
    }

    private static JSONObject myOrder(Call c) throws Fail {
        c.requireUser();
        int id = c.integer("order_id", 0);
        for (Object o : Store.list(c.store.settings, "orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("order_id") == id && order.getIntValue("uid") == c.uid()) {
                return order;
            }
        }
        throw new Fail("订单不存在");
    }

    static Object payInfo(Call c) throws Fail {
        JSONObject order = myOrder(c);
        JSONObject user = c.user;
        BigDecimal amount = new BigDecimal(order.getString("amount"));
        JSONObject data = new JSONObject(true);
        // has_pay：待付款（PayInfoAdapter 为 1 时列出支付方式）
        data.put("has_pay", order.getIntValue("status") == 0 ? 1 : 0);
        data.put("has_pay_password", UserHandlers.str(user, "pay_password").isEmpty() ? 0 : 1);
        data.put("send_type", 0);
        data.put("send_type_str", "");
        data.put("total_price", order.getString("amount"));
        JSONArray addresses = new JSONArray();
        for (Object o : Store.list(user, "addresses")) {
            JSONObject a = (JSONObject) o;
            JSONObject pa = new JSONObject(true);
            pa.put("aid", a.getIntValue("aid"));
            pa.put("realname", a.getString("realname"));
            pa.put("mobile", a.getString("mobile"));
            pa.put("content", a.getString("province") + a.getString("city") + a.getString("area") + a.getString("detail"));
            addresses.add(pa);
        }
        data.put("address", addresses);
        JSONObject goods = new JSONObject(true);
        goods.put("title", order.getString("title"));
        goods.put("cover", "");
        goods.put("price", order.getString("amount"));
        goods.put("num", 1);
        JSONArray goodsList = new JSONArray();
        goodsList.add(goods);
        data.put("goods", goodsList);
        JSONObject account = new JSONObject(true);
        // balance：余额支付的应付金额（PayPwdDialog 显示）；balance_account：账户余额（"余额支付（x元）"）
        account.put("balance", order.getString("amount"));
        account.put("balance_account", cash(user).toPlainString());
        account.put("balance_enough", cash(user).compareTo(amount) >= 0 ? 1 : 0);
        JSONArray accounts = new JSONArray();
        accounts.add(account);
        data.put("pay_account", accounts);
        JSONObject types = new JSONObject(true);
        types.put("ali", 1);
        types.put("wx", 1);
        types.put("balance", 1);
        types.put("default_type", PAY_ALI);
        JSONArray typeList = new JSONArray();
        typeList.add(types);
        data.put("pay_types", typeList);
        return data;
    }

    static Object pay(Call c) throws Fail {
        JSONObject order = myOrder(c);
        JSONObject user = c.user;
        if (order.getIntValue("status") == 1) {
            throw new Fail("订单已支付");
        }
        if (order.getIntValue("status") == -1) {
            throw new Fail("订单已取消");
        }
        int way = c.integer("pay_way", 0);
        JSONObject data = new JSONObject(true);
        if (way == PAY_ALI) {
            // In Alipay, the app payment string carries the merchant's ids and a signature over
            // its fields. This stub sends only the trade number, amount and subject, with no
            // signature.
            data.put("ali", "out_trade_no=\"" + order.getIntValue("order_id") + "\"&total_fee=\"" + order.getString("amount")
                    + "\"&subject=\"" + order.getString("title") + "\"");
            return data;
        }
        if (way == PAY_WX) {
            // In WeChat Pay, the prepay id comes from WeChat's order interface, and the sign is
            // computed over these fields with the merchant key. This stub instead fixes appid and
            // partnerid, and builds prepayid and sign from the order id only.
            JSONObject wx = new JSONObject(true);
            wx.put("appid", "forumserver");
            wx.put("partnerid", "forumserver");
            wx.put("prepayid", "prepay_" + order.getIntValue("order_id"));
            wx.put("packageValue", "Sign=WXPay");
            wx.put("noncestr", ForumServer.md5("nonce" + order.getIntValue("order_id")));
            wx.put("timestamp", String.valueOf(Store.now()));
            wx.put("sign", ForumServer.md5("wx" + order.getIntValue("order_id")));
            data.put("wx", wx);
            return data;
        }
        // 余额支付
        if (UserHandlers.str(user, "pay_password").isEmpty()) {
            throw new Fail("请先设置支付密码");
        }
        if (!UserHandlers.str(user, "pay_password").equals(c.str("password"))) {
            throw new Fail("支付密码错误");
        }
        BigDecimal amount = new BigDecimal(order.getString("amount"));
        if (cash(user).compareTo(amount) < 0) {
            throw new Fail("余额不足");
        }
        user.put("cash", cash(user).subtract(amount).toPlainString());
        order.put("status", 1);
        JSONObject to = c.store.user(order.getIntValue("to_uid"));
        if (to != null) {
            // 现金打赏：钱进对方的余额，记进对方的钱包明细
            to.put("cash", cash(to).add(amount).toPlainString());
            Store.list(to, "wallet_messages").add(order.getJSONObject("message"));
        }
        return data;
    }

    /** 客户端报告的支付结果：只有服务器记为已支付的订单才算已支付 */
    static Object payStatus(Call c) throws Fail {
        JSONObject order = myOrder(c);
        if (c.integer("status", 0) == 1 && order.getIntValue("status") != 1) {
            throw new Fail("订单未支付");
        }
        return null;
    }

    static Object cancelOrder(Call c) throws Fail {
        JSONObject order = myOrder(c);
        if (order.getIntValue("status") == 1) {
            throw new Fail("订单已支付，不能取消");
        }
        order.put("status", -1);
        return null;
    }

    // ---- 提现 ----

    static Object withdrawInfo(Call c) throws Fail {
        JSONObject user = c.requireUser();
        JSONObject data = new JSONObject(true);
        // nickname：绑定的提现（微信）账号的昵称，未绑定为空
        JSONArray accounts = Store.list(user, "pay_accounts");
        data.put("nickname", accounts.isEmpty() ? "" : accounts.getJSONObject(0).getString("nickname"));
        data.put("phone", UserHandlers.str(user, "phone").isEmpty() ? 0 : 1);
        data.put("pwd", UserHandlers.str(user, "pay_password").isEmpty() ? 0 : 1);
        data.put("tips", "余额 " + cash(user).toPlainString() + " 元");
        data.put("min", WITHDRAW_MIN.doubleValue());
        data.put("max", cash(user).toPlainString());
        data.put("fee", 0);
        data.put("fee_min", 0);
        data.put("fee_max", 0);
        return data;
    }

    static Object withdraw(Call c) throws Fail {
        JSONObject user = c.requireUser();
        BigDecimal money;
        try {
            money = new BigDecimal(c.need("money", "提现金额"));
        } catch (NumberFormatException e) {
            throw new Fail("提现金额不正确");
        }
        if (UserHandlers.str(user, "pay_password").isEmpty()) {
            throw new Fail("请先设置支付密码");
        }
        if (!UserHandlers.str(user, "pay_password").equals(c.str("password"))) {
            throw new Fail("支付密码错误");
        }
        if (money.compareTo(WITHDRAW_MIN) < 0) {
            throw new Fail("最少提现 " + WITHDRAW_MIN.toPlainString() + " 元");
        }
        if (Store.list(user, "pay_accounts").isEmpty()) {
            throw new Fail("请先绑定提现账号");
        }
        if (cash(user).compareTo(money) < 0) {
            throw new Fail("余额不足");
        }
        user.put("cash", cash(user).subtract(money).toPlainString());
        return null;
    }

    /** 钱包明细：收到的打赏等消息（"wallet_messages"，新的在前），每页 20 条 */
    static Object detail(Call c) throws Fail {
        JSONObject user = c.requireUser();
        List<Object> messages = new ArrayList<>(Store.list(user, "wallet_messages"));
        java.util.Collections.reverse(messages);
        JSONObject data = new JSONObject();
        data.put("list", Store.page(messages, c.page(), 20));
        return data;
    }

    /** 设置支付密码：app 送六位数字，存其 MD5（支付、提现时 app 送的就是 MD5） */
    static Object setPayPassword(Call c) throws Fail {
        JSONObject user = c.requireUser();
        String password = c.need("password", "支付密码");
        if (!password.matches("\\d{6}")) {
            throw new Fail("支付密码为6位数字");
        }
        user.put("pay_password", ForumServer.md5(password));
        return null;
    }

    /** 绑定提现账号：via 为账号类型 */
    static Object bindAccount(Call c) throws Fail {
        JSONObject user = c.requireUser();
        String via = c.need("via", "账号类型");
        String openId = c.need("open_id", "open_id");
        JSONArray accounts = Store.list(user, "pay_accounts");
        for (Object o : accounts) {
            JSONObject a = (JSONObject) o;
            if (via.equals(a.getString("via"))) {
                if (c.integer("force", 0) != 1) {
                    throw new Fail("已绑定该类型的账号");
                }
                accounts.remove(a);
                break;
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("via", via);
        a.put("open_id", openId);
        a.put("nickname", c.str("nickname"));
        accounts.add(a);
        return null;
    }
}
