// Stand-in for the chat SDK's EMConversation: the messages with one user or group, all kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String username;
    private boolean group;
    private String extField;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    public EMConversation(String username) {
        this.username = username;
    }

    public String getUserName() { return username; }

    public boolean isGroup() { return group; }

    public boolean getIsGroup() { return group; }

    public String getExtField() { return extField; }

    public void setExtField(String extField) { this.extField = extField; }

    /** Adds a message once (adding the same message again does nothing). */
    public synchronized void addMessage(EMMessage message) {
        for (EMMessage m : messages) {
            if (m == message) {
                return;
            }
        }
        messages.add(message);
        if (message.getChatType() != EMMessage.ChatType.Chat) {
            group = true;
        }
    }

    /** All messages, oldest first (nothing is kept out of memory here). */
    public List<EMMessage> getAllMessages() { return messages; }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getAllMsgCount() { return messages.size(); }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) {
            if (m.direct == EMMessage.Direct.RECEIVE && m.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.unread = false;
        }
    }

    /** Up to pageSize messages just before the message startMsgId (before the end when it is null). */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        // Reads only the in-memory list, where the SDK reads its local message database; an
        // unknown startMsgId gives an empty list.
        int end = startMsgId == null ? messages.size() : -1;
        for (int i = 0; i < messages.size() && end < 0; i++) {
            if (startMsgId.equals(messages.get(i).getMsgId())) {
                end = i;
            }
        }
        if (end < 0) {
            return new ArrayList<EMMessage>();
        }
        return new ArrayList<EMMessage>(messages.subList(Math.max(0, end - pageSize), end));
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage message = findMessage(msgId);
        if (message != null) {
            messages.remove(message);
        }
    }

    synchronized void clear() {
        messages.clear();
    }

    synchronized EMMessage findMessage(String msgId) {
        for (EMMessage m : messages) {
            if (msgId.equals(m.getMsgId())) {
                return m;
            }
        }
        return null;
    }
}
