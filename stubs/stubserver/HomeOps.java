// Stand-in for the app backend's home page operations (smallest part, for the recruitments): the home feed,
// which lists the open recruitments newest first (business type 2), a recruitment's share card, and the share
// record that the app reports after a share. Recorded shares are kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class HomeOps {

    /** The shares that the app reported, in order. */
    public static final JsonArray shares = new JsonArray();

    public static void register(StubServer s) {
        AppOps.on("/json/business/index", "SearchFriend", c -> {
            JsonArray feed = new JsonArray();
            JsonArray all = ConscribeOps.conscribes();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject p = all.get(i).getAsJsonObject();
                if (p.get("deadline").getAsLong() > System.currentTimeMillis()) {
                    JsonObject man = p.getAsJsonArray("linkMan").get(0).getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("id", p.get("projectId"));
                    item.add("title", p.get("projectName"));
                    item.add("comName", p.get("companyName"));
                    item.add("area", p.get("provinces"));
                    item.add("capital", p.get("projectAmount"));
                    item.addProperty("time", String.valueOf(p.get("deadline").getAsLong()));
                    item.addProperty("businessType", 2);
                    item.addProperty("imageUrl", "");
                    item.addProperty("mainUsrName", str(man, "name"));
                    item.addProperty("position", str(man, "position"));
                    feed.add(item);
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", feed);
            return ok(r);
        });
        AppOps.on("/json/personal/share", "zhaomu", c -> {
            JsonObject card = new JsonObject();
            for (JsonElement e : ConscribeOps.conscribes()) {
                if (e.getAsJsonObject().get("projectId").getAsInt() == c.get("projectId").getAsInt()) {
                    card.add("title", e.getAsJsonObject().get("projectName"));
                    card.addProperty("memo", str(e.getAsJsonObject(), "companyName") + "正在招募，快来报名");
                }
            }
            card.addProperty("pic_url", "");
            card.addProperty("link", "http://127.0.0.1:" + StubServer.PORT + "/h5/conscribe.html?projectId=" + c.get("projectId").getAsInt());
            return ok(card);
        });
        AppOps.on("/json/rewards/share", "", c -> {
            shares.add(c);
            return ok(new JsonObject());
        });
    }
}
