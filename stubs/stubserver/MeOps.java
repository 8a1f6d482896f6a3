// Stand-in for the app backend's "me" operations: a person's own circle posts as their profile page reads them
// (newest first, with the count), the name-card photo and its
// share. What the app posts is kept in memory so that a later read shows it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class MeOps {

    public static void register(StubServer s) {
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
    }
}
