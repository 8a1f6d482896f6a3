// Stand-in for the app backend's chat group operations (the group address, QmgsJson-GroupInfoinit.action): my groups
// (also a user's groups, saved at login), public groups, the group search, one group's details and its members, new
// groups, requests to join, members added and removed, the group fund ledger; and the chat backgrounds. Groups, ledger
// entries and backgrounds start from chat_data.json and are kept in memory; as the real server does through the chat server,
// each group and its members are handed to the chat SDK stand-in, so that group messages reach the members.
package stubserver;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.AppOps.caller;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;
import static stubserver.AppOps.users;

/**
 * register() must run before any handler or helper, since it loads chat_data.json into data and
 * fills groups; it throws IllegalStateException if the file cannot be read or parsed. groups keeps
 * insertion order, so listings follow the data file and then creation order. Member changes go
 * through save(), which rebuilds an EMGroup from the members array and passes it to
 * EMGroupManager. view() and member() build each answer afresh from groups and AppOps.users() for
 * the current caller. Public-group and ledger listings count only matching entries in n, so page p
 * holds matches (p-1)*10 through p*10-1. The balance adds type 1 entries and subtracts every other
 * type.
 */
public class ChatOps {

    static final String GROUP = "/json/QmgsJson-GroupInfoinit.action";
    private static final int PAGE = 10;
    // groupId -> group as the data file gives it (members: wkIds)
    public static final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private static JsonObject data;
    // new groups are numbered on, so that none takes the id of a dissolved group
    private static int made = 2000;
    /** Requests to join a group, as the app sent them. */
    public static final List<JsonObject> joinRequests = new ArrayList<>();

