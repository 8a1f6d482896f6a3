// Stand-in for the chat SDK's EMChatManager: no server; one logged-in user, each user's conversations kept in memory.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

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

    /** The conversation of the logged-in user with a user or group; made empty if there is none yet. */
    public EMConversation getConversation(String username) {
        return conversationOf(currentUser, username);
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversationsOf(currentUser);
    }

    public boolean deleteConversation(String username, boolean isGroup, boolean isRemoveMessages) {
        return conversationsOf(currentUser).remove(username) != null;
    }

    public boolean clearConversation(String username) {
        EMConversation conversation = conversationsOf(currentUser).get(username);
        if (conversation == null) {
            return false;
        }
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
        getConversation(username).addMessage(message);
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
        message.direct = EMMessage.Direct.SEND;
        message.status = EMMessage.Status.SUCCESS;
        boolean cmd = message.getBody() instanceof CmdMessageBody;
        if (!cmd) {
            conversationOf(message.getFrom(), message.getTo()).addMessage(message);
        }
        EMGroup group = EMGroupManager.getInstance().getGroup(message.getTo());
        if (message.getChatType() == EMMessage.ChatType.GroupChat && group != null) {
            // each other member gets the group message in the group's conversation
            for (String member : group.getMembers()) {
                if (!member.equals(message.getFrom())) {
                    EMMessage received = message.copyReceived();
                    if (!cmd) {
                        conversationOf(member, message.getTo()).addMessage(received);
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
            if (!cmd && !message.getTo().equals(message.getFrom())) {
                conversationOf(message.getTo(), message.getFrom()).addMessage(received);
            }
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
