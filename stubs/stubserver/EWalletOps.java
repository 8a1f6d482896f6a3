// Stand-in for the wallet SDK's server, part for the enterprise wallet (ewalletlib, /api/v1/ewallet/) and the
// personal wallet (walletlib, /api/v1/wallet/): wallet info, balance, bank accounts and cards, transactions,
// withdrawals, pay passwords and SMS codes. State is kept in memory per userId as the screens set it; the first
// state of a firm comes from ewallet_accounts.json (or the "default" entry), with its frozen amount's records
// ("freezeTrades"); a person's account is the one that the pay screen keeps (WalletOps.userById).
// It takes no money unless a test sets WalletOps.paidForTests: a firm's withdrawal stays pending ("处理中") and a
// person's is refused (P0001), the balance as it was; paid, the balance drops by the amount and the trade is
// recorded as done. A recharge is never confirmed. The SMS stand-in sends nothing: the code is always SMS_CODE.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EWalletOps {

    public static final String SMS_CODE = "888888";
    private static final int PAGE_SIZE = 10;

    private static final Map<String, JsonObject> firms = new HashMap<>();
    // mobileToken -> mobile number
    private static final Map<String, String> tokens = new HashMap<>();
    // valiToken -> userId (personal wallet password reset)
    private static final Map<String, String> valiTokens = new HashMap<>();
    private static int seq = 1000;

    public static void register(StubServer s) {
        String e = "/api/v1/ewallet/";
        s.on(e + "checkAccount.shtml", EWalletOps::checkAccount);
        s.on(e + "walletInfo.shtml", f -> {
            JsonObject a = firm(f);
            JsonObject r = ok();
            r.addProperty("balance", a.get("balance").getAsString());
            r.addProperty("freezeBlance", a.get("freezeBlance").getAsString());
            r.addProperty("freezeExist", !"0.00".equals(a.get("freezeBlance").getAsString()));
            r.addProperty("isHasTranPwd", hasPwd(a));
            r.addProperty("userCardCount", a.getAsJsonArray("cards").size());
            r.add("mobileNo", a.get("mobileNo"));
            return r.toString();
        });
        s.on(e + "accountInfo.shtml", f -> {
            JsonObject a = firm(f);
            JsonObject r = ok();
            r.add("businessName", a.get("businessName"));
            r.add("registrationNo", a.get("registrationNo"));
            r.add("mobileNo", a.get("mobileNo"));
            r.addProperty("isHasTranPwd", hasPwd(a));
            r.add("balance", a.get("balance"));
            r.addProperty("arriveMoney", "50000.00");
            r.addProperty("arriveDate", "预计1-2个工作日到账");
            JsonArray cards = a.getAsJsonArray("cards");
            r.addProperty("isAccount", cards.size() > 0 ? 1 : 0);
            if (cards.size() > 0) {
                JsonObject c = cards.get(0).getAsJsonObject();
                for (String k : new String[]{"id", "bankName", "accountId", "logoUrl"}) {
                    r.add(k, c.get(k));
                }
            }
            return r.toString();
        });
        s.on(e + "bankCardList.shtml", f -> {
            JsonObject a = firm(f);
            JsonObject r = ok();
            r.addProperty("isHasTranPwd", hasPwd(a));
            r.add("cardList", a.getAsJsonArray("cards"));
            return r.toString();
        });
        s.on(e + "supportBankList.shtml", f -> {
            JsonObject r = ok();
            r.add("cardList", JsonParser.parseString(StubServer.data("ewallet_banks.json")));
            return r.toString();
        });
        s.on(e + "tradeHistory.shtml", f -> {
            JsonObject a = firm(f);
            int type = Integer.parseInt(f.getOrDefault("type", "0"));
            int page = Integer.parseInt(f.getOrDefault("pageNo", "1"));
            boolean frozen = "1".equals(f.get("accountType"));
            JsonArray all = new JsonArray();
            for (JsonElement t : a.getAsJsonArray(frozen ? "freezeTrades" : "trades")) {
                String op = t.getAsJsonObject().get("opType").getAsString();
                if ((type == 1 && !"in".equals(op)) || (type == 2 && "in".equals(op))) {
                    continue;
                }
                all.add(t);
            }
            JsonArray details = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                details.add(all.get(i));
            }
            JsonObject r = ok();
            r.addProperty("pageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            r.add("details", details);
            return r.toString();
        });
        s.on(e + "checkTranPwd.shtml", f -> checkPwd(firm(f), f.get("tranPwd")));
        s.on(e + "withdraw.shtml", f -> {
            JsonObject a = firm(f);
            String bad = pwdError(a, f.get("tranPwd"));
            if (bad != null) {
                return bad;
            }
            if (findCard(a, f.get("cardId")) == null) {
                return fail("R0020", "请选择提现账户");
            }
            double amount = Double.parseDouble(f.get("amount"));
            if (amount <= 0 || amount > a.get("balance").getAsDouble()) {
                return fail("R0021", "提现金额超出可用余额");
            }
            JsonObject card = findCard(a, f.get("cardId"));
            if (WalletOps.paidForTests) {
                a.addProperty("balance", String.format("%.2f", a.get("balance").getAsDouble() - amount));
            }
            addTrade(a, "out", "提现", WalletOps.paidForTests ? "已完成" : "处理中", String.format("%.2f", amount), card);
            return ok().toString();
        });
        s.on(e + "unbindCard.shtml", f -> {
            JsonObject a = firm(f);
            String bad = pwdError(a, f.get("tranPwd"));
            if (bad != null) {
                return bad;
            }
            JsonObject card = findCard(a, f.get("cardId"));
            if (card == null) {
                return fail("R0020", "账户不存在");
            }
            a.getAsJsonArray("cards").remove(card);
            return ok().toString();
        });
        s.on(e + "addAccount.shtml", f -> {
            JsonObject card = cardFrom(f);
            card.addProperty("id", String.valueOf(++seq));
            firm(f).getAsJsonArray("cards").add(card);
            return ok().toString();
        });
        s.on(e + "updateAccount.shtml", f -> {
            JsonObject a = firm(f);
            String bad = pwdError(a, f.get("tranPwd"));
            if (bad != null) {
                return bad;
            }
            JsonObject card = findCard(a, f.get("id"));
            if (card == null) {
                return fail("R0020", "账户不存在");
            }
            for (Map.Entry<String, JsonElement> k : cardFrom(f).entrySet()) {
                card.add(k.getKey(), k.getValue());
            }
            return ok().toString();
        });
        s.on(e + "sendCode.shtml", EWalletOps::sendCode);
        s.on(e + "checkCode.shtml", f -> {
            String bad = codeError(f);
            return bad != null ? bad : ok().toString();
        });
        s.on(e + "updateMobile.shtml", f -> {
            String bad = codeError(f);
            if (bad != null) {
                return bad;
            }
            firm(f).addProperty("mobileNo", f.get("mobileNo"));
            return ok().toString();
        });
        s.on(e + "setTranPwd.shtml", f -> {
            String bad = codeError(f);
            if (bad != null) {
                return bad;
            }
            JsonObject a = firm(f);
            a.addProperty("tranPwd", f.get("tranPwd"));
            a.addProperty("mobileNo", f.get("mobileNo"));
            return ok().toString();
        });
        s.on(e + "modifyTranPwd.shtml", f -> {
            JsonObject a = firm(f);
            String bad = pwdError(a, f.get("oldTranPwd"));
            if (bad != null) {
                return bad;
            }
            a.addProperty("tranPwd", f.get("tranPwd"));
            return ok().toString();
        });
        s.on(e + "resetTranPwd.shtml", f -> {
            String bad = codeError(f);
            if (bad != null) {
                return bad;
            }
            firm(f).addProperty("tranPwd", f.get("tranPwd"));
            return ok().toString();
        });
        s.on(e + "applyRecharge.shtml", f -> {
            JsonObject r = ok();
            r.addProperty("trade_id", "R" + (++seq));
            return r.toString();
        });
        s.on(e + "confirmRecharge.shtml", f -> fail("R0030", "充值未到账"));

        String w = "/api/v1/wallet/";
        s.on(w + "checkAccount.shtml", EWalletOps::checkAccount);
        s.on(w + "balance.shtml", f -> {
            JsonObject a = person(f);
            JsonObject r = ok();
            r.add("balance", a.get("balance"));
            r.addProperty("isHasPwd", hasPwd(a));
            r.addProperty("userCardCount", a.getAsJsonArray("cards").size());
            return r.toString();
        });
        s.on(w + "withdrawInfo.shtml", f -> {
            JsonObject a = person(f);
            JsonObject r = ok();
            r.add("balance", a.get("balance"));
            r.addProperty("charge", "2.00");
            r.addProperty("maxRedeemMoney", "20000.00");
            r.addProperty("redeemDesc", "预计2小时内到账");
            r.addProperty("isSetPwd", hasPwd(a));
            r.add("accountList", a.getAsJsonArray("cards"));
            r.add("provinceList", JsonParser.parseString(StubServer.data("wallet_provinces.json")));
            return r.toString();
        });
        s.on(w + "withdraw.shtml", f -> {
            JsonObject a = person(f);
            String bad = pwdError(a, f.get("tranPwd"));
            if (bad != null) {
                return bad;
            }
            double amount = Double.parseDouble(f.get("amount"));
            if (amount <= 0 || amount > a.get("balance").getAsDouble()) {
                return fail("R0021", "提现金额超出可用余额");
            }
            if (!WalletOps.paidForTests) {
                return fail("P0001", "提现未完成：测试服务不付款");
            }
            a.addProperty("balance", String.format("%.2f", a.get("balance").getAsDouble() - amount));
            JsonObject t = new JsonObject();
            t.addProperty("bankCardNo", f.get("bankCardNo"));
            t.addProperty("moneyYuan", String.format("%.2f", amount));
            t.addProperty("tradeName", "已完成");
            a.getAsJsonArray("trades").add(t);
            return ok().toString();
        });
        s.on(w + "accountInfo.shtml", f -> {
            JsonObject a = person(f);
            JsonObject r = ok();
            r.addProperty("isAuthentication", a.has("realName") ? 1 : 0);
            r.add("realName", a.get("realName"));
            r.add("identityNo", a.get("identityNo"));
            return r.toString();
        });
        s.on(w + "cardAuthInfo.shtml", f -> {
            String no = f.getOrDefault("bankCardNo", "");
            JsonObject a = person(f);
            JsonObject bank = WalletOps.bankOf(no);
            if (bank == null) {
                return fail("R0003", "暂不支持该银行卡");
            }
            JsonObject r = ok();
            r.addProperty("bankCardNo", no);
            r.add("bankName", bank.get("bankname"));
            r.add("bankNo", bank.get("bankNo"));
            r.add("realName", a.get("realName"));
            r.add("identityNo", a.get("identityNo"));
            r.addProperty("isAuthentication", a.has("realName") ? 1 : 0);
            return r.toString();
        });
        s.on(w + "sendCode.shtml", EWalletOps::sendCode);
        s.on(w + "bindCard.shtml", f -> {
            String bad = codeError(f);
            if (bad != null) {
                return bad;
            }
            JsonObject c = new JsonObject();
            String no = f.get("bankCardNo");
            c.addProperty("id", String.valueOf(++seq));
            c.addProperty("bankCardNo", no);
            c.addProperty("bankCardNoDesc", no.substring(Math.max(0, no.length() - 4)));
            c.addProperty("bankName", f.get("bankName"));
            c.addProperty("bankNo", f.get("bankNo"));
            c.addProperty("mobileNo", f.get("mobileNo"));
            person(f).getAsJsonArray("cards").add(c);
            return ok().toString();
        });
        s.on(w + "bankList.shtml", f -> {
            JsonObject r = ok();
            JsonArray banks = new JsonArray();
            for (JsonElement b : JsonParser.parseString(StubServer.data("ewallet_banks.json")).getAsJsonArray()) {
                JsonObject o = new JsonObject();
                o.add("bankName", b.getAsJsonObject().get("bankName"));
                banks.add(o);
            }
            r.add("bankList", banks);
            return r.toString();
        });
        s.on(w + "cityList.shtml", f -> {
            JsonObject r = ok();
            JsonObject cities = JsonParser.parseString(StubServer.data("wallet_cities.json")).getAsJsonObject();
            JsonElement list = cities.get(f.getOrDefault("provinceCode", ""));
            r.add("cityList", list == null ? new JsonArray() : list);
            return r.toString();
        });
        s.on(w + "branchList.shtml", f -> {
            JsonObject r = ok();
            JsonArray list = new JsonArray();
            for (String name : new String[]{"营业部", "高新支行", "城东支行"}) {
                JsonObject b = new JsonObject();
                b.addProperty("bankname", f.getOrDefault("bankNo", "") + name);
                list.add(b);
            }
            r.add("bankArea", list);
            return r.toString();
        });
        s.on(w + "setTranPwd.shtml", f -> {
            JsonObject a = person(f);
            if (f.containsKey("realName")) {
                a.addProperty("realName", f.get("realName"));
                a.addProperty("identityNo", f.get("identityNo"));
            }
            a.addProperty("tranPwd", f.get("tranPwd"));
            return ok().toString();
        });
        s.on(w + "checkTranPwd.shtml", f -> {
            String bad = pwdError(person(f), f.get("tranPwd"));
            return bad != null ? bad : valiToken(f);
        });
        s.on(w + "findPwdSendCode.shtml", f -> {
            JsonObject r = ok();
            String token = "M" + (++seq);
            tokens.put(token, person(f).has("mobileNo") ? person(f).get("mobileNo").getAsString() : "");
            r.addProperty("mobileToken", token);
            return r.toString();
        });
        s.on(w + "findPwdCheckCode.shtml", f -> {
            String bad = codeError(f);
            return bad != null ? bad : valiToken(f);
        });
        s.on(w + "resetTranPwd.shtml", f -> {
            if (!f.get("userId").equals(valiTokens.remove(f.getOrDefault("valiToken", "")))) {
                return fail("R0013", "验证已失效，请重新验证");
            }
            person(f).addProperty("tranPwd", f.get("tranPwd"));
            return ok().toString();
        });
    }

    private static String checkAccount(Map<String, String> f) {
        if (isEmpty(f.get("userId")) || isEmpty(f.get("thirdToken"))) {
            return fail("R0001", "账户校验失败");
        }
        return ok().toString();
    }

    private static String sendCode(Map<String, String> f) {
        String mobile = f.getOrDefault("mobileNo", "");
        if (!mobile.matches("1\\d{10}")) {
            return fail("R0002", "手机号格式错误");
        }
        String token = "M" + (++seq);
        tokens.put(token, mobile);
        JsonObject r = ok();
        r.addProperty("mobileToken", token);
        return r.toString();
    }

    private static String codeError(Map<String, String> f) {
        if (!tokens.containsKey(f.getOrDefault("mobileToken", ""))) {
            return fail("R0003", "请先获取验证码");
        }
        if (!SMS_CODE.equals(f.get("code"))) {
            return fail("R0004", "验证码错误");
        }
        return null;
    }

    private static String valiToken(Map<String, String> f) {
        String token = "V" + (++seq);
        valiTokens.put(token, f.get("userId"));
        JsonObject r = ok();
        r.addProperty("valiToken", token);
        return r.toString();
    }

    private static String checkPwd(JsonObject a, String pwd) {
        String bad = pwdError(a, pwd);
        return bad != null ? bad : ok().toString();
    }

    private static String pwdError(JsonObject a, String pwd) {
        if (hasPwd(a) == 0) {
            return fail("R0011", "您还没有设置支付密码");
        }
        if (!a.get("tranPwd").getAsString().equals(pwd)) {
            return fail("R0012", "支付密码错误，请重试");
        }
        return null;
    }

    private static int hasPwd(JsonObject a) {
        return a.has("tranPwd") && !a.get("tranPwd").isJsonNull() ? 1 : 0;
    }

    private static JsonObject findCard(JsonObject a, String id) {
        for (JsonElement c : a.getAsJsonArray("cards")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject cardFrom(Map<String, String> f) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"bankName", "logoUrl", "accountId", "province", "city", "subBranch", "netLine",
                "certificateType", "socialCreditCode"}) {
            if (f.containsKey(k)) {
                c.addProperty(k, f.get(k));
            }
        }
        return c;
    }

    private static void addTrade(JsonObject a, String opType, String name, String state, String money, JsonObject card) {
        Date now = new Date();
        JsonObject t = new JsonObject();
        t.addProperty("orderNo", "W" + (++seq));
        t.addProperty("name", name);
        t.addProperty("typeDesc", name);
        t.addProperty("tradeName", state);
        t.addProperty("opType", opType);
        t.addProperty("moneyYuan", money);
        t.addProperty("charge", "0.00");
        t.addProperty("opTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
        t.addProperty("dateMonth", new SimpleDateFormat("yyyy年MM月").format(now));
        t.add("bankName", card.get("bankName"));
        t.add("bankCardNo", card.get("accountId"));
        // newest first
        JsonArray trades = new JsonArray();
        trades.add(t);
        trades.addAll(a.getAsJsonArray("trades"));
        a.add("trades", trades);
    }

    private static JsonObject firm(Map<String, String> f) throws Exception {
        return account(firms, "ewallet_accounts.json", f.get("userId"));
    }

    private static JsonObject person(Map<String, String> f) throws Exception {
        return WalletOps.userById(f.get("userId"));
    }

    private static JsonObject account(Map<String, JsonObject> store, String file, String userId) throws Exception {
        JsonObject a = store.get(userId);
        if (a == null) {
            JsonObject all = JsonParser.parseString(StubServer.data(file)).getAsJsonObject();
            a = (all.has(userId) ? all.get(userId) : all.get("default")).getAsJsonObject();
            store.put(userId, a);
        }
        return a;
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("respstat", "0000");
        r.addProperty("respmsg", "成功");
        return r;
    }

    private static String fail(String stat, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("respstat", stat);
        r.addProperty("respmsg", msg);
        return r.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
