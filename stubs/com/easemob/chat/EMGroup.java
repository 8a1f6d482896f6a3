// Stand-in for the chat SDK's EMGroup: a chat group's id, name and members (their wkIds), which group messages reach.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroup {
    final String groupId;
    private final String groupName;
    private final List<String> members = new CopyOnWriteArrayList<String>();

    public EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupName() { return groupName; }

    public List<String> getMembers() { return members; }
}
