// Stand-in for the app backend's enterprise platform operations used by the developer home page, topics and
// invitations: a company's admitted suppliers by idCode (its tenders are HomeOps's), topic lists and topic feeds, the
// invitation code and counts. The records sit in ydy_data.json (its promoted customers are served by MeOps).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class YdyOps {

    private static JsonObject data;

    public static void register(StubServer s) {
        AppOps.on("/json/apply/inStorageCompanyList", "inStorageManagementList", c -> ok(where("instorage", "idCode", str(c, "idCode"))));
        // hottest (sort v3) by reads, the create screens' suggestions (v2) as listed, newest (other sorts) last added
        // first; one page holds them all
        AppOps.on("/json/Topic-topicModule.action", "TopicList", c -> {
            JsonObject r = where("topics", null, null);
            List<JsonElement> topics = new ArrayList<>();
            if (!c.has("page") || c.get("page").getAsInt() <= 1) {
                r.getAsJsonArray("item").forEach(topics::add);
            }
            if ("v3".equals(str(c, "sort"))) {
                topics.sort(Comparator.comparingInt((JsonElement t) -> t.getAsJsonObject().get("readNum").getAsInt()).reversed());
            } else if (!"v2".equals(str(c, "sort"))) {
                Collections.reverse(topics);
            }
            JsonArray item = new JsonArray();
            topics.forEach(item::add);
            r.add("item", item);
            return ok(r);
        });
        AppOps.on("/json/Topic-topicModule.action", "SelectTopicList", c -> ok(where("topics", null, null)));
        // a topic's feed: the canned posts, then the circle's posts that name the topic; pinned circle posts join the
        // canned top list; the caller who published the topic may pin and edit it
        AppOps.on("/json/Topic-topicModule.action", "TopicDetails", c -> {
            String title = str(c, "title");
            JsonObject r = new JsonObject();
            for (JsonElement t : data().getAsJsonArray("topics")) {
                if (str(t.getAsJsonObject(), "title").equals(title)) {
                    JsonObject topic = t.getAsJsonObject().deepCopy();
                    topic.addProperty("isPublisher", str(topic, "publisher").equals(AppOps.caller) ? 1 : 0);
                    r.add("topic", topic);
                }
            }
            // later pages are empty: the feed fits on page 1
            boolean first = !c.has("page") || c.get("page").getAsInt() <= 1;
            JsonArray dynamics = first ? array(data().getAsJsonObject("topicDynamics"), title).deepCopy() : new JsonArray();
            JsonArray top = array(data().getAsJsonObject("topTopics"), title).deepCopy();
            for (JsonObject post : CircleOps.postsAbout(title)) {
                if (first) {
                    JsonObject d = new JsonObject();
                    d.addProperty("dynamicType", 0);
                    d.add("dynamicDetails", post);
                    dynamics.add(d);
                }
                if (post.has("isTop") && post.get("isTop").getAsInt() == 1) {
                    JsonObject pinned = new JsonObject();
                    pinned.add("id", post.get("id"));
                    pinned.add("content", post.get("content"));
                    top.add(pinned);
                }
            }
            r.add("dynamicList", dynamics);
            r.add("topTopics", top);
            return ok(r);
        });
        // the topic's publisher edits its introduction (content) or picture (imageUrl)
        AppOps.on("/json/updateTopic", "CirclePraise", c -> {
            for (JsonElement t : data().getAsJsonArray("topics")) {
                JsonObject topic = t.getAsJsonObject();
                if (str(topic, "sign").equals(str(c, "sign"))) {
                    if (!str(topic, "publisher").equals(AppOps.caller)) {
                        return AppOps.fail("01", "只有话题发起人可以修改");
                    }
                    for (String key : new String[]{"content", "imageUrl"}) {
                        if (c.has(key)) {
                            topic.add(key, c.get(key));
                        }
                    }
                    return ok(topic);
                }
            }
            return AppOps.fail("01", "话题不存在");
        });
        AppOps.on("/json/personal/share", "share", c -> ok(data().get("invite")));
        AppOps.on("/json/personal/share", "invite_list", c -> ok(data().get("inviteDetail")));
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
