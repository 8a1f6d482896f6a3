// Stand-in for the app backend's circle operations: the mixed feed (posts, picture posts, red-packet posts, lives and
// articles, newest first, a page at a time, or one person's), creating a post, likes, comments and replies,
// deleting a post, a comment or a like, and the red-packet grab record; a user's latest post as their page shows it
// (count, text, picture) and the circle permissions between two users (type 0: they don't see my posts, type 1: I
// don't see theirs). The feed and the latest posts start from circle_data.json; what the app posts is kept in memory
// so that a later read shows it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class CircleOps {

    static final int PAGE = 5;
    private static List<JsonObject> feed;
    private static int seq = 900;
    // "wkId>objId>type" of the circle permissions set
    private static final Set<String> blacks = new HashSet<>();

    public static void register(StubServer s) {
        AppOps.on("/json/merge/listv2.0", "CircleList", c -> {
            // OperType 1: the page older than OperTime; objwkId: that person's items only
            long before = "1".equals(str(c, "OperType")) ? c.get("OperTime").getAsLong() : Long.MAX_VALUE;
            JsonArray item = new JsonArray();
            for (JsonObject e : feed()) {
                if (item.size() < PAGE && e.get("createTime").getAsLong() < before
                        && (str(c, "objwkId").isEmpty() || str(c, "objwkId").equals(author(e)))) {
                    item.add(e);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("count", item.size());
            r.add("item", item);
            return ok(r);
        });
        String circle = "/json/qmgs.action";
        AppOps.on(circle, "NeighborCircleCraete", c -> {
            JsonObject me = AppOps.users().get(str(c, "wkId"));
            JsonObject post = person(me, "wkId");
            post.addProperty("id", "p" + (++seq));
            post.addProperty("sign", str(c, "sign"));
            post.addProperty("content", URLDecoder.decode(str(c, "text"), "UTF-8"));
            post.addProperty("subType", str(c, "subType"));
            post.addProperty("power", 0);
            post.addProperty("createTime", System.currentTimeMillis());
            JsonArray pics = new JsonArray();
            for (JsonElement f : c.has("files") ? c.getAsJsonArray("files") : new JsonArray()) {
                JsonObject pic = f.getAsJsonObject().deepCopy();
                pic.addProperty("id", "c" + (++seq));
                pic.add("wId", post.get("id"));
                pics.add(pic);
            }
            if ("1".equals(str(c, "subType")) && pics.size() == 0) {
                // a red packet post without pictures gets the red packet cover
                JsonObject cover = new JsonObject();
                cover.addProperty("id", "c" + (++seq));
                cover.add("wId", post.get("id"));
                cover.addProperty("picUrl", "http://127.0.0.1:" + StubServer.PORT + "/img/red.png");
                pics.add(cover);
            }
            post.add("neighborCircleContents", pics);
            post.add("neighborCircleComs", new JsonArray());
            post.add("neighborCirclePraises", new JsonArray());
            if (!str(c, "redPacketId").isEmpty()) {
                JsonObject red = new JsonObject();
                red.addProperty("redPacketId", str(c, "redPacketId"));
                post.add("redPacket", red);
            }
            JsonObject e = new JsonObject();
            e.addProperty("type", 1);
            e.add("createTime", post.get("createTime"));
            e.add("neighborCircle", post);
            feed().add(0, e);
            return ok(post);
        });
        // type 0 comments on a post, type 1 replies to the commenter BeReplyId (the text comes URL-encoded)
        AppOps.on(circle, "CircleOper", c -> {
            JsonObject post = post(str(c, "wId"));
            if (post == null) {
                return fail("01", "该动态已被删除");
            }
            JsonObject com = person(AppOps.users().get(AppOps.caller), "comId");
            com.addProperty("id", "m" + (++seq));
            com.addProperty("wId", str(c, "wId"));
            com.addProperty("type", c.get("type").getAsInt());
            com.addProperty("createTime", System.currentTimeMillis());
            if (c.get("type").getAsInt() == 1) {
                com.addProperty("text", URLDecoder.decode(str(c, "text"), "UTF-8"));
                com.addProperty("replyId", str(c, "BeReplyId"));
                for (JsonElement old : post.getAsJsonArray("neighborCircleComs")) {
                    if (str(old.getAsJsonObject(), "comId").equals(str(c, "BeReplyId"))) {
                        com.add("bereplyname", old.getAsJsonObject().get("name"));
                    }
                }
            } else {
                com.addProperty("text", str(c, "text"));
            }
            post.getAsJsonArray("neighborCircleComs").add(com);
            post.addProperty("commentNum", post.getAsJsonArray("neighborCircleComs").size());
            return ok(com);
        });
        AppOps.on(circle, "CirclePraise", c -> {
            JsonObject post = post(str(c, "wId"));
            if (post == null) {
                return fail("01", "该动态已被删除");
            }
            JsonArray praises = post.getAsJsonArray("neighborCirclePraises");
            for (JsonElement p : praises) {
                if (str(p.getAsJsonObject(), "zId").equals(AppOps.caller)) {
                    return fail("01", "您已经赞过了");
                }
            }
            JsonObject praise = person(AppOps.users().get(AppOps.caller), "zId");
            praise.addProperty("id", "z" + (++seq));
            praise.addProperty("wId", str(c, "wId"));
            praise.addProperty("createTime", System.currentTimeMillis());
            praises.add(praise);
            return ok(praise);
        });
        // type 0 deletes my post, 1 my comment did, 2 my like
        AppOps.on(circle, "CircleDel", c -> {
            JsonObject post = post(str(c, "wId"));
            if (post == null) {
                return fail("01", "该动态已被删除");
            }
            int type = c.get("type").getAsInt();
            if (type == 0) {
                if (!str(post, "wkId").equals(AppOps.caller)) {
                    return fail("01", "只能删除自己的动态");
                }
                feed().removeIf(e -> e.has("neighborCircle") && str(e.getAsJsonObject("neighborCircle"), "id").equals(str(c, "wId")));
                return ok(new JsonObject());
            }
            JsonArray list = post.getAsJsonArray(type == 1 ? "neighborCircleComs" : "neighborCirclePraises");
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject o = list.get(i).getAsJsonObject();
                if (type == 1 ? str(o, "id").equals(str(c, "did")) && str(o, "comId").equals(AppOps.caller)
                        : str(o, "zId").equals(AppOps.caller)) {
                    list.remove(i);
                }
            }
            return ok(new JsonObject());
        });
        // the grab itself is on the wallet server; this keeps who took one (isLast 1: the last one)
        AppOps.on("/json/redPacket/get", "", c -> {
            JsonObject post = post(str(c, "wId"));
            if (post == null) {
                return fail("01", "该动态已被删除");
            }
            JsonArray takers = post.has("redPacketTakers") ? post.getAsJsonArray("redPacketTakers") : new JsonArray();
            takers.add(AppOps.caller);
            post.add("redPacketTakers", takers);
            post.addProperty("redPacketEnd", c.get("isLast").getAsInt() == 1);
            return ok(new JsonObject());
        });
        AppOps.on("/json/merge/personal", "CircleDetails", c -> {
            JsonObject top = new JsonParser().parse(StubServer.data("circle_data.json")).getAsJsonObject()
                    .getAsJsonObject("tops").getAsJsonObject(str(c, "objwkid"));
            return ok(top != null ? top : new JsonParser().parse("{totalCout:0,title:'',url:''}"));
        });
        AppOps.on(circle, "NeighborCircle", c -> {
            if (!"CircleBlackDetails".equals(str(c, "action"))) {
                return fail("99", "未知的操作：" + str(c, "action"));
            }
            JsonArray item = new JsonArray();
            for (String type : new String[]{"0", "1"}) {
                if (blacks.contains(str(c, "wkId") + ">" + str(c, "objId") + ">" + type)) {
                    JsonObject black = new JsonObject();
                    black.addProperty("type", type);
                    item.add(black);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("count", item.size());
            r.add("item", item);
            return ok(r);
        });
        AppOps.on(circle, "BatchPullCircleBlack", c -> {
            for (JsonElement id : c.getAsJsonArray("objId")) {
                blacks.add(str(c, "wkId") + ">" + id.getAsString() + ">" + str(c, "opertype"));
            }
            return ok(new JsonObject());
        });
        AppOps.on(circle, "BatchDelCircleBlack", c -> {
            for (JsonElement id : c.getAsJsonArray("objId")) {
                blacks.remove(str(c, "wkId") + ">" + id.getAsString() + ">" + str(c, "opertype"));
            }
            return ok(new JsonObject());
        });
    }

    /** A record with the name, picture, company and position of a user, its wkId under the given key. */
    static JsonObject person(JsonObject user, String idKey) {
        JsonObject o = new JsonObject();
        o.add(idKey, user.get("wkId"));
        o.add("name", user.get("name"));
        o.addProperty("picurl", str(user, "picUrl"));
        JsonObject company = user.getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject();
        o.add("companyName", company.get("company"));
        o.add("position", company.get("position"));
        return o;
    }

    /** The post (neighborCircle) with this id, or null. */
    public static JsonObject post(String id) throws Exception {
        for (JsonObject e : feed()) {
            if (e.has("neighborCircle") && str(e.getAsJsonObject("neighborCircle"), "id").equals(id)) {
                return e.getAsJsonObject("neighborCircle");
            }
        }
        return null;
    }

    private static String author(JsonObject e) {
        if (e.has("neighborCircle")) {
            return str(e.getAsJsonObject("neighborCircle"), "wkId");
        }
        return e.has("businessLive") ? str(e.getAsJsonObject("businessLive"), "creater") : str(e.getAsJsonObject("businessNews"), "wkid");
    }

    static List<JsonObject> feed() throws Exception {
        if (feed == null) {
            feed = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(StubServer.data("circle_data.json")).getAsJsonObject().getAsJsonArray("feed")) {
                feed.add(e.getAsJsonObject());
            }
        }
        return feed;
    }
}
