/*
 * Describes the data for paying an order: a status ret and message text wrap one PayInfoData. That
 * block holds int markers, a delivery type with its display text, the total price as text, and
 * four lists for addresses, goods, account balances and payment types. Each list element is a
 * small nested holder with only getters and setters. No method computes anything, so totals,
 * counts and balances are kept exactly as set and are never checked against one another.
 */
package com.torvoza.forum.entity.wallet;

import java.util.ArrayList;
import java.util.List;

/** 订单支付信息 */
public class PayInfoEntity {
    private int ret;
    private String text;
    private PayInfoData data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public PayInfoData getData() {
        return data;
    }

    public void setData(PayInfoData data) {
        this.data = data;
    }

    public static class PayInfoData {
        /**
         * has_pay and has_pay_password are ints rather than booleans, so callers compare numbers;
         * both read 0 until set.
         */
        private int has_pay;
        private int has_pay_password;
        private int send_type;
        private String send_type_str;
        /**
         * total_price is a String and is not derived from goods here: with one item priced "3.50"
         * at num 2 and another "1.00" at num 1, nothing computes 8.00, and getTotal_price returns
         * only whatever text was set.
         */
        private String total_price;
        private List<PayInfoAddress> address;
        /**
         * Only goods starts as an empty ArrayList, so getGoods on a fresh object returns an empty
         * list rather than null unless setGoods(null) is called; address, pay_account and
         * pay_types start as null and need a null check.
         */
        private List<PayInfoGoods> goods = new ArrayList<>();
        private List<PayInfoAccount> pay_account;
        private List<PayInfoType> pay_types;

        public int getHas_pay() {
            return has_pay;
        }

        public void setHas_pay(int has_pay) {
            this.has_pay = has_pay;
        }

        public int getHas_pay_password() {
            return has_pay_password;
        }

        public void setHas_pay_password(int has_pay_password) {
            this.has_pay_password = has_pay_password;
        }

        public int getSend_type() {
            return send_type;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public String getSend_type_str() {
            return send_type_str;
        }

        public void setSend_type_str(String send_type_str) {
            this.send_type_str = send_type_str;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public List<PayInfoAddress> getAddress() {
            return address;
        }

        public void setAddress(List<PayInfoAddress> address) {
            this.address = address;
        }

        public List<PayInfoGoods> getGoods() {
            return goods;
        }

        /**
         * Stores the given reference without copying, so later changes to the passed list show
         * through getGoods.
         */
        public void setGoods(List<PayInfoGoods> goods) {
            this.goods = goods;
        }

        public List<PayInfoAccount> getPay_account() {
            return pay_account;
        }

        public void setPay_account(List<PayInfoAccount> pay_account) {
            this.pay_account = pay_account;
        }

        public List<PayInfoType> getPay_types() {
            return pay_types;
        }

        public void setPay_types(List<PayInfoType> pay_types) {
            this.pay_types = pay_types;
        }

        /**
         * Address entry with an id, realname, mobile and a single content string, rather than the
         * separate province, city and area fields of MyShippingAddressData.
         */
        public static class PayInfoAddress {
            private int aid;
            private String realname;
            private String mobile;
            private String content;

            public int getAid() {
                return aid;
            }

            public void setAid(int aid) {
                this.aid = aid;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * price is text and num is an int, so a line total such as "2.50" with num 4 giving 10.00
         * needs the price parsed first.
         */
        public static class PayInfoGoods {
            private String title;
            private String cover;
            private String price;
            private int num;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }

        /**
         * balance and balance_account are text; balance_enough is an int marker that reads 0 until
         * set and is never recomputed from the balance.
         */
        public static class PayInfoAccount {
            private String balance;
            private String balance_account;
            private int balance_enough;

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getBalance_account() {
                return balance_account;
            }

            public void setBalance_account(String balance_account) {
                this.balance_account = balance_account;
            }

            public int getBalance_enough() {
                return balance_enough;
            }

            public void setBalance_enough(int balance_enough) {
                this.balance_enough = balance_enough;
            }
        }

        /**
         * Each payment option is an int field; default_type is an int too, and nothing here checks
         * that it matches an option whose field is set.
         */
        public static class PayInfoType {
            private int ali;
            private int wx;
            private int balance;
            private int default_type;

            public int getAli() {
                return ali;
            }

            public void setAli(int ali) {
                this.ali = ali;
            }

            public int getWx() {
                return wx;
            }

            public void setWx(int wx) {
                this.wx = wx;
            }

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public int getDefault_type() {
                return default_type;
            }

            public void setDefault_type(int default_type) {
                this.default_type = default_type;
            }
        }
    }
}
