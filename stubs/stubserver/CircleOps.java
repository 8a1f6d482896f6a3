// Stand-in for the app backend's circle operations: the mixed feed (posts, picture posts, red-packet posts, lives and
// articles as their own records answer them, newest first, a page at a time, or one person's), creating a post,
// likes, comments and replies, deleting a post, a comment or a like, the red-packet grab record, a post's pages
// (with replies to a comment and likes of it), topic search, the circle blacklists (which the feed obeys) and a
// user's latest post as their page shows it (count, text, picture). The feed and the latest posts start from circle_data.json;
// what the app posts is kept in memory so that a later read shows it. A post's author hears of others' comments
// and likes through the chat SDK stand-in as a command message, as the real server does through the chat server.
package stubserver;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class CircleOps {

    static final int PAGE = 5;
    private static List<JsonObject> feed;
    private static int seq = 900;
    private static final Map<String, List<String>> blacklists = new HashMap<>();

    public static void register(StubServer s) {
        AppOps.on("/json/merge/listv2.0", "CircleList", c -> {
            // OperType 1: the page older than OperTime; objwkId: that person's items only
            long before = "1".equals(str(c, "OperType")) ? c.get("OperTime").getAsLong() : Long.MAX_VALUE;
            JsonArray item = new JsonArray();
            for (JsonObject e : feed()) {
                if (e.has("businessLive")) {
                    // a live as its room answers it (status by the clock, counts); a deleted one has left the feed
                    JsonObject live = LiveOps.live(e.getAsJsonObject("businessLive").get("id").getAsInt());
                    if (live == null) {
                        continue;
                    }
                    e = e.deepCopy();
                    e.add("businessLive", LiveOps.view(live));
                }
                if (e.has("businessNews")) {
                    // an article as its screen answers it; a deleted one has left the feed
                    JsonObject article = ArticleOps.article(str(e.getAsJsonObject("businessNews"), "id"));
                    if (article == null) {
                        continue;
                    }
                    e = e.deepCopy();
                    e.add("businessNews", ArticleOps.view(article));
                }
                if (item.size() < PAGE && e.get("createTime").getAsLong() < before
                        && (str(c, "objwkId").isEmpty() || str(c, "objwkId").equals(author(e)))
                        && !blacklist(str(c, "wkId"), 1).contains(author(e)) && !blacklist(author(e), 0).contains(str(c, "wkId"))) {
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
            if (c.has("entityId")) {
                return topicComment(c);
            }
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
            tell(post, "1", "neighborCircleCom", com);
            return ok(com);
        });
        AppOps.on(circle, "CirclePraise", c -> {
            if (c.has("entityId")) {
                // a like of the comment wId on a post's page
                JsonObject com = comment(str(c, "wId"));
                if (com == null || praises(com).contains(new JsonPrimitive(AppOps.caller))) {
                    return fail("01", com == null ? "该评论已被删除" : "您已经赞过了");
                }
                praises(com).add(AppOps.caller);
                return ok(new JsonObject());
            }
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
            praise.addProperty("isShowPraise", 1);
            tell(post, "3", "neighborCirclePraise", praise);
            return ok(praise);
        });
        // type 0 deletes my post, 1 my comment did, 2 my like
        AppOps.on(circle, "CircleDel", c -> {
            JsonObject post = post(str(c, "wId"));
            if (post == null && comment(str(c, "wId")) != null) {
                // type 2 on a comment: my like of it goes
                praises(comment(str(c, "wId"))).remove(new JsonPrimitive(AppOps.caller));
                return ok(new JsonObject());
            }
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
        // the older page of a post (wid)
        AppOps.on(circle, "CircleDetails", c -> {
            JsonObject post = post(str(c, "wid"));
            return post == null ? fail("01", "该动态已被删除") : ok(post);
        });
        // a post's page: the post with its counts, its comments, its likes; share, pin and report
        AppOps.on("/json/NeighborCircle/getDynamicsInfo", "CirclePraise", c -> {
            JsonObject post = post(str(c, "wid"));
            if (post == null) {
                return fail("01", "该动态已被删除");
            }
            post.addProperty("commentNum", post.getAsJsonArray("neighborCircleComs").size());
            post.addProperty("flowerNum", post.getAsJsonArray("neighborCirclePraises").size());
            post.addProperty("isPublisher", str(post, "wkId").equals(AppOps.caller) ? 1 : 0);
            return ok(AppOps.items(post));
        });
        AppOps.on("/json/topicCommont", "", c -> {
            JsonObject post = post(str(c, "wId"));
            JsonArray item = new JsonArray();
            if (post != null && c.get("pageNum").getAsInt() <= 1) {
                for (JsonElement e : post.getAsJsonArray("neighborCircleComs")) {
                    JsonObject com = e.getAsJsonObject().deepCopy();
                    com.add("comany", com.get("companyName"));
                    if (!com.has("subComList")) {
                        com.add("subComList", new JsonArray());
                    }
                    com.addProperty("praiseCount", praises(com).size());
                    com.addProperty("isPraise", praises(com).contains(new JsonPrimitive(AppOps.caller)) ? 1 : 0);
                    item.add(com);
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", item);
            return ok(r);
        });
        AppOps.on("/json/getTopicShareAndPraiseList", "", c -> {
            JsonObject post = post(str(c, "wId"));
            JsonArray item = new JsonArray();
            if (post != null && c.get("page").getAsInt() <= 1) {
                for (JsonElement p : post.getAsJsonArray("neighborCirclePraises")) {
                    JsonObject praise = new JsonObject();
                    praise.add("name", p.getAsJsonObject().get("name"));
                    praise.add("company", p.getAsJsonObject().get("companyName"));
                    praise.addProperty("content", "赞了这条动态");
                    praise.addProperty("picUrl", str(p.getAsJsonObject(), "picurl"));
                    item.add(praise);
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", item);
            return ok(r);
        });
        AppOps.on("/json/NeighborCircle/getDynamicsShareLink/", "", c -> {
            JsonObject post = post(str(c, "id"));
            if (post == null) {
                return fail("01", "该动态已被删除");
            }
            post.addProperty("sharingNum", post.has("sharingNum") ? post.get("sharingNum").getAsInt() + 1 : 1);
            JsonObject r = new JsonObject();
            r.add("title", post.get("name"));
            r.add("memo", post.get("content"));
            r.addProperty("pic_url", "");
            r.addProperty("link", "http://127.0.0.1:" + StubServer.PORT + "/share/dynamic/" + str(c, "id"));
            return ok(r);
        });
        AppOps.on("/json/placedTopTopic", "CirclePraise", c -> {
            JsonObject post = post(str(c, "wid"));
            if (post == null) {
                return fail("01", "该动态已被删除");
            }
            boolean top = post.has("isTop") && post.get("isTop").getAsInt() == 1;
            post.addProperty("isTop", top ? 0 : 1);
            JsonObject r = new JsonObject();
            r.addProperty("isTop", top ? 0 : 1);
            return ok(r, top ? "已取消置顶" : "置顶成功");
        });
        // blacklists: type 0 "they don't see my circle", type 1 "I don't see theirs"; pull adds, del removes
        AppOps.on(circle, "BatchPullCircleBlack", c -> {
            for (JsonElement id : c.getAsJsonArray("objId")) {
                if (!blacklist(str(c, "wkId"), c.get("opertype").getAsInt()).contains(id.getAsString())) {
                    blacklist(str(c, "wkId"), c.get("opertype").getAsInt()).add(id.getAsString());
                }
            }
            return ok(new JsonObject());
        });
        AppOps.on(circle, "BatchDelCircleBlack", c -> {
            for (JsonElement id : c.getAsJsonArray("objId")) {
                blacklist(str(c, "wkId"), c.get("opertype").getAsInt()).remove(id.getAsString());
            }
            return ok(new JsonObject());
        });
        AppOps.on(circle, "GetCircleBlackList", c -> {
            JsonArray item = new JsonArray();
            for (String id : blacklist(str(c, "wkId"), c.get("type").getAsInt())) {
                JsonObject friend = new JsonObject();
                friend.addProperty("wkId", id);
                friend.addProperty("username", id);
                friend.addProperty("name", name(id));
                friend.addProperty("showName", name(id));
                item.add(friend);
            }
            JsonObject r = new JsonObject();
            r.add("item", item);
            return ok(r);
        });
        AppOps.on(circle, "NeighborCircle", c -> {
            if ("CircleBlackDetails".equals(str(c, "action"))) {
                JsonArray item = new JsonArray();
                for (int type = 0; type < 2; type++) {
                    if (blacklist(str(c, "wkId"), type).contains(str(c, "objId"))) {
                        JsonObject qx = new JsonObject();
                        qx.addProperty("type", String.valueOf(type));
                        item.add(qx);
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("count", item.size());
                r.add("item", item);
                return ok(r);
            }
            return fail("99", "未知的操作：" + str(c, "action"));
        });
        // search inside a topic (sign): its posts whose text holds the key
        AppOps.on("/json/searchTopic", "TopicDetails", c -> {
            JsonArray item = new JsonArray();
            for (JsonElement t : new JsonParser().parse(StubServer.data("ydy_data.json")).getAsJsonObject().getAsJsonArray("topics")) {
                if (str(t.getAsJsonObject(), "sign").equals(str(c, "sign"))) {
                    for (JsonObject post : postsAbout(str(t.getAsJsonObject(), "title"))) {
                        if (!str(c, "searchKey").isEmpty() && str(post, "content").contains(str(c, "searchKey"))) {
                            item.add(post);
                        }
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", item);
            return ok(r);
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
    }

    /** A comment on a post's page (entityId: the post) or a reply to the comment wId (BeReplyId: whom it answers). */
    private static String topicComment(JsonObject c) throws Exception {
        JsonObject com = person(AppOps.users().get(AppOps.caller), "comId");
        com.addProperty("id", "m" + (++seq));
        com.add("type", c.get("type"));
        com.addProperty("createTime", System.currentTimeMillis());
        if (c.get("type").getAsInt() == 0) {
            JsonObject post = post(str(c, "entityId"));
            if (post == null) {
                return fail("01", "该动态已被删除");
            }
            com.addProperty("wId", str(c, "entityId"));
            com.addProperty("text", str(c, "text"));
            post.getAsJsonArray("neighborCircleComs").add(com);
            post.addProperty("commentNum", post.getAsJsonArray("neighborCircleComs").size());
            return ok(AppOps.items(com));
        }
        JsonObject parent = comment(str(c, "wId"));
        if (parent == null) {
            return fail("01", "该评论已被删除");
        }
        com.add("wId", parent.get("wId"));
        com.addProperty("text", URLDecoder.decode(str(c, "text"), "UTF-8"));
        com.addProperty("replyId", str(c, "BeReplyId"));
        com.addProperty("bereplyname", name(str(c, "BeReplyId")));
        // 0: an answer to the comment's author, 1: to someone else below it
        com.addProperty("replyCom", str(parent, "comId").equals(str(c, "BeReplyId")) ? 0 : 1);
        if (!parent.has("subComList")) {
            parent.add("subComList", new JsonArray());
        }
        parent.getAsJsonArray("subComList").add(com);
        return ok(AppOps.items(com));
    }

    /** The post's author hears of someone else's comment (action 1) or like (3), which the chat server hands on. */
    private static void tell(JsonObject post, String action, String key, JsonObject what) {
        if (str(post, "wkId").equals(AppOps.caller)) {
            return;
        }
        JsonObject sent = what.deepCopy();
        sent.add("subType", post.get("subType"));
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.CMD);
        m.addBody(new CmdMessageBody(action));
        m.setFrom(AppOps.caller);
        m.setTo(str(post, "wkId"));
        m.setAttribute(key, sent.toString());
        m.setAttribute("IsPrompt", 1);
        EMChatManager.getInstance().sendMessage(m, null);
    }

    /** The comment with this id, on any post, or null. */
    static JsonObject comment(String id) throws Exception {
        for (JsonObject e : feed()) {
            if (e.has("neighborCircle")) {
                for (JsonElement com : e.getAsJsonObject("neighborCircle").getAsJsonArray("neighborCircleComs")) {
                    if (str(com.getAsJsonObject(), "id").equals(id)) {
                        return com.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Who liked a comment. */
    private static JsonArray praises(JsonObject com) {
        if (!com.has("praises")) {
            com.add("praises", new JsonArray());
        }
        return com.getAsJsonArray("praises");
    }

    /** Whom a user put on a blacklist of a type. */
    static List<String> blacklist(String wkId, int type) {
        return blacklists.computeIfAbsent(wkId + "/" + type, k -> new ArrayList<>());
    }

    /** A user's name, from the registered users or else (none given yet) from their posts. */
    static String name(String wkId) throws Exception {
        if (AppOps.users().containsKey(wkId) && !str(AppOps.users().get(wkId), "name").isEmpty()) {
            return str(AppOps.users().get(wkId), "name");
        }
        for (JsonObject e : feed()) {
            if (e.has("neighborCircle") && str(e.getAsJsonObject("neighborCircle"), "wkId").equals(wkId)) {
                return str(e.getAsJsonObject("neighborCircle"), "name");
            }
        }
        return "";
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

    /** A user's newest post as a search result names it (id and text), or null. */
    static JsonObject newest(String wkId) throws Exception {
        for (JsonObject e : feed()) {
            if (e.has("neighborCircle") && str(e.getAsJsonObject("neighborCircle"), "wkId").equals(wkId)) {
                JsonObject o = new JsonObject();
                o.add("id", e.getAsJsonObject("neighborCircle").get("id"));
                o.add("content", e.getAsJsonObject("neighborCircle").get("content"));
                return o;
            }
        }
        return null;
    }

    /** The posts whose text names the topic, newest first. */
    static List<JsonObject> postsAbout(String topic) throws Exception {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject e : feed()) {
            if (e.has("neighborCircle") && str(e.getAsJsonObject("neighborCircle"), "content").contains(topic)) {
                posts.add(e.getAsJsonObject("neighborCircle"));
            }
        }
        return posts;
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
