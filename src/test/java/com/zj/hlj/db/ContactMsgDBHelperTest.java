/*
 * Stores two friend requests from the same sender through ContactMsgDBHelper and reads the current
 * user's list, expecting one entry carrying the later reason. saveBean builds each row the way a
 * received request is kept: the request bean serialised to JSON in msgBeanStr, with its time, type
 * and ids copied onto the row.
 */
package com.zj.hlj.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.Msg.ContactMsgBean;
import com.zj.hlj.bean.Msg.ContactMsgDbSaveBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.domain.InviteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * 同一个人的好友申请只留最新一条，取出时转成申请与通知
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ContactMsgDBHelperTest {

    @Test
    public void aNewerRequestFromTheSameUserReplacesTheOlderOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Auser me = new Auser();
        me.setWkId("u1");
        // getListByWkId takes no id, and every saved row belongs to u1, the user set here.
        BaseApplication.setAuser(me);

        // Same sender at times 1000 and then 2000: the row at 2000 is the one expected back.
        ContactMsgDBHelper.getInstance(context).insertData(saveBean("u2", 1000L, "你好"));
        ContactMsgDBHelper.getInstance(context).insertData(saveBean("u2", 2000L, "我是张三"));
        List<InviteMessage> list = ContactMsgDBHelper.getInstance(context).getListByWkId();

        assertEquals(1, list.size());
        assertEquals("我是张三", list.get(0).getReason());
        // A stored request comes back as an InviteMessage still waiting for an answer.
        assertEquals(InviteMessage.InviteMesageStatus.NOVALIDATION, list.get(0).getStatus());
    }

    private static ContactMsgDbSaveBean saveBean(String from, long time, String reason) {
        ContactMsgBean contactBean = new ContactMsgBean();
        contactBean.setUserId(from);
        contactBean.setWkId(from);
        contactBean.setType(2);
        contactBean.setTime(time);
        contactBean.setReason(reason);
        ContactMsgDbSaveBean saveBean = new ContactMsgDbSaveBean();
        saveBean.setBelongWkId("u1");
        // The reason is read back from this JSON string, so it must hold the whole request bean.
        saveBean.setMsgBeanStr(JSON.toJSONString(contactBean));
        saveBean.setTime(time);
        // Type 0 on the row, while msgType copies the request's own type of 2.
        saveBean.setType(0);
        saveBean.setMsgType(contactBean.getType());
        saveBean.setWkId(from);
        saveBean.setUserId(from);
        return saveBean;
    }
}
