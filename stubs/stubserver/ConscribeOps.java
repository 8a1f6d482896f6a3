// Stand-in for the app backend's recruitment (conscribe) operations: publishing a recruitment, the recruitment
// list (a company's own, searchable and by status), its detail as the calling company sees it, enrolling in it,
// the enrolled and admitted companies of a recruitment, admitting a company, the companies recommended for it,
// and the recruitments that a company enrolled in. Recruitments, enrolments and recommended companies start from
// conscribe_data.json; what the app posts is kept in memory so that later lists show it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class ConscribeOps {

    private static JsonObject data;
    private static int nextId = 500;

    public static void register(StubServer s) {
        AppOps.on("/json/recruit/add", "", c -> {
            if (str(c, "projectName").isEmpty() || str(c, "idCode").isEmpty()) {
                return fail("01", "招募信息不完整");
            }
            JsonObject u = AppOps.users().get(AppOps.caller);
            JsonObject p = c.deepCopy();
            p.addProperty("projectId", ++nextId);
            p.addProperty("wkId", AppOps.caller);
            p.addProperty("createTime", System.currentTimeMillis());
            JsonObject man = new JsonObject();
            man.addProperty("wkId", AppOps.caller);
            man.addProperty("name", u == null ? "" : str(u, "name"));
            man.addProperty("position", u == null ? "" : str(u.getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject(), "position"));
            man.addProperty("picUrl", "");
            JsonArray linkMan = new JsonArray();
            linkMan.add(man);
            p.add("linkMan", linkMan);
            conscribes().add(p);
            return okWith(new JsonObject(), "发布成功");
        });
        // a company's recruitments (idCode), or all of them; statusType -1 all, 1 expired, 3 recruiting
        AppOps.on("/json/recruit/list", "", c -> {
            JsonArray found = new JsonArray();
            int status = c.has("statusType") ? c.get("statusType").getAsInt() : -1;
            for (int i = conscribes().size() - 1; i >= 0; i--) {
                JsonObject p = conscribes().get(i).getAsJsonObject();
                if ((str(c, "idCode").isEmpty() || str(c, "idCode").equals(str(p, "idCode")))
                        && str(p, "projectName").contains(str(c, "key")) && (status == -1 || status == status(p))) {
                    found.add(manageItem(p, status(p)));
                }
            }
            return list(page(found, c, "page", 10));
        });
        AppOps.on("/json/recruit/details", "", c -> {
            JsonObject p = conscribe(c.get("projectId").getAsInt());
            if (p == null) {
                return fail("01", "该招募不存在");
            }
            JsonObject detail = p.deepCopy();
            detail.remove("linkMan");
            detail.addProperty("recruitStatusType", status(p) == 1 ? 1 : 0);
            JsonObject apply = apply(p, str(c, "idCode"));
            // as the calling company sees it: 0 enrolled, 1 admitted, 2 expired, 3 open for enrolment
            detail.addProperty("statusType", apply != null ? apply.get("storage").getAsInt() : status(p) == 1 ? 2 : 3);
            JsonObject info = new JsonObject();
            info.addProperty("companyName", str(p, "companyName"));
            info.addProperty("categary", str(p, "serviceCategaryName"));
            JsonObject r = new JsonObject();
            r.add("detail", detail);
            r.add("campanyInfo", info);
            r.add("linkMan", p.get("linkMan"));
            return ok(r);
        });
        // the caller's company enrols; its company data come from the caller's profile
        AppOps.on("/json/apply/save", "", c -> {
            JsonObject p = conscribe(c.get("projectId").getAsInt());
            JsonObject u = AppOps.users().get(AppOps.caller);
            if (p == null || u == null || status(p) == 1) {
                return fail("01", "该招募已结束");
            }
            if (apply(p, str(c, "bidIdCode")) != null) {
                return fail("02", "您已报名该招募");
            }
            JsonObject company = u.getAsJsonArray("providerList").get(0).getAsJsonObject();
            JsonObject a = new JsonObject();
            a.addProperty("projectId", p.get("projectId").getAsInt());
            a.addProperty("bidIdCode", str(c, "bidIdCode"));
            a.addProperty("companyName", str(company, "company"));
            a.addProperty("area", str(company, "area"));
            a.addProperty("serviceCategaryName", "");
            a.addProperty("capital", "");
            a.addProperty("bidTime", System.currentTimeMillis());
            a.addProperty("wkId", AppOps.caller);
            a.addProperty("storage", 0);
            data().getAsJsonArray("applies").add(a);
            HomeOps.notice(p, "2", "您有新的报名", str(company, "company"));
            return okWith(new JsonObject(), "报名成功");
        });
        AppOps.on("/json/apply/applyList", "", c -> list(companies(c, 0)));
        AppOps.on("/json/apply/inStorageList", "", c -> list(companies(c, 1)));
        AppOps.on("/json/apply/inStorage", "", c -> {
            JsonObject a = apply(conscribe(c.get("projectId").getAsInt()), str(c, "idCode"));
            if (a == null) {
                return fail("01", "该企业未报名");
            }
            a.addProperty("storage", 1);
            return ok(new JsonObject());
        });
        AppOps.on("/json/business/companys", "CarInsuranceProjectDetails", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("recommends")) {
                if (str(e.getAsJsonObject(), "company").contains(str(c, "key"))) {
                    found.add(e);
                }
            }
            return list(page(found, c, "pageNum", c.get("pageSize").getAsInt()));
        });
        // the recruitments that a company enrolled in; statusType -1 all, 0 enrolled, 1 admitted, 2 expired
        AppOps.on("/json/apply/inStorageManagementList", "", c -> {
            JsonArray found = new JsonArray();
            int status = c.has("statusType") ? c.get("statusType").getAsInt() : -1;
            for (JsonElement e : data().getAsJsonArray("applies")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject p = conscribe(a.get("projectId").getAsInt());
                int mine = status(p) == 1 ? 2 : a.get("storage").getAsInt();
                if (str(a, "bidIdCode").equals(str(c, "idCode")) && str(p, "projectName").contains(str(c, "key"))
                        && (status == -1 || status == mine)) {
                    found.add(manageItem(p, mine));
                }
            }
            // a company that enrolled nowhere gets an error, so the app shows its empty page
            return found.size() == 0 && status == -1 && str(c, "key").isEmpty() ? fail("01", "暂无报名信息")
                    : list(page(found, c, "page", c.get("rows").getAsInt()));
        });
    }

    /** 1 when the deadline has passed, else 3 (recruiting). */
    private static int status(JsonObject p) {
        return p.get("deadline").getAsLong() < System.currentTimeMillis() ? 1 : 3;
    }

    private static JsonObject manageItem(JsonObject p, int statusType) throws Exception {
        JsonObject m = new JsonObject();
        for (String key : new String[]{"projectId", "projectName", "companyName", "idCode", "wkId", "serviceCategaryName",
                "projectAmount", "deadline", "provinces"}) {
            m.add(key, p.get(key));
        }
        m.addProperty("statusType", statusType);
        int applied = 0, stored = 0;
        for (JsonElement e : data().getAsJsonArray("applies")) {
            if (e.getAsJsonObject().get("projectId").getAsInt() == p.get("projectId").getAsInt()) {
                applied++;
                stored += e.getAsJsonObject().get("storage").getAsInt();
            }
        }
        m.addProperty("enrolCount", applied);
        m.addProperty("apply", applied);
        m.addProperty("storageCount", stored);
        m.addProperty("storage", stored);
        return m;
    }

    /** {count, item} of a recruitment's enrolled (storage 0) or admitted (storage 1) companies. */
    private static JsonObject companies(JsonObject c, int storage) throws Exception {
        JsonArray found = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("applies")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("projectId").getAsInt() == c.get("projectId").getAsInt() && a.get("storage").getAsInt() == storage
                    && str(a, "companyName").contains(str(c, "key"))) {
                found.add(a);
            }
        }
        return page(found, c, "page", c.get("rows").getAsInt());
    }

    /** One page of a list as {count, item}. */
    private static JsonObject page(JsonArray all, JsonObject c, String pageKey, int rows) {
        int page = c.has(pageKey) ? c.get(pageKey).getAsInt() : 1;
        JsonArray item = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
            item.add(all.get(i));
        }
        JsonObject r = new JsonObject();
        r.addProperty("count", all.size());
        r.add("item", item);
        return r;
    }

    /** The answer with a list page; an empty page says so in its message. */
    private static String list(JsonObject page) {
        return page.getAsJsonArray("item").size() == 0 ? okWith(page, "暂无数据") : ok(page);
    }

    private static String okWith(JsonObject response, String msg) {
        JsonObject r = new JsonParser().parse(AppOps.ok(response)).getAsJsonObject();
        r.addProperty("msg", msg);
        return r.toString();
    }

    private static JsonObject apply(JsonObject p, String idCode) throws Exception {
        for (JsonElement e : data().getAsJsonArray("applies")) {
            JsonObject a = e.getAsJsonObject();
            if (p != null && a.get("projectId").getAsInt() == p.get("projectId").getAsInt() && str(a, "bidIdCode").equals(idCode)) {
                return a;
            }
        }
        return null;
    }

    /** The open recruitments as home feed rows (business type 2), newest first. */
    static JsonArray feed() throws Exception {
        JsonArray feed = new JsonArray();
        for (int i = conscribes().size() - 1; i >= 0; i--) {
            JsonObject p = conscribes().get(i).getAsJsonObject();
            if (status(p) == 3) {
                feed.add(HomeOps.feedRow(p, new JsonPrimitive(2)));
            }
        }
        return feed;
    }

    static JsonObject conscribe(int projectId) throws Exception {
        for (JsonElement e : conscribes()) {
            if (e.getAsJsonObject().get("projectId").getAsInt() == projectId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The recruitments in the order they were published. */
    static JsonArray conscribes() throws Exception {
        return data().getAsJsonArray("conscribes");
    }

    private static JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("conscribe_data.json")).getAsJsonObject();
        }
        return data;
    }
}
