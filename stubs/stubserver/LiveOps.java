// Stand-in for the app backend's live rooms (/json/business_live): create (the new live also leads the circle feed),
// detail, enter and leave (viewers), start by its start time, close, delete, related lives, a company's lives, share link, viewers, the host's
// content and the chat room (lines, likes, red packets), unread counts, the promotion red packet and who took it.
// Lives, contents and chat lines start from live_data.json; what the app posts is kept in memory. A live whose
// start time has come is live (status 1) until its host closes it (status 2).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.items;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class LiveOps {

    private static JsonObject data;
    private static int seq = 1000;

    public static void register(StubServer s) {
        String p = "/json/business_live";
        AppOps.on(p, "release", c -> {
            if (str(c, "title").trim().isEmpty()) {
                return fail("01", "直播标题不能为空");
            }
            JsonObject live = new JsonObject();
            live.addProperty("id", ++seq);
            live.addProperty("title", str(c, "title"));
            live.addProperty("topicImg", str(c, "topicImg"));
            live.addProperty("startAt", c.get("startAt").getAsLong());
            live.addProperty("endAt", c.get("endAt").getAsLong());
            live.addProperty("createTime", System.currentTimeMillis());
            live.addProperty("liveStatus", 0);
            live.addProperty("liveRedPacketId", "");
            live.add("reviewers", new JsonArray());
            copyCreater(AppOps.caller, live);
            live.addProperty("idCode", provider(AppOps.caller, "idCode"));
            list("lives").add(live);
            // the new live leads the circle feed, as a new article does
            JsonObject card = new JsonObject();
            card.addProperty("type", 2);
            card.add("createTime", live.get("createTime"));
            card.add("businessLive", live);
            CircleOps.feed().add(0, card);
            return ok(items(view(live)));
        });
        AppOps.on(p, "detail", c -> {
            JsonObject live = live(c.get("id").getAsInt());
            return live == null ? fail("01", "直播不存在") : ok(items(view(live)));
        });
        // entering and leaving the room: the viewer list keeps each viewer once, with the last visit
        AppOps.on(p, "reviewersadd", c -> {
            JsonObject live = live(c.get("id").getAsInt());
            if (live != null) {
                JsonObject r = reviewer(live, AppOps.caller);
                if (r == null) {
                    r = new JsonObject();
                    copyReviewer(AppOps.caller, r);
                    live.getAsJsonArray("reviewers").add(r);
                }
                r.addProperty("reviewerLastVisted", System.currentTimeMillis());
                r.addProperty("state", "in");
            }
            return ok(new JsonObject());
        });
        AppOps.on(p, "overLive", c -> {
            JsonObject live = live(c.get("id").getAsInt());
            JsonObject r = live == null ? null : reviewer(live, AppOps.caller);
            if (r != null) {
                r.addProperty("state", "out");
                r.addProperty("reviewerLastVisted", System.currentTimeMillis());
            }
            return ok(new JsonObject());
        });
        AppOps.on(p, "close", c -> {
            JsonObject live = live(c.get("id").getAsInt());
            if (live == null || !str(live, "creater").equals(AppOps.caller)) {
                return fail("01", "只有主播可以关闭直播");
            }
            live.addProperty("liveStatus", 2);
            return done("直播已关闭");
        });
        AppOps.on(p, "deleteOverLive", c -> {
            List<JsonObject> gone = new ArrayList<>();
            for (String id : str(c, "id").split(",")) {
                JsonObject live = live(Integer.parseInt(id.trim()));
                if (live == null || !str(live, "creater").equals(AppOps.caller)) {
                    return fail("01", "不是自己发布的直播间不能删除");
                }
                if (status(live) == 1) {
                    return fail("01", "正在直播的直播间不能删除");
                }
                gone.add(live);
            }
            for (JsonObject live : gone) {
                list("lives").remove(live);
            }
            return done("删除成功");
        });
        AppOps.on(p, "related", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : list("lives")) {
                if (e.getAsJsonObject().get("id").getAsInt() != c.get("id").getAsInt()) {
                    found.add(view(e.getAsJsonObject()));
                }
            }
            return ok(page(found, c));
        });
        AppOps.on(p, "companyliveall", c -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : list("lives")) {
                if (str(e.getAsJsonObject(), "idCode").equals(str(c, "idCode"))) {
                    found.add(view(e.getAsJsonObject()));
                }
            }
            return ok(page(found, c));
        });
        AppOps.on(p, "share_link", c -> {
            JsonObject live = live(c.get("id").getAsInt());
            if (live == null) {
                return fail("01", "直播不存在");
            }
            JsonObject share = new JsonObject();
            share.addProperty("title", str(live, "title"));
            share.addProperty("memo", str(live, "createrCompanyName") + "的直播");
            share.addProperty("pic_url", str(live, "topicImg"));
            share.addProperty("link", "http://127.0.0.1:" + StubServer.PORT + "/h5/live.html?id=" + live.get("id").getAsInt());
            return ok(share);
        });
        AppOps.on(p, "reviewers", c -> {
            JsonObject live = live(c.get("id").getAsInt());
            JsonArray found = new JsonArray();
            if (live != null) {
                for (JsonElement e : live.getAsJsonArray("reviewers")) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    r.addProperty("liveid", live.get("id").getAsInt());
                    found.add(r);
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", found);
            return ok(r);
        });
        // the host's content
        AppOps.on(p, "data_list", c -> ok(lines("contents", c.get("id").getAsInt(), c)));
        AppOps.on(p, "add", c -> {
            JsonObject live = live(c.get("parentId").getAsInt());
            if (live == null || !str(live, "creater").equals(AppOps.caller)) {
                return fail("01", "只有主播可以发布直播内容");
            }
            if (status(live) != 1) {
                return fail("01", "直播未开始或已结束");
            }
            if (str(c, "content").trim().isEmpty()) {
                return fail("01", "发送内容不能为空");
            }
            JsonObject line = line(c);
            line.addProperty("creater", AppOps.caller);
            list("contents").add(line);
            return ok(line);
        });
        // the chat room
        AppOps.on(p + "/chat_room", "data_list", c -> ok(lines("chats", c.get("parentId").getAsInt(), c)));
        AppOps.on(p + "/chat_room", "add", c -> {
            JsonObject live = live(c.get("parentId").getAsInt());
            if (live == null) {
                return fail("01", "直播不存在");
            }
            if (c.get("contentType").getAsInt() == 0 && str(c, "content").trim().isEmpty()) {
                return fail("01", "发送内容不能为空");
            }
            JsonObject line = line(c);
            copyCreater(AppOps.caller, line);
            line.addProperty("redPacketId", str(c, "redPacketId"));
            list("chats").add(line);
            return ok(line);
        });
        // unread: chat lines and red packets by others since the caller's last visit
        AppOps.on(p + "/messagealert", "", c -> {
            JsonObject live = live(Integer.parseInt(str(c, "liveId")));
            JsonObject r = live == null ? null : reviewer(live, str(c, "nwkId"));
            long since = r == null ? 0 : r.get("reviewerLastVisted").getAsLong();
            int count = 0;
            int red = 0;
            for (JsonElement e : list("chats")) {
                JsonObject line = e.getAsJsonObject();
                if (live != null && line.get("parentId").getAsInt() == live.get("id").getAsInt()
                        && !str(line, "creater").equals(str(c, "nwkId")) && line.get("created").getAsLong() > since) {
                    count++;
                    if (line.get("contentType").getAsInt() == 4) {
                        red++;
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", count);
            answer.addProperty("red", red);
            return ok(answer);
        });
        AppOps.on(p + "/addRedPacket", "", c -> {
            JsonObject live = live(Integer.parseInt(str(c, "liveId")));
            if (live == null || !str(live, "creater").equals(AppOps.caller)) {
                return fail("01", "直播不存在");
            }
            live.addProperty("liveRedPacketId", str(c, "liveRedPacketId"));
            live.add("isAddFriends", c.get("isAddFriends"));
            return done("红包已添加到直播");
        });
        AppOps.on(p + "/transmission", "", c -> ok(new JsonObject()));
        AppOps.on(p + "/receiveRed", "", c -> {
            JsonObject live = live(Integer.parseInt(str(c, "liveId")));
            if (live == null || !str(live, "liveRedPacketId").equals(str(c, "liveRedPacketId"))) {
                return fail("01", "红包不存在");
            }
            receivers(live).add(AppOps.caller);
            return ok(new JsonObject());
        });
    }

    /** The live as the caller sees it: its status by the clock, counts, and whether the caller liked it or took its red packet. */
    static JsonObject view(JsonObject live) throws Exception {
        JsonObject v = live.deepCopy();
        v.addProperty("liveStatus", status(live));
        int comments = 0;
        int praises = 0;
        int isPraise = 0;
        for (JsonElement e : list("chats")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("parentId").getAsInt() == live.get("id").getAsInt()) {
                comments++;
                if (line.get("contentType").getAsInt() == 3) {
                    praises++;
                    isPraise |= str(line, "creater").equals(AppOps.caller) ? 1 : 0;
                }
            }
        }
        v.addProperty("commentCount", comments);
        v.addProperty("praiseCount", praises);
        v.addProperty("isPraise", isPraise);
        v.addProperty("reviewCount", live.getAsJsonArray("reviewers").size());
        v.addProperty("isReceiveRed", receivers(live).contains(new JsonPrimitive(AppOps.caller)) ? 1 : 0);
        v.remove("receivers");
        return v;
    }

    /** A success whose message tells what was done. */
    static String done(String msg) {
        return done(msg, new JsonObject());
    }

    static String done(String msg, JsonElement response) {
        JsonObject r = new JsonObject();
        r.addProperty("errorcode", "00");
        r.addProperty("msg", msg);
        r.add("response", response);
        return r.toString();
    }

    private static int status(JsonObject live) {
        int status = live.get("liveStatus").getAsInt();
        return status == 0 && live.get("startAt").getAsLong() <= System.currentTimeMillis() ? 1 : status;
    }

    private static JsonArray receivers(JsonObject live) {
        if (!live.has("receivers")) {
            live.add("receivers", new JsonArray());
        }
        return live.getAsJsonArray("receivers");
    }

    /** Lines of a live created before the request's timestamp: the last "rows" of them, oldest first. */
    private static JsonObject lines(String kind, int liveId, JsonObject c) throws Exception {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : list(kind)) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("parentId").getAsInt() == liveId && line.get("created").getAsLong() < c.get("timestamp").getAsLong()) {
                found.add(line);
            }
        }
        JsonArray item = new JsonArray();
        for (JsonElement e : found.subList(Math.max(0, found.size() - c.get("rows").getAsInt()), found.size())) {
            item.add(e);
        }
        JsonObject r = new JsonObject();
        r.add("item", item);
        return r;
    }

    private static JsonObject line(JsonObject c) {
        JsonObject line = new JsonObject();
        line.addProperty("id", ++seq);
        line.add("parentId", c.get("parentId"));
        line.addProperty("content", str(c, "content"));
        line.add("contentType", c.get("contentType"));
        line.addProperty("created", System.currentTimeMillis());
        return line;
    }

    private static JsonObject page(JsonArray all, JsonObject c) {
        int rows = c.get("rows").getAsInt();
        int from = (c.get("page").getAsInt() - 1) * rows;
        JsonArray item = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + rows); i++) {
            item.add(all.get(i));
        }
        JsonObject r = new JsonObject();
        r.add("item", item);
        return r;
    }

    private static void copyCreater(String wkId, JsonObject to) throws Exception {
        JsonObject u = AppOps.users().get(wkId);
        to.addProperty("creater", wkId);
        to.addProperty("createrName", u == null ? "" : str(u, "name"));
        to.addProperty("createrImg", u == null ? "" : str(u, "picUrl"));
        to.addProperty("createrPosition", position(u));
        to.addProperty("createrCompanyName", provider(wkId, "company"));
    }

    private static void copyReviewer(String wkId, JsonObject to) throws Exception {
        JsonObject u = AppOps.users().get(wkId);
        to.addProperty("reviewer", wkId);
        to.addProperty("reviewerName", u == null ? "" : str(u, "name"));
        to.addProperty("reviewerThumbnail", u == null ? "" : str(u, "picUrl"));
        to.addProperty("reviewerPosition", position(u));
        to.addProperty("reviewerCompanyName", provider(wkId, "company"));
        to.addProperty("reviewerCompanyIdcode", provider(wkId, "idCode"));
    }

    private static String position(JsonObject u) {
        return u == null || !u.has("relationship4ComUsers") ? ""
                : str(u.getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject(), "position");
    }

    private static String provider(String wkId, String key) throws Exception {
        JsonObject u = AppOps.users().get(wkId);
        return u == null || !u.has("providerList") ? "" : str(u.getAsJsonArray("providerList").get(0).getAsJsonObject(), key);
    }

    private static JsonObject reviewer(JsonObject live, String wkId) {
        for (JsonElement e : live.getAsJsonArray("reviewers")) {
            if (str(e.getAsJsonObject(), "reviewer").equals(wkId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject live(int id) throws Exception {
        for (JsonElement e : list("lives")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray list(String kind) throws Exception {
        if (data == null) {
            data = new JsonParser().parse(StubServer.data("live_data.json")).getAsJsonObject();
        }
        return data.getAsJsonArray(kind);
    }
}
