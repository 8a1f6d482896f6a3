// Stand-in for the app backend's enterprise application data (smallest part, for the recruitment pickers): the
// service areas (regions with their provinces) and the service types (three levels). The lists sit in
// apply_data.json.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.AppOps.items;
import static stubserver.AppOps.ok;

public class ApplyOps {

    private static JsonObject data;

    public static void register(StubServer s) {
        AppOps.on("/query/province", "province", c -> ok(list("areas")));
        AppOps.on("/query/categary", "categary", c -> ok(list("types")));
    }

    private static JsonObject list(String kind) throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("apply_data.json")).getAsJsonObject();
        }
        JsonObject r = items();
        r.add("item", data.getAsJsonArray(kind));
        return r;
    }
}
