/*
 * Hands one of my groups and one other group to GroupDBHelper.insertOrUpdateMyGroupList and checks
 * both what it returns and what getMyGroups reads back. The group helper sets only the id, a name
 * made from it and the tag, which decides whether a group is stored.
 */
package com.zj.hlj.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.GMember;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.hx.chatuidemo.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 群列表存入本地：只保存我的群（tag 0、1）及其成员，其他群原样返回
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GroupDBHelperTest {

    @Test
    public void onlyMyGroupsAreStoredWithTheirMembers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Auser me = new Auser();
        me.setWkId("u1");
        // The current user is set first so the stored groups belong to u1.
        BaseApplication.setAuser(me);

        GMember member = new GMember();
        member.setGroupId("g1");
        member.setWkId("u2");
        member.setName("张三");
        // Tag 1 counts as my group, so this group and its single member are stored.
        UGroup mine = group("g1", 1);
        mine.setMember(Collections.singletonList(member));
        // Tag 2 is not mine, so this group is handed back unstored.
        UGroup other = group("g2", 2);

        List<UGroup> others = GroupDBHelper.getInstance(context).insertOrUpdateMyGroupList(Arrays.asList(mine, other));
        List<UGroup> stored = GroupDBHelper.getInstance(context).getMyGroups();

        assertEquals(1, others.size());
        assertEquals("g2", others.get(0).getGroupId());
        assertEquals(1, stored.size());
        assertEquals("g1", stored.get(0).getGroupId());
        // The member saved with the group is read back with it, name included.
        assertEquals("张三", stored.get(0).getMember().get(0).getName());
    }

    private static UGroup group(String groupId, int tag) {
        UGroup group = new UGroup();
        group.setGroupId(groupId);
        group.setGroupName("群" + groupId);
        group.setTag(tag);
        return group;
    }
}
