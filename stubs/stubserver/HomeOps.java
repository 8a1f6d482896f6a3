// Stand-in for the app backend's home page and tender operations: the home feed (tenders, suppliers and
// recruitments, filtered by the areas and types asked for, each row once to a caller on a phone), the notice line by
// user status, banners by type (type 1 stays the start ad of AppOps), headlines, a tender's detail, bids and bidders,
// the tenders that a company bid on or won, publishing a tender, my tenders, the share contents and share records,
// and the supplier list. The records sit in home_data.json, the recruitments come from ConscribeOps; what the app
// posts (a tender, a bid, a share) is kept in memory so that later reads show it.
package stubserver;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class HomeOps {

    private static JsonObject data;
    private static int nextProjectId = 900;
    // caller and phone -> the feed rows answered for the areas and types last asked for, and those areas and types
    private static final Map<String, Set<String>> had = new HashMap<>();
    private static final Map<String, String> filters = new HashMap<>();

    public static void register(StubServer s) {
        // the app puts each answer before the rows it shows: each caller on each phone gets only the rows it hasn't had;
        // other areas or types replace what it shows, so they are answered whole
        AppOps.on("/json/business/index", "SearchFriend", c -> {
            String phone = AppOps.caller + "/" + AppOps.device;
            String filter = String.valueOf(c.get("provinces")) + c.get("categaries");
            if (!filter.equals(filters.put(phone, filter))) {
                had.remove(phone);
            }
            Set<String> mine = had.computeIfAbsent(phone, k -> new HashSet<>());
            JsonArray fresh = new JsonArray();
            for (JsonElement e : feed(c)) {
                if (mine.add(str(e.getAsJsonObject(), "businessType") + ":" + str(e.getAsJsonObject(), "id"))) {
                    fresh.add(e);
                }
            }
            return ok(page(fresh, 1, 100));
        });
        AppOps.on("/json/span/get", "SearchFriend", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("content", str(data().getAsJsonObject("notices"), str(c, "userStatus")));
            return r.get("content").getAsString().isEmpty() ? fail("01", "无提示") : ok(r);
        });
        AppOps.on("/json/advertisingBy/queryAdvertisingByAll", "detail", c -> {
            int type = c.has("type") ? c.get("type").getAsInt() : 0;
            if (type == 1) {
                return ok(AppOps.startAd == null ? AppOps.items() : AppOps.items(AppOps.startAd));
            }
            // a search's ad (type 3) only for the words its keyword holds
            JsonArray list = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("type").getAsInt() == type && str(c, "searchKey").contains(str(b, "keyword"))) {
                    list.add(b);
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", list);
            return ok(r);
        });
        AppOps.on("/json/headlines/queryheadlineslist", "Code", c -> ok(where("headlines", null, null)));
        AppOps.on("/json/headlines/queryHeadlinesAll", "queryHeadlinesAll",
                c -> ok(page(data().getAsJsonArray("headlines"), c.get("pageIndex").getAsInt(), c.get("pageSize").getAsInt())));
        AppOps.on("/json/invitation/details", "", c -> {
            JsonObject t = tender(c.get("projectId").getAsInt());
            return t == null ? fail("01", "项目不存在") : ok(AppOps.items(forCaller(t)));
        });
        AppOps.on("/json/bid", "", c -> {
            JsonObject t = tender(c.get("projectId").getAsInt());
            JsonObject me = company();
            if (t == null || me == null || t.get("statusType").getAsInt() != 3) {
                return fail("01", "该招标已结束");
            }
            if (bidOf(t, str(me, "idCode")) != null) {
                return fail("01", "您已投过该标");
            }
            JsonObject bid = new JsonObject();
            bid.add("projectId", t.get("projectId"));
            bid.addProperty("bidIdCode", str(me, "idCode"));
            bid.addProperty("companyName", str(me, "company"));
            bid.addProperty("area", str(me, "area"));
            bid.addProperty("capital", "");
            bid.addProperty("serviceCategaryName", str(t, "serviceCategaryName"));
            bid.addProperty("ifBid", 2);
            bid.addProperty("bidTime", System.currentTimeMillis());
            bid.addProperty("wkId", AppOps.caller);
            data().getAsJsonArray("bids").add(bid);
            notice(t, "1", "您有新的投标", str(me, "company"));
            JsonObject r = new JsonObject();
            r.addProperty("errorcode", "00");
            r.addProperty("msg", "投标成功");
            return r.toString();
        });
        // bidders of a project by status (ifBid 0: all)
        AppOps.on("/json/invitation/bidcompanydetails", "", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement b : data().getAsJsonArray("bids")) {
                JsonObject o = b.getAsJsonObject();
                if (o.get("projectId").getAsInt() == c.get("projectId").getAsInt() && str(o, "companyName").contains(str(c, "key"))
                        && (c.get("ifBid").getAsInt() == 0 || o.get("ifBid").getAsInt() == c.get("ifBid").getAsInt())) {
                    found.add(o);
                }
            }
            return ok(page(found, c.get("page").getAsInt(), c.get("rows").getAsInt()));
        });
        AppOps.on("/json/invitation/getwinningBusiness", "", c -> {
            JsonObject t = tender(c.get("projectId").getAsInt());
            JsonObject r = new JsonObject();
            r.addProperty("companyName", str(company(), "company"));
            r.addProperty("sharingCodeUrl", "http://127.0.0.1:" + StubServer.PORT + "/h5/tender/" + t.get("projectId"));
            r.addProperty("invitationDate", "2026-12-01 10:00:00");
            r.addProperty("invitationPro", str(t, "projectName"));
            r.addProperty("invitationBusiness", str(t, "companyName"));
            r.addProperty("competitors", String.valueOf(bidders(t)));
            return ok(AppOps.items(r));
        });
        AppOps.on("/json/personal/share", "zhaobiao", c -> {
            JsonObject t = tender(c.get("projectId").getAsInt());
            JsonObject r = new JsonObject();
            r.addProperty("title", str(t, "projectName"));
            r.addProperty("memo", str(t, "companyName") + "正在招标，快来投标吧");
            r.addProperty("pic_url", "");
            r.addProperty("link", "http://127.0.0.1:" + StubServer.PORT + "/h5/tender/" + t.get("projectId"));
            return ok(r);
        });
        AppOps.on("/json/invitation/add", "", c -> {
            JsonObject me = company();
            if (me == null || str(c, "projectName").isEmpty()) {
                return fail("01", "项目信息不完整");
            }
            JsonObject u = AppOps.users().get(AppOps.caller);
            JsonObject t = new JsonObject();
            t.addProperty("projectId", ++nextProjectId);
            t.addProperty("type", 0);
            for (String key : new String[]{"projectName", "companyName", "serviceCategaryName", "projectAmount", "projectAddress", "projectRecommend",
                    "projectDemand", "projectLeader", "leaderContact", "checkAmount", "demandCapital", "demandArea", "demandAddress", "demandServiceCategary"}) {
                t.addProperty(key, str(c, key));
            }
            t.addProperty("idcode", str(me, "idCode"));
            t.addProperty("wkId", AppOps.caller);
            t.add("isProvider", me.get("isProvider"));
            t.add("provinces", c.get("provinces"));
            t.addProperty("statusType", 3);
            t.add("deadline", c.get("deadline"));
            t.addProperty("createTime", System.currentTimeMillis());
            t.add("recommendPicUrl", c.get("recommendPicUrl"));
            t.add("demandPicUrl", c.get("demandPicUrl"));
            JsonObject man = new JsonObject();
            man.addProperty("wkId", AppOps.caller);
            man.addProperty("name", str(u, "name"));
            man.addProperty("position", str(u.getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject(), "position"));
            man.addProperty("picUrl", "");
            t.add("linkMan", AppOps.items(man).getAsJsonArray("item"));
            JsonArray tenders = data().getAsJsonArray("tenders");
            tenders.add(t);
            // newest first
            for (int i = tenders.size() - 1; i > 0; i--) {
                tenders.set(i, tenders.get(i - 1));
            }
            tenders.set(0, t);
            JsonObject r = new JsonObject();
            r.addProperty("errorcode", "00");
            r.addProperty("msg", "发布成功");
            return r.toString();
        });
        // the home tender list (other actions) and a company's own tenders by status (action zhaobiao, -1: all)
        AppOps.on("/json/invitation/list", "", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("tenders")) {
                JsonObject t = e.getAsJsonObject();
                if (!"zhaobiao".equals(str(c, "action")) || str(t, "idcode").equals(str(c, "idCode"))
                        && (!c.has("statusType") || c.get("statusType").getAsInt() == -1 || c.get("statusType").equals(t.get("statusType")))
                        && str(t, "projectName").contains(str(c, "key"))) {
                    found.add(forCaller(t));
                }
            }
            return ok(page(found, c.has("page") ? c.get("page").getAsInt() : 1, c.has("rows") ? c.get("rows").getAsInt() : 10));
        });
        // the tenders that a company bid on, by the state of its bid (-1 or none: all), for the me tab's bids and the
        // company page's project list; those that it won (bid state 1) for the company page's won projects
        for (String path : new String[]{"/json/bidlist", "/json/bidlistinfo"}) {
            AppOps.on(path, "", c -> {
                JsonArray found = new JsonArray();
                JsonElement state = path.endsWith("info") ? new JsonPrimitive(1) : c.get("statusType");
                for (JsonElement e : data().getAsJsonArray("tenders")) {
                    JsonObject bid = bidOf(e.getAsJsonObject(), str(c, "idCode"));
                    if (bid != null && (state == null || state.getAsInt() <= 0 || state.equals(bid.get("ifBid")))
                            && str(e.getAsJsonObject(), "projectName").contains(str(c, "key"))) {
                        found.add(forCaller(e.getAsJsonObject()));
                    }
                }
                return ok(page(found, c.get("page").getAsInt(), c.get("rows").getAsInt()));
            });
        }
        // suppliers recommended for a project: those serving its area and type
        AppOps.on("/json/invitation/recommendcompany", "", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("suppliers")) {
                JsonObject o = e.getAsJsonObject();
                if (o.getAsJsonArray("area").contains(c.get("area")) && str(c, "categaries").contains(str(o, "categary"))
                        && str(o, "comName").contains(str(c, "key"))) {
                    JsonObject r = o.deepCopy();
                    r.addProperty("area", str(c, "area"));
                    r.add("companyName", o.get("comName"));
                    r.add("categaries", o.get("categary"));
                    found.add(r);
                }
            }
            return ok(page(found, c.get("page").getAsInt(), c.get("rows").getAsInt()));
        });
        // the supplier list by areas, types and name
        AppOps.on("/json/provider", "list", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("suppliers")) {
                JsonObject o = e.getAsJsonObject();
                if (matches(c.get("provinces"), o.getAsJsonArray("area")) && matches(c.get("categaries"), AppOps.items(o.get("categary")).getAsJsonArray("item"))
                        && str(o, "company").contains(str(c, "key"))) {
                    JsonObject r = o.deepCopy();
                    r.addProperty("area", o.getAsJsonArray("area").get(0).getAsString());
                    found.add(r);
                }
            }
            return ok(page(found, c.get("page").getAsInt(), c.get("rows").getAsInt()));
        });
        AppOps.on("/json/personal/share", "zhaomu", c -> {
            JsonObject p = ConscribeOps.conscribe(c.get("projectId").getAsInt());
            JsonObject r = new JsonObject();
            r.addProperty("title", str(p, "projectName"));
            r.addProperty("memo", str(p, "companyName") + "正在招募，快来报名吧");
            r.addProperty("pic_url", "");
            r.addProperty("link", "http://127.0.0.1:" + StubServer.PORT + "/h5/conscribe/" + p.get("projectId"));
            return ok(r);
        });
        AppOps.on("/json/rewards/share", "", c -> {
            c.addProperty("time", System.currentTimeMillis());
            data().getAsJsonArray("shares").add(c);
            return ok(new JsonObject());
        });
    }

    /** The home feed: tenders, suppliers and the other records, with the areas and types asked for. */
    static JsonArray feed(JsonObject c) throws Exception {
        JsonArray all = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("tenders")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = feedRow(t, t.get("type"));
            o.addProperty("bidCount", bidders(t));
            all.add(o);
        }
        all.addAll(data().getAsJsonArray("suppliers"));
        all.addAll(data().getAsJsonArray("others"));
        all.addAll(ConscribeOps.feed());
        JsonArray found = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (matches(c.get("provinces"), o.getAsJsonArray("area")) && matches(c.get("categaries"), AppOps.items(o.get("categary")).getAsJsonArray("item"))) {
                found.add(o);
            }
        }
        return found;
    }

    /** A project (a tender or a recruitment) as a home feed row of the given business type. */
    static JsonObject feedRow(JsonObject p, JsonElement businessType) {
        JsonObject o = new JsonObject();
        o.add("id", p.get("projectId"));
        o.add("businessType", businessType);
        o.add("title", p.get("projectName"));
        o.add("comName", p.get("companyName"));
        o.add("categary", p.get("serviceCategaryName"));
        o.add("area", p.get("provinces"));
        o.add("capital", p.get("projectAmount"));
        o.addProperty("time", p.get("deadline").getAsString());
        JsonObject man = p.getAsJsonArray("linkMan").get(0).getAsJsonObject();
        o.add("mainUsrName", man.get("name"));
        o.add("position", man.get("position"));
        return o;
    }

    /** True when nothing is asked for, or one of the values is asked for. */
    static boolean matches(JsonElement asked, JsonArray values) {
        if (asked == null || !asked.isJsonArray() || asked.getAsJsonArray().size() == 0) {
            return true;
        }
        for (JsonElement v : values) {
            if (asked.getAsJsonArray().contains(v)) {
                return true;
            }
        }
        return false;
    }

    /** {count, item} of one page of a list. */
    static JsonObject page(JsonArray all, int page, int rows) {
        JsonArray item = new JsonArray();
        for (int i = (page - 1) * rows; i < all.size() && i < page * rows; i++) {
            item.add(all.get(i));
        }
        JsonObject r = new JsonObject();
        r.addProperty("count", all.size());
        r.add("item", item);
        return r;
    }

    /** A copy of a tender with the caller's bid status (2 bid, 3 may bid, 1 closed). */
    static JsonObject forCaller(JsonObject t) throws Exception {
        JsonObject o = t.deepCopy();
        JsonObject bid = company() == null ? null : bidOf(t, str(company(), "idCode"));
        o.addProperty("bidStatusType", bid != null ? 2 : t.get("statusType").getAsInt() == 3 ? 3 : 1);
        if (bid != null) {
            o.add("bidTime", bid.get("bidTime"));
        }
        return o;
    }

    static JsonObject tender(int projectId) throws Exception {
        for (JsonElement e : data().getAsJsonArray("tenders")) {
            if (e.getAsJsonObject().get("projectId").getAsInt() == projectId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject bidOf(JsonObject t, String idCode) throws Exception {
        for (JsonElement b : data().getAsJsonArray("bids")) {
            JsonObject o = b.getAsJsonObject();
            if (o.get("projectId").equals(t.get("projectId")) && str(o, "bidIdCode").equals(idCode)) {
                return o;
            }
        }
        return null;
    }

    /**
     * The publisher of a project hears of a bid (status 1) or an enrolment (2) by a company: the chat server hands on
     * the notice as a command message (kept for the publisher's next login).
     */
    static void notice(JsonObject p, String status, String title, String company) {
        JsonObject related = new JsonObject();
        related.addProperty("related_company", company);
        related.addProperty("related_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        JsonObject content = new JsonObject();
        content.addProperty("send_time", System.currentTimeMillis());
        content.addProperty("status", status);
        content.addProperty("title", title);
        content.add("related_project_name", p.get("projectName"));
        content.addProperty("related_project_id", p.get("projectId").getAsString());
        content.add("related_company_item", AppOps.items(related).get("item"));
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.CMD);
        m.addBody(new CmdMessageBody("project_action"));
        m.setFrom(AppOps.caller);
        m.setTo(str(p, "wkId"));
        m.setAttribute("content", content.toString());
        EMChatManager.getInstance().sendMessage(m, null);
    }

    static int bidders(JsonObject t) throws Exception {
        int n = 0;
        for (JsonElement b : data().getAsJsonArray("bids")) {
            n += b.getAsJsonObject().get("projectId").equals(t.get("projectId")) ? 1 : 0;
        }
        return n;
    }

    /** The caller's company (first provider entry), or null. */
    static JsonObject company() throws Exception {
        JsonObject u = AppOps.users().get(AppOps.caller);
        return u == null ? null : u.getAsJsonArray("providerList").get(0).getAsJsonObject();
    }

    /** {item} of the records of a kind whose key equals value (all records when key is null). */
    static JsonObject where(String kind, String key, String value) throws Exception {
        JsonArray item = new JsonArray();
        for (JsonElement e : data().getAsJsonArray(kind)) {
            if (key == null || str(e.getAsJsonObject(), key).equals(value)) {
                item.add(e);
            }
        }
        JsonObject r = new JsonObject();
        r.add("item", item);
        return r;
    }

    /** The share records that the app sent, in order. */
    public static JsonArray shares() throws Exception {
        return data().getAsJsonArray("shares");
    }

    public static JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("home_data.json")).getAsJsonObject();
            data.add("shares", new JsonArray());
        }
        return data;
    }
}
