// Stand-in for the chat SDK's EMChatManager: no server; one logged-in user, each user's conversations kept in memory.
package com.easemob.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A sent message is stored for its sender and for the receiving user; when the receiver is the logged-in user
 * (a message to oneself, or one sent with another sender set), the registered EMEventListeners get it as new.
 * A command message to another user waits for that user's login. A group message reaches the group's other members.
 */
public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, Hashtable<String, EMConversation>> conversationsByUser = new HashMap<String, Hashtable<String, EMConversation>>();
    private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
    // command messages for users not logged in, handed over at their login
    private final Map<String, List<EMMessage>> offlineCommands = new HashMap<String, List<EMMessage>>();
    private EMChatOptions chatOptions = new EMChatOptions();
    String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(-1, "username or password is empty");
            return;
        }
        // Any non-empty password is accepted, and the callback runs at once on the calling thread,
        // while the real SDK checks the account on its server and answers later from its own
        // thread.
        currentUser = username;
        callback.onSuccess();
        List<EMMessage> commands;
        synchronized (offlineCommands) {
            commands = offlineCommands.remove(username);
        }
        if (commands != null) {
            for (EMMessage command : commands) {
                notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventNewCMDMessage, command));
            }
        }
    }

    private void notifyListeners(EMNotifierEvent event) {
        for (EMEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public void logout() {
        currentUser = null;
    }

    public void logout(EMCallBack callback) {
        logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The nick is shown to others only through the app's own server here. */
    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    /** Nothing to load: every conversation is in memory. */
    public void loadAllConversations() {
    }

    private synchronized Hashtable<String, EMConversation> conversationsOf(String user) {
        String key = user == null ? "" : user;
        Hashtable<String, EMConversation> conversations = conversationsByUser.get(key);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            conversationsByUser.put(key, conversations);
        }
        return conversations;
    }

    private EMConversation conversationOf(String user, String username) {
        Hashtable<String, EMConversation> conversations = conversationsOf(user);
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }

    /**
     * Keeps a message in the owner's conversation and in the owner's message history file ("<owner>_emmsg.db", table
     * chat, the body as the SDK's JSON form), which the app's history search reads.
     */
    private void store(String owner, String username, EMMessage message) {
        conversationOf(owner, username).addMessage(message);
        if (owner == null) {
            return;
        }
        try {
            // the running app, as the SDK finds it
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            JSONObject body = new JSONObject();
            if (message.getBody() instanceof TextMessageBody) {
                body.put("type", "txt");
                body.put("msg", ((TextMessageBody) message.getBody()).getMessage());
            } else {
                body.put("type", new String[]{"txt", "img", "video", "loc", "voice", "cmd"}[message.getType().ordinal()]);
            }
            JSONObject json = new JSONObject();
            json.put("from", message.getFrom());
            json.put("to", message.getTo());
            json.put("bodies", new JSONArray().put(body));
            json.put("ext", new JSONObject());
            context.getDatabasePath(owner + "_emmsg.db").getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(owner + "_emmsg.db"), null);
            db.execSQL("create table if not exists chat (msgid text primary key, msgtime integer, msgdir integer, isacked integer,"
                    + " isdelivered integer, status integer, participant text, islistened integer, msgbody text, msgtype integer,"
                    + " groupname text)");
            boolean group = message.getChatType() != EMMessage.ChatType.Chat;
            db.execSQL("insert or replace into chat values (?, ?, ?, 0, 0, ?, ?, 0, ?, ?, ?)", new Object[]{message.getMsgId(),
                    message.getMsgTime(), message.direct.ordinal(), message.status.ordinal(), username, json.toString(),
                    message.getChatType().ordinal(), group ? username : null});
            db.close();
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The conversation of the logged-in user with a user or group; made empty if there is none yet. */
    public EMConversation getConversation(String username) {
        return conversationOf(currentUser, username);
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversationsOf(currentUser);
    }

    public boolean deleteConversation(String username, boolean isGroup, boolean isRemoveMessages) {
        // isGroup and isRemoveMessages are ignored; the conversation leaves memory, but its rows
        // stay in the owner's history file, whereas the real SDK can delete the stored messages
        // too.
        return conversationsOf(currentUser).remove(username) != null;
    }

    public boolean clearConversation(String username) {
        EMConversation conversation = conversationsOf(currentUser).get(username);
        if (conversation == null) {
            return false;
        }
        // Only the in-memory messages go; rows already written to the history file by store stay,
        // whereas the real SDK also deletes them from its database.
        conversation.clear();
        return true;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversationsOf(currentUser).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversationsOf(currentUser).values()) {
            EMMessage message = conversation.findMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Messages are kept as objects, so a changed body is saved already; true if the message is known. */
    public boolean updateMessageBody(EMMessage message) {
        return getMessage(message.getMsgId()) != null;
    }

    /** Stores a message in the logged-in user's conversation it belongs to. */
    public void saveMessage(EMMessage message) {
        String username = message.getChatType() != EMMessage.ChatType.Chat || message.direct == EMMessage.Direct.SEND
                ? message.getTo() : message.getFrom();
        store(currentUser, username, message);
    }

    /**
     * Sends a message from the logged-in user (or from the sender already set on it): it is stored in the sender's
     * conversation and, for a one-to-one chat, in the receiver's; a command message is only handed to the receiver.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        if (currentUser == null || TextUtils.isEmpty(message.getTo())) {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(-1, currentUser == null ? "not logged in" : "no receiver");
            }
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(currentUser);
        }
        // No server is involved, so the message is marked sent at once and the callback below runs
        // on the calling thread, unlike the real SDK, which sends in the background and answers
        // later.
        message.direct = EMMessage.Direct.SEND;
        message.status = EMMessage.Status.SUCCESS;
        boolean cmd = message.getBody() instanceof CmdMessageBody;
        if (!cmd) {
            store(message.getFrom(), message.getTo(), message);
        }
        EMGroup group = EMGroupManager.getInstance().getGroup(message.getTo());
        if (message.getChatType() == EMMessage.ChatType.GroupChat && group != null) {
            // each other member gets the group message in the group's conversation
            for (String member : group.getMembers()) {
                if (!member.equals(message.getFrom())) {
                    EMMessage received = message.copyReceived();
                    if (!cmd) {
                        store(member, message.getTo(), received);
                    }
                    if (member.equals(currentUser)) {
                        notifyListeners(new EMNotifierEvent(cmd ? EMNotifierEvent.Event.EventNewCMDMessage
                                : EMNotifierEvent.Event.EventNewMessage, received));
                    }
                }
            }
        }
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            EMMessage received = message.copyReceived();
            // Unlike the real SDK, which hands a user the messages received while offline at the
            // next login, only command messages are queued for that; other messages are just
            // stored in the receiver's conversation.
            if (!cmd && !message.getTo().equals(message.getFrom())) {
                store(message.getTo(), message.getFrom(), received);
            }
            // Listeners get the received copy here, synchronously inside sendMessage on the
            // sender's thread, not from an SDK thread as in the real SDK.
            if (message.getTo().equals(currentUser)) {
                notifyListeners(new EMNotifierEvent(cmd ? EMNotifierEvent.Event.EventNewCMDMessage
                        : EMNotifierEvent.Event.EventNewMessage, received));
            } else if (cmd) {
                synchronized (offlineCommands) {
                    if (!offlineCommands.containsKey(message.getTo())) {
                        offlineCommands.put(message.getTo(), new ArrayList<EMMessage>());
                    }
                    offlineCommands.get(message.getTo()).add(received);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void registerEventListener(EMEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** No message is muted by the SDK here. */
    public boolean isSlientMessage(EMMessage message) {
        return false;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions chatOptions) {
        this.chatOptions = chatOptions;
    }

    /** The broadcast of an incoming voice or video call; no call comes in here. */
    public String getIncomingCallBroadcastAction() {
        return EMChatManager.class.getName() + ".INCOMING_CALL";
    }

    /** No call is ever going on here. */
    public void endCall() {
    }
}
