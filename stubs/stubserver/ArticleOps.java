// Stand-in for the app backend's company articles (/json/businessNews): publish (the new article also leads the
// circle feed), a company's articles, one article with whether the caller took its red packet, share data, delete,
// the promotion red packet and who took it. Articles start from article_data.json; what the app posts is kept.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

/**
 * Each handler registered through AppOps.on takes the parsed request c and returns a JSON string,
 * and all of them read and change the one articles array. That array is loaded lazily from
 * article_data.json on the first all() call and is then kept for the life of the process.
 * Publishing also puts a type 3 card holding the same article object at the head of
 * CircleOps.feed(). view() answers a deep copy with isReceiveRed set from the hidden receivers
 * array, which it strips. Ids count up from seq, so the first published article is n701.
 */
public class ArticleOps {

    private static JsonArray articles;
    private static int seq = 700;

    public static void register(StubServer s) {
        String p = "/json/businessNews/";
        AppOps.on(p + "add", "ic_search", c -> {
            if (str(c, "title").trim().isEmpty()) {
                return fail("01", "标题不能为空");
            }
            JsonObject u = AppOps.users().get(AppOps.caller);
            JsonObject a = new JsonObject();
            a.addProperty("id", "n" + (++seq));
            a.addProperty("title", str(c, "title"));
            a.addProperty("newsCover", str(c, "newsCover"));
            a.addProperty("idCode", str(c, "idCode"));
            a.addProperty("wkid", AppOps.caller);
            a.addProperty("auserName", u == null ? "" : str(u, "name"));
            a.addProperty("auserJobo", u == null ? "" : str(u.getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject(), "position"));
            a.addProperty("auserCompany", u == null ? "" : str(u.getAsJsonArray("providerList").get(0).getAsJsonObject(), "company"));
            a.addProperty("picUrl", u == null ? "" : str(u, "picUrl"));
            a.addProperty("createTime", System.currentTimeMillis());
            a.addProperty("postedDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            a.addProperty("newRedPacketId", "");
            a.addProperty("share", 0);
            a.add("businessNewsInfos", c.has("businessNewsInfos") ? c.get("businessNewsInfos") : new JsonArray());
            all().add(a);
            JsonObject card = new JsonObject();
            card.addProperty("type", 3);
            card.add("createTime", a.get("createTime"));
            card.add("businessNews", a);
            CircleOps.feed().add(0, card);
            return LiveOps.done("发布成功", a);
        });
        AppOps.on(p + "query", "", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : all()) {
                if (str(e.getAsJsonObject(), "idCode").equals(str(c, "idCode"))) {
                    found.add(view(e.getAsJsonObject()));
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", found);
            return LiveOps.done(found.size() == 0 ? "暂无文章" : "成功", r);
        });
        AppOps.on(p + "getNewsSharing", "", c -> {
            JsonObject a = article(str(c, "id"));
            return a == null ? fail("01", "文章不存在") : ok(AppOps.items(view(a)));
        });
        AppOps.on("/json/personal/share", "newssharing", c -> {
            JsonObject a = article(str(c, "id"));
            if (a == null) {
                return fail("01", "文章不存在");
            }
            JsonObject share = new JsonObject();
            share.addProperty("title", str(a, "title"));
            share.addProperty("memo", str(a, "auserCompany") + "的文章");
            share.addProperty("pic_url", str(a, "newsCover"));
            share.addProperty("link", "http://127.0.0.1:" + StubServer.PORT + "/h5/news.html?id=" + str(a, "id"));
            return ok(share);
        });
        AppOps.on(p + "delete", "", c -> {
            List<JsonObject> gone = new ArrayList<>();
            for (String id : str(c, "id").split(",")) {
                JsonObject a = article(id.trim());
                if (a == null || !str(a, "wkid").equals(AppOps.caller)) {
                    return fail("01", "只能删除自己发布的文章");
                }
                gone.add(a);
            }
            for (JsonObject a : gone) {
                all().remove(a);
            }
            return LiveOps.done("删除成功");
        });
        AppOps.on(p + "addRedPacket", "", c -> {
            JsonObject a = article(str(c, "newId"));
            if (a == null || !str(a, "wkid").equals(AppOps.caller)) {
                return fail("01", "文章不存在");
            }
            a.addProperty("newRedPacketId", str(c, "newRedPacketId"));
            a.add("isAddFriends", c.get("isAddFriends"));
            return LiveOps.done("红包已添加到文章");
        });
        AppOps.on(p + "receiveRed", "", c -> {
            JsonObject a = article(str(c, "newId"));
            if (a == null || !str(a, "newRedPacketId").equals(str(c, "newRedPacketId"))) {
                return fail("01", "红包不存在");
            }
            receivers(a).add(AppOps.caller);
            return ok(new JsonObject());
        });
        AppOps.on(p + "transmission", "", c -> ok(new JsonObject()));
    }

    /** The article as the caller sees it: whether the caller took its red packet. */
    static JsonObject view(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.addProperty("isReceiveRed", receivers(a).contains(new JsonPrimitive(AppOps.caller)) ? 1 : 0);
        v.remove("receivers");
        return v;
    }

    private static JsonArray receivers(JsonObject a) {
        if (!a.has("receivers")) {
            a.add("receivers", new JsonArray());
        }
        return a.getAsJsonArray("receivers");
    }

    static JsonObject article(String id) throws Exception {
        for (JsonElement e : all()) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray all() throws Exception {
        if (articles == null) {
            articles = new JsonParser().parse(StubServer.data("article_data.json")).getAsJsonObject().getAsJsonArray("articles");
        }
        return articles;
    }
}
