/*
 * Basic group information: name, head image and member count. The count is kept as a String, so it
 * must be parsed before any arithmetic or numeric comparison, and it may be null.
 */
package com.zj.hlj.bean.group;

import java.io.Serializable;

/**
 * 群基本信息
 */
public class GroupBaseInfoBean implements Serializable {

    private String groupName;
    private String groupHead;
    private String groupMembersCount;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupHead() {
        return groupHead;
    }

    public void setGroupHead(String groupHead) {
        this.groupHead = groupHead;
    }

    public String getGroupMembersCount() {
        return groupMembersCount;
    }

    public void setGroupMembersCount(String groupMembersCount) {
        this.groupMembersCount = groupMembersCount;
    }
}
