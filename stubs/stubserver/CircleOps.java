// Stand-in for the app backend's circle operations, the part a user's page and the friend settings need: the
// latest post of a user as their page shows it (count, text, picture), and the circle permissions between two
// users (type 0: they don't see my posts, type 1: I don't see theirs), kept in memory. The posts sit in
// circle_data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class CircleOps {

    private static JsonObject data;
    // "wkId>objId>type" of the permissions set
    private static final Set<String> blacks = new HashSet<>();

    public static void register(StubServer s) {
        AppOps.on("/json/merge/personal", "CircleDetails", c -> {
            JsonObject top = data().getAsJsonObject("tops").getAsJsonObject(str(c, "objwkid"));
            if (top == null) {
                top = new JsonParser().parse("{totalCout:0,title:'',url:''}").getAsJsonObject();
            }
            return ok(top);
        });
        AppOps.on("/json/qmgs.action", "NeighborCircle", c -> {
            if (!"CircleBlackDetails".equals(str(c, "action"))) {
                return fail("99", "未知的操作：" + str(c, "action"));
            }
            JsonArray list = new JsonArray();
            for (String type : new String[]{"0", "1"}) {
                if (blacks.contains(str(c, "wkId") + ">" + str(c, "objId") + ">" + type)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", type);
                    list.add(item);
                }
            }
            return ok(wrap(list));
        });
        AppOps.on("/json/qmgs.action", "BatchPullCircleBlack", c -> {
            for (JsonElement id : c.getAsJsonArray("objId")) {
                blacks.add(str(c, "wkId") + ">" + id.getAsString() + ">" + str(c, "opertype"));
            }
            return ok(new JsonObject());
        });
        AppOps.on("/json/qmgs.action", "BatchDelCircleBlack", c -> {
            for (JsonElement id : c.getAsJsonArray("objId")) {
                blacks.remove(str(c, "wkId") + ">" + id.getAsString() + ">" + str(c, "opertype"));
            }
            return ok(new JsonObject());
        });
    }

    private static JsonObject wrap(JsonArray list) {
        JsonObject r = new JsonObject();
        r.add("item", list);
        r.addProperty("count", list.size());
        return r;
    }

    private static JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("circle_data.json")).getAsJsonObject();
        }
        return data;
    }
}
