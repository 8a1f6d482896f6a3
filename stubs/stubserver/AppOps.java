// Stand-in for the app's backend, core part: every app request is a POST whose form field "content" holds
// {head:{code: operation,...}, content:{...}}; answers are {errorcode:"00", msg, response}. Operations register
// by path and head code; areas add theirs with AppOps.on(path, code, op). This part serves the start and login:
// the start-screen ad (none unless set; HomeOps serves it with the other banners), phone check, SMS code (the SMS
// stand-in sends nothing: the code is kept here for the test that reads it), login with phone and code, users' info
// by wkId, the caller's own profile update, and the image upload. Registered users come from app_users.json;
// a login keeps the user so that a later read shows what the app set.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AppOps {

    /** One operation of the app's backend: gets the request's content, returns the answer's response. */
    public interface Op {
        String handle(JsonObject content) throws Exception;
    }

    private static final Map<String, Map<String, Op>> ops = new HashMap<>();
    private static StubServer server;

    // phone -> SMS code sent
    public static final Map<String, String> codes = new HashMap<>();
    // wkId -> user
    private static final Map<String, JsonObject> users = new HashMap<>();
    /** The start-screen ad (banner type 1), or null for none. */
    public static JsonObject startAd;
    /** The wkId in the current request's head ("username"). */
    static String caller;
    /** The phone in the current request's head ("imei"). */
    static String device;
    private static final Random random = new Random();
    private static int uploads;

    public static void register(StubServer s) {
        server = s;
        on("/json/QmgsJson-Signinit.action", "Validation", c -> {
            // answered either way: login goes on with a registered phone, registration with a new one
            JsonObject u = userByPhone(str(c, "userPhone"));
            return u == null ? ok(items(), "该手机号未注册") : ok(items(u), "该手机号已注册");
        });
        on("/json/QmgsJson-Signinit.action", "Code", c -> {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(str(c, "userPhone"), code);
            return ok(new JsonObject());
        });
        on("/json/QmgsJson-Signinit.action", "Login", c -> {
            String phone = str(c, "userPhone");
            JsonObject u = userByPhone(phone);
            String code = codes.get(phone);
            // a logged-in user refreshes the session with the fixed code 888888
            boolean refresh = u != null && "888888".equals(str(c, "password")) && str(u, "wkId").equals(caller);
            if (u == null || !refresh && (code == null || !code.equals(str(c, "password")))) {
                return fail("01", "验证码错误");
            }
            codes.remove(phone);
            u.addProperty("token", "tk-" + u.get("wkId").getAsString() + "-" + random.nextInt(100000));
            return ok(u);
        });
        on("/json/personal", "detail", c -> {
            JsonArray found = new JsonArray();
            JsonElement ids = c.get("wkId");
            for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : items(ids).getAsJsonArray("item")) {
                // one entry may hold several wkIds joined by commas (the senders of friend requests)
                for (String one : id == null || id.isJsonNull() ? new String[0] : id.getAsString().split(",")) {
                    if (users().containsKey(one)) {
                        found.add(users().get(one));
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("count", found.size());
            r.add("item", found);
            return ok(r);
        });
        on("/json/personal", "update", c -> {
            JsonObject u = users().get(caller);
            if (u == null) {
                return fail("01", "用户不存在");
            }
            if (c.has("bigPicUrl")) { // the avatar alone
                u.add("bigPicUrl", c.get("bigPicUrl"));
                u.add("picUrl", c.get("bigPicUrl"));
                return ok(items(u));
            }
            u.addProperty("name", str(c, "name"));
            if (c.has("sex")) {
                u.add("sex", c.get("sex"));
            }
            JsonObject company = u.getAsJsonArray("relationship4ComUsers").get(0).getAsJsonObject();
            company.addProperty("position", str(c, "position"));
            company.addProperty("email", str(c, "eMail"));
            return ok(items(u));
        });
        // image upload (OssUploader): one address and thumbnail per file sent, in order
        s.on("/json/QmgsJson-MultiImageUpload.action", form -> {
            JsonArray list = new JsonArray();
            for (String name : form.get("files").split("\n")) {
                if (!name.isEmpty()) {
                    JsonObject img = new JsonObject();
                    img.addProperty("imgLink", "http://127.0.0.1:" + StubServer.PORT + "/img/" + (++uploads) + "-" + name);
                    img.addProperty("thumbnailLink", "http://127.0.0.1:" + StubServer.PORT + "/img/" + uploads + "-s-" + name);
                    list.add(img);
                }
            }
            JsonObject r = new JsonObject();
            r.add("item", list);
            return ok(r);
        });
    }

    /** Registers an operation under a path and a head code (null: any code). */
    public static void on(String path, String code, Op op) {
        Map<String, Op> byCode = ops.get(path);
        if (byCode == null) {
            byCode = new HashMap<>();
            ops.put(path, byCode);
            final Map<String, Op> codes = byCode;
            server.on(path, form -> {
                JsonObject req = form.containsKey("content")
                        ? new JsonParser().parse(form.get("content")).getAsJsonObject() : new JsonObject();
                String head = req.has("head") && req.getAsJsonObject("head").has("code")
                        ? req.getAsJsonObject("head").get("code").getAsString() : null;
                caller = req.has("head") ? str(req.getAsJsonObject("head"), "username") : "";
                device = req.has("head") ? str(req.getAsJsonObject("head"), "imei") : "";
                Op o = codes.containsKey(head) ? codes.get(head) : codes.get(null);
                if (o == null) {
                    return fail("99", "未知的操作：" + head);
                }
                return o.handle(req.has("content") ? req.getAsJsonObject("content") : new JsonObject());
            });
        }
        byCode.put(code, op);
    }

    public static Map<String, JsonObject> users() throws Exception {
        if (users.isEmpty()) {
            for (JsonElement e : new JsonParser().parse(StubServer.data("app_users.json")).getAsJsonArray()) {
                users.put(e.getAsJsonObject().get("wkId").getAsString(), e.getAsJsonObject());
            }
        }
        return users;
    }

    static JsonObject userByPhone(String phone) throws Exception {
        for (JsonObject u : users().values()) {
            if (u.get("mobile").getAsString().equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static JsonObject items(JsonElement... items) {
        JsonArray list = new JsonArray();
        for (JsonElement e : items) {
            list.add(e);
        }
        JsonObject r = new JsonObject();
        r.add("item", list);
        return r;
    }

    public static String ok(JsonElement response) {
        return ok(response, "成功");
    }

    public static String ok(JsonElement response, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("errorcode", "00");
        r.addProperty("msg", msg);
        r.add("response", response);
        return r.toString();
    }

    public static String fail(String errorcode, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("errorcode", errorcode);
        r.addProperty("msg", msg);
        return r.toString();
    }
}
