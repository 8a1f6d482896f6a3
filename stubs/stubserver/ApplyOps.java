// Stand-in for the app backend's enterprise registration and verification operations: the enterprise search and
// its detail, the customer-service contact, registration of a picked enterprise with phone and SMS code, the
// membership fee choices and rights, the Alipay order for the fee, the bank account sent for verification and the
// micro-deposit amount that completes it, the service areas and categories, and the invoice details and their
// confirmation. Enterprises, users waiting for these steps, bank accounts on file and the lists sit in
// apply_data.json; what the app posts is kept on the enterprise and its users, so that a later login or read shows
// it. The fee order is paid only when a test sets WalletOps.paidForTests (as if Alipay had notified the server).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.items;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class ApplyOps {

    private static final long YEAR = 365L * 24 * 3600 * 1000;
    private static JsonObject data;
    private static final Random random = new Random();
    private static int nextWkId = 30001;
    private static int orders;

    public static void register(StubServer s) {
        try {
            for (JsonElement u : data().getAsJsonArray("users")) {
                AppOps.users().put(str(u.getAsJsonObject(), "wkId"), u.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("apply_data.json", e);
        }
        AppOps.on("/query/ic_search", "ic_search", c -> {
            JsonArray found = new JsonArray();
            String keyword = str(c, "keyword");
            for (JsonElement e : data().getAsJsonArray("enterprises")) {
                if (!keyword.isEmpty() && str(e.getAsJsonObject(), "company").contains(keyword)) {
                    found.add(e);
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", found);
            return ok(r);
        });
        AppOps.on("/query/ic_search/detail", "ic_search", c -> {
            JsonObject e = enterprise("shortName", str(c, "shortName"));
            return e == null ? fail("01", "未找到该企业") : ok(items(e));
        });
        AppOps.on("/json/contact/information", "", c -> ok(list("contacts")));
        // registration of the picked enterprise: the code stays valid for the login that follows
        AppOps.on("/json/QmgsJson-Signinit.action", "Register", c -> {
            String phone = str(c, "mobile");
            JsonObject e = enterprise("shortName", str(c, "shortName"));
            if (e == null) {
                return fail("01", "未找到该企业");
            }
            if (e.get("isVerify").getAsInt() == 1 || e.get("level").getAsInt() > 0) {
                return fail("01", "该企业已被注册/认证");
            }
            if (!str(c, "verify_code").equals(AppOps.codes.get(phone))) {
                return fail("01", "验证码错误");
            }
            if (AppOps.userByPhone(phone) != null) {
                return fail("01", "该手机号已注册");
            }
            JsonObject provider = new JsonObject();
            for (String key : new String[]{"company", "idCode", "isProvider"}) {
                provider.add(key, e.get(key));
            }
            provider.addProperty("area", "");
            provider.addProperty("introduction", "");
            provider.addProperty("isVerify", 0);
            // a developer joins free; a supplier stays at level 0 until the fee is paid
            provider.addProperty("level", e.get("isProvider").getAsInt() == 1 ? 0 : 1);
            e.add("level", provider.get("level"));
            JsonObject relation = new JsonObject();
            relation.add("company", e.get("company"));
            relation.addProperty("position", "");
            relation.addProperty("name", "");
            JsonObject u = new JsonObject();
            u.addProperty("wkId", String.valueOf(nextWkId++));
            u.addProperty("mobile", phone);
            u.addProperty("psw", "e10adc3949ba59abbe56e057f20f883e");
            u.addProperty("name", "");
            u.addProperty("usrType", "1");
            u.add("providerList", array(provider));
            u.add("relationship4ComUsers", array(relation));
            AppOps.users().put(str(u, "wkId"), u);
            return ok(items(u));
        });
        AppOps.on("/json/memberRights", "", c -> ok(list("memberRights")));
        AppOps.on("/json/goods/list", "", c -> {
            JsonArray goods = list("goods").getAsJsonArray("item");
            for (JsonElement g : goods) {
                g.getAsJsonObject().addProperty("dTime", System.currentTimeMillis() + g.getAsJsonObject().get("years").getAsInt() * YEAR);
            }
            return ok(list("goods"));
        });
        // the Alipay order for a membership fee; paid only when a test says so
        AppOps.on("/json/pay/sign", "", c -> {
            if ("2".equals(str(c, "goodsType"))) {
                return PayOps.checkAmount(c);
            }
            JsonObject u = AppOps.users().get(str(c, "wkid"));
            JsonObject goods = null;
            for (JsonElement g : data().getAsJsonArray("goods")) {
                if (str(g.getAsJsonObject(), "goodsType").equals(str(c, "goodsType"))) {
                    goods = g.getAsJsonObject();
                }
            }
            if (u == null || goods == null) {
                return fail("01", "订单信息有误");
            }
            String order = "YDY" + System.currentTimeMillis() + (++orders);
            // The provider levels are raised here, while the order is being signed and before the
            // app has shown any payment, whereas with Alipay itself the merchant's server learns
            // of a payment only from the asynchronous notification Alipay sends after the user has
            // paid.
            if (WalletOps.paidForTests) {
                for (JsonObject p : providers(str(u.getAsJsonArray("providerList").get(0).getAsJsonObject(), "idCode"))) {
                    p.addProperty("level", 1);
                    p.addProperty("isVerify", 1);
                    p.addProperty("overdueMark", 0);
                    p.addProperty("meTime", System.currentTimeMillis() + goods.get("years").getAsInt() * YEAR);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("postBody", "out_trade_no=" + order + "&total_amount=" + str(goods, "price") + "&subject=" + str(goods, "name"));
            return ok(r);
        });
        AppOps.on("/json/provider", "submit2verify", c -> {
            List<JsonObject> found = providers(str(c, "idCode"));
            if (found.isEmpty()) {
                return fail("01", "未找到该企业");
            }
            JsonObject bank = new JsonObject();
            bank.addProperty("account", str(c, "account"));
            bank.addProperty("bank", str(c, "bank"));
            bank.addProperty("sub_bank", str(c, "sub_bank"));
            bank.addProperty("companyName", str(found.get(0), "company"));
            bank.addProperty("amount", String.format("0.%02d", 10 + random.nextInt(90)));
            data().getAsJsonObject("banks").add(str(c, "idCode"), bank);
            for (JsonObject p : found) {
                p.addProperty("isVerify", 2);
            }
            return ok(new JsonObject(), "我们将在1-2个工作日内向该账户打入一笔小额款项，请留意到账金额并在“我的”页面完成认证");
        });
        AppOps.on("/json/provider", "get_verify_bank", c -> {
            JsonObject bank = bank(str(c, "idCode"));
            return bank == null ? ok(items(), "尚未提交银行账户") : ok(items(bank));
        });
        AppOps.on("/json/provider", "provider_verify", c -> {
            JsonObject bank = bank(str(c, "idCode"));
            if (bank == null) {
                return fail("01", "尚未提交银行账户");
            }
            try {
                if (new BigDecimal(str(c, "fee")).compareTo(new BigDecimal(str(bank, "amount"))) != 0) {
                    return fail("01", "到账金额不正确");
                }
            } catch (NumberFormatException e) {
                return fail("01", "到账金额不正确");
            }
            for (JsonObject p : providers(str(c, "idCode"))) {
                p.addProperty("isVerify", 1);
            }
            return ok(new JsonObject());
        });
        // service areas and categories (provinces, categaries), or the logo
        AppOps.on("/json/provider", "update_provider_info", c -> {
            List<JsonObject> found = providers(str(c, "idCode"));
            if (found.isEmpty()) {
                return fail("01", "未找到该企业");
            }
            for (JsonObject p : found) {
                if (c.has("provinces")) {
                    p.addProperty("area", str(c, "provinces"));
                    p.addProperty("categary", str(c, "categaries"));
                }
                if (c.has("logo") || !str(c, "companyLogo").isEmpty()) {
                    p.addProperty("companyLogo", c.has("logo") ? str(c, "logo") : str(c, "companyLogo"));
                }
            }
            return ok(new JsonObject());
        });
        AppOps.on("/json/provider", "update_invoice", c -> {
            JsonObject invoice = invoice(c.get("invoice_id").getAsInt());
            if (invoice == null) {
                return fail("01", "未找到发票记录");
            }
            for (String key : new String[]{"company", "bank", "account", "idCode", "address", "receiver", "mobile"}) {
                invoice.addProperty(key, str(c, key));
            }
            invoice.addProperty("status", 1);
            return ok(new JsonObject());
        });
        AppOps.on("/json/provider", "update_invoice_status", c -> {
            JsonObject invoice = invoice(c.get("invoice_id").getAsInt());
            if (invoice == null || invoice.get("status").getAsInt() != 1) {
                return fail("01", "未找到待确认的发票");
            }
            invoice.addProperty("status", 2);
            return ok(new JsonObject());
        });
        AppOps.on("/query/province", "province", c -> ok(list("provinces")));
        // the whole tree (the app asks with parentId -1)
        AppOps.on("/query/categary", "categary", c -> ok(list("categories")));
    }

    /** The bank account on file for an enterprise, with its micro-deposit amount, or null. */
    public static JsonObject bank(String idCode) throws Exception {
        JsonObject banks = data().getAsJsonObject("banks");
        return banks.has(idCode) ? banks.getAsJsonObject(idCode) : null;
    }

    /** The enterprise record and every user's provider entry of an enterprise. */
    private static List<JsonObject> providers(String idCode) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : AppOps.users().values()) {
            if (u.has("providerList")) {
                for (JsonElement p : u.getAsJsonArray("providerList")) {
                    if (str(p.getAsJsonObject(), "idCode").equals(idCode)) {
                        found.add(p.getAsJsonObject());
                    }
                }
            }
        }
        JsonObject e = enterprise("idCode", idCode);
        if (e != null && !found.isEmpty()) {
            found.add(e);
        }
        return found;
    }

    private static JsonObject invoice(int id) throws Exception {
        for (JsonObject u : AppOps.users().values()) {
            if (u.has("providerList")) {
                for (JsonElement p : u.getAsJsonArray("providerList")) {
                    JsonArray invoices = p.getAsJsonObject().getAsJsonArray("invoiceRecords");
                    for (JsonElement i : invoices == null ? new JsonArray() : invoices) {
                        if (i.getAsJsonObject().get("id").getAsInt() == id) {
                            return i.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject enterprise(String key, String value) throws Exception {
        for (JsonElement e : data().getAsJsonArray("enterprises")) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject list(String kind) throws Exception {
        JsonObject r = new JsonObject();
        r.add("item", data().getAsJsonArray(kind));
        return r;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("apply_data.json")).getAsJsonObject();
        }
        return data;
    }
}
