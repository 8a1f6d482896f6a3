// Stand-in for the app backend's home page operations, so far only the prompt above the home feed: one line per
// user status (getBannerMsg), from home_data.json; a status without a prompt gets none.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class HomeOps {

    private static JsonObject data;

    public static void register(StubServer s) {
        AppOps.on("/json/span/get", null, c -> {
            JsonObject prompts = data().getAsJsonObject("bannerMsg");
            String status = str(c, "userStatus");
            if (!prompts.has(status)) {
                return fail("01", "暂无提示");
            }
            JsonObject r = new JsonObject();
            r.add("content", prompts.get(status));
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
