// Stand-in for the wallet SDK's server, part for wallet pay (walletpaylib, /api/v1/securitypay/): orders, pay,
// quick-pay SMS, bank card binding, supported banks, real-name info and pay passwords. State is kept in memory
// per user (custUid; its userToken is "ut-" + custUid) as the screens set it: one account a user, which the
// personal wallet (EWalletOps) and red packets (RedPacketOps) share, so one balance, pay password and card list.
// Its first state comes from wallet_accounts.json (or the "default" entry). Supported banks, and the bank of a
// card number, come from wallet_pay_banks.json. Pay passwords come DES-encrypted (DesUtil) and are kept plain.
// It takes no money: a pay with the right password or SMS code answers "P0001" (not paid) and leaves the order
// unpaid, unless a test sets paidForTests; then the order is paid and the balance (for balance pay) drops.
// Alipay and WeChat get their pay parameters only; the money side is their own stand-in's. The SMS stand-in
// sends nothing: the code is always SMS_CODE.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class WalletOps {

    public static final String SMS_CODE = "888888";
    /** Wrong password tries before the pay password locks. */
    private static final int PWD_TRIES = 5;

    public static boolean paidForTests;

    private static final Map<String, JsonObject> users = new HashMap<>();
    // mfOrderNo -> order
    private static final Map<String, JsonObject> orders = new HashMap<>();
    // mobileToken / valiToken / trade_id -> what the code was asked for
    private static final Map<String, JsonObject> tokens = new HashMap<>();
    private static int seq = 5000;

    public static void register(StubServer s) {
        String p = "/api/v1/securitypay/";
        s.on(p + "createOrder.shtml", WalletOps::createOrder);
        s.on(p + "pay.shtml", WalletOps::pay);
        s.on(p + "jdpaySign.shtml", f -> {
            JsonObject u = user(f);
            JsonObject t = token("trade", u);
            t.addProperty("bankCardNo", f.get("bankCardNo"));
            JsonObject r = ok();
            r.addProperty("trade_id", t.get("id").getAsString());
            return r.toString();
        });
        s.on(p + "banklist.shtml", f -> {
            JsonObject r = ok();
            r.add("bankList", banks());
            return r.toString();
        });
        s.on(p + "vailBankInfo.shtml", f -> {
            JsonObject u = user(f);
            JsonObject bank = bankOf(f.get("bankCardNo"));
            if (bank == null) {
                return fail("R0003", "暂不支持该银行卡");
            }
            JsonObject r = ok();
            r.add("bankNo", bank.get("bankNo"));
            r.add("bankName", bank.get("bankname"));
            r.addProperty("bankCardNo", f.get("bankCardNo"));
            r.addProperty("isAuthentication", u.has("realName") ? 1 : 0);
            r.add("realName", u.get("realName"));
            r.add("identityNo", u.get("identityNo"));
            return r.toString();
        });
        s.on(p + "vailCardSendCode.shtml", f -> {
            JsonObject u = user(f);
            if (u.has("realName") && !u.get("identityNo").getAsString().equals(f.get("identityNo"))) {
                return fail("R0013", "身份信息与实名信息不符");
            }
            JsonObject t = token("mobile", u);
            for (String k : new String[]{"realName", "identityNo", "bankNo", "bankCardNo", "mobileNo"}) {
                t.addProperty(k, f.get(k));
            }
            return sent(t);
        });
        s.on(p + "bindCardVailCode.shtml", f -> {
            JsonObject t = checkCode(f);
            if (t == null) {
                return fail("R0010", "验证码错误");
            }
            JsonObject u = users.get(t.get("user").getAsString());
            if (!u.has("realName")) {
                u.add("realName", t.get("realName"));
                u.add("identityNo", t.get("identityNo"));
            }
            JsonObject bank = bankOf(t.get("bankCardNo").getAsString());
            String no = t.get("bankCardNo").getAsString();
            JsonObject card = new JsonObject();
            card.addProperty("bankCardNo", no);
            card.addProperty("bankCardNoDesc", no.substring(no.length() - 4));
            card.add("bankName", bank.get("bankname"));
            card.add("bankNo", bank.get("bankNo"));
            card.add("logo_url", bank.get("logo_url"));
            card.add("mobileNo", t.get("mobileNo"));
            u.getAsJsonArray("cards").add(card);
            u.add("mobileNo", t.get("mobileNo"));
            JsonObject r = ok();
            r.addProperty("isSetPwd", u.has("tranPwd") ? 0 : 1);
            return r.toString();
        });
        s.on(p + "setTranPwd.shtml", f -> setPwd(user(f), f.get("aesTranPwd")));
        s.on(p + "saveUserInfoAndPwd.shtml", f -> {
            JsonObject u = user(f);
            u.addProperty("realName", f.get("realName"));
            u.addProperty("identityNo", f.get("identityNo"));
            return setPwd(u, f.get("aesTranPwd"));
        });
        s.on(p + "setTranPwdMBSendCode.shtml", f -> sent(mobileToken(user(f), f.get("mobileNo"))));
        s.on(p + "setTranPwdMBValiCode.shtml", f -> {
            JsonObject t = checkCode(f);
            if (t == null) {
                return fail("R0010", "验证码错误");
            }
            return setPwd(users.get(t.get("user").getAsString()), f.get("aesTranPwd"));
        });
        s.on(p + "resetTranPwdSendCode.shtml", f -> {
            JsonObject u = user(f);
            if (!sameIdentity(u, f)) {
                return fail("R0013", "身份信息不匹配");
            }
            return sent(mobileToken(u, f.get("mobileNo")));
        });
        s.on(p + "findTranPwdSendCode.shtml", f -> sent(mobileToken(user(f), f.get("mobileNo"))));
        s.on(p + "findTranPwdvaliCode.shtml", WalletOps::codeToValiToken);
        s.on(p + "findUTranPwdvaliCode.shtml", WalletOps::codeToValiToken);
        s.on(p + "findTranPwdByUserInfo.shtml", f -> {
            JsonObject u = user(f);
            if (!u.has("realName") || !sameIdentity(u, f)) {
                return fail("R0013", "身份信息不匹配");
            }
            return valiToken(u);
        });
        s.on(p + "setTranPwdByMobile.shtml", f -> {
            JsonObject t = tokens.remove(f.get("valiToken"));
            if (t == null || !"vali".equals(t.get("kind").getAsString())) {
                return fail("R0011", "验证已失效，请重新验证");
            }
            return setPwd(users.get(t.get("user").getAsString()), f.get("aesTranPwd"));
        });
    }

    private static String createOrder(Map<String, String> f) throws java.io.IOException {
        JsonObject u = userById(f.get("custUid"));
        int amount = Integer.parseInt(f.getOrDefault("amount", "0"));
        String custOrderNo = f.get("custOrderNo");
        JsonObject order = null;
        for (JsonObject o : orders.values()) {
            if (custOrderNo != null && custOrderNo.equals(o.get("custOrderNo").getAsString())) {
                order = o;
            }
        }
        if (order != null && order.get("paid").getAsBoolean()) {
            return fail("ER016", "该订单已支付");
        }
        if (order == null) {
            order = new JsonObject();
            order.addProperty("mfOrderNo", "MF" + (++seq));
            order.addProperty("custOrderNo", custOrderNo == null ? "" : custOrderNo);
            order.add("user", u.get("id"));
            order.addProperty("paid", false);
            orders.put(order.get("mfOrderNo").getAsString(), order);
        }
        order.addProperty("amount", amount);
        JsonObject r = ok();
        r.add("userToken", u.get("token"));
        r.add("mfOrderNo", order.get("mfOrderNo"));
        r.add("balance", u.get("balance"));
        r.add("mobileNo", u.get("mobileNo"));
        r.add("myBankcards", u.get("cards"));
        r.addProperty("bSetPwd", u.has("tranPwd") ? "1" : "0");
        r.addProperty("isVailPwd", u.has("tranPwd") ? 1 : 0);
        r.addProperty("isComplete", u.has("realName") ? 1 : 0);
        r.addProperty("isSupportMulCard", "1");
        r.addProperty("isSupportAliPay", "1");
        r.addProperty("isSupportWeChatPay", "1");
        return r.toString();
    }

    private static String pay(Map<String, String> f) throws java.io.IOException {
        JsonObject u = user(f);
        JsonObject order = orders.get(f.get("mfOrderNo"));
        if (order == null || !order.get("user").getAsString().equals(u.get("id").getAsString())) {
            return fail("R0020", "订单不存在");
        }
        if (order.get("paid").getAsBoolean()) {
            return fail("ER016", "该订单已支付");
        }
        int payType = Integer.parseInt(f.getOrDefault("payType", "0"));
        BigDecimal amount = new BigDecimal(order.get("amount").getAsInt()).movePointLeft(2);
        if (payType == 2) {
            JsonObject r = ok();
            r.addProperty("paramStr", "out_trade_no=" + order.get("mfOrderNo").getAsString() + "&total_fee=" + amount.toPlainString());
            return r.toString();
        }
        if (payType == 3) {
            JsonObject r = ok();
            r.addProperty("payUrl", "http://app-dev.trade-platform.example:18080/static/wxpay.html?order=" + order.get("mfOrderNo").getAsString());
            return r.toString();
        }
        if (payType == 5) {
            JsonObject t = tokens.get(f.get("trade_id"));
            if (t == null || !SMS_CODE.equals(f.get("trade_code"))) {
                return fail("R0010", "验证码错误");
            }
        } else {
            int tries = u.get("pwdTries").getAsInt();
            if (tries >= PWD_TRIES) {
                return fail("TP010", "支付密码已锁定，请找回密码");
            }
            if (!u.has("tranPwd") || !u.get("tranPwd").getAsString().equals(plain(f.get("tranpassword")))) {
                u.addProperty("pwdTries", ++tries);
                if (tries >= PWD_TRIES) {
                    return fail("TP010", "支付密码已锁定，请找回密码");
                }
                return fail("R0012", "支付密码错误，还可以输入" + (PWD_TRIES - tries) + "次");
            }
            u.addProperty("pwdTries", 0);
            if (new BigDecimal(u.get("balance").getAsString()).compareTo(amount) < 0) {
                return fail("R0014", "余额不足");
            }
        }
        if (!paidForTests) {
            return fail("P0001", "支付未完成：测试服务不收款");
        }
        if (payType == 0) {
            u.addProperty("balance", new BigDecimal(u.get("balance").getAsString()).subtract(amount).setScale(2).toPlainString());
        }
        order.addProperty("paid", true);
        return ok().toString();
    }

    /** Whether the wallet order for an order number of the app's backend (custOrderNo) is paid. */
    public static boolean paid(String custOrderNo) {
        for (JsonObject o : orders.values()) {
            if (o.get("custOrderNo").getAsString().equals(custOrderNo) && o.get("paid").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The user of a request: by userToken, else by custUid. */
    private static JsonObject user(Map<String, String> f) throws java.io.IOException {
        String token = f.get("userToken");
        if (token != null && token.startsWith("ut-")) {
            return userById(token.substring(3));
        }
        return userById(f.getOrDefault("custUid", ""));
    }

    /** The one wallet account of a user. */
    static JsonObject userById(String id) throws java.io.IOException {
        JsonObject u = users.get(id);
        if (u == null) {
            JsonObject all = JsonParser.parseString(StubServer.data("wallet_accounts.json")).getAsJsonObject();
            u = (all.has(id) ? all.get(id) : all.get("default")).getAsJsonObject();
            u.addProperty("id", id);
            u.addProperty("token", "ut-" + id);
            u.addProperty("pwdTries", 0);
            users.put(id, u);
        }
        return u;
    }

    /** A pay password as the SDKs send it (DesUtil: DES/ECB/PKCS5Padding, Base64), plain; null if it isn't one. */
    static String plain(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes("UTF-8"))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean sameIdentity(JsonObject u, Map<String, String> f) {
        return !u.has("realName") || (u.get("realName").getAsString().equals(f.get("realName"))
                && u.get("identityNo").getAsString().equalsIgnoreCase(String.valueOf(f.get("identityNo"))));
    }

    private static String setPwd(JsonObject u, String encryptedPwd) {
        String pwd = plain(encryptedPwd);
        if (pwd == null || pwd.isEmpty()) {
            return fail("R0016", "支付密码格式错误");
        }
        u.addProperty("tranPwd", pwd);
        u.addProperty("pwdTries", 0);
        return ok().toString();
    }

    private static JsonObject token(String kind, JsonObject u) {
        JsonObject t = new JsonObject();
        t.addProperty("id", kind + (++seq));
        t.addProperty("kind", kind);
        t.add("user", u.get("id"));
        tokens.put(t.get("id").getAsString(), t);
        return t;
    }

    private static JsonObject mobileToken(JsonObject u, String mobileNo) {
        JsonObject t = token("mobile", u);
        t.addProperty("mobileNo", mobileNo);
        return t;
    }

    private static String sent(JsonObject mobileToken) {
        JsonObject r = ok();
        r.add("mobileToken", mobileToken.get("id"));
        return r.toString();
    }

    /** The mobile token whose code the request gives right, or null. */
    private static JsonObject checkCode(Map<String, String> f) {
        JsonObject t = tokens.get(f.get("mobileToken"));
        if (t == null || !"mobile".equals(t.get("kind").getAsString()) || !SMS_CODE.equals(f.get("phoneCode"))) {
            return null;
        }
        return t;
    }

    private static String codeToValiToken(Map<String, String> f) {
        JsonObject t = checkCode(f);
        if (t == null) {
            return fail("R0010", "验证码错误");
        }
        return valiToken(users.get(t.get("user").getAsString()));
    }

    private static String valiToken(JsonObject u) {
        JsonObject r = ok();
        r.add("valiToken", token("vali", u).get("id"));
        return r.toString();
    }

    static JsonArray banks() throws java.io.IOException {
        return JsonParser.parseString(StubServer.data("wallet_pay_banks.json")).getAsJsonArray();
    }

    static JsonObject bankOf(String cardNo) throws java.io.IOException {
        for (JsonElement b : banks()) {
            if (cardNo != null && cardNo.startsWith(b.getAsJsonObject().get("bin").getAsString())) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("respstat", "0000");
        r.addProperty("respmsg", "成功");
        return r;
    }

    static String fail(String stat, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("respstat", stat);
        r.addProperty("respmsg", msg);
        return r.toString();
    }
}
