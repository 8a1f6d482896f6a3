// Stand-in for the chat SDK's EMGroupManager: chat groups kept in memory; "from the server" reads the same store.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    private final Map<String, EMGroup> groups = Collections.synchronizedMap(new HashMap<String, EMGroup>());

    public static EMGroupManager getInstance() {
        return instance;
    }

    public EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new EaseMobException("group " + groupId + " not found");
        }
        return group;
    }

    public void createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.groupId, group);
    }
}
