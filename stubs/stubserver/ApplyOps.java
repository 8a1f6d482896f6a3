// Stand-in for the app backend's enterprise registration data, the part that the home feed's filter needs: the
// service areas (provinces grouped by region) and the service types (the whole tree for parentId -1, else the
// children of that type). The records sit in apply_data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.AppOps.ok;

public class ApplyOps {

    private static JsonObject data;

    public static void register(StubServer s) {
        AppOps.on("/query/province", "province", c -> {
            JsonObject r = new JsonObject();
            r.add("item", data().getAsJsonArray("areas"));
            return ok(r);
        });
        AppOps.on("/query/categary", "categary", c -> {
            JsonObject r = new JsonObject();
            r.add("item", children(data().getAsJsonArray("types"), c.has("parentId") ? c.get("parentId").getAsInt() : -1));
            return ok(r);
        });
    }

    private static JsonArray children(JsonArray types, int parentId) {
        if (parentId == -1) {
            return types;
        }
        for (JsonElement e : types) {
            JsonObject t = e.getAsJsonObject();
            JsonArray found = t.get("categoryCode").getAsInt() == parentId ? t.getAsJsonArray("children")
                    : t.has("children") ? children(t.getAsJsonArray("children"), parentId) : new JsonArray();
            if (found.size() > 0) {
                return found;
            }
        }
        return new JsonArray();
    }

    private static JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("apply_data.json")).getAsJsonObject();
        }
        return data;
    }
}
