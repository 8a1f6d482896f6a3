// Stand-in for the app backend's pay orders (a tender's check amount) and wallet (AppToPayApi, UrlUtil.pay): balance and records, the pay password and
// phone binding (with the SMS code check), the withdrawal limit and withdrawal to Alipay, and transfers between users (send, detail, receive,
// refuse). Accounts, records and transfers start from pay_data.json and are kept in memory. It takes no money: a
// transfer or a withdrawal is refused as unpaid unless a test sets WalletOps.paidForTests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;

import static stubserver.AppOps.caller;
import static stubserver.AppOps.fail;
import static stubserver.AppOps.items;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class PayOps {

    private static final String PATH = "/json/personal/moneypool";
    private static JsonObject data;
    private static int serials;

    public static final JsonArray orders = new JsonArray();

    public static void register(StubServer s) {
        // the Alipay order of a tender's check amount (pay/sign): an order string for the Alipay stand-in, which stays
        // unpaid unless a test sets it paid
        AppOps.on("/json/pay/sign", "", c -> {
            if (str(c, "goodsPrice").isEmpty()) {
                return fail("01", "金额不能为空");
            }
            c.addProperty("orderNo", "AP" + (100000 + orders.size()));
            orders.add(c);
            JsonObject r = new JsonObject();
            r.addProperty("postBody", "out_trade_no=" + str(c, "orderNo") + "&total_amount=" + str(c, "goodsPrice"));
            return ok(r);
        });
        AppOps.on(PATH, "list", c -> {
            JsonArray mine = new JsonArray();
            JsonArray all = data().getAsJsonArray("records");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (str(all.get(i).getAsJsonObject(), "wkId").equals(caller)) {
                    mine.add(all.get(i));
                }
            }
            int rows = c.get("rows").getAsInt();
            int from = (c.get("page").getAsInt() - 1) * rows;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(mine.size(), from + rows); i++) {
                page.add(mine.get(i));
            }
            JsonObject r = new JsonObject();
            r.addProperty("count", mine.size());
            r.add("item", page);
            r.addProperty("total_fee", str(account(caller), "balance"));
            return ok(r);
        });
        AppOps.on(PATH, "check_binding", c -> {
            JsonObject a = account(caller);
            JsonObject r = a.has("mobile") ? items(binding(a)) : items();
            r.addProperty("is_mobile_binding", a.has("mobile") ? 1 : 0);
            r.addProperty("is_password_binding", a.has("password") ? 1 : 0);
            return ok(r);
        });
        // the SMS code that AppOps's Code operation sent, checked before the phone or the password is bound
        AppOps.on("/json/QmgsJson-Signinit.action", "ValidateCode", c -> codeFits(str(c, "userPhone"), str(c, "phonecode"))
                ? ok(new JsonObject()) : fail("01", "验证码错误"));
        AppOps.on(PATH, "mobile_binding", c -> {
            if (!codeFits(str(c, "mobile"), str(c, "verify_code"))) {
                return fail("01", "验证码错误");
            }
            account(caller).addProperty("mobile", str(c, "mobile"));
            return ok(new JsonObject(), "绑定成功");
        });
        AppOps.on(PATH, "psw_binding", c -> {
            JsonObject a = account(caller);
            if (!str(a, "mobile").equals(str(c, "mobile")) || !codeFits(str(c, "mobile"), str(c, "verify_code"))) {
                return fail("01", "验证码错误");
            }
            a.addProperty("password", str(c, "password"));
            return ok(new JsonObject(), "支付密码设置成功");
        });
        AppOps.on(PATH, "get_exchange_cash_limit", c -> ok(items(data().get("limit"))));
        AppOps.on(PATH, "exchange_cash", c -> {
            JsonObject a = account(caller);
            JsonObject limit = data().getAsJsonObject("limit");
            BigDecimal amount = new BigDecimal(str(c, "total_fee"));
            if (!str(a, "password").equals(str(c, "hash_password"))) {
                return fail("01", "支付密码错误");
            }
            if (amount.compareTo(new BigDecimal(str(a, "balance"))) > 0) {
                return fail("02", "余额不足");
            }
            if (amount.compareTo(limit.get("floor").getAsBigDecimal()) < 0 || amount.compareTo(limit.get("ceiling").getAsBigDecimal()) > 0) {
                return fail("03", "提现金额超出限额");
            }
            if (!WalletOps.paidForTests) {
                return fail("P0001", "提现未完成：测试服务不付款");
            }
            move(caller, amount.negate(), "提现到支付宝 " + str(c, "account"));
            limit.addProperty("day_exchange_count_left", limit.get("day_exchange_count_left").getAsInt() - 1);
            limit.addProperty("month_exchange_count_left", limit.get("month_exchange_count_left").getAsInt() - 1);
            return ok(new JsonObject(), "提现申请已提交");
        });
        AppOps.on(PATH, "handleMoney", c -> {
            String action = str(c, "action");
            if ("send_money".equals(action)) {
                return send(c);
            }
            JsonObject t = transfer(str(c, "payment_serial_number"));
            if (t == null) {
                return fail("04", "转账不存在");
            }
            if ("get_money_detail".equals(action)) {
                JsonObject shown = t.deepCopy();
                // a refund reads 4 for the sender and 5 for the receiver
                if (t.get("status").getAsInt() == 4 && !caller.equals(str(t, "from_wkid"))) {
                    shown.addProperty("status", 5);
                }
                return ok(items(shown));
            }
            if (t.get("status").getAsInt() != 2 || !caller.equals(str(t, "to_wkid"))) {
                return fail("05", "该转账已处理");
            }
            BigDecimal amount = new BigDecimal(str(t, "total_fee"));
            if ("get_money".equals(action)) {
                move(caller, amount, "收到" + str(t, "from_name") + "的转账");
                t.addProperty("status", 3);
            } else if ("refuse_money".equals(action)) {
                move(str(t, "from_wkid"), amount, str(t, "to_name") + "退还的转账");
                t.addProperty("status", 4);
            } else {
                return fail("99", "未知的操作：" + action);
            }
            t.addProperty("endtime", System.currentTimeMillis());
            return ok(new JsonObject());
        });
    }

    private static String send(JsonObject c) throws Exception {
        JsonObject a = account(caller);
        BigDecimal amount = new BigDecimal(str(c, "total_fee")).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (!a.has("password")) {
            return fail("06", "请先设置支付密码");
        }
        if (!str(a, "password").equals(str(c, "hash_password"))) {
            return fail("01", "支付密码错误");
        }
        if (amount.compareTo(new BigDecimal(str(a, "balance"))) > 0) {
            return fail("02", "余额不足");
        }
        if (!WalletOps.paidForTests) {
            return fail("P0001", "支付未完成：测试服务不收款");
        }
        String to = str(c, "to_wkid");
        JsonObject t = new JsonObject();
        t.addProperty("payment_serial_number", "T" + System.currentTimeMillis() + (++serials));
        t.addProperty("from_wkid", caller);
        t.addProperty("from_name", str(a, "name"));
        t.addProperty("to_wkid", to);
        t.addProperty("to_name", str(account(to), "name"));
        t.addProperty("total_fee", amount.toPlainString());
        t.addProperty("memo", str(c, "memo"));
        t.addProperty("status", 2);
        t.addProperty("sendtime", System.currentTimeMillis());
        t.addProperty("endtime", 0);
        data().getAsJsonArray("transfers").add(t);
        move(caller, amount.negate(), "转账给" + str(t, "to_name"));
        // the serial number goes back in msg, where the app reads it
        return ok(new JsonObject(), str(t, "payment_serial_number"));
    }

    private static boolean codeFits(String phone, String code) {
        return !code.isEmpty() && code.equals(AppOps.codes.get(phone));
    }

    /** Changes a balance by the amount and keeps the record that the wallet lists. */
    private static void move(String wkId, BigDecimal amount, String title) throws Exception {
        JsonObject a = account(wkId);
        a.addProperty("balance", new BigDecimal(str(a, "balance")).add(amount).setScale(2).toPlainString());
        JsonObject r = new JsonObject();
        r.addProperty("wkId", wkId);
        r.addProperty("title", title);
        r.addProperty("cost", amount.setScale(2).toPlainString());
        r.addProperty("costType", 2);
        r.addProperty("createTime", System.currentTimeMillis());
        data().getAsJsonArray("records").add(r);
    }

    private static JsonObject binding(JsonObject a) {
        JsonObject b = new JsonObject();
        b.addProperty("wk_id", caller);
        b.addProperty("mobile", str(a, "mobile"));
        b.add("ceiling", data().getAsJsonObject("limit").get("ceiling"));
        return b;
    }

    /** The caller's account; a user that the data file doesn't name gets an empty one. */
    public static JsonObject account(String wkId) throws Exception {
        JsonObject accounts = data().getAsJsonObject("accounts");
        if (!accounts.has(wkId)) {
            JsonObject a = new JsonObject();
            a.addProperty("balance", "0.00");
            JsonObject u = AppOps.users().get(wkId);
            a.addProperty("name", u == null ? wkId : str(u, "name"));
            accounts.add(wkId, a);
        }
        return accounts.getAsJsonObject(wkId);
    }

    private static JsonObject transfer(String serial) {
        for (JsonElement e : data().getAsJsonArray("transfers")) {
            if (str(e.getAsJsonObject(), "payment_serial_number").equals(serial)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject data() {
        if (data == null) {
            try {
                data = new JsonParser().parse(StubServer.data("pay_data.json")).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }
}
