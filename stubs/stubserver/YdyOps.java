// Stand-in for the app backend's enterprise platform operations used by the developer home page, topics,
// invitations, keyword clickers and sales promotion management: a company's tenders,
// admitted suppliers by idCode, topic lists and topic feeds, the invitation code and counts,
// who clicked a keyword, and promoted customers by status. The records sit in ydy_data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class YdyOps {

    private static JsonObject data;

    public static void register(StubServer s) {
        // the same path serves the home feed (other actions) and a company's own tenders (action zhaobiao)
        AppOps.on("/json/invitation/list", "", c -> ok("zhaobiao".equals(str(c, "action"))
                ? where("tenders", "idcode", str(c, "idCode")) : where("tenders", null, null)));
        AppOps.on("/json/apply/inStorageCompanyList", "inStorageManagementList", c -> ok(where("instorage", "idCode", str(c, "idCode"))));
        AppOps.on("/json/Topic-topicModule.action", "TopicList", c -> ok(where("topics", null, null)));
        AppOps.on("/json/Topic-topicModule.action", "SelectTopicList", c -> ok(where("topics", null, null)));
        AppOps.on("/json/Topic-topicModule.action", "TopicDetails", c -> {
            String title = str(c, "title");
            JsonObject r = new JsonObject();
            for (JsonElement t : data().getAsJsonArray("topics")) {
                if (str(t.getAsJsonObject(), "title").equals(title)) {
                    r.add("topic", t);
                }
            }
            // later pages are empty: the canned feed fits on page 1
            boolean first = !c.has("page") || c.get("page").getAsInt() <= 1;
            r.add("dynamicList", first ? array(data().getAsJsonObject("topicDynamics"), title) : new JsonArray());
            r.add("topTopics", array(data().getAsJsonObject("topTopics"), title));
            return ok(r);
        });
        AppOps.on("/json/personal/share", "share", c -> ok(data().get("invite")));
        AppOps.on("/json/personal/share", "invite_list", c -> ok(data().get("inviteDetail")));
        // the same path serves the searched-user list (with searchWord) and the clicker list (without)
        AppOps.on("/json/enterpriseKeyword/searchUser", "", c -> {
            JsonObject r = new JsonObject();
            r.add("item", c.has("searchWord") ? new JsonArray() : array(data().getAsJsonObject("clickers"), str(c, "id")));
            return ok(r);
        });
        AppOps.on("/json/salesclient/queryall", "", c -> ok(where("salesAccounts", "isVerify", str(c, "isVerify"))));
    }

    /** {item} of the records of a kind whose key equals value (all records when key is null). */
    private static JsonObject where(String kind, String key, String value) throws Exception {
        JsonArray item = new JsonArray();
        for (JsonElement e : data().getAsJsonArray(kind)) {
            if (key == null || str(e.getAsJsonObject(), key).equals(value)) {
                item.add(e);
            }
        }
        JsonObject r = new JsonObject();
        r.add("item", item);
        return r;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("ydy_data.json")).getAsJsonObject();
        }
        return data;
    }
}
