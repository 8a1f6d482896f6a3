// Stand-in for the chat SDK's EMContactManager: each user's blacklist kept in memory; invitations reach no one.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();

    public static EMContactManager getInstance() {
        return instance;
    }

    private static String user() {
        String user = EMChatManager.getInstance().currentUser;
        return user == null ? "" : user;
    }

    /** A copy of the logged-in user's blacklist. */
    public synchronized List<String> getBlackListUsernames() {
        List<String> blackList = blackLists.get(user());
        return blackList == null ? new ArrayList<String>() : new ArrayList<String>(blackList);
    }

    /**
     * Reads memory, like getBlackListUsernames; the SDK's method fetches the list from the server.
     */
    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        if (EMChatManager.getInstance().currentUser == null) {
            throw new EaseMobException("not logged in");
        }
        return getBlackListUsernames();
    }

    public synchronized void saveBlackList(List<String> usernames) {
        blackLists.put(user(), new ArrayList<String>(usernames));
    }

    /**
     * Sends nothing here; the SDK's addContact sends the user an invitation.
     */
    public void addContact(String toAddUsername, String reason) throws EaseMobException {
        String user = EMChatManager.getInstance().currentUser;
        if (user == null || user.equals(toAddUsername)) {
            throw new EaseMobException(user == null ? "not logged in" : "cannot add oneself");
        }
    }
}
