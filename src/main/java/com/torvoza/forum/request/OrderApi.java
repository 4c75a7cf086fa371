/*
 * Wraps the wallet, order, payment, shipping address, region lookup and account security
 * endpoints, one method per call. Each method builds a new fastjson JSONObject and puts its
 * arguments under keys spelled like the parameters. It then passes the endpoint constant, the
 * params and callback.defaultType(entity class) to the inherited request. Calls are linked only
 * through ids the caller passes on: order calls key on order_id, address edits and deletes on aid,
 * and the region lookups take a province_id for cities and a city_id for areas. No fields are
 * kept, so nothing carries over between calls.
 */
package com.torvoza.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.BaseResultEntity;
import com.torvoza.forum.entity.wallet.AddressAreaEntity;
import com.torvoza.forum.entity.wallet.CreateOrderEntity;
import com.torvoza.forum.entity.wallet.MyWithdrawalEntity;
import com.torvoza.forum.entity.wallet.PayInfoEntity;
import com.torvoza.forum.entity.wallet.PayResultEntity;

/**
 * 接口请求：钱包、订单、收货地址
 */
public class OrderApi<T> extends BaseApi<T> {

    /**
     * All seven fields are put even when null. is_default is sent as an int, not a boolean, so the
     * server receives a number.
     */
    public void addShippingAddress(String name, String mobile, String province, int is_default, String city, String area, String detail, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("province", province);
        params.put("is_default", is_default);
        params.put("city", city);
        params.put("area", area);
        params.put("detail", detail);
        request(AppConstants.URL_WALLET_ADDADDRESS, params, callback.defaultType(BaseResultEntity.class));
    }

    /**
     * Takes the same seven fields as addShippingAddress plus aid, which names the address to
     * change. All eight keys are put on every call.
     */
    public void editShippingAddress(int aid, String name, String mobile, String province, int is_default, String city, String area, String detail, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("aid", aid);
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("province", province);
        params.put("is_default", is_default);
        params.put("city", city);
        params.put("area", area);
        params.put("detail", detail);
        request(AppConstants.URL_WALLET_EDITADDRESS, params, callback.defaultType(BaseResultEntity.class));
    }

    public void deleteShippingAddress(int aid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("aid", aid);
        request(AppConstants.URL_WALLET_DELETEADDRESS, params, callback.defaultType(BaseResultEntity.class));
    }

    /**
     * via and force are ints, while open_id, unionid and nickname are Strings put under their keys
     * even when null.
     */
    public void bindThirdAccount(int via, int force, String open_id, String unionid, String nickname, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("via", via);
        params.put("force", force);
        params.put("open_id", open_id);
        params.put("unionid", unionid);
        params.put("nickname", nickname);
        request(AppConstants.URL_WALLET_BINDACCOUNT, params, callback.defaultType(BaseResultEntity.class));
    }

    public void cancelOrder(int order_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("order_id", order_id);
        request(AppConstants.URL_WALLET_CANCELORDER, params, callback.defaultType(BaseResultEntity.class));
    }

    /**
     * Although it sits with the wallet calls, this call targets a user endpoint constant and sends
     * both passwords as Strings.
     */
    public void changePassword(String old_password, String new_password, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("old_password", old_password);
        params.put("new_password", new_password);
        request(AppConstants.URL_USER_CHANGEPASSWORD, params, callback.defaultType(BaseResultEntity.class));
    }

    /**
     * Like sendSmsCode, this targets a user endpoint and pairs an int type with a String value,
     * here code and there check.
     */
    public void checkSmsCode(int type, String code, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("code", code);
        request(AppConstants.URL_USER_CHECKCODE, params, callback.defaultType(BaseResultEntity.class));
    }

    public void sendSmsCode(int type, String check, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("check", check);
        request(AppConstants.URL_USER_SENDCODE, params, callback.defaultType(BaseResultEntity.class));
    }

    /**
     * The ids, type and amount are ints, and project_name and partner_user_id are Strings. The
     * reply is expected as CreateOrderEntity.
     */
    public void createOrder(int project_id, String project_name, int sku_id, String partner_user_id, int type, int amount, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        params.put("project_id", project_id);
        params.put("project_name", project_name);
        params.put("sku_id", sku_id);
        params.put("partner_user_id", partner_user_id);
        params.put("type", type);
        params.put("amount", amount);
        request(AppConstants.URL_WALLET_CREATEORDER, params, callback.defaultType(CreateOrderEntity.class));
    }

    /**
     * getPayInfo, pay, updatePayStatus and cancelOrder all name the order only by the int order_id
     * the caller supplies.
     */
    public void getPayInfo(int order_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("order_id", order_id);
        request(AppConstants.URL_WALLET_PAYINFO, params, callback.defaultType(PayInfoEntity.class));
    }

    /**
     * order_id, address_id and pay_way go out as ints with the password String. The reply is
     * expected as PayResultEntity rather than BaseResultEntity.
     */
    public void pay(int order_id, int address_id, int pay_way, String password, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("order_id", order_id);
        params.put("address_id", address_id);
        params.put("pay_way", pay_way);
        params.put("password", password);
        request(AppConstants.URL_WALLET_PAY, params, callback.defaultType(PayResultEntity.class));
    }

    public void updatePayStatus(int order_id, int status, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("order_id", order_id);
        params.put("status", status);
        request(AppConstants.URL_WALLET_PAYSTATUS, params, callback.defaultType(BaseResultEntity.class));
    }

    /**
     * All three region lookups expect AddressAreaEntity, so one entity type covers the province,
     * city and area lists.
     */
    public void requestProvinceList(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_WALLET_PROVINCES, params, callback.defaultType(AddressAreaEntity.class));
    }

    public void requestCityList(int province_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("province_id", province_id);
        request(AppConstants.URL_WALLET_CITIES, params, callback.defaultType(AddressAreaEntity.class));
    }

    public void requestAreaList(int city_id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("city_id", city_id);
        request(AppConstants.URL_WALLET_AREAS, params, callback.defaultType(AddressAreaEntity.class));
    }

    public void requestWithdrawalInfo(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_WALLET_WITHDRAWINFO, params, callback.defaultType(MyWithdrawalEntity.class));
    }

    /**
     * money is a float, so it carries float precision: 0.1f, for example, is not exactly 0.1 once
     * widened to double.
     */
    public void withdraw(float money, String password, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("money", money);
        params.put("password", password);
        request(AppConstants.URL_WALLET_WITHDRAW, params, callback.defaultType(BaseResultEntity.class));
    }

    /**
     * The expected entity is WalletEntity from the chat entity package, named in full rather than
     * imported.
     */
    public void getWalletDetail(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(AppConstants.URL_WALLET_DETAIL, params, callback.defaultType(com.torvoza.forum.entity.chat.WalletEntity.class));
    }

    public void getShippingAddressList(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(AppConstants.URL_WALLET_ADDRESSES, params, callback.defaultType(com.torvoza.forum.entity.wallet.MyShippingAddressEntity.class));
    }

    /**
     * The reply is expected as SimpleReplyEntity, unlike the BaseResultEntity used by most calls
     * in this class.
     */
    public void setPayPassword(String password, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("password", password);
        request(AppConstants.URL_WALLET_SETPAYPASSWORD, params, callback.defaultType(com.torvoza.forum.entity.SimpleReplyEntity.class));
    }
}
