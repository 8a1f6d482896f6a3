/*
 * Stores a user through AuserDBHelper and reads it back by mobile number, checking that the id and
 * the nested company list, with its company name and int provider flag, survive the round trip.
 */
package com.zj.hlj.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.hx.chatuidemo.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * 登录后保存的用户，下次按手机号取回时企业信息从 json 列还原
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AuserDBHelperTest {

    @Test
    public void savedUserIsFoundByMobileWithItsCompany() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Auser user = new Auser();
        user.setWkId("u100");
        user.setMobile("13800000000");
        ProviderList company = new ProviderList();
        company.setCompany("测试公司");
        company.setIsProvider(1);
        user.setProviderList(Collections.singletonList(company));
        // The user is also made the current user before the write, matching the state after a
        // login.
        BaseApplication.setAuser(user);

        AuserDBHelper.getInstance(context).insertAuser(user);
        // The lookup uses the mobile number set above, and the provider flag must come back as the
        // int 1 along with the company name.
        Auser back = AuserDBHelper.getInstance(context).getAuserByMobile("13800000000");

        assertEquals("u100", back.getWkId());
        assertEquals("测试公司", back.getProviderList().get(0).getCompany());
        assertEquals(1, back.getProviderList().get(0).getIsProvider());
    }
}
