// Stand-in for the app backend's search service: the search over tenders, suppliers, recruitments, projects and
// developers (with their lives, articles and posts), all types grouped or one type paged; each user's search
// history; the hot words; and the record of a supplier result opened from a search. The tenders, projects and
// recruitments are those of HomeOps and ConscribeOps; the suppliers and developers sit in search_data.json, naming
// their live, article and posts by id; a search finds the records whose texts hold any of its words (an empty word
// finds all). Each search is kept in the caller's history and counted for the keyword (KeyWordOps). A record naming a
// user (circleOf) shows that user's newest circle post (CircleOps) as its post.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class SearchOps {

    private static JsonObject data;
    // wkId -> history, latest first
    private static final Map<String, List<JsonObject>> history = new HashMap<>();
    private static int historyIds;

    public static void register(StubServer s) {
        AppOps.on("/json/business/index", "search", c -> {
            String key = str(c, "searchKey").trim();
            int page = c.has("page") ? c.get("page").getAsInt() : 1;
            int rows = c.has("rows") ? c.get("rows").getAsInt() : 10;
            if (!key.isEmpty()) {
                remember(key);
                KeyWordOps.searched(key);
            }
            JsonArray groups = new JsonArray();
            List<JsonObject> all = found(key);
            for (int type = 0; type <= 4; type++) {
                if (c.has("businessType") && !String.valueOf(type).equals(str(c, "businessType"))) {
                    continue;
                }
                JsonArray found = new JsonArray();
                for (JsonObject r : all) {
                    if (r.get("businessType").getAsInt() == type) {
                        found.add(c.has("businessType") ? plain(r) : r);
                    }
                }
                // one type: that group's page, even when empty; all types: the first page of each type found
                if (c.has("businessType") || found.size() > 0) {
                    JsonArray item = new JsonArray();
                    for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++) {
                        item.add(found.get(i));
                    }
                    JsonObject group = new JsonObject();
                    group.addProperty("businessType", type);
                    group.add("item", item);
                    groups.add(group);
                }
            }
            return ok(wrap(groups));
        });
        AppOps.on("/json/business/index/search_history", "get", c -> {
            JsonArray item = new JsonArray();
            List<JsonObject> mine = history.getOrDefault(AppOps.caller, new ArrayList<>());
            for (int i = 0; i < Math.min(mine.size(), c.get("rows").getAsInt()); i++) {
                item.add(mine.get(i));
            }
            return ok(wrap(item));
        });
        AppOps.on("/json/business/index/search_history", "delete", c -> {
            history.getOrDefault(AppOps.caller, new ArrayList<>()).removeIf(h -> h.get("id").getAsInt() == c.get("id").getAsInt());
            return ok(new JsonObject());
        });
        AppOps.on("/json/enterpriseKeyword/hotSearchList", "", c -> {
            JsonArray item = new JsonArray();
            for (JsonElement word : data().getAsJsonArray("hot")) {
                JsonObject label = new JsonObject();
                label.add("lableName", word);
                item.add(label);
            }
            return ok(wrap(item));
        });
        // a supplier opened from a search (recordType 0) or a keyword clicked: counted for a bought keyword
        AppOps.on("/json/enterpriseKeyword/recordKeyword", "", c -> {
            KeyWordOps.clicked(str(c, "keyword"));
            return ok(new JsonObject());
        });
    }

    /** The records whose texts hold a word of the key, as result rows: the tenders and projects (HomeOps) and the
     *  recruitments (ConscribeOps) as home feed rows; the suppliers and developers of search_data.json, with the
     *  texts of the live, article and posts that they name. */
    private static List<JsonObject> found(String key) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement t : HomeOps.data().getAsJsonArray("tenders")) {
            if (matches(t, key)) {
                found.add(HomeOps.feedRow(t.getAsJsonObject(), t.getAsJsonObject().get("type")));
            }
        }
        for (JsonElement p : ConscribeOps.conscribes()) {
            if (matches(p, key)) {
                found.add(HomeOps.feedRow(p.getAsJsonObject(), new JsonPrimitive(2)));
            }
        }
        for (JsonElement e : data().getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("circleOf")) {
                r.add("bnc", CircleOps.newest(str(r, "circleOf")));
            }
            if (r.has("bLive")) {
                content(r.getAsJsonObject("bLive"), LiveOps.live(r.getAsJsonObject("bLive").get("id").getAsInt()), "title");
                content(r.getAsJsonObject("bNews"), ArticleOps.article(str(r.getAsJsonObject("bNews"), "id")), "title");
                content(r.getAsJsonObject("bTopic"), CircleOps.post(str(r.getAsJsonObject("bTopic"), "id")), "content");
                content(r.getAsJsonObject("bnc"), CircleOps.post(str(r.getAsJsonObject("bnc"), "id")), "content");
            }
            if (matches(r, key)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Gives a live, article or post named under a record the text of that record (none once it is gone). */
    private static void content(JsonObject named, JsonObject record, String key) {
        named.add("content", record == null ? null : record.get(key));
    }

    /** A record without the lives, articles and posts that only a search across all types lists under it. */
    private static JsonObject plain(JsonObject record) {
        JsonObject o = record.deepCopy();
        for (String extra : new String[]{"bLive", "bNews", "bTopic", "bnc"}) {
            o.remove(extra);
        }
        return o;
    }

    private static JsonObject wrap(JsonArray item) {
        JsonObject r = new JsonObject();
        r.add("item", item);
        return r;
    }

    /** Keeps a searched word at the top of the caller's history, once. */
    private static void remember(String key) {
        List<JsonObject> mine = history.computeIfAbsent(AppOps.caller, k -> new ArrayList<>());
        mine.removeIf(h -> h.get("keyword").getAsString().equals(key));
        JsonObject h = new JsonObject();
        h.addProperty("id", ++historyIds);
        h.addProperty("keyword", key);
        mine.add(0, h);
    }

    /** Whether any text of a record (nested ones included) holds one of the words of the key. */
    private static boolean matches(JsonElement record, String key) {
        if (key.isEmpty()) {
            return true;
        }
        for (String word : key.split("[\\s,，、]+")) {
            if (!word.isEmpty() && text(record).contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonElement e) {
        StringBuilder b = new StringBuilder();
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                b.append(text(field.getValue())).append('\n');
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                b.append(text(x)).append('\n');
            }
        } else if (e.isJsonPrimitive()) {
            b.append(e.getAsString());
        }
        return b.toString();
    }

    private static JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("search_data.json")).getAsJsonObject();
        }
        return data;
    }
}
