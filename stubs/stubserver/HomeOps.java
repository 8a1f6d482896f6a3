// Stand-in for the app backend's home page operations, part for the banners by type (ads): the start-screen ad
// (type 1, AppOps.startAd), the search screen's keyword promotion (6), the ad of a search (3, for the words its
// keyword holds) and the keyword promotion page (7). The banners sit in home_data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class HomeOps {

    private static JsonObject data;

    public static void register(StubServer s) {
        AppOps.on("/json/advertisingBy/queryAdvertisingByAll", "detail", c -> {
            int type = c.has("type") ? c.get("type").getAsInt() : 0;
            JsonArray list = new JsonArray();
            if (type == 1 && AppOps.startAd != null) {
                list.add(AppOps.startAd);
            }
            for (JsonElement e : data().getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                if (type != 1 && b.get("type").getAsInt() == type && str(c, "searchKey").contains(str(b, "keyword"))) {
                    list.add(b);
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", list);
            return ok(r);
        });
    }

    private static JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("home_data.json")).getAsJsonObject();
        }
        return data;
    }
}
