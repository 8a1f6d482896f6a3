// Stand-in for the app backend's "me" operations: a person's own circle posts as their profile page reads them
// (newest first, with the count), the name-card photo and its share, the privacy switches, the channel account
// name, the latest app version, a company's accounts (enable, disable, add, hand over the admin role; the users of
// me_data.json join AppOps's users), a salesperson's customers (those of ydy_data.json and me_data.json), new ones
// and their approval. What the app posts is kept in memory so that a later read shows it; the records sit in me_data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class MeOps {

    private static JsonObject data;
    private static int nextWkId = 10040;
    private static final Map<String, String> SETTINGS = new HashMap<>();
    // wkId -> channel account name
    private static final Map<String, String> channelAccounts = new HashMap<>();

    static {
        SETTINGS.put("add_friend_check", "addFriendCheck");
        SETTINGS.put("name_friend", "nameAddFriend");
        SETTINGS.put("tel_friend", "telAddFriend");
        SETTINGS.put("room_no_show", "roomNoShow");
    }

    public static void register(StubServer s) {
        try {
            for (JsonElement u : data().getAsJsonArray("users")) {
                AppOps.users().put(str(u.getAsJsonObject(), "wkId"), u.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("me_data.json", e);
        }
        // GetAction 2: one person's posts (objwkId), the newest first
        AppOps.on("/json/qmgs.action", "CircleList", c -> {
            JsonArray item = new JsonArray();
            for (JsonObject e : CircleOps.feed()) {
                if (e.has("neighborCircle") && str(e.getAsJsonObject("neighborCircle"), "wkId").equals(str(c, "objwkId"))) {
                    item.add(e.get("neighborCircle"));
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("count", item.size());
            r.add("item", item);
            return ok(r);
        });
        // the caller's name-card photo
        AppOps.on("/businessCard/save", "detail", c -> {
            JsonObject company = AppOps.users().get(AppOps.caller).getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject();
            company.addProperty("frontPic", str(c, "frontPic"));
            return ok(new JsonObject());
        });
        // a person's name card as a share: title, text, picture and page
        AppOps.on("/json/card/share", "", c -> {
            JsonObject u = AppOps.users().get(str(c, "wkId"));
            JsonObject company = u.getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("title", str(u, "name") + "的名片");
            r.addProperty("memo", str(company, "company") + " " + str(company, "position"));
            r.addProperty("pic_url", str(u, "picUrl"));
            r.addProperty("link", "https://file.portal.example/html_dev/ydy/ydywxshare/card/card.html?wkId=" + str(u, "wkId"));
            return ok(r);
        });
        // a privacy switch of the caller: the app's key names the user's setting field
        AppOps.on("/json/post.action", "EditSetting", c -> {
            JsonObject u = AppOps.users().get(str(c, "wkId"));
            if (!u.has("usetting")) {
                u.add("usetting", new JsonObject());
            }
            for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("parameter").entrySet()) {
                if (!SETTINGS.containsKey(e.getKey())) {
                    return fail("01", "未知的设置：" + e.getKey());
                }
                u.getAsJsonObject("usetting").add(SETTINGS.get(e.getKey()), e.getValue());
            }
            return ok(new JsonObject());
        });
        // the caller's channel account name: "get" reads it, "binding" keeps it
        AppOps.on("/json/QmgsJson-Signinit.action", "ChanelAccount", c -> {
            if ("binding".equals(str(c, "action"))) {
                channelAccounts.put(AppOps.caller, str(c, "account"));
                return ok(new JsonObject(), "绑定成功");
            }
            JsonObject account = new JsonObject();
            account.addProperty("keyName", channelAccounts.containsKey(AppOps.caller) ? channelAccounts.get(AppOps.caller) : "");
            return ok(AppOps.items(account));
        });
        // the latest Android version
        AppOps.on("/json/post.action", "Version", c -> ok(data().get("version")));
        // a company's accounts: its admin, the accounts in use (status 1) and those disabled (status 0)
        AppOps.on("/json/provider", "provider_sub_users", c -> {
            JsonObject r = new JsonObject();
            r.add("adminsList", new JsonArray());
            r.add("enableList", new JsonArray());
            r.add("disableList", new JsonArray());
            for (JsonElement e : members(str(c, "idCode"))) {
                String status = str(e.getAsJsonObject(), "status");
                r.getAsJsonArray("admin".equals(status) ? "adminsList" : "1".equals(status) ? "enableList" : "disableList").add(e);
            }
            return ok(r);
        });
        AppOps.on("/json/provider", "update_user_status", c -> {
            JsonObject member = member(str(c, "idCode"), str(c, "sub_user"));
            if (member == null || "admin".equals(str(member, "status"))) {
                return fail("01", "该账号不能修改");
            }
            member.addProperty("status", c.get("status").getAsInt());
            return ok(new JsonObject());
        });
        AppOps.on("/json/provider", "add_provider_user", c -> {
            for (JsonElement e : members(str(c, "idCode"))) {
                if (str(e.getAsJsonObject(), "mobile").equals(str(c, "mobile"))) {
                    return fail("01", "该手机号已添加");
                }
            }
            JsonObject member = new JsonObject();
            member.addProperty("wkId", String.valueOf(nextWkId++));
            for (String key : new String[]{"name", "mobile", "position", "bigPicUrl"}) {
                member.addProperty(key, str(c, key));
            }
            member.addProperty("status", 1);
            members(str(c, "idCode")).add(member);
            return ok(new JsonObject(), "添加成功");
        });
        // the admin hands over to an account in use; the users' company records follow
        AppOps.on("/json/provider", "change_admin", c -> {
            JsonObject next = member(str(c, "idCode"), str(c, "sub_user"));
            if (next == null || !"1".equals(str(next, "status"))) {
                return fail("01", "只能选择使用中的账号");
            }
            for (JsonElement e : members(str(c, "idCode"))) {
                JsonObject m = e.getAsJsonObject();
                if ("admin".equals(str(m, "status"))) {
                    m.addProperty("status", 1);
                    setAdmin(str(m, "wkId"), 0);
                }
            }
            next.addProperty("status", "admin");
            setAdmin(str(next, "wkId"), 1);
            return ok(new JsonObject());
        });
        // a salesperson's customers by status (isVerify 2 waiting for pay, 0 waiting for approval, 1 approved), ten a page
        AppOps.on("/json/salesclient/queryall", "", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : sales()) {
                if (str(e.getAsJsonObject(), "isVerify").equals(str(c, "isVerify"))) {
                    all.add(e);
                }
            }
            int from = (c.get("pageIndex").getAsInt() - 1) * 10;
            JsonArray item = new JsonArray();
            for (int i = from; i < all.size() && i < from + 10; i++) {
                item.add(all.get(i));
            }
            JsonObject r = new JsonObject();
            r.add("item", item);
            return ok(r);
        });
        // a new customer waits for its pay
        AppOps.on("/json/salesclient/add", "", c -> {
            for (JsonElement e : sales()) {
                if (str(e.getAsJsonObject(), "mobile").equals(str(c, "userPhone"))) {
                    return fail("01", "该手机号已是客户");
                }
            }
            JsonObject customer = new JsonObject();
            customer.addProperty("idCode", str(c, "idCode"));
            customer.addProperty("company", str(c, "company"));
            customer.addProperty("name", str(c, "name"));
            customer.addProperty("position", str(c, "position"));
            customer.addProperty("mobile", str(c, "userPhone"));
            customer.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            customer.addProperty("isVerify", 2);
            customer.addProperty("salesWkId", str(c, "wkId"));
            sales().add(customer);
            return ok(new JsonObject(), "创建客户成功");
        });
        // a customer waiting for approval is approved
        AppOps.on("/json/salesclient/updateState", "", c -> {
            for (JsonElement e : sales()) {
                if (str(e.getAsJsonObject(), "mobile").equals(str(c, "mobile"))) {
                    e.getAsJsonObject().addProperty("isVerify", 1);
                    return ok(new JsonObject(), "审核通过");
                }
            }
            return fail("01", "客户不存在");
        });
    }

    private static JsonArray members(String idCode) throws Exception {
        JsonObject all = data().getAsJsonObject("members");
        if (!all.has(idCode)) {
            all.add(idCode, new JsonArray());
        }
        return all.getAsJsonArray(idCode);
    }

    private static JsonObject member(String idCode, String wkId) throws Exception {
        for (JsonElement e : members(idCode)) {
            if (str(e.getAsJsonObject(), "wkId").equals(wkId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void setAdmin(String wkId, int isAdmin) throws Exception {
        JsonObject u = AppOps.users().get(wkId);
        if (u != null) {
            u.getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject().addProperty("isAdmin", isAdmin);
        }
    }

    private static JsonArray sales() throws Exception {
        if (!data().has("salesAccounts")) {
            data().add("salesAccounts", new JsonParser().parse(StubServer.data("ydy_data.json")).getAsJsonObject().get("salesAccounts"));
            for (JsonElement e : data().getAsJsonArray("waitingCustomers")) {
                data().getAsJsonArray("salesAccounts").add(e);
            }
        }
        return data().getAsJsonArray("salesAccounts");
    }

    private static JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("me_data.json")).getAsJsonObject();
        }
        return data;
    }
}
