// Stand-in for the app backend's search keyword service (paid promotion): who owns a keyword and how often it was
// searched, the periods on sale, the keyword order and its pay result, a company's keywords with their clicks and
// their statistics, and who clicked or searched a keyword. Keywords on sale and those already bought sit in
// keyword_data.json. It takes no money: a keyword order becomes the caller's company's only when the wallet order
// of the same number is paid (WalletOps, paid only when a test sets it). Searches (SearchOps) count for a keyword
// and add the searcher to a bought one; a click on a bought keyword adds the clicker.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class KeyWordOps {

    private static JsonObject data;
    // keyword order number -> order
    private static final Map<String, JsonObject> orders = new HashMap<>();
    private static int seq = 7000;

    public static void register(StubServer s) {
        AppOps.on("/json/enterpriseKeyword/search", "share", c -> {
            String word = str(c, "keyword").trim();
            if (word.isEmpty()) {
                return fail("01", "请输入关键字");
            }
            JsonObject k = bought(word);
            JsonObject r = new JsonObject();
            r.addProperty("isPay", k == null ? 0 : 1);
            r.addProperty("searchCount", k == null ? count(word) : k.get("searchCount").getAsInt());
            if (k != null) {
                r.add("idCode", k.get("idCode"));
                r.add("companyName", k.get("companyName"));
                r.add("durTime", k.get("durTime"));
            }
            return ok(r);
        });
        AppOps.on("/json/enterpriseKeyword/moneyList", "", c -> ok(wrap(data().getAsJsonArray("amounts"))));
        AppOps.on("/money/getPayInfo4Lable", "", c -> {
            JsonObject amount = amount(c.get("amountId").getAsInt());
            if (amount == null) {
                return fail("01", "该期限已下架");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderNum", "KW" + (++seq));
            order.addProperty("amountId", amount.get("id").getAsInt());
            order.addProperty("fenMoney", amount.get("price").getAsInt() * 100);
            order.addProperty("goodsName", "搜索关键字" + amount.get("name").getAsString());
            order.addProperty("receivedId", "ydy");
            order.addProperty("sign", "kw-" + seq);
            order.addProperty("payAccountType", 1);
            order.addProperty("recAccountType", 2);
            order.addProperty("isFreeze", 0);
            order.addProperty("divide", "");
            order.addProperty("divideDetail", "");
            orders.put(order.get("orderNum").getAsString(), order);
            return ok(order);
        });
        AppOps.on("/money/updatePayStatus4Lable", "", c -> {
            JsonObject order = orders.get(str(c, "serialNumber"));
            String word = str(c, "keyWord").trim();
            if (order == null || !WalletOps.paid(str(c, "serialNumber"))) {
                return fail("01", "订单未支付");
            }
            JsonObject company = AppOps.users().get(AppOps.caller).getAsJsonArray("providerList").get(0).getAsJsonObject();
            JsonObject k = bought(word);
            if (k != null && !str(k, "idCode").equals(str(company, "idCode"))) {
                return fail("01", "该关键字已被购买");
            }
            orders.remove(str(c, "serialNumber"));
            JsonObject amount = amount(order.get("amountId").getAsInt());
            if (k == null) {
                k = new JsonObject();
                k.addProperty("id", ++seq);
                k.addProperty("kid", "k" + seq);
                k.addProperty("keyword", word);
                k.add("idCode", company.get("idCode"));
                k.add("companyName", company.get("company"));
                k.addProperty("durTime", System.currentTimeMillis());
                k.addProperty("searchCount", count(word));
                k.addProperty("clickCount", 0);
                k.addProperty("clickCountEd", 0);
                k.add("clickers", new JsonArray());
                k.add("searchers", new JsonArray());
                data().getAsJsonArray("keywords").add(k);
            }
            long from = Math.max(k.get("durTime").getAsLong(), System.currentTimeMillis());
            k.addProperty("durTime", from + amount.get("days").getAsLong() * 24 * 3600 * 1000);
            k.addProperty("clickCount", k.get("clickCount").getAsInt() + amount.get("clicks").getAsInt());
            return ok(new JsonObject());
        });
        // a company's keywords: their names, and per keyword its clicks and first clickers
        AppOps.on("/json/enterpriseKeyword/keywordIndex", "", c -> {
            JsonArray names = new JsonArray();
            JsonArray clicks = new JsonArray();
            for (JsonObject k : owned(str(c, "idCode"))) {
                names.add(k.get("keyword"));
                JsonObject click = new JsonObject();
                click.add("keyWordName", k.get("keyword"));
                click.add("kid", k.get("kid"));
                click.add("clickCount", k.get("clickCount"));
                click.add("clickCountEd", k.get("clickCountEd"));
                click.add("clickPeoples", page(k.getAsJsonArray("clickers"), 1, 3));
                clicks.add(click);
            }
            JsonObject mine = new JsonObject();
            mine.add("companyKeyword", names);
            mine.add("cKList", page(clicks, c.get("page").getAsInt(), c.get("pageSize").getAsInt()));
            JsonArray item = new JsonArray();
            item.add(mine);
            return ok(wrap(item));
        });
        AppOps.on("/json/enterpriseKeyword/tsatisticsList", "", c -> {
            JsonArray item = new JsonArray();
            for (JsonObject k : owned(str(c, "idCode"))) {
                JsonObject stat = new JsonObject();
                stat.add("id", k.get("id"));
                stat.add("lableName", k.get("keyword"));
                stat.add("searchCount", k.get("searchCount"));
                stat.add("clickCount", k.get("clickCountEd"));
                stat.add("durTime", k.get("durTime"));
                item.add(stat);
            }
            return ok(wrap(item));
        });
        // who clicked a keyword (by its kid), or who searched it (by its id, narrowed by searchWord)
        AppOps.on("/json/enterpriseKeyword/searchUser", "", c -> {
            int page = c.has("page") ? c.get("page").getAsInt() : 1;
            int rows = c.has("rows") ? c.get("rows").getAsInt() : 10;
            for (JsonElement e : data().getAsJsonArray("keywords")) {
                JsonObject k = e.getAsJsonObject();
                if (str(k, "kid").equals(str(c, "id"))) {
                    return ok(wrap(page(k.getAsJsonArray("clickers"), page, rows)));
                }
                if (str(k, "id").equals(str(c, "id"))) {
                    JsonArray found = new JsonArray();
                    for (JsonElement u : k.getAsJsonArray("searchers")) {
                        if ((str(u.getAsJsonObject(), "userName") + str(u.getAsJsonObject(), "companyName")).contains(str(c, "searchWord"))) {
                            found.add(u);
                        }
                    }
                    return ok(wrap(page(found, page, rows)));
                }
            }
            return ok(wrap(new JsonArray()));
        });
    }

    /** A search of a word by the caller: counted, and the searcher kept for a bought keyword. */
    static void searched(String word) throws Exception {
        JsonObject k = bought(word);
        if (k == null) {
            data().getAsJsonObject("searchCounts").addProperty(word, count(word) + 1);
            return;
        }
        k.addProperty("searchCount", k.get("searchCount").getAsInt() + 1);
        JsonObject u = person();
        if (u != null) {
            u.addProperty("createTime", System.currentTimeMillis());
            first(k, "searchers", u);
        }
    }

    /** A click on a bought keyword by the caller: one click less left, the clicker kept. */
    static void clicked(String word) throws Exception {
        JsonObject k = bought(word);
        JsonObject u = person();
        if (k != null && u != null) {
            k.addProperty("clickCountEd", k.get("clickCountEd").getAsInt() + 1);
            k.addProperty("clickCount", Math.max(0, k.get("clickCount").getAsInt() - 1));
            u.addProperty("clickTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            first(k, "clickers", u);
        }
    }

    /** Puts a clicker or searcher at the top of a keyword's list. */
    private static void first(JsonObject k, String list, JsonObject u) {
        JsonArray people = new JsonArray();
        people.add(u);
        people.addAll(k.getAsJsonArray(list));
        k.add(list, people);
    }

    /** The caller as a clicker or searcher. */
    private static JsonObject person() throws Exception {
        JsonObject user = AppOps.users().get(AppOps.caller);
        if (user == null) {
            return null;
        }
        JsonObject work = user.getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject();
        JsonObject u = new JsonObject();
        u.add("wkId", user.get("wkId"));
        u.addProperty("userName", str(user, "name"));
        u.addProperty("companyName", str(work, "company"));
        u.addProperty("position", str(work, "position"));
        u.addProperty("picUrl", str(user, "picUrl"));
        return u;
    }

    private static JsonObject bought(String word) throws Exception {
        for (JsonElement e : data().getAsJsonArray("keywords")) {
            if (str(e.getAsJsonObject(), "keyword").equals(word)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> owned(String idCode) throws Exception {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("keywords")) {
            if (str(e.getAsJsonObject(), "idCode").equals(idCode)) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    private static int count(String word) throws Exception {
        JsonObject counts = data().getAsJsonObject("searchCounts");
        return counts.has(word) ? counts.get(word).getAsInt() : 0;
    }

    private static JsonObject amount(int id) throws Exception {
        for (JsonElement e : data().getAsJsonArray("amounts")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray page(JsonArray all, int page, int rows) {
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
            part.add(all.get(i));
        }
        return part;
    }

    private static JsonObject wrap(JsonArray item) {
        JsonObject r = new JsonObject();
        r.add("item", item);
        return r;
    }

    private static JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("keyword_data.json")).getAsJsonObject();
        }
        return data;
    }
}
