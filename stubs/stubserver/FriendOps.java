// Stand-in for the app backend's friend operations: a user's friends with their remark names, adding and deleting
// friends (both sides at once), remarks, the friend blacklist, neighbours and user search, who of a list of phone
// numbers or nicknames uses the app, the invitation SMS text, a user's published tenders and recruitments (those of
// HomeOps and ConscribeOps), and the contact messages (friend request, request agreed, friend deleted) and requests
// to join a committee, which it hands to the receiver through the chat SDK stand-in as a command message, as the real
// server does through the chat server. The users of
// friend_data.json join AppOps's users; friendships, remarks, blacklists and pending requests are kept in memory.
package stubserver;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;
import static stubserver.AppOps.users;

public class FriendOps {

    private static final int NEIGHBOR_PAGE = 10;
    private static JsonObject data;
    // wkId -> friends' wkIds
    private static final Map<String, Set<String>> friends = new HashMap<>();
    // wkId -> (friend's wkId -> remark name)
    private static final Map<String, Map<String, String>> remarks = new HashMap<>();
    private static final Map<String, Set<String>> blackLists = new HashMap<>();
    // "from>to" of friend requests, "from>comId" of committee requests, not answered yet
    private static final Set<String> pending = new HashSet<>();

    public static void register(StubServer s) {
        try {
            data = new JsonParser().parse(StubServer.data("friend_data.json")).getAsJsonObject();
            for (JsonElement u : data.getAsJsonArray("users")) {
                users().put(str(u.getAsJsonObject(), "wkId"), u.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("friend_data.json", e);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("friends").entrySet()) {
            for (JsonElement f : e.getValue().getAsJsonArray()) {
                befriend(e.getKey(), f.getAsString());
            }
        }
        AppOps.on("/json/post.action", "GetFriends", c -> {
            JsonArray list = new JsonArray();
            for (String id : friendsOf(str(c, "myUserId"))) {
                list.add(view(id, str(c, "myUserId")));
            }
            return ok(items(list));
        });
        AppOps.on("/json/post.action", "Friend", c -> {
            String me = str(c, "myId");
            String friend = str(c, "friendId");
            if (!users().containsKey(friend)) {
                return fail("01", "用户不存在");
            }
            switch (str(c, "action")) {
                case "add_friend":
                    befriend(me, friend);
                    pending.remove(me + ">" + friend);
                    pending.remove(friend + ">" + me);
                    return okMsg("添加好友成功");
                case "delete_friend":
                    friendsOf(me).remove(friend);
                    friendsOf(friend).remove(me);
                    remarksOf(me).remove(friend);
                    return okMsg("删除好友成功");
                case "set_Nickname":
                    if (!friendsOf(me).contains(friend)) {
                        return fail("01", "对方不是你的好友");
                    }
                    remarksOf(me).put(friend, str(c, "name"));
                    return okMsg("备注修改成功");
                default:
                    return fail("99", "未知的操作：" + str(c, "action"));
            }
        });
        AppOps.on("/json/post.action", "GetNeighbor", c -> {
            int page = Math.max(1, Integer.parseInt(str(c, "page").isEmpty() ? "1" : str(c, "page")));
            JsonArray list = new JsonArray();
            int i = 0;
            for (String id : new TreeMap<>(users()).keySet()) {
                if (i >= (page - 1) * NEIGHBOR_PAGE && i < page * NEIGHBOR_PAGE) {
                    list.add(view(id, str(c, "wkId")));
                }
                i++;
            }
            return ok(items(list));
        });
        AppOps.on("/json/post.action", "SearchFriend", c -> {
            JsonArray list = new JsonArray();
            for (String id : new TreeMap<>(users()).keySet()) {
                if (matches(users().get(id), str(c, "userInfo").trim())) {
                    list.add(view(id, str(c, "wkId")));
                }
            }
            return ok(items(list));
        });
        // phone numbers (a phone's contacts, or what was typed in the add-friend search: a number or a nickname)
        AppOps.on("/json/QmgsJson-UsrFriends.action", "Phonebook", c -> {
            JsonArray list = new JsonArray();
            Set<String> found = new LinkedHashSet<>();
            for (JsonElement phone : c.getAsJsonArray("userPhones")) {
                for (String id : new TreeMap<>(users()).keySet()) {
                    if (matches(users().get(id), phone.getAsString().trim()) && found.add(id)) {
                        JsonObject u = users().get(id);
                        JsonObject p = new JsonObject();
                        p.addProperty("wkId", id);
                        p.addProperty("name", str(u, "name"));
                        p.addProperty("mobile", str(u, "mobile"));
                        p.addProperty("picUrl", str(u, "picUrl"));
                        p.addProperty("isFriend", friendsOf(str(c, "wkId")).contains(id) ? 1 : 0);
                        p.addProperty("isVerify", u.has("usetting") ? u.getAsJsonObject("usetting").get("addFriendCheck").getAsInt() : 1);
                        list.add(p);
                    }
                }
            }
            return ok(items(list));
        });
        AppOps.on("/json/QmgsJson-UsrFriends.action", "UsrFriendBlackAdd", c -> {
            blackListOf(str(c, "wkId")).add(str(c, "ObjectId"));
            return ok(new JsonObject());
        });
        AppOps.on("/json/QmgsJson-UsrFriends.action", "UsrFriendBlackDel", c -> {
            blackListOf(str(c, "wkId")).remove(str(c, "ObjectId"));
            return ok(new JsonObject());
        });
        // wkId: who gets the message; userId: who it is from
        AppOps.on("/json/QmgsJson-UsrFriends.action", "ContactMessages", c -> {
            String to = str(c, "wkId");
            String from = str(c, "userId");
            String action = str(c, "action");
            if (!users().containsKey(to) || !users().containsKey(from)) {
                return fail("01", "用户不存在");
            }
            if ("AddContactApply".equals(action)) {
                if (friendsOf(from).contains(to)) {
                    return fail("01", "对方已是你的好友");
                }
                if (!pending.add(from + ">" + to)) {
                    return fail("01", "已发送过好友申请，请等待对方验证");
                }
                sendContactAction(from, to, 1, str(c, "reason"));
                return okMsg("好友申请已发送");
            }
            if ("laissezPasserToAddFriends".equals(action)) {
                sendContactAction(from, to, 3, str(c, "reason"));
                return ok(new JsonObject());
            }
            EMMessage m = EMMessage.createSendMessage(EMMessage.Type.CMD);
            m.addBody(new CmdMessageBody(action));
            m.setFrom(from);
            m.setTo(to);
            EMChatManager.getInstance().sendMessage(m, null);
            return ok(new JsonObject());
        });
        // asking to join a committee: its owner gets the notice as a command message, and answers it
        String committee = "/json/QmgsJson-OwnersCommitteeinit.action";
        AppOps.on(committee, "JoinToOwnersCommittee", c -> {
            JsonObject com = data.getAsJsonObject("committees").getAsJsonObject(str(c, "comId"));
            JsonObject u = users().get(str(c, "wkId"));
            if (com == null || u == null) {
                return fail("01", "委员会不存在");
            }
            pending.add(str(c, "wkId") + ">" + str(c, "comId"));
            JsonObject notice = new JsonObject();
            notice.addProperty("wkId", str(c, "wkId"));
            notice.addProperty("usrName", str(u, "name"));
            notice.addProperty("usrPic", str(u, "picUrl"));
            notice.addProperty("content", str(u, "name") + "申请加入" + str(com, "subject"));
            notice.addProperty("comId", str(c, "comId"));
            notice.addProperty("subject", str(com, "subject"));
            notice.addProperty("type", 1);
            notice.addProperty("time", System.currentTimeMillis());
            EMMessage m = EMMessage.createSendMessage(EMMessage.Type.CMD);
            m.addBody(new CmdMessageBody("committeeNoticeAction"));
            m.setFrom(str(c, "wkId"));
            m.setTo(str(com, "owner"));
            m.setAttribute("obj", notice.toString());
            EMChatManager.getInstance().sendMessage(m, null);
            return ok(new JsonObject());
        });
        for (String answer : new String[]{"Agree", "Refuse"}) {
            AppOps.on(committee, answer, c -> {
                if (!pending.remove(str(c, "objId") + ">" + str(c, "comId"))) {
                    return fail("01", "该申请已处理");
                }
                return ok(new JsonObject());
            });
        }
        AppOps.on("/json/QmgsJson-SendMessageinit.action", "InviteSMS", c -> {
            JsonObject sms = new JsonObject();
            sms.addProperty("sms", data.get("sms").getAsString());
            return ok(AppOps.items(sms));
        });
        // a user's published tenders (type 1, HomeOps) and recruitments (type 2, ConscribeOps), newest first
        AppOps.on("/json/businessinfo", "", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonArray kind : new JsonArray[]{HomeOps.data().getAsJsonArray("tenders"), ConscribeOps.conscribes()}) {
                for (JsonElement e : kind) {
                    if (str(e.getAsJsonObject(), "wkId").equals(str(c, "wkId"))) {
                        JsonObject o = e.getAsJsonObject().deepCopy();
                        o.addProperty("type", kind == ConscribeOps.conscribes() ? 2 : 1);
                        mine.add(o);
                    }
                }
            }
            mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            JsonArray list = new JsonArray();
            mine.forEach(list::add);
            return ok(HomeOps.page(list, c.get("page").getAsInt(), c.get("rows").getAsInt()));
        });
    }

