// Stand-in for the wallet SDK's server, part for red packets (rplib, /api/v2/redEnvelope/): wallet info, pay
// password, sending a group red packet, paying it, and opening / grabbing it. A user's (userid) change balance,
// pay password and real name are the one wallet account that the pay screen keeps (WalletOps.userById).
// It takes no money: paying a red packet with the right password answers "P0001" (not paid) and the packet stays
// unsent (it can't be opened), unless a test sets WalletOps.paidForTests; then the sender's balance drops and the
// packet can be grabbed. The circle's seeded red-packet post carries one packet sent and paid at the start.
// Grabs split the amount evenly (the last one takes the rest) and go to the grabber's change.
// Card binding checks the card number against wallet_pay_banks.json; the SMS code is WalletOps.SMS_CODE.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class RedPacketOps {

    private static final Map<String, JsonObject> envelopes = new HashMap<>();
    private static int seq = 7000;

    public static void register(StubServer s) {
        String p = "/api/v2/redEnvelope/";
        // the red packet of the circle's seeded red-packet post (circle_data.json), sent and paid by its author
        envelopes.put("RP7000", new JsonParser().parse("{id:'RP7000',sender:'10003',sendName:'王强',sendAvatar:'',groupId:'circle',"
                + "amount:'10.00',left:'10.00',number:5,summary:'年底感恩红包，先到先得',paid:true,grabs:[]}").getAsJsonObject());
        registerCards(s, p);
        s.on(p + "getRedInfo.shtml", f -> {
            JsonObject u = user(f);
            JsonObject r = WalletOps.ok();
            r.add("balance", u.get("balance"));
            r.addProperty("hasPwd", u.has("tranPwd") ? 1 : 0);
            return r.toString();
        });
        s.on(p + "setTranPwd.shtml", f -> {
            String pwd = WalletOps.plain(f.get("aesTranPwd"));
            if (pwd == null || pwd.isEmpty()) {
                return WalletOps.fail("R0016", "支付密码格式错误");
            }
            user(f).addProperty("tranPwd", pwd);
            return WalletOps.ok().toString();
        });
        s.on(p + "group.shtml", f -> {
            JsonObject u = user(f);
            BigDecimal amount = new BigDecimal(f.getOrDefault("amount", "0"));
            int number = Integer.parseInt(f.getOrDefault("number", "0"));
            if (number < 1 || amount.compareTo(new BigDecimal("0.01").multiply(new BigDecimal(number))) < 0) {
                return WalletOps.fail("R0031", "红包金额或个数不正确");
            }
            if (amount.compareTo(new BigDecimal("200.00").multiply(new BigDecimal(number))) > 0) {
                return WalletOps.fail("R0032", "单个红包金额不可超过200元");
            }
            JsonObject e = new JsonObject();
            String id = "RP" + (++seq);
            e.addProperty("id", id);
            e.add("sender", u.get("id"));
            e.addProperty("sendName", f.getOrDefault("userName", ""));
            e.addProperty("sendAvatar", f.getOrDefault("userIcon", ""));
            e.addProperty("groupId", f.getOrDefault("groupId", ""));
            e.addProperty("amount", amount.setScale(2).toPlainString());
            e.addProperty("left", amount.setScale(2).toPlainString());
            e.addProperty("number", number);
            e.addProperty("summary", f.getOrDefault("summary", ""));
            e.addProperty("paid", false);
            e.add("grabs", new JsonArray());
            envelopes.put(id, e);
            JsonObject r = WalletOps.ok();
            r.addProperty("envelopeId", id);
            r.addProperty("token_id", "TK" + id);
            return r.toString();
        });
        s.on(p + "pay.shtml", f -> {
            JsonObject u = user(f);
            JsonObject e = envelopes.get(f.get("envelopeId"));
            if (e == null || !e.get("sender").getAsString().equals(u.get("id").getAsString())
                    || !("TK" + e.get("id").getAsString()).equals(f.get("token_id"))) {
                return WalletOps.fail("R0030", "红包不存在");
            }
            if (e.get("paid").getAsBoolean()) {
                return WalletOps.fail("ER016", "该红包已支付");
            }
            if (!u.has("tranPwd")) {
                return WalletOps.fail("R0017", "请先设置支付密码");
            }
            if (!u.get("tranPwd").getAsString().equals(WalletOps.plain(f.get("tranpassword")))) {
                return WalletOps.fail("R0012", "支付密码错误");
            }
            BigDecimal amount = new BigDecimal(e.get("amount").getAsString());
            BigDecimal balance = new BigDecimal(u.get("balance").getAsString());
            if (balance.compareTo(amount) < 0) {
                return WalletOps.fail("R0014", "零钱余额不足");
            }
            if (!WalletOps.paidForTests) {
                return WalletOps.fail("P0001", "支付未完成：测试服务不收款");
            }
            u.addProperty("balance", balance.subtract(amount).setScale(2).toPlainString());
            e.addProperty("paid", true);
            return WalletOps.ok().toString();
        });
        s.on(p + "receiveHistory.shtml", f -> {
            JsonObject u = user(f);
            JsonArray rows = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject e : envelopes.values()) {
                for (int i = 0; i < e.getAsJsonArray("grabs").size(); i++) {
                    JsonObject g = e.getAsJsonArray("grabs").get(i).getAsJsonObject();
                    if (g.get("user").getAsString().equals(u.get("id").getAsString())) {
                        JsonObject row = new JsonObject();
                        row.add("sendName", e.get("sendName"));
                        row.add("moneyYuan", g.get("money"));
                        row.addProperty("receiveTime", "");
                        rows.add(row);
                        total = total.add(new BigDecimal(g.get("money").getAsString()));
                    }
                }
            }
            int page = Integer.parseInt(f.getOrDefault("page", "1"));
            JsonArray pageRows = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(rows.size(), page * 10); i++) {
                pageRows.add(rows.get(i));
            }
            JsonObject r = WalletOps.ok();
            r.addProperty("receiveMoney", total.setScale(2).toPlainString());
            r.addProperty("receiveCount", rows.size());
            r.addProperty("receiceLuckCount", 0);
            r.addProperty("maxPage", (rows.size() + 9) / 10);
            r.add("receiveHistoryList", pageRows);
            return r.toString();
        });
        s.on(p + "groupGrab/index.shtml", f -> {
            JsonObject e = sent(f.get("envelopeId"));
            if (e == null) {
                return WalletOps.fail("R0030", "红包不存在");
            }
            JsonObject r = envelopeInfo(e);
            r.addProperty("envelopeStatus", grabbedBy(e, user(f)) ? 3 : left(e) == 0 ? 4 : 0);
            return r.toString();
        });
        s.on(p + "groupGrab/grab.shtml", f -> {
            JsonObject u = user(f);
            JsonObject e = sent(f.get("envelopeId"));
            if (e == null) {
                return WalletOps.fail("R0030", "红包不存在");
            }
            if (grabbedBy(e, u)) {
                return WalletOps.fail("R0033", "你已领取过这个红包");
            }
            int left = left(e);
            if (left == 0) {
                return WalletOps.fail("R0034", "手慢了，红包派完了");
            }
            BigDecimal leftMoney = new BigDecimal(e.get("left").getAsString());
            BigDecimal money = left == 1 ? leftMoney
                    : new BigDecimal(e.get("amount").getAsString()).divide(new BigDecimal(e.get("number").getAsInt()), 2, BigDecimal.ROUND_DOWN);
            e.addProperty("left", leftMoney.subtract(money).setScale(2).toPlainString());
            JsonObject grab = new JsonObject();
            grab.add("user", u.get("id"));
            grab.addProperty("userName", f.getOrDefault("userName", ""));
            grab.addProperty("money", money.toPlainString());
            e.getAsJsonArray("grabs").add(grab);
            u.addProperty("balance", new BigDecimal(u.get("balance").getAsString()).add(money).setScale(2).toPlainString());
            JsonObject r = envelopeInfo(e);
            r.addProperty("envelopeStatus", left == 1 ? 2 : 1);
            r.addProperty("money", money.toPlainString());
            return r.toString();
        });
    }

    private static void registerCards(StubServer s, String p) {
        s.on(p + "banklist.shtml", f -> {
            JsonObject r = WalletOps.ok();
            r.add("bankList", WalletOps.banks());
            return r.toString();
        });
        s.on(p + "vailBankInfo.shtml", f -> {
            JsonObject u = user(f);
            JsonObject bank = WalletOps.bankOf(f.get("bankCardNo"));
            if (bank == null) {
                return WalletOps.fail("R0003", "暂不支持该银行卡");
            }
            JsonObject r = WalletOps.ok();
            r.add("bankNo", bank.get("bankNo"));
            r.add("bankName", bank.get("bankname"));
            r.addProperty("bankCardNo", f.get("bankCardNo"));
            r.addProperty("isAuthentication", u.has("realName") ? "1" : "0");
            r.add("realName", u.get("realName"));
            r.add("identityNo", u.get("identityNo"));
            return r.toString();
        });
        s.on(p + "vailCardSendCode.shtml", f -> {
            JsonObject r = WalletOps.ok();
            r.addProperty("mobileToken", "MT" + (++seq));
            return r.toString();
        });
        s.on(p + "bindCardVailCode.shtml", f -> {
            if (f.get("mobileToken") == null || !WalletOps.SMS_CODE.equals(f.get("phoneCode"))) {
                return WalletOps.fail("R0010", "验证码错误");
            }
            JsonObject u = user(f);
            if (!u.has("realName")) {
                u.addProperty("realName", f.get("realName"));
                u.addProperty("identityNo", f.get("identityNo"));
            }
            JsonObject r = WalletOps.ok();
            r.addProperty("isHasPwd", u.has("tranPwd") ? 1 : 0);
            return r.toString();
        });
    }

    private static JsonObject user(Map<String, String> f) throws java.io.IOException {
        return WalletOps.userById(f.getOrDefault("userid", ""));
    }

    /** A paid (sent) red packet, or null. */
    private static JsonObject sent(String id) {
        JsonObject e = id == null ? null : envelopes.get(id);
        return e != null && e.get("paid").getAsBoolean() ? e : null;
    }

    private static int left(JsonObject e) {
        return e.get("number").getAsInt() - e.getAsJsonArray("grabs").size();
    }

    private static boolean grabbedBy(JsonObject e, JsonObject u) {
        for (int i = 0; i < e.getAsJsonArray("grabs").size(); i++) {
            if (e.getAsJsonArray("grabs").get(i).getAsJsonObject().get("user").getAsString().equals(u.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject envelopeInfo(JsonObject e) {
        JsonObject r = WalletOps.ok();
        r.add("sendName", e.get("sendName"));
        r.add("sendAvatar", e.get("sendAvatar"));
        r.add("summary", e.get("summary"));
        return r;
    }
}
