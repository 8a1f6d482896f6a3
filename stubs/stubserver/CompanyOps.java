// Stand-in for the app backend's company data operations (the enterprise query service): registration data by
// name, legal person, change history, suspected relations, trademarks and their details, patents, software and
// works copyrights, certificates and their details, annual reports, investments, shareholders, the company graph
// pages, credit and court records, job postings, websites, news, intro, more info and products, a supplier's
// admission list, and a company's page data by name (companyinfo; its counts of bids, won and published tenders, lives and
// articles come from those records).
// The records sit per company idCode in company_data.json; an unknown idCode gets empty lists.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class CompanyOps {

    private static JsonObject data;

    public static void register(StubServer s) {
        AppOps.on("/json/query/brand", "ic_search", c -> ok(list(c, "brands")));
        AppOps.on("/json/query/branddetails", "ic_search", c -> ok(find("brands", "id", str(c, "id"))));
        AppOps.on("/json/query/patents", "ic_search", c -> ok(list(c, "patents")));
        AppOps.on("/json/query/software", "ic_search", c -> ok(list(c, "software")));
        AppOps.on("/json/query/works", "ic_search", c -> ok(list(c, "works")));
        AppOps.on("/query/getAnnualReportSummaryInfo", "detail", c -> ok(list(c, "reports")));
        AppOps.on("/query/searchInvestment", "detail", c -> ok(list(c, "investments")));
        // the equity tree: its root's children are the shareholders
        AppOps.on("/query/getCompanyEquityShare", "detail", c -> {
            JsonObject root = new JsonObject();
            root.add("children", list(c, "shareholders").getAsJsonArray("item"));
            return ok(AppOps.items(root));
        });
        AppOps.on("/query/enterpriseCertificate", "detail", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement cert : list(c, "certificates").getAsJsonArray("item")) {
                if (str(cert.getAsJsonObject(), "type").equals(str(c, "certCategory"))) {
                    found.add(cert);
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", found);
            r.addProperty("count", found.size());
            return ok(r);
        });
        // graph pages: any head code (CESTree, STRTree, ETree) gets the page address for that graph
        AppOps.on("/query/H5Tree", null, c -> {
            JsonObject r = new JsonObject();
            r.addProperty("url", "http://127.0.0.1:" + StubServer.PORT + "/h5/tree.html?idCode=" + str(c, "idCode"));
            return ok(r);
        });
        // a company's page data by name; its logo is the one the logo upload keeps on its provider record
        AppOps.on("/json/companyinfo", "", c -> {
            JsonArray found = new JsonArray();
            for (String idCode : data().keySet()) {
                JsonObject info = data().getAsJsonObject(idCode).getAsJsonObject("info");
                if (info != null && str(info, "companyName").equals(str(c, "companyName"))) {
                    for (JsonObject user : AppOps.users().values()) {
                        for (JsonElement p : array(user, "providerList")) {
                            if (str(p.getAsJsonObject(), "idCode").equals(idCode) && !str(p.getAsJsonObject(), "companyLogo").isEmpty()) {
                                info.addProperty("logo", str(p.getAsJsonObject(), "companyLogo"));
                            }
                        }
                    }
                    counts(info, idCode);
                    found.add(info);
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", found);
            return ok(r);
        });
        AppOps.on("/query/ic_detail", "ic_detail", c -> ok(byName(str(c, "name"))));
        AppOps.on("/json/provider", "responser_detail", c -> ok(list(c, "legal")));
        AppOps.on("/json/provider", "exception", c -> ok(list(c, "exceptions")));
        AppOps.on("/json/provider", "credit_lost", c -> ok(list(c, "creditLost")));
        AppOps.on("/query/historicalChanges", "detail", c -> ok(list(c, "history")));
        AppOps.on("/query/searchTreeRelation", "detail", c -> ok(page(c, "doubt")));
        AppOps.on("/query/searchShiXin", "detail", c -> ok(page(c, "enforced")));
        AppOps.on("/query/searchCourtAnnouncement", "detail", c -> ok(page(c, "courtNotices")));
        AppOps.on("/json/query/op_court", "", c -> ok(list(c, "openCourts")));
        // a court session's detail, by the id of its row in the list
        AppOps.on("/json/query/op_courtdetails", "ic_search", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement session : find("openCourts", "id", str(c, "id")).getAsJsonArray("item")) {
                found.add(session.getAsJsonObject().get("detail"));
            }
            JsonObject r = new JsonObject();
            r.add("item", found);
            return ok(r);
        });
        AppOps.on("/query/enterpriseCertificateInfo", "detail", c -> ok(find("certificates", "id", str(c, "certId"))));
        AppOps.on("/query/recruit", "detail", c -> ok(list(c, "recruits")));
        AppOps.on("/query/registrationWebsite", "detail", c -> ok(list(c, "websites")));
        AppOps.on("/query/getNews", "detail", c -> ok(list(c, "news")));
        AppOps.on("/json/query/enterprise-intro", "detail", c -> ok(list(c, "intro")));
        AppOps.on("/json/query/enterprise-information", "ic_search", c -> ok(list(c, "moreMsg")));
        AppOps.on("/json/query/product-information", "ic_search", c -> ok(list(c, "products")));
        // a supplier's admission records grouped by project (its projects bid on and won: HomeOps)
        AppOps.on("/json/apply/inStorageCompanyList/group", "group", c -> ok(page(pageOf(c), "storageGroups")));
    }

    /** The counts beside the page's lists that the app's posts change, from the records that those lists show. */
    private static void counts(JsonObject info, String idCode) throws Exception {
        int bids = 0;
        int won = 0;
        int published = 0;
        for (JsonElement e : HomeOps.data().getAsJsonArray("tenders")) {
            JsonObject bid = HomeOps.bidOf(e.getAsJsonObject(), idCode);
            bids += bid == null ? 0 : 1;
            won += bid != null && bid.get("ifBid").getAsInt() == 1 ? 1 : 0;
            published += str(e.getAsJsonObject(), "idcode").equals(idCode) ? 1 : 0;
        }
        int lives = 0;
        for (JsonElement e : LiveOps.list("lives")) {
            lives += str(e.getAsJsonObject(), "idCode").equals(idCode) ? 1 : 0;
        }
        int news = 0;
        for (JsonElement e : ArticleOps.all()) {
            news += str(e.getAsJsonObject(), "idCode").equals(idCode) ? 1 : 0;
        }
        info.addProperty("tenderCount", bids);
        info.addProperty("bidCount", won);
        info.addProperty("invitationCount", published);
        info.addProperty("liveCount", lives);
        info.addProperty("newsCount", news);
    }

    /** The content with its page and rows given as pageIndex and pageSize. */
    private static JsonObject pageOf(JsonObject content) {
        JsonObject c = content.deepCopy();
        if (c.has("page")) {
            c.add("pageIndex", c.get("page"));
        }
        if (c.has("rows")) {
            c.add("pageSize", c.get("rows"));
        }
        return c;
    }

    /** The registration data of the company named in "name", found by its detail record. */
    private static JsonObject byName(String name) throws Exception {
        JsonArray found = new JsonArray();
        for (String idCode : data().keySet()) {
            JsonObject detail = data().getAsJsonObject(idCode).getAsJsonObject("detail");
            if (detail != null && str(detail, "name").equals(name)) {
                found.add(detail);
            }
        }
        JsonObject r = new JsonObject();
        r.add("item", found);
        return r;
    }

    /** The record of a kind, in any company, whose field key equals value; {item:[]} when none. */
    private static JsonObject find(String kind, String key, String value) throws Exception {
        JsonArray found = new JsonArray();
        for (String idCode : data().keySet()) {
            for (JsonElement e : array(data().getAsJsonObject(idCode), kind)) {
                if (str(e.getAsJsonObject(), key).equals(value)) {
                    found.add(e);
                }
            }
        }
        JsonObject r = new JsonObject();
        r.add("item", found);
        return r;
    }

    /** One page (pageIndex from 1, pageSize) of one company's records of a kind whose projectName holds the key. */
    private static JsonObject page(JsonObject content, String kind) throws Exception {
        JsonArray all = new JsonArray();
        for (JsonElement e : list(content, kind).getAsJsonArray("item")) {
            if (!e.getAsJsonObject().has("projectName") || str(e.getAsJsonObject(), "projectName").contains(str(content, "key"))) {
                all.add(e);
            }
        }
        int index = content.has("pageIndex") ? content.get("pageIndex").getAsInt() : 1;
        int size = content.has("pageSize") ? content.get("pageSize").getAsInt() : all.size();
        JsonArray item = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < all.size() && i < index * size; i++) {
            item.add(all.get(i));
        }
        JsonObject r = new JsonObject();
        r.add("item", item);
        r.addProperty("count", all.size());
        return r;
    }

    /** {count, item} of one company's records of a kind. */
    private static JsonObject list(JsonObject content, String kind) throws Exception {
        JsonObject company = data().has(str(content, "idCode")) ? data().getAsJsonObject(str(content, "idCode")) : new JsonObject();
        JsonArray item = array(company, kind);
        JsonObject r = new JsonObject();
        r.add("item", item);
        r.addProperty("count", item.size());
        return r;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("company_data.json")).getAsJsonObject();
        }
        return data;
    }
}