    public static void register(StubServer s) {
        try {
            data = new JsonParser().parse(StubServer.data("chat_data.json")).getAsJsonObject();
            for (JsonElement g : data.getAsJsonArray("groups")) {
                save(g.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("chat_data.json", e);
        }
        AppOps.on("/json/post.action", "Backgrounds", c -> ok(items(data.getAsJsonArray("backgrounds"))));
        AppOps.on(GROUP, "GroupsBaseInfo", c -> {
            JsonArray list = new JsonArray();
            String action = str(c, "action");
            if (action.isEmpty()) {
                // one group by its id
                JsonObject g = groups.get(str(c, "groupId"));
                return g == null ? AppOps.fail("01", "群组不存在") : ok(AppOps.items(view(g)));
            }
            int page = c.has("page") ? c.get("page").getAsInt() : 1;
            int n = 0;
            for (JsonObject g : groups.values()) {
                boolean mine = members(g).contains(caller);
                if ("personal".equals(action) ? mine
                        : "public".equals(action) ? !mine && g.get("isPublic").getAsInt() == 1 && n++ / PAGE == page - 1
                        : str(g, "groupName").contains(str(c, "keyword"))) {
                    list.add(view(g));
                }
            }
            return ok(items(list));
        });
        // a user's groups, saved at login; a name narrows them
        AppOps.on(GROUP, "GroupsList", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : groups.values()) {
                if (members(g).contains(str(c, "wkId")) && str(g, "groupName").contains(str(c, "groupName"))) {
                    list.add(view(g));
                }
            }
            return ok(items(list));
        });
        // a new group of the owner and the members picked; unnamed, it goes by its members' names
        AppOps.on(GROUP, "GroupCreate", c -> {
            JsonObject g = new JsonObject();
            g.addProperty("groupId", "g" + (++made));
            g.addProperty("groupName", str(c, "groupName"));
            g.addProperty("ownerId", str(c, "ownerId"));
            g.addProperty("groupDesc", "");
            g.addProperty("isPublic", Integer.parseInt(str(c, "isPublic")));
            JsonArray members = new JsonArray();
            StringBuilder names = new StringBuilder();
            members.add(str(c, "ownerId"));
            for (JsonElement m : c.getAsJsonArray("member")) {
                if (!members.contains(m)) {
                    members.add(m);
                }
            }
            for (JsonElement m : members) {
                JsonObject u = users().get(m.getAsString());
                names.append(names.length() > 0 ? "、" : "").append(u == null ? m.getAsString() : str(u, "name"));
            }
            g.addProperty("groupNameCache", names.toString());
            g.add("members", members);
            save(g);
            JsonObject r = new JsonParser().parse(ok(view(g))).getAsJsonObject();
            r.addProperty("msg", "创建群聊成功");
            return r.toString();
        });
        // the owner edits the group's name, intro or settings; a member edits the card (name) shown in it
        AppOps.on(GROUP, "GroupEdit", c -> {
            JsonObject g = groups.get(str(c, "groupId"));
            if (g == null || !caller.equals(str(g, "ownerId"))) {
                return AppOps.fail("01", "只有群主可以修改");
            }
            for (String key : new String[]{"groupName", "groupDesc", "isPublic", "approval"}) {
                if (c.has(key)) {
                    g.add(key, c.get(key));
                }
            }
            return ok(new JsonObject());
        });
        AppOps.on(GROUP, "GroupNameCard", c -> {
            JsonObject g = groups.get(str(c, "groupId"));
            if (g == null) {
                return AppOps.fail("01", "群组不存在");
            }
            if (!g.has("cards")) {
                g.add("cards", new JsonObject());
            }
            g.getAsJsonObject("cards").addProperty(caller, str(c, "name"));
            return ok(new JsonObject());
        });
        AppOps.on(GROUP, "GroupDissolution", c -> {
            JsonObject g = groups.get(str(c, "groupId"));
            if (g == null || !str(c, "wkId").equals(str(g, "ownerId"))) {
                return AppOps.fail("01", "只有群主可以解散群");
            }
            groups.remove(str(c, "groupId"));
            return ok(new JsonObject());
        });
        // a request to join a group: kept, and handed to the group's owner as a command message
        AppOps.on(GROUP, "GroupNoticeMessage", c -> {
            JsonObject g = groups.get(str(c, "groupId"));
            if (g == null) {
                return AppOps.fail("01", "群组不存在");
            }
            joinRequests.add(c);
            EMMessage m = EMMessage.createSendMessage(EMMessage.Type.CMD);
            m.addBody(new CmdMessageBody(str(c, "action")));
            m.setFrom(str(c, "wkId"));
            m.setTo(str(g, "ownerId"));
            m.setAttribute("content", c.toString());
            EMChatManager.getInstance().sendMessage(m, null);
            return ok(new JsonObject());
        });
        AppOps.on(GROUP, "GroupEditHead", c -> {
            JsonObject g = groups.get(str(c, "groupId"));
            if (g == null || !caller.equals(str(g, "ownerId"))) {
                return AppOps.fail("01", "只有群主可以修改");
            }
            g.addProperty("groupHead", str(c, "groupHead"));
            g.addProperty("groupBigHead", str(c, "groupBigHead"));
            return ok(new JsonObject());
        });
        // members invited by one of the group: the new ones are answered, as the app saves them
        AppOps.on(GROUP, "UserAddToGroup", c -> {
            JsonObject g = groups.get(str(c, "groupId"));
            if (g == null || !members(g).contains(str(c, "wkId"))) {
                return AppOps.fail("01", "群组不存在");
            }
            JsonArray added = new JsonArray();
            for (JsonElement m : c.getAsJsonArray("member")) {
                if (!members(g).contains(m.getAsString())) {
                    g.getAsJsonArray("members").add(m);
                    added.add(member(g, m.getAsString()));
                }
            }
            save(g);
            return ok(items(added));
        });
        // type 4: the caller leaves the group; type 6: the owner removes a member
        AppOps.on(GROUP, "UserReduceToGroup", c -> {
            JsonObject g = groups.get(str(c, "groupId"));
            String member = str(c, "member");
            if (g == null || !members(g).contains(member)) {
                return AppOps.fail("01", "该用户不在群中");
            }
            if ("6".equals(str(c, "type")) ? !str(c, "wkId").equals(str(g, "ownerId")) : !str(c, "wkId").equals(member)) {
                return AppOps.fail("01", "只有群主可以移除群成员");
            }
            g.getAsJsonArray("members").remove(new JsonPrimitive(member));
            save(g);
            return ok(new JsonObject());
        });
        // the group fund ledger: entries by group (comId), type 0 expenses, 1 income, the newest first
        AppOps.on(GROUP, "GroupAccountAdd", c -> {
            JsonObject e = c.deepCopy();
            JsonObject u = users().get(str(c, "wkId"));
            e.addProperty("amount", c.get("sum").getAsDouble());
            e.addProperty("wkName", u == null ? str(c, "wkId") : str(u, "name"));
            e.addProperty("time", System.currentTimeMillis());
            data.getAsJsonArray("accounts").add(e);
            return ok(new JsonObject());
        });
        AppOps.on(GROUP, "GroupAccountsLists", c -> {
            JsonArray list = new JsonArray();
            JsonArray all = data.getAsJsonArray("accounts");
            int page = c.get("page").getAsInt();
            int n = 0;
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject e = all.get(i).getAsJsonObject();
                if (str(e, "comId").equals(str(c, "comId")) && str(e, "type").equals(str(c, "type")) && n++ / PAGE == page - 1) {
                    list.add(e);
                }
            }
            return ok(items(list));
        });
        AppOps.on(GROUP, "GroupAccountsBalance", c -> {
            double sum = 0;
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                if (str(e.getAsJsonObject(), "comId").equals(str(c, "comId"))) {
                    double amount = e.getAsJsonObject().get("amount").getAsDouble();
                    sum += "1".equals(str(e.getAsJsonObject(), "type")) ? amount : -amount;
                }
            }
            JsonObject r = new JsonParser().parse(ok(new JsonObject())).getAsJsonObject();
            r.addProperty("sum", String.format("%.2f", sum));
            return r.toString();
        });
        AppOps.on(GROUP, "MemersBaseInfo", c -> {
            JsonObject g = groups.get(str(c, "group_id"));
            return g == null ? AppOps.fail("01", "群组不存在") : ok(items(view(g).getAsJsonArray("member")));
        });
    }

    /** Keeps a group and hands it with its members to the chat SDK stand-in. */
    static void save(JsonObject g) {
        groups.put(str(g, "groupId"), g);
        EMGroup group = new EMGroup(str(g, "groupId"), str(g, "groupName"));
        for (JsonElement m : g.getAsJsonArray("members")) {
            group.getMembers().add(m.getAsString());
        }
        EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
    }

    static List<String> members(JsonObject g) {
        List<String> list = new ArrayList<>();
        for (JsonElement m : g.getAsJsonArray("members")) {
            list.add(m.getAsString());
        }
        return list;
    }

    /** A group as the app's UGroup parses it, seen by the caller: tag 0 my own group, 1 joined, 2 another's. */
    static JsonObject view(JsonObject g) throws Exception {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"groupId", "groupName", "groupNameCache", "ownerId", "groupDesc", "groupHead", "isPublic"}) {
            if (g.has(key)) {
                v.add(key, g.get(key));
            }
        }
        v.addProperty("approval", 1);
        v.addProperty("tag", caller.equals(str(g, "ownerId")) ? 0 : members(g).contains(caller) ? 1 : 2);
        v.addProperty("groupMembersCount", String.valueOf(members(g).size()));
        JsonArray member = new JsonArray();
        for (String id : members(g)) {
            member.add(member(g, id));
        }
        v.add("member", member);
        return v;
    }

    /** One member of a group as the app's GMember parses it. */
    static JsonObject member(JsonObject g, String id) throws Exception {
        JsonObject u = users().get(id);
        JsonObject m = new JsonObject();
        m.addProperty("groupId", str(g, "groupId"));
        m.addProperty("wkId", id);
        m.addProperty("name", u == null ? id : str(u, "name"));
        m.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        m.addProperty("usrPic", u == null ? "" : str(u, "usrPic"));
        m.addProperty("groupCard", g.has("cards") ? str(g.getAsJsonObject("cards"), id) : "");
        return m;
    }

    static JsonObject items(JsonArray list) {
        JsonObject r = new JsonObject();
        r.add("item", list);
        return r;
    }
}
