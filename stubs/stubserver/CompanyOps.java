// Stand-in for the app backend's company data operations (the enterprise query service): trademarks and their
// details, patents, software and works copyrights, certificates, annual reports, investments, shareholders and
// the company graph pages.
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
        AppOps.on("/json/query/branddetails", "ic_search", c -> {
            JsonArray found = new JsonArray();
            for (String idCode : data().keySet()) {
                for (JsonElement b : array(data().getAsJsonObject(idCode), "brands")) {
                    if (str(b.getAsJsonObject(), "id").equals(str(c, "id"))) {
                        found.add(b);
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", found);
            return ok(r);
        });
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