    /** The friends of a user, as kept now. */
    public static Set<String> friendsOf(String wkId) {
        Set<String> set = friends.get(wkId);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(wkId, set);
        }
        return set;
    }

    private static void befriend(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    private static Map<String, String> remarksOf(String wkId) {
        Map<String, String> map = remarks.get(wkId);
        if (map == null) {
            map = new HashMap<>();
            remarks.put(wkId, map);
        }
        return map;
    }

    private static Set<String> blackListOf(String wkId) {
        Set<String> set = blackLists.get(wkId);
        if (set == null) {
            set = new LinkedHashSet<>();
            blackLists.put(wkId, set);
        }
        return set;
    }

    /** A number matches the user's phone; other text a part of the name. */
    private static boolean matches(JsonObject u, String text) {
        return !text.isEmpty() && (text.equals(str(u, "mobile")) || !str(u, "name").isEmpty() && str(u, "name").contains(text));
    }

    /** A user as the lists show it to a viewer: company and position of the first relation, the viewer's remark. */
    private static JsonObject view(String wkId, String viewer) throws Exception {
        JsonObject u = users().get(wkId).deepCopy();
        if (u.has("providerList") && u.getAsJsonArray("providerList").size() > 0) {
            JsonObject p = u.getAsJsonArray("providerList").get(0).getAsJsonObject();
            u.addProperty("company", str(p, "company"));
            u.addProperty("isProvider", p.has("isProvider") ? p.get("isProvider").getAsInt() : 0);
        }
        if (u.has("relationship4ComUsers") && u.getAsJsonArray("relationship4ComUsers").size() > 0) {
            u.addProperty("position", str(u.getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject(), "position"));
        }
        String remark = remarksOf(viewer).get(wkId);
        if (remark != null) {
            u.addProperty("nickname", remark);
        }
        u.addProperty("isFriend", friendsOf(viewer).contains(wkId));
        return u;
    }

    /** The contact command message: type 1 a friend request, 3 a request agreed; the sender comes with it. */
    private static void sendContactAction(String from, String to, int type, String reason) throws Exception {
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", from);
        bean.addProperty("wkId", to);
        bean.addProperty("type", type);
        bean.addProperty("time", System.currentTimeMillis());
        bean.addProperty("reason", reason);
        bean.add("friend", view(from, to));
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.CMD);
        m.addBody(new CmdMessageBody("contactAction"));
        m.setFrom(from);
        m.setTo(to);
        m.setAttribute("content", bean.toString());
        EMChatManager.getInstance().sendMessage(m, null);
    }

    private static JsonObject items(JsonArray list) {
        JsonObject r = new JsonObject();
        r.add("item", list);
        return r;
    }

    private static String okMsg(String msg) {
        JsonObject r = new JsonParser().parse(ok(new JsonObject())).getAsJsonObject();
        r.addProperty("msg", msg);
        return r.toString();
    }
}
